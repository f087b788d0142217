/*
 * Drives the checkout screen through one state flow that every method replaces by copying. On
 * creation it mirrors the cart's items and their summed totals, and prefills contacts from a
 * signed-in user's profile. Setters edit fields, clamping parcel sizes, and calculateDelivery
 * quotes tariffs. The discount stays zero until bindCartCoupon runs, so that call must come before
 * submit, which validates, sends the order, clears the cart and publishes the result.
 */
package com.veldelix.app.ui.checkout

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.veldelix.app.data.model.DeliveryOption
import com.veldelix.app.data.model.lineTotal
import com.veldelix.app.data.repository.AuthRepository
import com.veldelix.app.data.repository.CartRepository
import com.veldelix.app.data.repository.CheckoutPayload
import com.veldelix.app.data.repository.DeliveryRepository
import com.veldelix.app.data.repository.OrderRepository
import com.veldelix.app.data.repository.UserRepository
import com.veldelix.app.ui.cart.CartUiState
import com.veldelix.app.ui.cart.discount
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Goods minus discount is floored at zero, then delivery is added: 1000 minus 1200 gives 0, and a
 * 300 tariff then gives 300; with no tariff, delivery counts as 0.
 */
val CheckoutUiState.finalAmount: Double
    get() = (itemsTotal - discount).coerceAtLeast(0.0) + (selectedTariff?.finalCost ?: 0.0)

class CheckoutViewModel : ViewModel() {

    private val _state = MutableStateFlow(CheckoutUiState())
    val state: StateFlow<CheckoutUiState> = _state.asStateFlow()

    init {
        viewModelScope.launch {
            // Each cart emission replaces the items and recomputes their total, while every other
            // field, including the bound discount, is kept.
            CartRepository.items.collect { items ->
                _state.value = _state.value.copy(
                    items = items,
                    itemsTotal = items.sumOf { it.lineTotal() },
                )
            }
        }
        loadProfileDefaults()
    }

    /** Подставляем скидку и промокод, рассчитанные в корзине. */
    fun bindCartCoupon(cart: CartUiState) {
        // The coupon id is copied whenever the cart holds a coupon, but the code is copied only
        // for a valid one, trimmed and upper-cased from the cart's input.
        _state.value = _state.value.copy(
            discount = cart.discount,
            couponId = cart.coupon?.couponId,
            couponCode = if (cart.coupon?.valid == true) cart.couponInput.trim().uppercase() else null,
        )
    }

    private fun loadProfileDefaults() {
        val uid = AuthRepository.currentUserId() ?: return
        viewModelScope.launch {
            // Guests get no prefill, and a failed or missing profile load is ignored, so the form
            // keeps its values.
            val p = runCatching { UserRepository.getProfile(uid) }.getOrNull() ?: return@launch
            // Replaces the contact fields wholesale, and a missing profile email falls back to the
            // account email.
            _state.value = _state.value.copy(
                name = p.name.orEmpty(),
                email = p.email ?: AuthRepository.currentUserEmail().orEmpty(),
                phone = p.phone.orEmpty(),
                city = p.defaultShippingCity.orEmpty(),
                address = p.defaultShippingAddress.orEmpty(),
            )
        }
    }

    fun setName(v: String) { _state.value = _state.value.copy(name = v) }
    fun setLastName(v: String) { _state.value = _state.value.copy(lastName = v) }
    fun setEmail(v: String) { _state.value = _state.value.copy(email = v) }
    fun setPhone(v: String) { _state.value = _state.value.copy(phone = v) }
    fun setCity(v: String) { _state.value = _state.value.copy(city = v) }
    fun setAddress(v: String) { _state.value = _state.value.copy(address = v) }
    fun setNotes(v: String) { _state.value = _state.value.copy(notes = v) }

    // Weight is kept within 100..50000 grams, so 20 becomes 100.
    fun setWeight(v: Int) { _state.value = _state.value.copy(weightGrams = v.coerceIn(100, 50000)) }
    // Dimensions are at least 1, so 0 or a negative entry becomes 1.
    fun setLength(v: Int) { _state.value = _state.value.copy(length = v.coerceAtLeast(1)) }
    fun setWidth(v: Int) { _state.value = _state.value.copy(width = v.coerceAtLeast(1)) }
    fun setHeight(v: Int) { _state.value = _state.value.copy(height = v.coerceAtLeast(1)) }

    fun selectTariff(t: DeliveryOption) { _state.value = _state.value.copy(selectedTariff = t) }

    fun calculateDelivery() {
        val s = _state.value
        // Without a city no request is sent and no error is shown.
        if (s.city.isBlank()) return
        viewModelScope.launch {
            _state.value = s.copy(isCalculating = true, deliveryError = null)
            // On success the first tariff is preselected, or none if the list is empty; on failure
            // the exception message, or a fixed text, is shown.
            DeliveryRepository.calculate(s.city, s.weightGrams, s.length, s.width, s.height)
                .onSuccess { tariffs ->
                    _state.value = _state.value.copy(
                        tariffs = tariffs,
                        selectedTariff = tariffs.firstOrNull(),
                        isCalculating = false,
                    )
                }
                .onFailure { e ->
                    _state.value = _state.value.copy(
                        isCalculating = false,
                        deliveryError = e.message ?: "Не удалось рассчитать доставку",
                    )
                }
        }
    }

    fun submit() {
        val s = _state.value
        val uid = AuthRepository.currentUserId()
        // Checks run in order: signed in, then a non-empty cart, which returns silently, then
        // name, phone, city and address.
        if (uid == null) {
            _state.value = s.copy(submitError = "Войдите в аккаунт")
            return
        }
        if (s.items.isEmpty()) return
        if (s.name.isBlank() || s.phone.isBlank() || s.city.isBlank() || s.address.isBlank()) {
            _state.value = s.copy(submitError = "Заполните контактные данные и адрес")
            return
        }
        viewModelScope.launch {
            _state.value = s.copy(isSubmitting = true, submitError = null)
            // The address is the city and the street joined by a comma, and the percent is the
            // discount's share of goods, so 150 off 1000 gives 15.0, or 0 for a zero total.
            val payload = CheckoutPayload(
                userId = uid,
                name = s.name,
                lastName = s.lastName,
                email = s.email,
                phone = s.phone,
                deliveryAddress = "${s.city}, ${s.address}",
                deliveryMethod = s.selectedTariff?.tariffName,
                deliveryCost = s.selectedTariff?.finalCost ?: 0.0,
                notes = s.notes,
                originalAmount = s.itemsTotal,
                discountAmount = s.discount,
                discountPercent = if (s.itemsTotal > 0) (s.discount / s.itemsTotal) * 100.0 else 0.0,
                couponId = s.couponId,
                couponCode = s.couponCode,
            )
            // A failed cart clear is ignored, so the order is still reported as created.
            OrderRepository.createOrder(payload, s.items)
                .onSuccess { order ->
                    runCatching { CartRepository.clear(uid) }
                    _state.value = _state.value.copy(isSubmitting = false, createdOrder = order)
                }
                .onFailure { e ->
                    _state.value = _state.value.copy(
                        isSubmitting = false,
                        submitError = e.message ?: "Не удалось оформить заказ",
                    )
                }
        }
    }
}
