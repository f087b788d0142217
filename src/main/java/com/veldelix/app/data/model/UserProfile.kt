package com.veldelix.app.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Профиль пользователя (`users`); id совпадает с id аккаунта. */
@Serializable
data class UserProfile(
    val id: String,
    val name: String? = null,
    val email: String? = null,
    val phone: String? = null,
    val role: String = "user",
    @SerialName("default_shipping_city") val defaultShippingCity: String? = null,
    @SerialName("default_shipping_address") val defaultShippingAddress: String? = null,
    @SerialName("created_at") val createdAt: String? = null,
)
