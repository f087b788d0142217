/*
 * Saves and reads shop orders in the Supabase orders and order_items tables through the shared
 * client. createOrder works out the amounts and inserts the order row with status
 * pending_approval, reading back the stored row. It then inserts one item row per cart item, keyed
 * to the returned order id. If the item insert fails, it tries to delete the order and rethrows,
 * so the caller gets a failed Result. The other methods look rows up by user or order id, and
 * cancel only changes the status.
 */
package com.veldelix.app.data.repository

import com.veldelix.app.data.model.CartItem
import com.veldelix.app.data.model.Order
import com.veldelix.app.data.model.OrderItem
import com.veldelix.app.data.model.displayName
import com.veldelix.app.data.model.lineTotal
import com.veldelix.app.data.model.unitPrice
import com.veldelix.app.data.supabase
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.query.Columns
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

object OrderRepository {

    suspend fun createOrder(payload: CheckoutPayload, items: List<CartItem>): Result<Order> = runCatching {
        // For example, original 1000, discount 100 and delivery 300 give total 900 and final 1200.
        // The discount is already an amount here, so discountPercent is only stored.
        val total = payload.originalAmount - payload.discountAmount
        val final = total + payload.deliveryCost

        val orderRow = buildJsonObject {
            put("user_id", payload.userId)
            put("status", "pending_approval")
            put("customer_name", payload.name)
            put("customer_last_name", payload.lastName)
            put("customer_email", payload.email)
            put("customer_phone", payload.phone)
            put("delivery_address", payload.deliveryAddress)
            // Null optional values are left out of the JSON object rather than sent as null.
            payload.deliveryMethod?.let { put("delivery_method", it) }
            put("delivery_cost", payload.deliveryCost)
            put("original_amount", payload.originalAmount)
            put("discount_amount", payload.discountAmount)
            put("discount_percent", payload.discountPercent)
            put("total_amount", total)
            put("final_amount", final)
            payload.couponId?.let { put("coupon_id", it) }
            payload.couponCode?.let { put("coupon_code", it) }
            put("notes", payload.notes)
            put("currency", "RUB")
        }

        // select() makes the insert return the stored row. first() throws if no row comes back,
        // and runCatching turns that into a failed Result.
        val inserted = supabase.from("orders")
            .insert(orderRow) { select() }
            .decodeList<Order>()
            .first()

        // order_items
        val itemRows = items.map { ci ->
            buildJsonObject {
                put("order_id", inserted.id)
                ci.productId?.let { put("product_id", it) }
                put("product_name", ci.displayName())
                ci.product?.sku?.let { put("product_sku", it) }
                put("item_type", ci.itemType)
                put("quantity", ci.quantity)
                put("unit_price", ci.unitPrice())
                put("total_price", ci.lineTotal())
                ci.customData?.let { put("custom_data", it) }
            }
        }
        // Без позиций заказ не остаётся: иначе повтор создал бы второй заказ.
        if (itemRows.isNotEmpty()) runCatching { supabase.from("order_items").insert(itemRows) }.onFailure { e ->
            runCatching { supabase.from("orders").delete { filter { eq("id", inserted.id) } } }
            // The delete's own failure is ignored, and the items error is the one reported.
            throw e
        }

        inserted
    }

    suspend fun listMine(userId: String): List<Order> =
        supabase.from("orders").select(Columns.ALL) {
            filter { eq("user_id", userId) }
            // Newest orders come first.
            order("created_at", io.github.jan.supabase.postgrest.query.Order.DESCENDING)
        }.decodeList<Order>()

    /**
     * Returns null when no order has this id.
     */
    suspend fun get(orderId: String): Order? = supabase.from("orders").select(Columns.ALL) {
        filter { eq("id", orderId) }
        limit(1)
    }.decodeList<Order>().firstOrNull()

    suspend fun listItems(orderId: String): List<OrderItem> =
        supabase.from("order_items").select(Columns.ALL) {
            filter { eq("order_id", orderId) }
        }.decodeList<OrderItem>()

    /**
     * Errors here and in the read methods reach the caller as exceptions, not as a Result.
     */
    suspend fun cancel(orderId: String) {
        supabase.from("orders").update(buildJsonObject { put("status", "cancelled") }) {
            filter { eq("id", orderId) }
        }
    }
}
