/*
 * Serializable city choice; region and zone default to null when absent.
 */
package com.veldelix.app.data.model

import kotlinx.serialization.Serializable

@Serializable
data class CityOption(
    val name: String,
    val region: String? = null,
    val zone: String? = null,
)
