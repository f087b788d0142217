package com.veldelix.app.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Обращение в поддержку (`support_chats`). */
@Serializable
data class SupportChat(
    val id: String,
    val status: String = "new",
    @SerialName("deleted_at") val deletedAt: String? = null,
)
