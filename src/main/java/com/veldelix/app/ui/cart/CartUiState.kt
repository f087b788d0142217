/*
 * Holds the cart screen's state: items and their summed total, the applied coupon, the coupon text
 * field, and loading and error flags.
 */
package com.veldelix.app.ui.cart

import com.veldelix.app.data.model.CartItem
import com.veldelix.app.data.model.CouponValidation

data class CartUiState(
    val isLoading: Boolean = false,
    val items: List<CartItem> = emptyList(),
    val itemsTotal: Double = 0.0,
    val coupon: CouponValidation? = null,
    val couponInput: String = "",
    val couponError: String? = null,
    val isApplyingCoupon: Boolean = false,
    val error: String? = null,
)
