/*
 * Describes one feedback record for kotlinx serialization, writing userId under the user_id key;
 * type and status take defaults when not passed.
 */
package com.veldelix.app.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class FeedbackInsert(
    @SerialName("user_id") val userId: String? = null,
    val name: String,
    val email: String,
    val message: String,
    val subject: String,
    val type: String = "general",
    val status: String = "new",
)
