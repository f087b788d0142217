/*
 * Holds one payment method decoded with kotlinx.serialization, mapping snake_case JSON keys onto
 * Kotlin properties.
 */
package com.veldelix.app.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absent keys take the defaults: null for most optional fields, 0 confirmations, and active set to
 * true.
 */
@Serializable
data class PaymentAddress(
    val id: String,
    val type: String,
    val name: String,
    val description: String? = null,
    val address: String? = null,
    val network: String? = null,
    val confirmations: Int? = 0,
    @SerialName("exchange_rate") val exchangeRate: Double? = null,
    @SerialName("payment_details") val paymentDetails: String? = null,
    @SerialName("crypto_discount_percent") val cryptoDiscountPercent: Double? = null,
    @SerialName("is_active") val isActive: Boolean? = true,
)
