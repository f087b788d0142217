/*
 * Renders the cream constructor: one slider row per substance, a fill bar for the summed
 * concentration, the base and dispenser settings, a price summary, the AI review block and the
 * add-to-cart step. All data comes from CreamConstructorViewModel's state flow, collected into s.
 * The screen only reads s and sends user actions back through vm methods such as setPercent,
 * setDispenserCount, reset, requestAiReview and addToCart. Totals, remaining percent, prices and
 * the per-substance maximum come from helper functions that take the whole state, so every card
 * recomputes them on each new state. The only local state is whether the composition dialog is
 * open.
 */
package com.veldelix.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.veldelix.app.data.model.CREAM_MAX_PERCENT
import com.veldelix.app.data.model.CREAM_STEP_PERCENT
import com.veldelix.app.data.model.ConstructorSubstance
import com.veldelix.app.data.model.localizedName
import com.veldelix.app.i18n.I18n
import com.veldelix.app.ui.constructor.CreamConstructorViewModel
import com.veldelix.app.ui.constructor.CreamUiState
import com.veldelix.app.ui.constructor.canSubmitCream
import com.veldelix.app.ui.constructor.costPerDispenser
import com.veldelix.app.ui.constructor.creamFillPercent
import com.veldelix.app.ui.constructor.maxAllowedPercent
import com.veldelix.app.ui.constructor.peptidesCostPerDispenser
import com.veldelix.app.ui.constructor.remainingCreamPercent
import com.veldelix.app.ui.constructor.totalCreamPercent
import com.veldelix.app.ui.constructor.totalCreamPrice
import com.veldelix.app.ui.support.SupportChatController
import com.veldelix.app.ui.theme.background
import com.veldelix.app.ui.theme.error
import com.veldelix.app.ui.theme.primary
import com.veldelix.app.ui.theme.textPrimary
import com.veldelix.app.ui.theme.textSecondary
import com.veldelix.app.ui.theme.warning

/** Конструктор крема: пептиды в % (суммарно до 0,1%) на базовом креме, диспенсеры. */
@Composable
fun CreamConstructorScreen(navController: NavHostController) {
    // The initializer runs only when the owning ViewModelStore has no instance yet, so
    // recompositions and configuration changes reuse the same view model.
    val vm: CreamConstructorViewModel = viewModel { CreamConstructorViewModel() }
    // Each new value emitted by the state flow triggers a recomposition that reads s.
    val s by vm.state.collectAsState()
    // This flag survives recomposition but not a configuration change, because it uses remember
    // rather than rememberSaveable.
    var showComposition by remember { mutableStateOf(false) }
    // When no base is loaded yet, the volume falls back to 30, so the header still shows a number.
    val volume = s.base?.volumeMl ?: 30

    LazyColumn(
        Modifier.fillMaxSize().background(background),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        item {
            ConstructorHeader(
                title = I18n.t("cream", "header_title"),
                description = listOfNotNull(
                    I18n.t("cream", "header_description_1"), s.base?.localizedName,
                    I18n.t("cream", "header_description_2"), "$volume", I18n.t("cream", "header_description_3"),
                ).joinToString(" "),
                onReset = vm::reset,
            )
        }
        // The prefill card appears only when builderName is non-null; the rationale is passed as
        // it stands.
        s.builderName?.let { name -> item { PrefillCard(name, s.builderRationale) } }
        // The spinner is an extra item; the catalog rows below still render while loading is true.
        if (s.loading) item { CircularProgressIndicator(color = primary) }
        item {
            Text(
                "${I18n.t("cream", "catalog")} · ${s.substances.size} ${I18n.t("cream", "substances_count")} · " +
                    "${s.percents.size} ${I18n.t("cream", "selected_suffix")}",
                color = textSecondary, fontSize = 12.sp, fontWeight = FontWeight.SemiBold,
            )
        }
        // Keying rows by substance id keeps each row's composition tied to its substance when the
        // list changes or reorders.
        items(s.substances, key = { it.id }) { sub ->
            PercentRow(sub, s.percents[sub.id] ?: 0.0, maxAllowedPercent(sub, s), s.base?.stepPercent ?: CREAM_STEP_PERCENT) {
                vm.setPercent(sub.id, it)
            }
        }
        item { CreamFillCard(s) }
        item {
            ConstructorCard {
                Text("${I18n.t("cream", "step2")} · ${I18n.t("cream", "configuration")}", color = textSecondary, fontSize = 12.sp)
                s.base?.let { LineRow(I18n.t("cream", "summary_base_cream"), "${it.localizedName}, ${it.volumeMl} ${I18n.t("cream", "unit_ml")}") }
                // The stepper passes count - 1 and count + 1 unchanged; this screen applies no
                // bound of its own.
                ConstructorStepper(I18n.t("cream", "dispenser_count"), "${s.dispenserCount} ${I18n.t("cream", "unit_pcs")}",
                    onMinus = { vm.setDispenserCount(s.dispenserCount - 1) }, onPlus = { vm.setDispenserCount(s.dispenserCount + 1) })
            }
        }
        item { CreamSummaryCard(s) { showComposition = true } }
        item {
            // The review block gets percents.isNotEmpty() as its enable flag, so a review needs at
            // least one selected peptide.
            AiReviewBlock(s.aiReview, s.aiError, s.aiLoading, s.percents.isNotEmpty(), vm::requestAiReview, vm::dismissReview)
        }
        item {
            if (s.percents.isEmpty()) Text(I18n.t("cream", "add_peptide"), color = textSecondary, fontSize = 13.sp)
            // Adding to the cart needs both canSubmitCream and a loaded base.
            AddToCartBlock(canSubmitCream(s) && s.base != null, s.addingToCart, s.added, s.error, navController, vm::addToCart)
            OutlinedButton(onClick = { SupportChatController.open() }, modifier = Modifier.fillMaxWidth()) {
                Text(I18n.t("cream", "ask_in_chat"))
            }
        }
    }
    // The dialog sits outside the LazyColumn, so it is not bound to an item's scroll position;
    // onClose clears the flag.
    if (showComposition) CompositionDialog(s) { showComposition = false }
}

