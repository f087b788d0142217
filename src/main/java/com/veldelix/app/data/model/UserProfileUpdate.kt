/*
 * Carries optional profile fields for an update; each defaults to null, and the shipping fields
 * serialize under snake_case names.
 */
package com.veldelix.app.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UserProfileUpdate(
    val name: String? = null,
    val phone: String? = null,
    @SerialName("default_shipping_city") val defaultShippingCity: String? = null,
    @SerialName("default_shipping_address") val defaultShippingAddress: String? = null
)
