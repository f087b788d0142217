/*
 * Runs the payment screen for one order. On creation it loads the order, the payment methods and
 * any existing transaction into one state flow. The user then picks a method, creates a
 * transaction and confirms payment. Each step runs in viewModelScope, sets a busy flag, clears the
 * old error, and stores either the result or the exception message.
 */
package com.veldelix.app.ui.payment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.veldelix.app.data.model.PaymentAddress
import com.veldelix.app.data.repository.AuthRepository
import com.veldelix.app.data.repository.OrderRepository
import com.veldelix.app.data.repository.PaymentRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class PaymentViewModel(private val orderId: String) : ViewModel() {

    /**
     * Only this class writes the state; observers get the read-only view exposed below.
     */
    private val _state = MutableStateFlow(PaymentUiState())
    val state: StateFlow<PaymentUiState> = _state.asStateFlow()

    init { load() }

    private fun load() {
        viewModelScope.launch {
            _state.value = _state.value.copy(loading = true, error = null)
            runCatching {
                val order = OrderRepository.get(orderId)
                val methods = PaymentRepository.availableMethods()
                val existingTx = PaymentRepository.listByOrder(orderId).firstOrNull()
                // Only the first transaction listed for the order is kept, and the first method
                // becomes the default selection; either is null when its list is empty.
                Triple(order, methods, existingTx to methods.firstOrNull())
            }.onSuccess { (order, methods, txPair) ->
                _state.value = _state.value.copy(
                    loading = false,
                    order = order,
                    methods = methods,
                    selectedMethod = txPair.second,
                    transaction = txPair.first,
                )
            }.onFailure {
                _state.value = _state.value.copy(loading = false, error = it.message)
            }
        }
    }

    /**
     * Because confirmPaid returns early without a transaction, a new one must be created after
     * switching methods.
     */
    fun selectMethod(method: PaymentAddress) {
        // Selecting a method drops the current transaction
        _state.value = _state.value.copy(selectedMethod = method, transaction = null)
    }

    fun createTransaction() {
        val s = _state.value
        // Returns without doing anything when no method is selected or the order has not loaded
        // yet.
        val method = s.selectedMethod ?: return
        val order = s.order ?: return
        viewModelScope.launch {
            _state.value = s.copy(creatingTransaction = true, error = null)
            runCatching {
                // The amount prefers finalAmount, then totalAmount, then 0.0; an order with
                // finalAmount null and totalAmount 120.0 is charged 120.0.
                PaymentRepository.createTransaction(
                    orderId = order.id,
                    method = method,
                    amount = order.finalAmount ?: order.totalAmount ?: 0.0,
                )
            }.onSuccess {
                _state.value = _state.value.copy(creatingTransaction = false, transaction = it)
            }.onFailure {
                _state.value = _state.value.copy(creatingTransaction = false, error = it.message)
            }
        }
    }

    fun confirmPaid() {
        val s = _state.value
        val tx = s.transaction ?: return
        // Nothing happens without a signed-in user id.
        val userId = AuthRepository.currentUserId() ?: return
        viewModelScope.launch {
            _state.value = s.copy(confirmingTransaction = true, error = null)
            runCatching {
                PaymentRepository.userConfirmedPayment(tx.id, userId)
            }.onSuccess {
                // The transaction stays in place; only the confirmed flag and the info message are
                // added.
                _state.value = _state.value.copy(
                    confirmingTransaction = false,
                    transactionConfirmed = true,
                    infoMessage = "Платёж отправлен на проверку",
                )
            }.onFailure {
                _state.value = _state.value.copy(confirmingTransaction = false, error = it.message)
            }
        }
    }
}
