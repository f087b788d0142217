/*
 * Holds the orders screen's loading flag, fetched orders and error message.
 */
package com.veldelix.app.ui.orders

import com.veldelix.app.data.model.Order

data class OrdersUiState(
    val loading: Boolean = false,
    val orders: List<Order> = emptyList(),
    val error: String? = null
)
