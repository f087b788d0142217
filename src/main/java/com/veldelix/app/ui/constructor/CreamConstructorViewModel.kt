/*
 * Keeps the UI state of a cream formula builder, where the user sets percentages of substances in
 * a shared base. It loads the substances and the base once from init, then applies any pending
 * prefill for the "cream" form. Edits, the AI review and the cart request all run through one
 * MutableStateFlow, and each change replaces it with a copy. The top-level pure functions work
 * from a CreamUiState to give the fill level, the remaining percent budget, the cost per dispenser
 * and a short formula code.
 */
package com.veldelix.app.ui.constructor

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.veldelix.app.data.model.CREAM_MAX_PERCENT
import com.veldelix.app.data.model.ConstructorPrefillBus
import com.veldelix.app.data.model.ConstructorSubstance
import com.veldelix.app.data.repository.AuthRepository
import com.veldelix.app.data.repository.CartRepository
import com.veldelix.app.data.repository.ConstructorRepository
import com.veldelix.app.i18n.I18n
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Крем / мазь-конструктор: вещества category="cream" и обязательная база.
 */
class CreamConstructorViewModel : ViewModel() {
    private val _state = MutableStateFlow(CreamUiState())
    val state: StateFlow<CreamUiState> = _state.asStateFlow()

    init { load() }

    private fun load() {
        viewModelScope.launch {
            // runCatching covers both repository calls, so if either fails only loading and error
            // change and the earlier substances and base stay as they were.
            _state.value = _state.value.copy(loading = true)
            runCatching {
                val subs = ConstructorRepository.substances("cream")
                val base = ConstructorRepository.creamBase()
                subs to base
            }.onSuccess { (subs, base) ->
                _state.value = _state.value.copy(loading = false, substances = subs, base = base)
                // Prefill has to run after the substances are known, because any prefill id that
                // is not among them is dropped.
                applyPrefillIfAny(subs)
            }.onFailure {
                _state.value = _state.value.copy(loading = false, error = it.message)
            }
        }
    }

    private fun applyPrefillIfAny(subs: List<ConstructorSubstance>) {
        val pf = ConstructorPrefillBus.pending ?: return
        // A prefill for another form is left pending, so only a "cream" prefill is consumed here.
        if (pf.form != "cream") return
        ConstructorPrefillBus.pending = null
        val validIds = subs.map { it.id }.toSet()
        val percentsFiltered = pf.values.filterKeys { it in validIds }
        // The prefill is cleared even when none of its ids match, and in that case the current
        // percents stay as they are.
        if (percentsFiltered.isEmpty()) return
        _state.value = _state.value.copy(
            percents = percentsFiltered,
            builderName = pf.name,
            builderRationale = pf.rationale,
        )
    }

    fun setPercent(id: String, percent: Double) {
        val updated = _state.value.percents.toMutableMap()
        // A zero or negative value removes the entry, so percents only ever holds positive amounts
        // and the isEmpty checks stay meaningful; no upper bound is enforced here.
        if (percent <= 0) updated.remove(id) else updated[id] = percent
        _state.value = _state.value.copy(percents = updated)
    }

    fun reset() {
        _state.value = _state.value.copy(percents = emptyMap(), aiReview = null, added = false)
    }

    fun setDispenserCount(v: Int) {
        // For example, 0 becomes 1 and 250 becomes 100.
        _state.value = _state.value.copy(dispenserCount = v.coerceIn(1, 100))
    }

    fun requestAiReview() {
        val s = _state.value
        if (s.percents.isEmpty()) return
        val uid = AuthRepository.currentUserId()
        viewModelScope.launch {
            _state.value = s.copy(aiLoading = true, aiError = null)
            // Ids with no loaded substance are left out of the review items.
            val items = s.percents.mapNotNull { (id, w) ->
                val sub = s.substances.firstOrNull { it.id == id } ?: return@mapNotNull null
                Triple(sub.name, w, sub.category)
            }
            val code = generateCreamCode(s)
            ConstructorRepository.aiReview(
                formulaCode = code,
                items = items,
                productType = "cream",
                dispenserCount = s.dispenserCount,
                baseName = s.base?.name,
                baseVolumeMl = s.base?.volumeMl,
                locale = I18n.lang.code,
                userId = uid,
            ).onSuccess { review ->
                _state.value = _state.value.copy(aiLoading = false, aiReview = review)
            }.onFailure { e ->
                _state.value = _state.value.copy(aiLoading = false, aiError = e.message)
            }
        }
    }

    fun dismissReview() { _state.value = _state.value.copy(aiReview = null, aiError = null) }

