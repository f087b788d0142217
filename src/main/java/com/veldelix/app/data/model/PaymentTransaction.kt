/*
 * Holds one payment transaction as JSON data, with SerialName mapping snake_case keys onto
 * camelCase properties; it has no logic beyond what the data class and serializer generate.
 */
package com.veldelix.app.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding fails if id, order_id, payment_type, amount or currency is missing; a missing status
 * becomes "pending" and the other fields become null.
 */
@Serializable
data class PaymentTransaction(
    val id: String,
    @SerialName("order_id")              val orderId: String,
    @SerialName("payment_type")          val paymentType: String,
    val status: String = "pending",
    val amount: Double,
    val currency: String,
    @SerialName("crypto_address")        val cryptoAddress: String? = null,
    val network: String? = null,
    @SerialName("tx_hash")               val txHash: String? = null,
    @SerialName("required_confirmations") val requiredConfirmations: Int? = null,
    @SerialName("exchange_rate_used")    val exchangeRateUsed: Double? = null,
    @SerialName("expires_at")            val expiresAt: String? = null,
    @SerialName("created_at")            val createdAt: String? = null
)
