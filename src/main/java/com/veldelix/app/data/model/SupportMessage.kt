package com.veldelix.app.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Сообщение чата (`support_messages`); senderType — "user" или сотрудник поддержки. */
@Serializable
data class SupportMessage(
    val id: String,
    @SerialName("chat_id") val chatId: String,
    @SerialName("sender_type") val senderType: String = "user",
    val message: String = "",
    @SerialName("is_deleted") val isDeleted: Boolean = false,
    @SerialName("created_at") val createdAt: String? = null,
)
