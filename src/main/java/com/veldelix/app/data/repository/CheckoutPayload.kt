/*
 * Carries one checkout's customer, delivery, pricing and coupon fields as a single value. The
 * delivery method, coupon id and coupon code are nullable.
 */
package com.veldelix.app.data.repository

data class CheckoutPayload(
    val userId: String,
    val name: String,
    val lastName: String,
    val email: String,
    val phone: String,
    val deliveryAddress: String,
    val deliveryMethod: String?,
    val deliveryCost: Double,
    val notes: String,
    val originalAmount: Double,
    val discountAmount: Double,
    val discountPercent: Double,
    val couponId: String?,
    val couponCode: String?,
)
