/*
 * Builds the checkout screen from two view models. The checkout view model holds the form, tariffs
 * and submission state, and the shared cart view model supplies the cart. Every cart change is
 * pushed into the checkout view model. The page shows contact and address fields, delivery
 * calculation, tariff choice, coupon info, notes and totals in one LazyColumn. Submitting creates
 * an order, and once state.createdOrder appears an effect clears the cart coupon and moves on to
 * payment.
 */
package com.veldelix.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.veldelix.app.data.model.DeliveryOption
import com.veldelix.app.i18n.I18n
import com.veldelix.app.navigation.Screen
import com.veldelix.app.ui.checkout.CheckoutUiState
import com.veldelix.app.ui.checkout.CheckoutViewModel
import com.veldelix.app.ui.checkout.finalAmount
import com.veldelix.app.ui.theme.background
import com.veldelix.app.ui.theme.error
import com.veldelix.app.ui.theme.primary
import com.veldelix.app.ui.theme.success
import com.veldelix.app.ui.theme.textSecondary

@Composable
fun CheckoutScreen(navController: NavHostController) {
    val vm: CheckoutViewModel = viewModel()
    val cartVm = sharedCartViewModel()
    val cart by cartVm.state.collectAsState()
    val state by vm.state.collectAsState()
    // Keyed on the whole cart state, so any cart change, not only a coupon change, calls
    // bindCartCoupon again.
    LaunchedEffect(cart) { vm.bindCartCoupon(cart) }
    // Заказ создан: купон израсходован, дальше — оплата; назад в пустое оформление не вернуться.
    LaunchedEffect(state.createdOrder) {
        // The effect also runs with a null order on first composition. This early return makes it
        // do nothing until an order exists.
        val order = state.createdOrder ?: return@LaunchedEffect
        cartVm.removeCoupon()
        // The payment route carries the order id, for example payment/42 for order 42. popUpTo
        // with inclusive = true removes the Checkout entry itself from the back stack as well.
        navController.navigate("payment/${order.id}") { popUpTo(Screen.Checkout.route) { inclusive = true } }
    }

    LazyColumn(
        modifier = Modifier.fillMaxSize().background(background),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        item {
            Text(I18n.t("checkout", "title"), fontSize = 22.sp, fontWeight = FontWeight.Bold)
            // Both placeholders are filled by plain text replacement. count is the sum of
            // quantities, not the number of lines: 2 of one item and 3 of another give 5.
            Text(
                I18n.t("checkout", "header_summary")
                    .replace("{count}", state.items.sumOf { it.quantity }.toString())
                    .replace("{total}", formatMoney(state.itemsTotal)),
                color = textSecondary, fontSize = 13.sp,
            )
        }
        item {
            CheckoutSection(I18n.t("checkout", "contact_section")) {
                CheckoutField(I18n.t("checkout", "field_name"), state.name, vm::setName)
                CheckoutField(I18n.t("checkout", "field_last_name"), state.lastName, vm::setLastName)
                CheckoutField(I18n.t("checkout", "field_email"), state.email, vm::setEmail)
                CheckoutField(I18n.t("checkout", "field_phone"), state.phone, vm::setPhone)
            }
        }
        item {
            CheckoutSection(I18n.t("checkout", "address_section")) {
                CheckoutField(I18n.t("checkout", "field_city"), state.city, vm::setCity)
                CheckoutField(I18n.t("checkout", "field_address"), state.address, vm::setAddress)
                // Weight and the three size fields use NumberField, so the view model only ever
                // receives whole non-negative numbers from them.
                NumberField(I18n.t("checkout", "field_weight"), state.weightGrams, vm::setWeight)
                Text(I18n.t("checkout", "field_size"), color = textSecondary, fontSize = 13.sp)
                Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    NumberField(null, state.length, vm::setLength, Modifier.weight(1f))
                    NumberField(null, state.width, vm::setWidth, Modifier.weight(1f))
                    NumberField(null, state.height, vm::setHeight, Modifier.weight(1f))
                }
                // Calculation can't start while the city is blank or while a calculation is
                // running. During that time a small spinner sits inside the button before its
                // label.
                OutlinedButton(onClick = { vm.calculateDelivery() }, enabled = !state.isCalculating && state.city.isNotBlank()) {
                    if (state.isCalculating) CircularProgressIndicator(Modifier.padding(end = 8.dp).size(16.dp), strokeWidth = 2.dp)
                    Text(I18n.t("checkout", "calculate_delivery"), color = primary)
                }
                state.deliveryError?.let { Text(it, color = error, fontSize = 13.sp) }
            }
        }
        // The delivery heading and tariff rows exist only once tariffs are present.
        if (state.tariffs.isNotEmpty()) {
            item { Text(I18n.t("checkout", "delivery_section"), fontWeight = FontWeight.SemiBold) }
            // The key falls back to the tariff name when there is no code. Codes, and names of
            // tariffs without a code, must therefore be unique within the list.
            items(state.tariffs, key = { it.tariffCode ?: it.tariffName }) { t ->
                TariffRow(t, selected = t == state.selectedTariff) { vm.selectTariff(t) }
            }
        }
        // The coupon section exists only while the checkout state holds a coupon code. The amount
        // is inserted into the translated text through the {amount} placeholder.
        state.couponCode?.let { code ->
            item {
                CheckoutSection(I18n.t("checkout", "coupon_section")) {
                    Text("${I18n.t("checkout", "coupon_applied")}: $code", color = success)
                    Text(I18n.t("checkout", "coupon_discount").replace("{amount}", formatMoney(state.discount)), fontSize = 13.sp)
                }
            }
        }
        item {
            CheckoutSection(I18n.t("checkout", "notes_section")) {
                CheckoutField(I18n.t("checkout", "notes_placeholder"), state.notes, vm::setNotes)
            }
        }
        item { CheckoutTotals(state) }
        // When a submit error is present, it sits directly above the submit button.
        state.submitError?.let { err -> item { Text(err, color = error) } }
        item {
            // The button is disabled while isSubmitting is true, and submit is called on every
            // enabled tap.
            Button(
                onClick = { vm.submit() },
                enabled = !state.isSubmitting,
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(containerColor = primary),
            ) { Text(I18n.t("checkout", "create_order"), fontWeight = FontWeight.SemiBold) }
        }
    }
}

