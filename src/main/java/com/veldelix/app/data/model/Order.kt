package com.veldelix.app.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Заказ (`orders`). Суммы nullable: экраны показывают только то, что пришло.
 */
@Serializable
data class Order(
    val id: String,
    @SerialName("order_number") val orderNumber: String? = null,
    val status: String = "pending_approval",
    @SerialName("customer_name") val customerName: String? = null,
    @SerialName("customer_last_name") val customerLastName: String? = null,
    @SerialName("customer_phone") val customerPhone: String? = null,
    @SerialName("delivery_address") val deliveryAddress: String? = null,
    @SerialName("delivery_method") val deliveryMethod: String? = null,
    @SerialName("delivery_cost") val deliveryCost: Double? = null,
    @SerialName("original_amount") val originalAmount: Double? = null,
    @SerialName("discount_amount") val discountAmount: Double? = null,
    @SerialName("total_amount") val totalAmount: Double? = null,
    @SerialName("final_amount") val finalAmount: Double? = null,
    @SerialName("coupon_code") val couponCode: String? = null,
    val notes: String? = null,
    @SerialName("created_at") val createdAt: String? = null,
)
