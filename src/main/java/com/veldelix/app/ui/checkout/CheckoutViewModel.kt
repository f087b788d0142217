package com.veldelix.app.ui.checkout

/**
 * The discount never drives goods below zero. For example, 500 − 700 gives 0, plus a 300 tariff
 * makes 300.
 */
val CheckoutUiState.finalAmount: Double
    get() = (itemsTotal - discount).coerceAtLeast(0.0) + (selectedTariff?.finalCost ?: 0.0)
