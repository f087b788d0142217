/*
 * Renders the capsule constructor from one CapsuleConstructorViewModel state snapshot: a header,
 * an optional prefill card, dose sliders grouped by category, then fill, jar, price, AI review and
 * add-to-cart blocks. Every input calls a view-model method, and the new state flows back through
 * collectAsState. Derived figures such as fill, caps, tiers, discounts and prices come from helper
 * functions that take the same snapshot, so every card on one frame agrees. The internal helpers
 * in the lower half are shared with the cream constructor: number and money formatting, slider
 * snapping, a common card, header, stepper, AI review block and add-to-cart block.
 */
package com.veldelix.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Add
import androidx.compose.material.icons.outlined.Remove
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.veldelix.app.data.model.AIReview
import com.veldelix.app.data.model.ConstructorSubstance
import com.veldelix.app.data.model.SubstanceCategory
import com.veldelix.app.data.model.localizedName
import com.veldelix.app.data.repository.AuthRepository
import com.veldelix.app.i18n.I18n
import com.veldelix.app.navigation.Screen
import com.veldelix.app.ui.constructor.CapsuleConstructorViewModel
import com.veldelix.app.ui.constructor.CapsuleUiState
import com.veldelix.app.ui.constructor.basePricePerCapsule
import com.veldelix.app.ui.constructor.discountPercent
import com.veldelix.app.ui.constructor.effectivePricePerCapsule
import com.veldelix.app.ui.constructor.fillPercent
import com.veldelix.app.ui.constructor.isCapsuleFull
import com.veldelix.app.ui.constructor.matchingTiers
import com.veldelix.app.ui.constructor.maxAllowedMg
import com.veldelix.app.ui.constructor.nextTier
import com.veldelix.app.ui.constructor.remainingMl
import com.veldelix.app.ui.constructor.totalPrice
import com.veldelix.app.ui.theme.background
import com.veldelix.app.ui.theme.error as errorColor
import com.veldelix.app.ui.theme.primary
import com.veldelix.app.ui.theme.primaryBg
import com.veldelix.app.ui.theme.success
import com.veldelix.app.ui.theme.textPrimary
import com.veldelix.app.ui.theme.textSecondary
import com.veldelix.app.ui.theme.warning
import java.util.Locale
import kotlin.math.roundToInt

/** Капсульный конструктор: мг на капсулу по веществам, заполнение 0,68 мл, банки и скидки. */
@Composable
fun CapsuleConstructorScreen(navController: NavHostController) {
    // The factory lambda builds the view model only when the current ViewModelStoreOwner has none
    // yet, so state outlives recomposition.
    val vm: CapsuleConstructorViewModel = viewModel { CapsuleConstructorViewModel() }
    // Each emission recomposes the screen, and every card below reads this one snapshot.
    val s by vm.state.collectAsState()

    LazyColumn(
        Modifier.fillMaxSize().background(background),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        item {
            ConstructorHeader(
                title = I18n.t("constructor_choice", "capsule_title"),
                description = I18n.t("constructor_choice", "capsule_description"),
                onReset = vm::reset,
            )
        }
        // Shown only when a builder name is present; the rationale may be null.
        s.builderName?.let { name -> item { PrefillCard(name, s.builderRationale) } }
        // The spinner sits above whatever substances are already in state, not in place of them.
        if (s.isLoading) item { CircularProgressIndicator(color = primary) }
        // Вещества по категориям, в порядке sort_order
        s.substances.groupBy { it.category }.forEach { (category, subs) ->
            item(key = "cat_$category") {
                // groupBy keeps categories in the order they first appear, and keeps substances in
                // their original order inside each group, so the order on screen follows the order
                // of the substance list. The "cat_" prefix keeps header keys apart from the id
                // keys of the substance rows.
                Text(SubstanceCategory.label(category), color = textPrimary, fontWeight = FontWeight.Bold, fontSize = 16.sp)
            }
            // A substance with no amount entry shows 0 mg. The cap comes from maxAllowedMg over
            // the whole state, so it is recomputed on every emission.
            items(subs, key = { it.id }) { sub ->
                DoseRow(sub, s.amounts[sub.id] ?: 0.0, maxAllowedMg(sub, s)) { vm.setAmount(sub.id, it) }
            }
        }
        // The fill, jar and price cards only read state. Only JarCard takes callbacks.
        item { CapsuleFillCard(s) }
        item { JarCard(s, vm::setCapsulesPerJar, vm::setJarCount) }
        item { CapsulePriceCard(s) }
        item {
            // The review button works only when at least one amount entry exists, and it is
            // disabled while a review is running.
            AiReviewBlock(s.aiReview, s.aiError, s.isReviewing, s.amounts.isNotEmpty(), vm::requestAiReview, vm::dismissReview)
        }
        item {
            // Adding to the cart needs at least one amount entry. Success, error and saving flags
            // all come from the view model.
            AddToCartBlock(s.amounts.isNotEmpty(), s.isAddingToCart, s.addedToCart, s.cartError, navController, vm::addToCart)
        }
    }
}

