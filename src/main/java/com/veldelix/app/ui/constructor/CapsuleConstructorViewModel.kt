/*
 * Holds the state of a capsule formula builder in one StateFlow and replaces it with copies on
 * every change. On construction it loads capsule substances and discount tiers, then applies a
 * one-time prefill from ConstructorPrefillBus. Users edit a map of substance id to milligrams per
 * capsule, while the top-level helpers work out capsule volume, fill, limits, discounts and prices
 * from that state. The same helpers shape the AI review request and the JSON snapshot sent to the
 * cart.
 */
package com.veldelix.app.ui.constructor

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.veldelix.app.data.model.CAPSULE_VOLUME_ML
import com.veldelix.app.data.model.ConstructorDiscountTier
import com.veldelix.app.data.model.ConstructorPrefillBus
import com.veldelix.app.data.model.ConstructorSubstance
import com.veldelix.app.data.model.bestDiscount
import com.veldelix.app.data.repository.AuthRepository
import com.veldelix.app.data.repository.CartRepository
import com.veldelix.app.data.repository.ConstructorRepository
import com.veldelix.app.i18n.I18n
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class CapsuleConstructorViewModel : ViewModel() {
    private val _state = MutableStateFlow(CapsuleUiState())
    val state: StateFlow<CapsuleUiState> = _state.asStateFlow()

    /**
     * Loading runs once per ViewModel instance, and nothing here retries it after a failure.
     */
    init { load() }

    private fun load() {
        viewModelScope.launch {
            _state.value = _state.value.copy(isLoading = true, cartError = null)
            // Substances and tiers are fetched one after the other, so a failure in either call
            // fails the whole load, and its message is shown through cartError.
            runCatching {
                val subs = ConstructorRepository.substances(form = "capsule")
                val tiers = ConstructorRepository.discountTiers()
                subs to tiers
            }.onSuccess { (subs, tiers) ->
                _state.value = _state.value.copy(isLoading = false, substances = subs, tiers = tiers)
                // подхватываем prefill, если он ждёт
                applyPrefillIfAny(subs)
            }.onFailure { e ->
                _state.value = _state.value.copy(isLoading = false, cartError = e.message)
            }
        }
    }

    /** Подхватывает ConstructorPrefillBus.pending для формы capsule, очищает bus
     *  и применяет к UiState только известные вещества. */
    private fun applyPrefillIfAny(subs: List<ConstructorSubstance>) {
        // The prefill is taken only once the substance list is known, so its ids can be checked
        // against it.
        val pending = ConstructorPrefillBus.pending ?: return
        // A prefill for another form stays on the bus, but a capsule prefill is cleared even when
        // none of its ids match.
        if (pending.form != "capsule") return
        ConstructorPrefillBus.pending = null
        val validIds = subs.map { it.id }.toSet()
        val mapped = pending.values.filterKeys { it in validIds }
        if (mapped.isEmpty()) return
        _state.value = _state.value.copy(
            amounts = mapped,
            builderName = pending.name,
            builderRationale = pending.rationale
        )
    }

    fun setAmount(substanceId: String, mg: Double) {
        val a = _state.value.amounts.toMutableMap()
        // Zero or negative input removes the entry, so amounts holds only positive doses, and the
        // isEmpty checks elsewhere depend on that.
        if (mg <= 0) a.remove(substanceId) else a[substanceId] = mg
        _state.value = _state.value.copy(amounts = a)
    }

    /**
     * Substances, tiers, the jar settings and the builder name are kept, and only the composition
     * and its results are cleared.
     */
    fun reset() { _state.value = _state.value.copy(amounts = emptyMap(), aiReview = null, addedToCart = false) }

    fun setCapsulesPerJar(n: Int) { _state.value = _state.value.copy(capsulesPerJar = n) }
    /**
     * The jar count is clamped, so 0 becomes 1 and 150 becomes 99, while capsulesPerJar is stored
     * as given.
     */
    fun setJarCount(n: Int)       { _state.value = _state.value.copy(jarCount = n.coerceIn(1, 99)) }

    fun requestAiReview() {
        // Everything sent for review comes from this snapshot, so edits made during the request do
        // not change it.
        val s = _state.value
        if (s.amounts.isEmpty()) return
        val ownerId = AuthRepository.currentUserId()
        viewModelScope.launch {
            _state.value = s.copy(isReviewing = true, aiError = null)
            // Ids with no loaded substance are skipped, and each item becomes a triple of name, mg
            // and category.
            val composition = s.amounts.mapNotNull { (id, mg) ->
                s.substances.firstOrNull { it.id == id }?.let { Triple(it.name, mg, it.category) }
            }
            ConstructorRepository.aiReview(
                formulaCode = generateFormulaCode(s),
                items = composition,
                mlFilled = totalVolumeMl(s),
                dispenserCount = s.jarCount,
                locale = I18n.lang.code,
                userId = ownerId,
            ).onSuccess { r ->
                _state.value = _state.value.copy(isReviewing = false, aiReview = r)
            }.onFailure { e ->
                _state.value = _state.value.copy(isReviewing = false, aiError = e.message ?: "Ошибка AI")
            }
        }
    }

    fun dismissReview() { _state.value = _state.value.copy(aiReview = null, aiError = null) }

    fun addToCart() {
        val s = _state.value
        val uid = AuthRepository.currentUserId()
        // The login check comes before the empty check, so a signed-out user sees the error even
        // with an empty formula.
        if (uid == null) {
            _state.value = s.copy(cartError = "Войдите в аккаунт")
            return
        }
        if (s.amounts.isEmpty()) return

        // Code, volume and prices are computed from the same snapshot as customData, so the stored
        // totals match the stored formula.
        val formulaCode = generateFormulaCode(s)
        val totalVolume = totalVolumeMl(s)
        val basePerCapsule = basePricePerCapsule(s)
        val effective = effectivePricePerCapsule(s)
        val total = totalPrice(s)

        // Снимок формулы для custom_data позиции корзины
        val customData = buildJsonObject {
            put("formula_code", formulaCode)
            put("formula", JsonArray(s.amounts.mapNotNull { (id, mg) ->
                s.substances.firstOrNull { it.id == id }?.let { sub ->
                    buildJsonObject {
                        put("id", sub.id)
                        put("name", sub.name)
                        put("mg", mg)
                        put("category", sub.category)
                        put("price_per_mg", sub.pricePerMg)
                        put("subtotal", sub.pricePerMg * mg)
                    }
                }
            }))
            put("capsules_per_jar", s.capsulesPerJar)
            put("jar_count", s.jarCount)
            put("cost_per_capsule", basePerCapsule)
            put("effective_per_capsule", effective)
            put("total_price", total)
            put("total_volume_ml", totalVolume)
        }

        viewModelScope.launch {
            _state.value = s.copy(isAddingToCart = true, cartError = null)
            runCatching {
                CartRepository.addCustom(
                    userId     = uid,
                    itemType   = "constructor",
                    customData = customData
                )
            }.onSuccess {
                _state.value = _state.value.copy(isAddingToCart = false, addedToCart = true)
            }.onFailure { e ->
                _state.value = _state.value.copy(
                    isAddingToCart = false,
                    cartError      = e.message ?: "Не удалось добавить"
                )
            }
        }
    }
}

