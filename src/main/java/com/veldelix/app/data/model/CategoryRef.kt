/*
 * Serializable category names, null when absent; nameEn reads JSON key name_en.
 */
package com.veldelix.app.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CategoryRef(
    val name: String? = null,
    @SerialName("name_en") val nameEn: String? = null,
)