/**
 * Shows one substance: its name and current dose, a slider snapped by constructorStep, and a
 * caption with the cap and price per mg.
 */
@Composable
private fun DoseRow(sub: ConstructorSubstance, mg: Double, maxMg: Double, onChange: (Double) -> Unit) {
    val unit = I18n.t("constructor_choice", "unit_mg")
    // The slider track runs to sub.maxMg, with a missing value becoming 0 and then raised to 1 so
    // the range is never empty. Values are snapped to the cap passed in, which can be lower than
    // the track end. A null or non-positive doseStep falls back to 1.0, so constructorStep never
    // divides by zero. Worked example: v = 37.4, step 5, cap 30 gives min(round(7.48) = 7,
    // floor(30 / 5) = 6) = 6, so 30.0. With cap 32, floor(6.4) = 6 still gives 30, so a cap that
    // is not a multiple of the step is never reached exactly.
    ConstructorCard {
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            Text(sub.localizedName, color = textPrimary, fontWeight = FontWeight.SemiBold, modifier = Modifier.weight(1f))
            // Zero decimals are for display only. The stored amount keeps its stepped value, e.g.
            // 12.5 shows as "13".
            Text("${constructorNum(mg, 0)} $unit", color = primary, fontWeight = FontWeight.Bold)
        }
        // Шаг — dose_step; доза сверх maxAllowedMg урезается до него
        Slider(
            value = mg.toFloat(),
            onValueChange = { v -> onChange(constructorStep(v, sub.doseStep?.takeIf { it > 0 } ?: 1.0, maxMg)) },
            valueRange = 0f..(sub.maxMg ?: 0.0).coerceAtLeast(1.0).toFloat(),
            colors = constructorSliderColors(),
            modifier = Modifier.semantics { contentDescription = sub.localizedName },
        )
        // The caption shows the computed cap, not sub.maxMg, followed by the price per mg.
        // lowercase() uses the device's default locale.
        Text(
            "${I18n.t("cream", "max")} ${constructorNum(maxMg, 0)} $unit · ${I18n.t("cream", "price_per_mg").lowercase()} ${constructorMoney(sub.pricePerMg)}",
            color = textSecondary, fontSize = 12.sp,
        )
    }
}

@Composable
private fun CapsuleFillCard(s: CapsuleUiState) {
    // Shows the fill percentage, a bar and either the remaining volume or the limit badge. The
    // number turns to the warning colour once the capsule is full.
    ConstructorCard {
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            Text(I18n.t("constructor_choice", "capsule_fill"), color = textPrimary, fontWeight = FontWeight.SemiBold)
            Text("${fillPercent(s)}%", color = if (isCapsuleFull(s)) warning else primary, fontWeight = FontWeight.Bold)
        }
        // Dividing by 100f maps the percentage onto the 0..1 progress range, e.g. 75 gives 0.75.
        LinearProgressIndicator(progress = { fillPercent(s) / 100f }, modifier = Modifier.fillMaxWidth(), color = primary)
        // When full, a limit badge replaces the remaining-volume text. Otherwise the remaining
        // millilitres show to three decimals, e.g. "0.125".
        Text(
            if (isCapsuleFull(s)) I18n.t("cream", "limit_badge")
            else "${I18n.t("cream", "remaining")} ${constructorNum(remainingMl(s), 3)} ${I18n.t("cream", "unit_ml")}",
            color = textSecondary, fontSize = 12.sp,
        )
    }
}

