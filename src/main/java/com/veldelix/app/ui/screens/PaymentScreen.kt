/*
 * Renders the payment flow for one order as a single scrolling list, driven by the state flow of a
 * PaymentViewModel built for that orderId. Taps reach the view model only through selectMethod,
 * createTransaction and confirmPaid, so the composables here only read state and never change it.
 * Whether state.transaction is null decides which half of the flow is shown: choosing a method, or
 * the transfer details with the paid button. Private card composables split up the layout, and
 * formatMoney and formatCrypto turn amounts into display text.
 */
package com.veldelix.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.outlined.AccountBalance
import androidx.compose.material.icons.outlined.ContentCopy
import androidx.compose.material.icons.outlined.CreditCard
import androidx.compose.material.icons.outlined.CurrencyBitcoin
import androidx.compose.material.icons.outlined.Schedule
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.NavHostController
import com.veldelix.app.data.model.Order
import com.veldelix.app.data.model.PaymentAddress
import com.veldelix.app.data.model.PaymentTransaction
import com.veldelix.app.i18n.I18n

/**
 * Экран оплаты заказа.
 *
 * Логика:
 *  - Пока заказ загружается — показывает индикатор загрузки
 *  - Если транзакция ещё не создана — показывает выбор метода
 *  - После создания транзакции показывает реквизиты (для крипты — адрес)
 *
 * UI композиция:
 *   - [PaymentHeader] — заголовок
 *   - [OrderSummaryCard] — сумма заказа
 *   - [MethodsCard] — выбор метода (до создания транзакции)
 *   - [PaymentInstructionsCard] — реквизиты (после создания)
 *   - [TimeWarningCard]
 *   - footer
 */