@Composable
private fun PercentRow(sub: ConstructorSubstance, percent: Double, maxPercent: Double, step: Double, onChange: (Double) -> Unit) {
    ConstructorCard {
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            Text(sub.localizedName, color = textPrimary, fontWeight = FontWeight.SemiBold, modifier = Modifier.weight(1f))
            Text("${constructorNum(percent, 4)}%", color = primary, fontWeight = FontWeight.Bold)
        }
        // Значение идёт шагами step; больше maxAllowedPercent не даём
        Slider(
            value = percent.toFloat(),
            onValueChange = { v -> onChange(constructorStep(v, step, maxPercent)) },
            valueRange = 0f..(sub.creamMaxPercent ?: CREAM_MAX_PERCENT).toFloat(),
            colors = constructorSliderColors(),
            modifier = Modifier.semantics { contentDescription = sub.localizedName },
        )
        // When casNumber is null, only the max part is shown, with no separator.
        Text(
            listOfNotNull(
                sub.casNumber?.let { "${I18n.t("cream", "cas")} $it" },
                "${I18n.t("cream", "max")} ${constructorNum(maxPercent, 4)}%",
            ).joinToString(" · "),
            color = textSecondary, fontSize = 12.sp,
        )
    }
}

@Composable
private fun CreamFillCard(s: CreamUiState) {
    val total = totalCreamPercent(s)
    ConstructorCard {
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            Text(I18n.t("cream", "concentration_label"), color = textPrimary, fontWeight = FontWeight.SemiBold)
            Text("${constructorNum(total, 4)}% / ${constructorNum(CREAM_MAX_PERCENT, 1)}%", color = primary, fontWeight = FontWeight.Bold)
        }
        // creamFillPercent is divided by 100 to give the bar's 0..1 progress; for example, 50
        // fills half the bar.
        LinearProgressIndicator(progress = { creamFillPercent(s) / 100f }, modifier = Modifier.fillMaxWidth(), color = primary)
        // Over-limit is checked first and only when something is selected. Next comes the case
        // where less than one step remains; for example, with a step of 0.01 and 0.005 left,
        // limit_reached is shown. Otherwise the remaining percent is shown.
        when {
            total > 0 && !canSubmitCream(s) -> Text(I18n.t("cream", "over_limit"), color = error, fontSize = 12.sp)
            // Лимит достигнут, когда не помещается ни один шаг
            remainingCreamPercent(s) < (s.base?.stepPercent ?: CREAM_STEP_PERCENT) -> Text(I18n.t("cream", "limit_reached"), color = warning, fontSize = 12.sp)
            else -> Text("${I18n.t("cream", "remaining")} ${constructorNum(remainingCreamPercent(s), 4)}%", color = textSecondary, fontSize = 12.sp)
        }
    }
}

@Composable
private fun CreamSummaryCard(s: CreamUiState, onComposition: () -> Unit) {
    ConstructorCard {
        // With no base loaded, the base line shows the price for 0.0.
        LineRow(I18n.t("cream", "summary_base_cream"), constructorMoney(s.base?.basePrice ?: 0.0))
        LineRow(I18n.t("cream", "summary_peptides"), constructorMoney(peptidesCostPerDispenser(s)))
        LineRow(I18n.t("cream", "summary_per_dispenser"), constructorMoney(costPerDispenser(s)))
        LineRow(I18n.t("cream", "summary_total"), constructorMoney(totalCreamPrice(s)), valueColor = primary)
        // The composition button is disabled while no peptide is selected.
        TextButton(onClick = onComposition, enabled = s.percents.isNotEmpty()) { Text(I18n.t("cream", "composition_btn")) }
    }
}

@Composable
private fun CompositionDialog(s: CreamUiState, onClose: () -> Unit) {
    // Tapping outside the dialog or pressing back calls onClose, the same as the close button.
    AlertDialog(
        onDismissRequest = onClose,
        confirmButton = { TextButton(onClick = onClose) { Text(I18n.t("cream", "close")) } },
        title = { Text(I18n.t("cream", "composition_title")) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                s.base?.let { LineRow(I18n.t("cream", "summary_base"), "${it.localizedName}, ${it.volumeMl} ${I18n.t("cream", "unit_ml")}") }
                // The filter walks substances, so the dialog keeps catalog order. getValue finds
                // every key because only ids present in percents pass the filter.
                s.substances.filter { it.id in s.percents }.forEach { sub ->
                    LineRow(sub.localizedName, "${constructorNum(s.percents.getValue(sub.id), 4)}%")
                }
                LineRow(I18n.t("cream", "summary_dispensers"), "${s.dispenserCount}")
                LineRow(I18n.t("cream", "summary_total"), constructorMoney(totalCreamPrice(s)))
            }
        },
    )
}