/**
 * Titled column that stacks its content with 6dp gaps and is used for every form section.
 */
@Composable
private fun CheckoutSection(title: String, content: @Composable () -> Unit) {
    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Text(title, fontWeight = FontWeight.SemiBold)
        content()
    }
}

/**
 * Single-line, full-width text field. Every keystroke goes to onChange, so the shown value is
 * whatever the view model stores.
 */
@Composable
private fun CheckoutField(label: String, value: String, onChange: (String) -> Unit) {
    OutlinedTextField(
        value = value,
        onValueChange = onChange,
        label = { Text(label) },
        singleLine = true,
        modifier = Modifier.fillMaxWidth(),
    )
}

// Своё текстовое состояние: VM ограничивает значения, а ввод должен позволять стирать цифры.
@Composable
private fun NumberField(label: String?, value: Int, onChange: (Int) -> Unit, modifier: Modifier = Modifier.fillMaxWidth()) {
    // Seeded from value only on first composition. Later changes to value from outside are not
    // copied into this text.
    var text by remember { mutableStateOf(value.toString()) }
    OutlinedTextField(
        value = text,
        onValueChange = { v -> text = v.filter { it.isDigit() }; text.toIntOrNull()?.let(onChange) },
        label = label?.let { { Text(it) } },
        singleLine = true,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
        modifier = modifier,
    )
}

@Composable
private fun TariffRow(t: DeliveryOption, selected: Boolean, onSelect: () -> Unit) {
    // Both the row and the radio button call onSelect, so a tap anywhere on the row selects the
    // tariff.
    Row(Modifier.fillMaxWidth().clickable(onClick = onSelect), verticalAlignment = Alignment.CenterVertically) {
        RadioButton(selected = selected, onClick = onSelect)
        Column(Modifier.weight(1f)) {
            Text(t.tariffName, fontWeight = FontWeight.Medium)
            // A missing time or point is dropped. With both present the line reads "time · point",
            // and with neither the line is left out.
            listOfNotNull(t.deliveryTime, t.deliveryPoint).takeIf { it.isNotEmpty() }?.let {
                Text(it.joinToString(" · "), color = textSecondary, fontSize = 12.sp)
            }
        }
        // The ruble sign is appended here, as it is in the totals.
        Text("${formatMoney(t.finalCost)} ₽", fontWeight = FontWeight.SemiBold)
    }
}

@Composable
private fun CheckoutTotals(state: CheckoutUiState) {
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        LineRow(I18n.t("checkout", "total_items"), "${formatMoney(state.itemsTotal)} ₽")
        // The discount line shows only for a positive discount, with a leading minus and the
        // success colour.
        if (state.discount > 0) {
            LineRow(I18n.t("checkout", "total_coupon_discount"), "-${formatMoney(state.discount)} ₽", valueColor = success)
        }
        // The delivery line appears only once a tariff is selected. The amount to pay comes from
        // the finalAmount extension on the checkout state.
        state.selectedTariff?.let { LineRow(I18n.t("checkout", "total_delivery"), "${formatMoney(it.finalCost)} ₽") }
        LineRow(I18n.t("checkout", "total_to_pay"), "${formatMoney(state.finalAmount)} ₽")
    }
}