@Composable
fun PaymentScreen(
    orderId: String,
    navController: NavHostController,
) {
    // Ключ по orderId, чтобы у каждого заказа была своя VM
    val vm: com.veldelix.app.ui.payment.PaymentViewModel = viewModel(
        key = orderId,
        factory = viewModelFactory {
            // The factory runs only when the owner's ViewModelStore holds no instance under this
            // key, so the orderId captured here is the one from the first creation; a different
            // orderId gets a different key and so a new instance.
            initializer { com.veldelix.app.ui.payment.PaymentViewModel(orderId) }
        },
    )
    // collectAsState recomposes the whole list on each new state value, and every branch below
    // reads from this single snapshot.
    val state by vm.state.collectAsState()

    // The outer Box paints the theme background behind the list, so areas the items do not cover
    // still get that color.
    Box(Modifier.fillMaxSize().background(com.veldelix.app.ui.theme.background)) {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(bottom = 24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // The header stays visible in every state, including while loading; with no order yet
            // it shows only the back arrow and the title.
            item { PaymentHeader(order = state.order, onBack = { navController.popBackStack() }) }
            // While loading, the spinner is the only item after the header; the summary, method
            // cards and footer all sit in the else branch.
            if (state.loading) {
                item {
                    Box(Modifier.fillMaxWidth().padding(vertical = 32.dp), contentAlignment = Alignment.Center) {
                        CircularProgressIndicator()
                    }
                }
            } else {
                // The summary card is added only once an order exists, so a finished load with no
                // order leaves just the error text and the method controls.
                state.order?.let { order -> item { OrderSummaryCard(order = order) } }
                // An error is shown above the method or instruction cards rather than in place of
                // them, so the user can retry without leaving the screen.
                state.error?.let { err ->
                    item {
                        Text(err, color = com.veldelix.app.ui.theme.error, modifier = Modifier.padding(horizontal = 16.dp))
                    }
                }
                // A null transaction means the payment has not been created yet, so the method
                // picker and the create button are shown instead of the instructions.
                if (state.transaction == null) {
                    item {
                        // Selection state lives in the view model; MethodsCard only reports the
                        // tapped method back through selectMethod.
                        MethodsCard(
                            methods = state.methods,
                            selected = state.selectedMethod,
                            onSelect = { vm.selectMethod(it) },
                        )
                    }
                    item {
                        // The button stays disabled until a method is picked and while
                        // creatingTransaction is true, so a second tap cannot start another create
                        // while one is running.
                        Button(
                            onClick = { vm.createTransaction() },
                            enabled = !state.creatingTransaction && state.selectedMethod != null,
                            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                            shape = RoundedCornerShape(12.dp),
                            colors = ButtonDefaults.buttonColors(containerColor = com.veldelix.app.ui.theme.primary),
                        ) {
                            // The small spinner is placed before the label inside the button, so
                            // the button keeps its place while the label switches to the
                            // confirming text.
                            if (state.creatingTransaction) {
                                CircularProgressIndicator(modifier = Modifier.size(20.dp), color = Color.White, strokeWidth = 2.dp)
                                Spacer(Modifier.width(8.dp))
                            }
                            Text(
                                if (state.creatingTransaction) I18n.t("payment", "confirming_method") else I18n.t("payment", "go_to_payment"),
                                color = Color.White, fontWeight = FontWeight.SemiBold,
                            )
                        }
                    }
                } else {
                    // let re-reads the transaction into a local value because state is a delegated
                    // property, and Kotlin cannot smart-cast state.transaction to non-null.
                    state.transaction?.let { tx ->
                        item { PaymentInstructionsCard(tx = tx, method = state.selectedMethod) }
                        item {
                            Column {
                                // Once transactionConfirmed turns true the button stays disabled
                                // for good, and it is also disabled while a confirm request is
                                // running.
                                Button(
                                    onClick = { vm.confirmPaid() },
                                    enabled = !state.transactionConfirmed && !state.confirmingTransaction,
                                    modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                                    shape = RoundedCornerShape(12.dp),
                                    colors = ButtonDefaults.buttonColors(containerColor = com.veldelix.app.ui.theme.primary),
                                ) {
                                    if (state.confirmingTransaction) {
                                        CircularProgressIndicator(modifier = Modifier.size(20.dp), color = Color.White, strokeWidth = 2.dp)
                                        Spacer(Modifier.width(8.dp))
                                    }
                                    Text(
                                        if (state.confirmingTransaction) I18n.t("payment", "sending") else I18n.t("payment", "i_paid"),
                                        color = Color.White, fontWeight = FontWeight.SemiBold,
                                    )
                                }
                                // The gap and the time warning sit inside the same item as the
                                // button, so they keep 12dp apart instead of the list's 16dp
                                // spacing.
                                Spacer(Modifier.height(12.dp))
                                TimeWarningCard()
                            }
                        }
                        // The info message is shown only after a transaction exists, since it is
                        // read only inside this branch.
                        state.infoMessage?.let { msg ->
                            item {
                                Text(msg, color = com.veldelix.app.ui.theme.primary, modifier = Modifier.padding(horizontal = 16.dp))
                            }
                        }
                    }
                }
                // The after-payment footer closes the list in both phases, but never while
                // loading.
                item {
                    Column(Modifier.padding(horizontal = 16.dp)) {
                        Text(
                            I18n.t("payment", "after_payment"),
                            color = com.veldelix.app.ui.theme.textSecondary,
                            fontSize = 13.sp,
                            modifier = Modifier.padding(vertical = 16.dp),
                        )
                    }
                }
            }
        }
    }
}

// ---------- Header ----------

