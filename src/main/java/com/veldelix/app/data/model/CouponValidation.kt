/*
 * Holds a coupon check result read from snake_case JSON keys; every field has a default, so absent
 * keys give an invalid result with zero discount.
 */
package com.veldelix.app.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CouponValidation(
    val valid: Boolean = false,
    @SerialName("coupon_id") val couponId: String? = null,
    @SerialName("discount_amount") val discountAmount: Double = 0.0,
    @SerialName("error_message") val errorMessage: String? = null
)
