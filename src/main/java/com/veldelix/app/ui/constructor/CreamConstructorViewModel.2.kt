package com.veldelix.app.ui.constructor

import com.veldelix.app.data.model.ConstructorSubstance

// ─── Pure helpers ───

fun totalCreamPercent(state: CreamUiState) = state.percents.values.sum()

/**
 * Fill is the share of the 0.10% total cap, clamped to 0..100; a total of 0.05 gives 50.
 */
fun creamFillPercent(state: CreamUiState) =
    (totalCreamPercent(state) / 0.10 * 100).toInt().coerceIn(0, 100)

fun creamFillPercentExact(state: CreamUiState) =
    totalCreamPercent(state) / 0.10 * 100

fun remainingCreamPercent(state: CreamUiState) =
    (0.10 - totalCreamPercent(state)).coerceAtLeast(0.0)

/** Стоимость пептида одного vial (на 1 диспенсер) */
fun peptideCostInDispenser(sub: ConstructorSubstance, percent: Double, volMl: Int): Double {
    if (percent <= 0) return 0.0
    // Takes 1 ml as 1000 mg, so 30 ml at 0.05% gives 15 mg.
    val mgInDispenser = volMl * 1000.0 * (percent / 100.0)
    return sub.pricePerMg * mgInDispenser
}

/** Стоимость всех пептидов на 1 диспенсер */
fun peptidesCostPerDispenser(state: CreamUiState): Double {
    // Without a base the volume falls back to 30 ml.
    val volMl = state.base?.volumeMl ?: 30
    return state.percents.entries.sumOf { (id, percent) ->
        val sub = state.substances.firstOrNull { it.id == id }
        if (sub == null) 0.0 else peptideCostInDispenser(sub, percent, volMl)
    }
}

/**
 * The small tolerance lets a floating-point sum of exactly 0.10 pass.
 */
fun canSubmitCream(state: CreamUiState) =
    totalCreamPercent(state) > 0
        && totalCreamPercent(state) <= 0.10 + 0.00000001  // небольшой толеранс
        && state.percents.isNotEmpty()
        && state.dispenserCount >= 1

fun maxAllowedPercent(sub: ConstructorSubstance, state: CreamUiState): Double {
    val current = state.percents[sub.id] ?: 0.0
    val others = totalCreamPercent(state) - current
    // Room left after the other substances; with others at 0.07 and a cap of 0.05, the result is
    // 0.03.
    val remaining = (0.10 - others).coerceAtLeast(0.0)
    val cap = sub.creamMaxPercent ?: 0.10
    return minOf(remaining, cap)
}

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
    // Sorting by id makes the code independent of map order.
    val sorted = state.percents.entries.sortedBy { it.key }
    // Only the first 4 id characters and the truncated percent × 10000 feed the hash, so different
    // mixes can share a code.
    val data = sorted.joinToString("|") { "${it.key.take(4)}${(it.value * 10000).toInt()}" }
    return "RPC-" + data.hashCode().toUInt().toString(16).uppercase().padStart(8, '0').take(8)
}