@Composable
private fun PaymentHeader(
    order: Order?,
    onBack: () -> Unit,
) {
    // The gradient runs from primary to primaryDark; padding is applied after the background, so
    // the color fills the whole header.
    Box(
        Modifier
            .fillMaxWidth()
            .background(
                Brush.linearGradient(
                    listOf(com.veldelix.app.ui.theme.primary, com.veldelix.app.ui.theme.primaryDark),
                ),
            )
            .padding(horizontal = 8.dp, vertical = 16.dp),
    ) {
        Column {
            Row(verticalAlignment = Alignment.CenterVertically) {
                IconButton(onClick = onBack) {
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null, tint = Color.White)
                }
                Text(
                    text = I18n.t("payment", "title"),
                    color = Color.White,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
            // The summary line appears only when the order has a number; its total uses
            // finalAmount and falls back to totalAmount, and if both are missing formatMoney gives
            // "0". Unlike the summary card, no currency sign is appended here.
            order?.orderNumber?.let {
                Text(
                    text = I18n.t("payment", "header_summary")
                        .replace("{number}", it)
                        .replace("{total}", formatMoney(order.finalAmount ?: order.totalAmount)),
                    color = Color.White.copy(alpha = 0.9f),
                    fontSize = 13.sp,
                    modifier = Modifier.padding(start = 16.dp, top = 4.dp),
                )
            }
        }
    }
}

// ---------- Order summary ----------

@Composable
private fun OrderSummaryCard(order: Order) {
    Card(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
    ) {
        Column(Modifier.padding(20.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(
                text = I18n.t("payment", "order_details"),
                fontWeight = FontWeight.SemiBold,
                fontSize = 16.sp,
            )
            Spacer(Modifier.height(4.dp))
            // The order number is inserted into a translated template by replacing the {number}
            // placeholder, so each locale's string must contain that token.
            order.orderNumber?.let {
                LineRow(
                    label = I18n.t("payment", "order_number"),
                    value = I18n.t("payment", "order_number_value").replace("{number}", it),
                )
            }
            // Позиции: показываем исходную сумму заказа (originalAmount)
            order.originalAmount?.let { LineRow(I18n.t("payment", "items"), "${formatMoney(it)} ₽") }
            // A discount is listed only when it is greater than zero; the minus sign is added here
            // because formatMoney returns "0" for any value of zero or less.
            order.discountAmount?.takeIf { it > 0 }?.let {
                LineRow(I18n.t("payment", "discount"), "-${formatMoney(it)} ₽", valueColor = Green700)
            }
            // Delivery is listed only when it costs more than zero, so free delivery leaves no
            // row.
            order.deliveryCost?.takeIf { it > 0 }?.let {
                LineRow(I18n.t("payment", "delivery"), "${formatMoney(it)} ₽")
            }
            HorizontalDivider(modifier = Modifier.padding(vertical = 4.dp), color = com.veldelix.app.ui.theme.divider)
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                Text(I18n.t("payment", "to_pay"), fontWeight = FontWeight.SemiBold)
                // The amount to pay uses the same fallback as the header, finalAmount first, then
                // totalAmount, so both places show the same figure.
                Text(
                    "${formatMoney(order.finalAmount ?: order.totalAmount)} ₽",
                    color = com.veldelix.app.ui.theme.primary, fontSize = 18.sp, fontWeight = FontWeight.Bold,
                )
            }
        }
    }
}

// ---------- Methods to choose ----------

@Composable
private fun MethodsCard(
    methods: List<PaymentAddress>,
    selected: PaymentAddress?,
    onSelect: (PaymentAddress) -> Unit,
) {
    Card(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
    ) {
        Column(
            modifier = Modifier.padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            Text(
                text = I18n.t("payment", "payment_method"),
                fontWeight = FontWeight.SemiBold,
                fontSize = 16.sp,
            )
            // An empty method list shows a notice instead of rows; the create button stays
            // disabled then, because no method can be selected.
            if (methods.isEmpty()) {
                Text(
                    text = I18n.t("payment", "no_methods"),
                    color = com.veldelix.app.ui.theme.textSecondary,
                    fontSize = 13.sp,
                )
            } else {
                // A row counts as selected when its method is == to the selected one, so the match
                // follows PaymentAddress's equals.
                methods.forEach { method ->
                    MethodRow(method, method == selected) { onSelect(method) }
                }
            }
        }
    }
}

@Composable
private fun MethodRow(
    method: PaymentAddress,
    selected: Boolean,
    onClick: () -> Unit,
) {
    // Selected rows get the primaryBg background, and the icon tile below inverts to white so it
    // stays visible against it.
    val bg = if (selected) com.veldelix.app.ui.theme.primaryBg else Color.White
    Row(
        Modifier
            .fillMaxWidth()
            .background(bg, RoundedCornerShape(10.dp))
            .clickable(onClick = onClick)
            .padding(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon comes from the type string: "manual" gets the bank icon, the four listed crypto
        // types get the currency icon, and any other type, including unknown ones, falls back to
        // the card icon.
        val icon = when (method.type) {
            "manual" -> Icons.Outlined.AccountBalance
            "btc", "eth", "usdt_erc20", "usdt_trc20" -> Icons.Outlined.CurrencyBitcoin
            else -> Icons.Outlined.CreditCard
        }
        Box(
            Modifier
                .size(36.dp)
                .background(
                    color = if (selected) Color.White else com.veldelix.app.ui.theme.primaryBg,
                    shape = RoundedCornerShape(8.dp),
                ),
            contentAlignment = Alignment.Center,
        ) {
            Icon(icon, contentDescription = null, modifier = Modifier.size(20.dp), tint = com.veldelix.app.ui.theme.primary)
        }
        Spacer(Modifier.width(12.dp))
        // weight(1f) lets the text column take the width left after the icon, so the discount
        // badge is pushed to the right edge.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = method.name,
                fontWeight = FontWeight.Medium,
                color = com.veldelix.app.ui.theme.textPrimary,
                fontSize = 14.sp,
            )
            // A blank description is skipped instead of leaving an empty line, and a long one is
            // cut to one line with an ellipsis.
            method.description?.takeIf { it.isNotBlank() }?.let {
                Text(it, color = com.veldelix.app.ui.theme.textSecondary, fontSize = 12.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
            }
            method.network?.let {
                Text(
                    text = I18n.t("payment", "network").replace("{network}", it),
                    color = com.veldelix.app.ui.theme.textSecondary,
                    fontSize = 11.sp,
                )
            }
        }
        // The badge appears only for a discount greater than zero; toInt drops any fraction, so a
        // value of 7.9 shows as "-7%".
        method.cryptoDiscountPercent?.takeIf { it > 0 }?.let { d ->
            Box(
                Modifier
                    .background(Color(0xFFEF4444), RoundedCornerShape(8.dp))
                    .padding(horizontal = 6.dp, vertical = 2.dp),
            ) {
                Text("-${d.toInt()}%", color = Color.White, fontSize = 11.sp, fontWeight = FontWeight.Bold)
            }
        }
    }
}

// ---------- Instructions / wallet ----------

@Composable
private fun PaymentInstructionsCard(
    tx: PaymentTransaction,
    method: PaymentAddress?,
) {
    // The clipboard manager is read once per composition, and the copy click below puts the full
    // address on it as plain text.
    val clipboard = LocalClipboardManager.current
    Card(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
    ) {
        Column(Modifier.padding(20.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Text(I18n.t("payment", "instructions"), fontWeight = FontWeight.SemiBold, fontSize = 16.sp)

            // The address block is shown only when the transaction has a crypto address, so other
            // payment types show just the amount and notes.
            tx.cryptoAddress?.let { addr ->
                Text(I18n.t("payment", "wallet_address"), color = com.veldelix.app.ui.theme.textSecondary, fontSize = 13.sp)
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Gray50, RoundedCornerShape(8.dp))
                        .padding(12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The address is set in a monospace font and takes all width left over by the
                    // copy icon, so a long address wraps inside the grey box.
                    Text(addr, modifier = Modifier.weight(1f), color = com.veldelix.app.ui.theme.textPrimary, fontSize = 12.sp, fontFamily = FontFamily.Monospace)
                    Icon(Icons.Outlined.ContentCopy, contentDescription = I18n.t("payment", "copy"), modifier = Modifier.size(18.dp).clickable { clipboard.setText(AnnotatedString(addr)) }, tint = com.veldelix.app.ui.theme.primary)
                }
            }

            // The amount comes from the transaction itself, not from the order, and is passed
            // through formatCrypto, so small crypto amounts keep their decimals instead of being
            // cut to whole units.
            Text(
                text = I18n.t("payment", "amount_to_pay")
                    .replace("{amount}", formatCrypto(tx.amount))
                    .replace("{currency}", tx.currency),
                color = com.veldelix.app.ui.theme.primary,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
            )

            // The network is taken from the selected method, not from the transaction, so with no
            // selected method this row is not shown.
            method?.network?.let {
                LineRow(I18n.t("payment", "network_label"), it)
            }
            // The confirmations row is shown only when the transaction gives a required count.
            tx.requiredConfirmations?.let {
                LineRow(I18n.t("payment", "confirmations"), it.toString())
            }

            // The yellow notice is always shown in this card, whatever the payment type.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Yellow50, RoundedCornerShape(8.dp))
                    .padding(12.dp),
            ) {
                Column {
                    Text(I18n.t("payment", "important"), color = Yellow800, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
                    Spacer(Modifier.height(4.dp))
                    Text(I18n.t("payment", "important_notes"), color = Yellow800, fontSize = 12.sp)
                }
            }
        }
    }
}

// ---------- Time warning ----------

@Composable
private fun TimeWarningCard() {
    // Outer padding comes before the background, so the blue box is inset 16dp from the screen
    // edges, and the second padding spaces the content 12dp inside it.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .background(Blue50, RoundedCornerShape(8.dp))
            .padding(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(Icons.Outlined.Schedule, contentDescription = null, modifier = Modifier.size(18.dp), tint = Blue800)
        Spacer(Modifier.width(8.dp))
        Text(I18n.t("payment", "time_warning"), color = Blue800, fontSize = 13.sp)
    }
}

// ---------- Helpers ----------

@Composable
internal fun LineRow(label: String, value: String, valueColor: Color = com.veldelix.app.ui.theme.textPrimary) {
    // SpaceBetween pushes the label to the left and the value to the right; top alignment keeps
    // both at the first line when one of them wraps.
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top) {
        Text(label, color = com.veldelix.app.ui.theme.textSecondary, fontSize = 13.sp)
        Text(value, color = valueColor, fontSize = 13.sp, fontWeight = FontWeight.Medium)
    }
}

