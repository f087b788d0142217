/*
 * Holds everything the checkout screen shows and edits as one immutable snapshot: cart lines and
 * total, contact fields, parcel size for quoting, quoted tariffs, the applied coupon and
 * submission status.
 */
package com.veldelix.app.ui.checkout

import com.veldelix.app.data.model.CartItem
import com.veldelix.app.data.model.DeliveryOption
import com.veldelix.app.data.model.Order

/**
 * Changes are made by copying, and the parcel defaults are 1000 grams and 30 by 20 by 15.
 */
data class CheckoutUiState(
    val items: List<CartItem> = emptyList(),
    val itemsTotal: Double = 0.0,

    // Контактные данные
    val name: String = "",
    val lastName: String = "",
    val email: String = "",
    val phone: String = "",
    val city: String = "",
    val address: String = "",
    val notes: String = "",

    // Размеры/вес для расчёта доставки
    val weightGrams: Int = 1000,
    val length: Int = 30,
    val width: Int = 20,
    val height: Int = 15,

    // Расчёт
    val tariffs: List<DeliveryOption> = emptyList(),
    val selectedTariff: DeliveryOption? = null,
    val isCalculating: Boolean = false,
    val deliveryError: String? = null,

    // Промокод
    val discount: Double = 0.0,
    val couponId: String? = null,
    val couponCode: String? = null,

    val isSubmitting: Boolean = false,
    val submitError: String? = null,
    val createdOrder: Order? = null,
)
