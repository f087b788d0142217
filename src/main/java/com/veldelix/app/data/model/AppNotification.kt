package com.veldelix.app.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Строка таблицы `notifications`; type с "order" показывается иконкой заказа. */
@Serializable
data class AppNotification(
    val id: String,
    val title: String = "",
    val body: String = "",
    val type: String? = null,
    @SerialName("is_read") val isRead: Boolean = false,
    @SerialName("created_at") val createdAt: String? = null,
)