/**
 * Formats an amount as whole units with thousands separated by spaces: the fraction is cut off,
 * not rounded, and the digits are reversed, split into groups of three from the right, joined with
 * spaces and reversed back. For example, 1234567.89 becomes 1234567, then "7654321" chunked into
 * "765", "432" and "1", giving "1 234 567". Null, zero and negative values all return "0".
 */
internal fun formatMoney(value: Double?): String {
    if (value == null || value <= 0) return "0"
    val intPart = value.toLong()
    val s = intPart.toString()
    val reversed = s.reversed()
    return reversed.chunked(3).joinToString(" ").reversed()
}

/**
 * Only an exact zero gives "0". Values below 1 are cut to the first 12 characters of their
 * plain form (no exponent), with no rounding. For example, 0.123456789012345 becomes "0.1234567890"
 * and 3.458E-4 becomes "0.0003458". Values of 1 or more are returned in plain form, so 1.5 stays "1.5".
 */
private fun formatCrypto(value: Double): String {
    if (value == 0.0) return "0"
    val s = value.toBigDecimal().toPlainString()
    // Negative values also count as below 1, so they get the same 12-character cut, with the minus
    // sign counting toward that limit.
    return if (value < 1) s.take(12) else s
}

/**
 * Fixed colors for the notice boxes: the light shades serve as backgrounds, such as the yellow
 * notes, the blue time warning and the grey address row, while the darker shades tint their text,
 * and Green700 colors the discount line.
 */
private val Yellow50 = Color(0xFFFEFCE8)
private val Yellow200 = Color(0xFFFEECB5)
private val Yellow800 = Color(0xFF854D0E)
private val Blue50 = Color(0xFFF0F9FF)
private val Blue200 = Color(0xFFBFE7FB)
private val Blue800 = Color(0xFF1E40AF)
private val Green50 = Color(0xFFF0FDF4)
private val Green700 = Color(0xFF15803D)
private val Gray50 = Color(0xFFF9FAFB)