    fun addToCart() {
        val s = _state.value
        val base = s.base ?: return
        // Without a signed-in user nothing is sent and only an error message is shown; a missing
        // base returns with no message at all.
        val uid = AuthRepository.currentUserId() ?: run {
            _state.value = s.copy(error = "Войдите в аккаунт"); return
        }
        if (s.percents.isEmpty()) return

        val code = generateCreamCode(s)
        // Worked example: base price 10, volume 30 ml and one substance at 0.5% with pricePerMg
        // 0.02 gives 150 mg and a peptide cost of 3, so 13 per dispenser and 52 for 4 dispensers.
        val totalPeptides = s.percents.values.sum()
        val perDispenser = costPerDispenser(s)
        val total = perDispenser * s.dispenserCount

        val itemsJson = s.percents.mapNotNull { (id, w) ->
            val sub = s.substances.firstOrNull { it.id == id } ?: return@mapNotNull null
            buildJsonObject {
                put("id", sub.id); put("name", sub.name)
                put("percent", w); put("price_per_mg", sub.pricePerMg)
            }
        }
        val payload: JsonObject = buildJsonObject {
            put("kind", "cream")
            put("formula_code", code)
            put("formula", JsonArray(itemsJson))
            put("base_name", base.name)
            put("base_volume_ml", base.volumeMl)
            put("base_price", base.basePrice)
            put("dispenser_count", s.dispenserCount)
            put("total_peptide_percent", totalPeptides)
            put("cost_per_dispenser", perDispenser)
            put("total_price", total)
        }

        viewModelScope.launch {
            _state.value = s.copy(addingToCart = true, error = null)
            runCatching { CartRepository.addCustom(uid, "cream_constructor", payload) }
                .onSuccess { _state.value = _state.value.copy(addingToCart = false, added = true) }
                .onFailure { _state.value = _state.value.copy(addingToCart = false, error = it.message ?: "Не удалось добавить") }
        }
    }
}

// ─── Pure helpers ───

fun totalCreamPercent(state: CreamUiState) = state.percents.values.sum()

/**
 * A total equal to half of CREAM_MAX_PERCENT gives 50, and a total above the maximum is clamped to
 * 100.
 */
fun creamFillPercent(state: CreamUiState) =
    (totalCreamPercent(state) / CREAM_MAX_PERCENT * 100).toInt().coerceIn(0, 100)

/**
 * Unlike creamFillPercent, this value is neither truncated nor clamped, so it can go above 100.
 */
fun creamFillPercentExact(state: CreamUiState) =
    totalCreamPercent(state) / CREAM_MAX_PERCENT * 100

/**
 * Never negative, even when the percents add up to more than the maximum.
 */
fun remainingCreamPercent(state: CreamUiState) =
    (CREAM_MAX_PERCENT - totalCreamPercent(state)).coerceAtLeast(0.0)

/** Стоимость пептида одного vial (на 1 диспенсер) */
fun peptideCostInDispenser(sub: ConstructorSubstance, percent: Double, volMl: Int): Double {
    if (percent <= 0) return 0.0
    // Each ml counts as 1000 mg, so 30 ml at 2% gives 600 mg.
    val mgInDispenser = volMl * 1000.0 * (percent / 100.0)
    return sub.pricePerMg * mgInDispenser
}

/** Стоимость всех пептидов на 1 диспенсер */
fun peptidesCostPerDispenser(state: CreamUiState): Double {
    // Falls back to 30 ml when no base is loaded, and ids with no matching substance add 0.
    val volMl = state.base?.volumeMl ?: 30
    return state.percents.entries.sumOf { (id, percent) ->
        val sub = state.substances.firstOrNull { it.id == id }
        if (sub == null) 0.0 else peptideCostInDispenser(sub, percent, volMl)
    }
}

/**
 * The tolerance absorbs rounding from adding up doubles, so a total that only just reaches the
 * maximum is still accepted.
 */
fun canSubmitCream(state: CreamUiState) =
    totalCreamPercent(state) > 0
        && totalCreamPercent(state) <= CREAM_MAX_PERCENT + 0.00000001  // небольшой толеранс
        && state.percents.isNotEmpty()
        && state.dispenserCount >= 1

/**
 * The headroom leaves out this substance's own current value, so it is the maximum minus the other
 * substances' total, then capped by the substance's own creamMaxPercent.
 */
fun maxAllowedPercent(sub: ConstructorSubstance, state: CreamUiState): Double {
    val current = state.percents[sub.id] ?: 0.0
    val others = totalCreamPercent(state) - current
    val remaining = (CREAM_MAX_PERCENT - others).coerceAtLeast(0.0)
    val cap = sub.creamMaxPercent ?: CREAM_MAX_PERCENT
    return minOf(remaining, cap)
}

/**
 * Uses the same mg formula as peptidesCostPerDispenser plus the base price, which is 0 without a
 * base.
 */
fun costPerDispenser(state: CreamUiState): Double {
    val base = state.base?.basePrice ?: 0.0
    val volMl = (state.base?.volumeMl ?: 30).toDouble()
    val peptides = state.percents.entries.sumOf { (id, percent) ->
        val sub = state.substances.firstOrNull { it.id == id } ?: return@sumOf 0.0
        val mgInDispenser = volMl * 1000.0 * (percent / 100.0)
        sub.pricePerMg * mgInDispenser
    }
    return base + peptides
}

fun totalCreamPrice(state: CreamUiState) = costPerDispenser(state) * state.dispenserCount

internal fun generateCreamCode(state: CreamUiState): String {
    // Sorting by id makes the code independent of the order of entries in the map.
    val sorted = state.percents.entries.sortedBy { it.key }
    // Each entry becomes the first four characters of its id plus the percent times 10000,
    // truncated, so id "abcdef" at 0.25 gives "abcd2500".
    val data = sorted.joinToString("|") { "${it.key.take(4)}${(it.value * 10000).toInt()}" }
    // The unsigned String hash of the joined text is written as uppercase hex and padded to eight
    // characters, so different formulas can still share a code.
    return "RPC-" + data.hashCode().toUInt().toString(16).uppercase().padStart(8, '0').take(8)
}
