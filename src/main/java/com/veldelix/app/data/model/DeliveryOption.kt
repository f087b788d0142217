/*
 * Describes one delivery choice for serialization; only tariffName has no default, so decoding
 * fails when that key is absent.
 */
package com.veldelix.app.data.model

import kotlinx.serialization.Serializable

@Serializable
data class DeliveryOption(
    val tariffCode: String? = null,
    val tariffName: String,
    val deliveryTime: String? = null,
    val finalCost: Double = 0.0,
    val deliveryPoint: String? = null,
    val toCity: String? = null
)
