/*
 * Reads and writes payment data in Supabase through the shared client. Active payment addresses
 * are offered as methods, a chosen method turns an order amount into a transaction row, and a
 * later customer confirmation moves that row to manual verification. userConfirmedPayment needs
 * the id of a row made by createTransaction.
 */
package com.veldelix.app.data.repository

import com.veldelix.app.data.model.PaymentAddress
import com.veldelix.app.data.model.PaymentTransaction
import com.veldelix.app.data.supabase
import io.github.jan.supabase.postgrest.from
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

object PaymentRepository {
    suspend fun availableMethods(): List<PaymentAddress> =
        supabase.from("payment_addresses").select {
            filter { eq("is_active", true) }
        }.decodeList<PaymentAddress>()

    /** Creates a transaction row and returns it. */
    suspend fun createTransaction(
        orderId: String, method: PaymentAddress, amount: Double,
    ): PaymentTransaction {
        val rate = method.exchangeRate ?: 1.0
        // A missing rate counts as 1.0 (no conversion) and a missing discount as none. For
        // example, amount 1000, discount 5 and rate 0.5 give 1000 × 0.95 = 950, then 950 × 0.5 =
        // 475.
        val discount = method.cryptoDiscountPercent ?: 0.0
        // The exchange rate is only applied when it is neither 0 nor 1
        val amountInCurrency = (amount * (1 - discount / 100)).let { if (rate != 0.0 && rate != 1.0) it * rate else it }
        // Any type not listed here is labelled RUB.
        val currency = when (method.type) {
            "btc" -> "BTC"; "eth" -> "ETH"; "usdt_erc20", "usdt_trc20" -> "USDT"; else -> "RUB"
        }
        val row = buildJsonObject {
            put("order_id", orderId)
            put("payment_type", method.type)
            put("status", "waiting_confirmation")
            put("amount", amountInCurrency)
            put("currency", currency)
            // Null optional fields are left out of the row instead of being sent as null.
            method.address?.let { put("crypto_address", it) }
            method.network?.let { put("network", it) }
            method.confirmations?.let { put("required_confirmations", it) }
            // A null rate was turned into 1.0 above, so it is still recorded here.
            if (rate != 0.0) put("exchange_rate_used", rate)
        }
        // select() makes the insert return the stored row, which decodeSingle reads.
        return supabase.from("payment_transactions").insert(listOf(row)) { select() }
            .decodeSingle<PaymentTransaction>()
    }

    suspend fun listByOrder(orderId: String): List<PaymentTransaction> =
        supabase.from("payment_transactions").select {
            filter { eq("order_id", orderId) }
        }.decodeList<PaymentTransaction>()

    /** Records the customer's payment confirmation and moves the transaction to manual verification. */
    suspend fun userConfirmedPayment(transactionId: String, userId: String) {
        // These are two separate requests, so if the update fails, the confirmation row stays
        // written.
        supabase.from("payment_user_confirmations").insert(listOf(buildJsonObject {
            put("payment_transaction_id", transactionId); put("user_id", userId)
        }))
        supabase.from("payment_transactions").update(buildJsonObject {
            put("status", "manual_verification")
        }) { filter { eq("id", transactionId) } }
    }
}