// ─── Helpers ──────────────────────────────────────────────────────────────────

// Capsule volume is 0.68 ml; substances without a bulk density count as 600 mg/ml

fun totalVolumeMl(s: CapsuleUiState): Double =
    s.amounts.entries.sumOf { (id, mg) ->
        val sub = s.substances.find { it.id == id } ?: return@sumOf 0.0
        // Missing density falls back to 600 mg/ml, so 300 mg of such a substance takes 0.5 ml.
        // Unknown ids and non-positive densities add nothing.
        val density = sub.bulkDensityMgPerMl ?: 600.0
        if (density > 0) mg / density else 0.0
    }

/**
 * Filling half of CAPSULE_VOLUME_ML gives 50, and values are truncated and then clamped to 0..100.
 */
fun fillPercent(s: CapsuleUiState): Int = (totalVolumeMl(s) / CAPSULE_VOLUME_ML * 100).toInt().coerceIn(0, 100)

fun fillPercentExact(s: CapsuleUiState): Double = (totalVolumeMl(s) / CAPSULE_VOLUME_ML * 100).coerceAtMost(100.0)

/**
 * The exact percent is capped at 100, so an overfilled capsule also counts as full, and anything
 * at 99.5 or above qualifies.
 */
fun isCapsuleFull(s: CapsuleUiState): Boolean = fillPercentExact(s) >= 99.5