@Composable
private fun JarCard(s: CapsuleUiState, onPerJar: (Int) -> Unit, onJars: (Int) -> Unit) {
    // Lists chips for jar sizes, a jar-count stepper and the discount tiers that apply to the
    // chosen size.
    ConstructorCard {
        Text(I18n.t("constructor_choice", "capsules_per_jar"), color = textPrimary, fontWeight = FontWeight.SemiBold)
        // The chip choices are the capsulesPerJar values from the tiers plus the current value,
        // deduplicated and sorted, so the current choice always has a chip. For example, tiers
        // naming 60, 120 and 60 with a current value of 90 give 60, 90, 120.
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            (s.tiers.mapNotNull { it.capsulesPerJar } + s.capsulesPerJar).distinct().sorted().forEach { n ->
                FilterChip(selected = n == s.capsulesPerJar, onClick = { onPerJar(n) }, label = { Text("$n") }, colors = constructorChipColors())
            }
        }
        // Passes jarCount plus or minus one as is. Any lower bound is left to the jar-count
        // callback.
        ConstructorStepper(I18n.t("constructor_choice", "jar_count"), "${s.jarCount} ${I18n.t("cream", "unit_pcs")}",
            onMinus = { onJars(s.jarCount - 1) }, onPlus = { onJars(s.jarCount + 1) })
        // Ступени скидок для выбранной банки; подходящие выделены
        s.tiers.filter { it.capsulesPerJar == null || it.capsulesPerJar == s.capsulesPerJar }.forEach { tier ->
            val on = tier in matchingTiers(s)
            // Without a description, the label falls back to the minimum jar count, e.g. "3+ —
            // 10%".
            Text(
                "${tier.description ?: "${tier.minJars}+"} — ${constructorNum(tier.discountPercent, 0)}%",
                color = if (on) success else textSecondary, fontSize = 12.sp,
                fontWeight = if (on) FontWeight.SemiBold else FontWeight.Normal,
            )
        }
    }
}

@Composable
private fun CapsulePriceCard(s: CapsuleUiState) {
    // Shows the discount, an optional hint about the next tier, the price per capsule and the
    // total.
    ConstructorCard {
        LineRow(I18n.t("constructor_choice", "discount"), "${constructorNum(discountPercent(s), 0)}%", valueColor = success)
        // The next-tier hint appears only when nextTier returns a tier, e.g. "… 5: 15%".
        nextTier(s)?.let { t ->
            Text("${I18n.t("constructor_choice", "next_tier")} ${t.minJars}: ${constructorNum(t.discountPercent, 0)}%", color = primary, fontSize = 12.sp)
        }
        // With a discount, the line shows base price → effective price. With no discount, only the
        // effective price is shown.
        LineRow(
            I18n.t("constructor_choice", "price_per_capsule"),
            if (discountPercent(s) > 0) "${constructorMoney(basePricePerCapsule(s))} → ${constructorMoney(effectivePricePerCapsule(s))}"
            else constructorMoney(effectivePricePerCapsule(s)),
        )
        LineRow(I18n.t("cream", "summary_total"), constructorMoney(totalPrice(s)), valueColor = primary)
    }
}

// ─── Общие части конструкторов (капсулы и крем) ───

internal fun constructorNum(v: Double, digits: Int): String = String.format(Locale.US, "%.${digits}f", v)

/**
 * constructorNum formats with Locale.US, so the decimal separator is always a dot and there is no
 * digit grouping, whatever the device locale. constructorMoney uses two decimals plus the ruble
 * sign, e.g. 1234.5 gives "1234.50 ₽".
 */
internal fun constructorMoney(v: Double): String = "${constructorNum(v, 2)} ₽"

/**
 * Slider and chip colours share the theme's primary and primaryBg, so both constructors look the
 * same.
 */
@Composable
internal fun constructorSliderColors() = SliderDefaults.colors(thumbColor = primary, activeTrackColor = primary, inactiveTrackColor = primaryBg)

@Composable
internal fun constructorChipColors() = FilterChipDefaults.filterChipColors(selectedContainerColor = primaryBg, selectedLabelColor = primary)

/** Значение слайдера шагами [step], не больше [max] (с допуском на погрешность double). */
internal fun constructorStep(v: Float, step: Double, max: Double): Double =
    minOf((v / step).roundToInt(), ((max + 1e-9) / step).toInt()) * step

/**
 * A white card with 12 dp corners. Content runs in ColumnScope, so the caller's children stack
 * with 6 dp gaps inside 14 dp padding.
 */
@Composable
internal fun ConstructorCard(content: @Composable ColumnScope.() -> Unit) {
    Card(
        Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
    ) {
        Column(Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(6.dp), content = content)
    }
}

/**
 * Emits the title row and the description as two siblings with no wrapping layout. The reset
 * button's text comes from the cream section.
 */
@Composable
internal fun ConstructorHeader(title: String, description: String, onReset: () -> Unit) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(title, color = textPrimary, fontSize = 22.sp, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
        TextButton(onClick = onReset) { Text(I18n.t("cream", "reset")) }
    }
    Text(description, color = textSecondary, fontSize = 13.sp)
}

