/*
 * Turns session and repository changes into one CartUiState stream for the cart screen. Two
 * collectors started in init feed it: session changes reload or wipe the cart, and each emitted
 * item list replaces items and itemsTotal. Mutating calls only send repository requests and record
 * failures in error, and their effect arrives through that item flow. A coupon is validated once
 * against a snapshot and is not rechecked later.
 */
package com.veldelix.app.ui.cart

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.veldelix.app.data.model.lineTotal
import com.veldelix.app.data.repository.AuthRepository
import com.veldelix.app.data.repository.CartRepository
import com.veldelix.app.data.repository.CouponRepository
import io.github.jan.supabase.auth.status.SessionStatus
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

// Производные вычисляемые значения:
//   discount         = coupon?.discountAmount ?: 0
//   totalAfterDiscount = max(0, itemsTotal - discount)
val CartUiState.discount: Double get() = coupon?.discountAmount ?: 0.0
/**
 * With itemsTotal 500.0 and a discount of 700.0, the result of -200 is raised to 0.0.
 */
val CartUiState.totalAfterDiscount: Double get() = (itemsTotal - discount).coerceAtLeast(0.0)

class CartViewModel : ViewModel() {

    private val _state = MutableStateFlow(CartUiState())
    val state: StateFlow<CartUiState> = _state.asStateFlow()

    init {
        // Sync cart on session changes
        viewModelScope.launch {
            // Authenticated reloads the cart, NotAuthenticated drops the local cart and resets all
            // state including the coupon, and other statuses are ignored.
            AuthRepository.sessionStatus.collect { session ->
                when (session) {
                    is SessionStatus.Authenticated -> reload()
                    is SessionStatus.NotAuthenticated -> {
                        CartRepository.clearLocal()
                        _state.value = CartUiState()
                    }
                    else -> Unit
                }
            }
        }
        // Mirror repository flow into UI state
        viewModelScope.launch {
            // Only items and itemsTotal change, so loading, coupon and error survive each
            // emission.
            CartRepository.items.collect { items ->
                _state.value = _state.value.copy(
                    items = items,
                    itemsTotal = items.sumOf { it.lineTotal() }
                )
            }
        }
    }

    fun reload() {
        val uid = AuthRepository.currentUserId() ?: return
        viewModelScope.launch {
            _state.value = _state.value.copy(isLoading = true, error = null)
            // Loaded items reach the screen through the items collector, not from this call.
            runCatching { CartRepository.load(uid) }
                .onFailure { _state.value = _state.value.copy(error = it.message) }
            // Runs after success or failure alike, since runCatching catches the exception.
            _state.value = _state.value.copy(isLoading = false)
        }
    }

    fun addProduct(productId: String, qty: Int = 1) {
        val uid = AuthRepository.currentUserId() ?: return
        viewModelScope.launch {
            // Success shows up through the repository's item flow, so only a failure message is
            // written here.
            runCatching { CartRepository.addProduct(uid, productId, qty) }
                .onFailure { _state.value = _state.value.copy(error = it.message) }
        }
    }

    fun setQuantity(itemId: String, qty: Int) {
        viewModelScope.launch {
            runCatching { CartRepository.updateQuantity(itemId, qty) }
                .onFailure { _state.value = _state.value.copy(error = it.message) }
        }
    }

    fun remove(itemId: String) {
        viewModelScope.launch {
            runCatching { CartRepository.remove(itemId) }
                .onFailure { _state.value = _state.value.copy(error = it.message) }
        }
    }

    fun clear() {
        val uid = AuthRepository.currentUserId() ?: return
        viewModelScope.launch {
            runCatching { CartRepository.clear(uid) }
                .onFailure { _state.value = _state.value.copy(error = it.message) }
        }
    }

    fun setCouponInput(value: String) {
        _state.value = _state.value.copy(couponInput = value, couponError = null)
    }

    fun applyCoupon() {
        val code = _state.value.couponInput.trim()
        // A blank or whitespace-only code does nothing.
        if (code.isEmpty()) return
        val uid = AuthRepository.currentUserId()
        // Validation works on the cart as it was when the coupon was applied.
        val s = _state.value
        // Items lacking a product id or a category are skipped, and category ids are
        // de-duplicated.
        val productIds = s.items.mapNotNull { it.productId }
        val categoryIds = s.items.mapNotNull { it.product?.categoryId }.distinct()

        viewModelScope.launch {
            _state.value = s.copy(isApplyingCoupon = true, couponError = null)
            val result = CouponRepository.validate(
                code = code,
                userId = uid,
                orderAmount = s.itemsTotal,
                categoryIds = categoryIds,
                productIds = productIds
            )
            // Builds on the current state, not s, so item changes made during validation stay; an
            // invalid result drops any earlier coupon and shows the validator's message or a fixed
            // fallback.
            _state.value = if (result.valid) {
                _state.value.copy(isApplyingCoupon = false, coupon = result, couponError = null)
            } else {
                _state.value.copy(isApplyingCoupon = false, coupon = null,
                    couponError = result.errorMessage ?: "Купон не подходит")
            }
        }
    }

    fun removeCoupon() {
        // Also empties the input, whereas a failed apply keeps the typed code.
        _state.value = _state.value.copy(coupon = null, couponInput = "", couponError = null)
    }
}
