/*
 * Describes the payment screen: the order, its payment addresses and the chosen one, any
 * transaction, creation and confirmation flags, and error or info text.
 */
package com.veldelix.app.ui.payment

import com.veldelix.app.data.model.Order
import com.veldelix.app.data.model.PaymentAddress
import com.veldelix.app.data.model.PaymentTransaction

/**
 * Loading defaults to true, so a newly built state already counts as loading.
 */
data class PaymentUiState(
    val loading: Boolean = true,
    val order: Order? = null,
    val methods: List<PaymentAddress> = emptyList(),
    val selectedMethod: PaymentAddress? = null,
    val transaction: PaymentTransaction? = null,
    val creatingTransaction: Boolean = false,
    val confirmingTransaction: Boolean = false,
    val error: String? = null,
    val infoMessage: String? = null,
    val transactionConfirmed: Boolean = false,
)
