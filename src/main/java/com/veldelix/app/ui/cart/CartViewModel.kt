package com.veldelix.app.ui.cart

// Производные вычисляемые значения:
//   discount         = coupon?.discountAmount ?: 0
//   totalAfterDiscount = max(0, itemsTotal - discount)
val CartUiState.discount: Double get() = coupon?.discountAmount ?: 0.0
/**
 * Clamped at zero, so an 800 discount on a 500 total gives 0, not -300.
 */
val CartUiState.totalAfterDiscount: Double get() = (itemsTotal - discount).coerceAtLeast(0.0)
