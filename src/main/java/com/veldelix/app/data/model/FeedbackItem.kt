/*
 * Holds one feedback message with its type, status and optional reply; SerialName maps the
 * snake_case serialized field names onto these properties.
 */
package com.veldelix.app.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class FeedbackItem(
    val id: String,
    val message: String = "",
    val subject: String? = null,
    val type: String = "general",
    val status: String = "new",
    val response: String? = null,
    @SerialName("responded_at") val respondedAt: String? = null,
    @SerialName("response_viewed") val responseViewed: Boolean = false,
    @SerialName("created_at") val createdAt: String? = null
) {
    /**
     * True only when a non-blank reply exists and has not been viewed; a null or blank response
     * counts as no reply.
     */
    val hasUnreadResponse: Boolean get() = !response.isNullOrBlank() && !responseViewed
}
