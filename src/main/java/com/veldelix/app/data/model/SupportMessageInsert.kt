package com.veldelix.app.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Новое сообщение пользователя; позиционно: чат, автор, тип автора, текст. */
@Serializable
data class SupportMessageInsert(
    @SerialName("chat_id") val chatId: String,
    @SerialName("sender_id") val userId: String,
    @SerialName("sender_type") val senderType: String,
    val message: String,
)
