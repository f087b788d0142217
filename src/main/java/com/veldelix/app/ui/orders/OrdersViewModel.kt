/*
 * Loads the signed-in user's orders into a state flow the UI observes, and cancels orders by id.
 * Each load first sets loading and clears the error, then stores either the repository's list or
 * the failure message. A successful cancel starts a fresh load.
 */
package com.veldelix.app.ui.orders

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.veldelix.app.data.repository.AuthRepository
import com.veldelix.app.data.repository.OrderRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class OrdersViewModel : ViewModel() {

    private val _state = MutableStateFlow(OrdersUiState())
    val state: StateFlow<OrdersUiState> = _state.asStateFlow()

    init {
        load()
    }

    fun load() {
        // With no current user, returns at once and leaves the state unchanged.
        val uid = AuthRepository.currentUserId() ?: return
        viewModelScope.launch {
            _state.value = _state.value.copy(loading = true, error = null)
            runCatching { OrderRepository.listMine(uid) }
                .onSuccess { _state.value = _state.value.copy(loading = false, orders = it) }
                .onFailure { _state.value = _state.value.copy(loading = false, error = it.message) }
        }
    }

    fun cancel(orderId: String) {
        viewModelScope.launch {
            // A failed cancel records only the error, and the order list stays as it was.
            runCatching { OrderRepository.cancel(orderId) }
                .onSuccess { load() }
                .onFailure { _state.value = _state.value.copy(error = it.message) }
        }
    }
}
