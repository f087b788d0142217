/*
 * Decoded reply of the delivery function; a field missing from the reply takes its default, so a
 * body without success reads as failure.
 */
package com.veldelix.app.data.repository

import com.veldelix.app.data.model.DeliveryOption
import kotlinx.serialization.Serializable

@Serializable
internal data class DeliveryResponse(
    val success: Boolean = false,
    val tariffs: List<DeliveryOption> = emptyList(),
    val error: String? = null,
)