fun remainingMl(s: CapsuleUiState): Double = (CAPSULE_VOLUME_ML - totalVolumeMl(s)).coerceAtLeast(0.0)

fun matchingTiers(s: CapsuleUiState): List<ConstructorDiscountTier> =
    s.tiers.filter { tier ->
        val ppCheck = tier.capsulesPerJar == null || tier.capsulesPerJar == s.capsulesPerJar
        // A tier matches when its capsulesPerJar is null or equal to the current one and jarCount
        // lies within minJars..maxJars, where a null maxJars means no upper bound.
        ppCheck && s.jarCount >= tier.minJars && (tier.maxJars == null || s.jarCount <= tier.maxJars)
    }

fun nextTier(s: CapsuleUiState): ConstructorDiscountTier? =
    s.tiers.filter { tier ->
        val ppCheck = tier.capsulesPerJar == null || tier.capsulesPerJar == s.capsulesPerJar
        // Only tiers that need more jars than now and beat the current best discount qualify, and
        // the one with the lowest minJars wins, or null if none does.
        ppCheck && tier.minJars > s.jarCount && tier.discountPercent > discountPercent(s)
    }.minByOrNull { it.minJars }

/**
 * Uses the given capsulesPerJar with the current jar count, so other jar sizes can be priced
 * without changing state.
 */
fun discountForCount(s: CapsuleUiState, capsulesPerJar: Int): Double =
    s.tiers.bestDiscount(capsulesPerJar, s.jarCount)

fun maxAllowedMg(substance: ConstructorSubstance, s: CapsuleUiState): Double {
    val current = s.amounts[substance.id] ?: 0.0
    val totalVolume = totalVolumeMl(s)
    // The substance's own volume is removed with the same default density totalVolumeMl uses,
    // which leaves the volume taken by the other substances.
    val totalOther = totalVolume - current / (substance.bulkDensityMgPerMl ?: 600.0)
    val remainingVolume = (CAPSULE_VOLUME_ML - totalOther).coerceAtLeast(0.0)
    // With 0.3 ml free and density 600, the room allows 180 mg.
    val byDensity = remainingVolume * (substance.bulkDensityMgPerMl ?: 600.0)
    // A null maxMg makes the limit 0.
    val configured = substance.maxMg ?: 0.0
    return minOf(byDensity, configured)
}

fun basePricePerCapsule(s: CapsuleUiState): Double =
    s.amounts.entries.sumOf { (id, mg) ->
        s.substances.find { it.id == id }?.let { it.pricePerMg * mg } ?: 0.0
    }

fun effectivePricePerCapsule(s: CapsuleUiState): Double {
    val disc = s.tiers.bestDiscount(s.capsulesPerJar, s.jarCount)
    // A base of 10.0 with a 15 percent discount gives 8.5 per capsule.
    return basePricePerCapsule(s) * (1.0 - disc / 100.0)
}

fun totalPrice(s: CapsuleUiState): Double =
    effectivePricePerCapsule(s) * s.capsulesPerJar * s.jarCount

fun discountPercent(s: CapsuleUiState): Double =
    s.tiers.bestDiscount(s.capsulesPerJar, s.jarCount)

// Stable formula code based on amounts map hash
private fun generateFormulaCode(s: CapsuleUiState): String {
    // Sorting by id makes the code independent of map order. Ids are cut to four characters and mg
    // is truncated to an integer, so 250.2 and 250.7 mg give the same code. The string hash is
    // printed as unsigned hex and padded to eight characters.
    val hash = s.amounts.entries
        .sortedWith { a, b -> a.key.compareTo(b.key) }
        .joinToString("|") { "${it.key.take(4)}${it.value.toInt()}" }
        .hashCode().toUInt().toString(16).uppercase().padStart(8, '0').take(8)
    return "RPK-$hash"
}