@Composable
internal fun ConstructorStepper(label: String, value: String, onMinus: () -> Unit, onPlus: () -> Unit) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(label, color = textPrimary, modifier = Modifier.weight(1f))
        IconButton(onClick = onMinus) { Icon(Icons.Outlined.Remove, contentDescription = "−") }
        Text(value, fontWeight = FontWeight.Bold)
        IconButton(onClick = onPlus) { Icon(Icons.Outlined.Add, contentDescription = "+") }
    }
}

/** Состав от AI-подбора: название и обоснование. */
@Composable
internal fun PrefillCard(name: String, rationale: String?) {
    Card(Modifier.fillMaxWidth(), colors = CardDefaults.cardColors(containerColor = primaryBg)) {
        Column(Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(I18n.t("formula_builder", "result_title"), color = primary, fontSize = 12.sp)
            Text(name, color = textPrimary, fontWeight = FontWeight.Bold)
            // The rationale line is omitted when null. The title, name and adjust hint always
            // show.
            rationale?.let { Text(it, color = textSecondary, fontSize = 13.sp) }
            Text(I18n.t("formula_builder", "result_adjust"), color = textSecondary, fontSize = 12.sp)
        }
    }
}

/**
 * The request button is disabled when there is nothing to review or while loading, and a small
 * spinner replaces its label during loading.
 */
@Composable
internal fun AiReviewBlock(
    review: AIReview?,
    error: String?,
    loading: Boolean,
    enabled: Boolean,
    onRequest: () -> Unit,
    onDismiss: () -> Unit,
) {
    OutlinedButton(onClick = onRequest, enabled = enabled && !loading, modifier = Modifier.fillMaxWidth()) {
        if (loading) CircularProgressIndicator(Modifier.size(16.dp), strokeWidth = 2.dp)
        else Text(I18n.t("constructor_choice", "ai_review"))
    }
    // The result card appears when there is a review, an error, or both, and both can show at
    // once.
    if (review != null || error != null) ConstructorCard {
        if (review != null) {
            // Only "problem" and "warning" get their own colours. Any other verdict string,
            // including an unknown one, uses the success colour.
            val color = when (review.verdict) { "problem" -> errorColor; "warning" -> warning; else -> success }
            // The score line is skipped when the score is null, e.g. 72 shows as "…: 72/100".
            review.score?.let { Text("${I18n.t("constructor_choice", "ai_score")}: $it/100", color = color, fontWeight = FontWeight.Bold) }
            Text(review.summary, color = textPrimary, fontSize = 13.sp)
            review.warnings.forEach { Text("⚠ $it", color = warning, fontSize = 12.sp) }
            review.suggestions.forEach { Text("• $it", color = textSecondary, fontSize = 12.sp) }
        }
        error?.let { Text("${I18n.t("common", "error")}: $it", color = errorColor, fontSize = 13.sp) }
        // Closing only calls onDismiss. The card disappears only when the caller clears both the
        // review and the error.
        TextButton(onClick = onDismiss) { Text(I18n.t("cream", "close")) }
    }
}

@Composable
internal fun AddToCartBlock(
    enabled: Boolean,
    saving: Boolean,
    added: Boolean,
    cartError: String?,
    navController: NavHostController,
    onAdd: () -> Unit,
) {
    // Disabled when nothing is selected or while saving. During a save, a white spinner replaces
    // the label.
    Button(
        onClick = onAdd,
        enabled = enabled && !saving,
        modifier = Modifier.fillMaxWidth(),
        colors = ButtonDefaults.buttonColors(containerColor = primary),
    ) {
        if (saving) CircularProgressIndicator(Modifier.size(16.dp), color = Color.White, strokeWidth = 2.dp)
        else Text(I18n.t("cream", "add_to_cart"))
    }
    // The success note and the error text are independent, so both can show if both are set.
    if (added) Text(I18n.t("cream", "added_to_cart"), color = success, fontWeight = FontWeight.SemiBold)
    cartError?.let { Text(it, color = errorColor, fontSize = 13.sp) }
    // Гость: добавление в корзину требует входа
    if (cartError != null && AuthRepository.currentUserId() == null) {
        // currentUserId is read directly, not collected, so the guest login link is re-checked
        // only when this block recomposes, for example when cartError changes.
        TextButton(onClick = { navController.navigate(Screen.Login.route) }) { Text(I18n.t("nav", "login")) }
    }
}
