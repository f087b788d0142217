/*
 * Renders the cart from a CartViewModel held by the activity, so the same cart state, coupon
 * included, is seen by every screen that asks for it. The screen picks one branch: a guest prompt,
 * a first-load spinner, an empty-cart prompt, or the item rows with clear, coupon, totals and
 * checkout. Every edit goes through the view model, and the new state comes back through the state
 * flow. Navigation goes through onNavigate with route strings. The file also provides helpers used
 * elsewhere: isSignedIn, EmptyBlock and QuantityStepper.
 */
package com.veldelix.app.ui.screens

import androidx.activity.ComponentActivity
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Add
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.Remove
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.veldelix.app.data.model.CartItem
import com.veldelix.app.data.model.displayName
import com.veldelix.app.data.model.lineTotal
import com.veldelix.app.data.model.unitPrice
import com.veldelix.app.data.repository.AuthRepository
import com.veldelix.app.i18n.I18n
import com.veldelix.app.navigation.Screen
import com.veldelix.app.ui.cart.CartUiState
import com.veldelix.app.ui.cart.CartViewModel
import com.veldelix.app.ui.cart.discount
import com.veldelix.app.ui.cart.totalAfterDiscount
import com.veldelix.app.ui.theme.background
import com.veldelix.app.ui.theme.error
import com.veldelix.app.ui.theme.primary
import com.veldelix.app.ui.theme.success
import com.veldelix.app.ui.theme.textSecondary
import io.github.jan.supabase.auth.status.SessionStatus

/** Одна корзина на всё приложение: купон из корзины доходит до оформления. */
@Composable
internal fun sharedCartViewModel(): CartViewModel =
    viewModel(viewModelStoreOwner = LocalActivity.current as ComponentActivity)

/**
 * Any session status other than Authenticated counts as signed out. Collecting it here recomposes
 * the caller whenever the status changes.
 */
@Composable
internal fun isSignedIn(): Boolean =
    AuthRepository.sessionStatus.collectAsState().value is SessionStatus.Authenticated

@Composable
fun CartScreen(onNavigate: (String) -> Unit) {
    // sharedCartViewModel casts LocalActivity.current with as, so hosting this outside a
    // ComponentActivity throws instead of creating a cart.
    val vm = sharedCartViewModel()
    val state by vm.state.collectAsState()
    val signedIn = isSignedIn()

    LazyColumn(
        modifier = Modifier.fillMaxSize().background(background),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // The title is always the first item, whatever branch follows.
        item { Text(I18n.t("components", "cart"), fontSize = 22.sp, fontWeight = FontWeight.Bold) }
        when {
            // The guest check comes first, so loaded items or errors in the cart state are not
            // listed while signed out.
            !signedIn -> item {
                EmptyBlock(I18n.t("components", "cart_guest"), I18n.t("nav", "login")) { onNavigate(Screen.Login.route) }
            }
            // The spinner shows only on a load with no items yet. A reload with items keeps the
            // rows on screen.
            state.isLoading && state.items.isEmpty() -> item { CircularProgressIndicator() }
            state.items.isEmpty() -> item {
                EmptyBlock(I18n.t("components", "cart_empty"), I18n.t("components", "open_catalog")) { onNavigate(Screen.Catalog.route) }
            }
            else -> {
                // Rows are keyed by cart item id, which must be unique in a lazy list.
                items(state.items, key = { it.id }) { item ->
                    CartRow(
                        item = item,
                        onQuantity = { vm.setQuantity(item.id, it) },
                        onRemove = { vm.remove(item.id) },
                    )
                }
                item {
                    // Clears the whole cart in one tap, with no confirmation step.
                    TextButton(onClick = { vm.clear() }) { Text(I18n.t("components", "cart_clear"), color = error) }
                }
                // Coupon and totals read the same state snapshot, so the discount shown in both
                // agrees.
                item { CouponBlock(state, vm) }
                item { CartTotals(state) }
                item {
                    Button(
                        onClick = { onNavigate(Screen.Checkout.route) },
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(12.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = primary),
                    ) { Text(I18n.t("components", "to_checkout"), fontWeight = FontWeight.SemiBold) }
                }
            }
        }
        // The error sits after whichever branch ran, so it also shows under the guest or empty
        // prompt.
        state.error?.let { err -> item { Text(err, color = error, fontSize = 13.sp) } }
    }
}

