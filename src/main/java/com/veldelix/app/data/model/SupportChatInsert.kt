/*
 * Serializable record that maps userId to the key user_id and gives the other fields defaults.
 */
package com.veldelix.app.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * kotlinx Json omits default values unless encodeDefaults is enabled.
 */
@Serializable
data class SupportChatInsert(
    @SerialName("user_id") val userId: String,
    val status: String = "new",
    val subject: String = "Общий вопрос",
    val priority: String = "normal"
)