@Composable
internal fun EmptyBlock(text: String, action: String, onAction: () -> Unit) {
    Column(Modifier.fillMaxWidth().padding(vertical = 24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(text, color = textSecondary, fontSize = 15.sp)
        TextButton(onClick = onAction) { Text(action, color = primary, fontWeight = FontWeight.SemiBold) }
    }
}

@Composable
private fun CartRow(
    item: CartItem,
    onQuantity: (Int) -> Unit,
    onRemove: () -> Unit,
) {
    // Shows the item name with a delete button, then the unit price, the quantity stepper and the
    // line total.
    Card(
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
    ) {
        Column(Modifier.padding(12.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(item.displayName(), modifier = Modifier.weight(1f), fontWeight = FontWeight.SemiBold)
                IconButton(onClick = onRemove) {
                    Icon(Icons.Outlined.Delete, contentDescription = I18n.t("profile", "delete"), tint = textSecondary)
                }
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                // formatMoney returns only the number, so the ruble sign is appended here and on
                // the line total.
                Text("${formatMoney(item.unitPrice())} ₽", color = textSecondary, modifier = Modifier.weight(1f))
                QuantityStepper(item.quantity, onQuantity)
                Text("${formatMoney(item.lineTotal())} ₽", fontWeight = FontWeight.Bold, modifier = Modifier.padding(start = 8.dp))
            }
        }
    }
}

/** −/+: 0 убирает позицию (CartRepository.updateQuantity). */
@Composable
internal fun QuantityStepper(quantity: Int, onChange: (Int) -> Unit, min: Int = 0) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // Minus is disabled at min (default 0), so the quantity can reach min but not go below it.
        // Plus has no upper bound here.
        IconButton(onClick = { onChange(quantity - 1) }, enabled = quantity > min) {
            Icon(Icons.Outlined.Remove, contentDescription = "−")
        }
        Text("$quantity", fontWeight = FontWeight.SemiBold)
        IconButton(onClick = { onChange(quantity + 1) }) {
            Icon(Icons.Outlined.Add, contentDescription = "+")
        }
    }
}

@Composable
private fun CouponBlock(state: CartUiState, vm: CartViewModel) {
    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Text(I18n.t("checkout", "coupon_section"), fontWeight = FontWeight.SemiBold)
        // A local val allows a smart cast on the coupon instead of re-reading state.
        val coupon = state.coupon
        if (coupon != null) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Column(Modifier.weight(1f)) {
                    // The applied code comes from couponInput, trimmed and upper-cased, not from
                    // the coupon object, e.g. " spring " shows as "SPRING".
                    Text("${I18n.t("checkout", "coupon_applied")}: ${state.couponInput.trim().uppercase()}", color = success)
                    // The {amount} placeholder in the translated text is replaced with the
                    // formatted discount.
                    Text(I18n.t("checkout", "coupon_discount").replace("{amount}", formatMoney(state.discount)), fontSize = 13.sp)
                }
                TextButton(onClick = { vm.removeCoupon() }) { Text(I18n.t("checkout", "coupon_remove")) }
            }
        } else {
            Row(verticalAlignment = Alignment.CenterVertically) {
                OutlinedTextField(
                    value = state.couponInput,
                    onValueChange = { vm.setCouponInput(it) },
                    placeholder = { Text(I18n.t("checkout", "coupon_placeholder")) },
                    singleLine = true,
                    modifier = Modifier.weight(1f),
                )
                // Disabled while an apply request is in flight, so repeated taps send no duplicate
                // requests.
                TextButton(onClick = { vm.applyCoupon() }, enabled = !state.isApplyingCoupon) {
                    Text(I18n.t("checkout", "coupon_apply"))
                }
            }
            // A coupon error shows only while no coupon is applied, under the input field.
            state.couponError?.let { Text(it, color = error, fontSize = 13.sp) }
        }
    }
}

@Composable
private fun CartTotals(state: CartUiState) {
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        // The discount line appears only when the discount is positive. The amount to pay comes
        // from totalAfterDiscount.
        LineRow(I18n.t("checkout", "total_items"), "${formatMoney(state.itemsTotal)} ₽")
        if (state.discount > 0) {
            LineRow(I18n.t("checkout", "total_coupon_discount"), "-${formatMoney(state.discount)} ₽", valueColor = success)
        }
        LineRow(I18n.t("checkout", "total_to_pay"), "${formatMoney(state.totalAfterDiscount)} ₽")
    }
}
