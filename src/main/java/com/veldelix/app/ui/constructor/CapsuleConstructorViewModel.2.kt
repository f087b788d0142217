package com.veldelix.app.ui.constructor

import com.veldelix.app.data.model.ConstructorDiscountTier
import com.veldelix.app.data.model.ConstructorSubstance
import com.veldelix.app.data.model.bestDiscount

// ─── Helpers ──────────────────────────────────────────────────────────────────

// Capsule volume is 0.68 ml; substances without a bulk density count as 600 mg/ml

fun totalVolumeMl(s: CapsuleUiState): Double =
    s.amounts.entries.sumOf { (id, mg) ->
        val sub = s.substances.find { it.id == id } ?: return@sumOf 0.0
        val density = sub.bulkDensityMgPerMl ?: 600.0
        if (density > 0) mg / density else 0.0
    }

/**
 * Truncates, so 99.9% shows 99.
 */
fun fillPercent(s: CapsuleUiState): Int = (totalVolumeMl(s) / 0.68 * 100).toInt().coerceIn(0, 100)

fun fillPercentExact(s: CapsuleUiState): Double = (totalVolumeMl(s) / 0.68 * 100).coerceAtMost(100.0)

fun isCapsuleFull(s: CapsuleUiState): Boolean = fillPercentExact(s) >= 99.5

fun remainingMl(s: CapsuleUiState): Double = (0.68 - totalVolumeMl(s)).coerceAtLeast(0.0)

fun matchingTiers(s: CapsuleUiState): List<ConstructorDiscountTier> =
    s.tiers.filter { tier ->
        val ppCheck = tier.capsulesPerJar == null || tier.capsulesPerJar == s.capsulesPerJar
        // A null capsulesPerJar matches any jar size; a null maxJars has no upper bound.
        ppCheck && s.jarCount >= tier.minJars && (tier.maxJars == null || s.jarCount <= tier.maxJars)
    }

fun nextTier(s: CapsuleUiState): ConstructorDiscountTier? =
    s.tiers.filter { tier ->
        val ppCheck = tier.capsulesPerJar == null || tier.capsulesPerJar == s.capsulesPerJar
        // Only tiers starting above the current jar count and giving more than the current
        // discount; the lowest minJars wins, null if none.
        ppCheck && tier.minJars > s.jarCount && tier.discountPercent > discountPercent(s)
    }.minByOrNull { it.minJars }

fun discountForCount(s: CapsuleUiState, capsulesPerJar: Int): Double =
    bestDiscount(s.tiers, capsulesPerJar, s.jarCount)

fun maxAllowedMg(substance: ConstructorSubstance, s: CapsuleUiState): Double {
    val current = s.amounts[substance.id] ?: 0.0
    val totalVolume = totalVolumeMl(s)
    // Subtracts this substance's own current volume so its existing amount isn't counted against
    // itself; e.g. others using 0.38 ml at 600 mg/ml leave 0.30 × 600 = 180 mg.
    val totalOther = totalVolume - current / (substance.bulkDensityMgPerMl ?: 600.0)
    val remainingVolume = (0.68 - totalOther).coerceAtLeast(0.0)
    val byDensity = remainingVolume * (substance.bulkDensityMgPerMl ?: 600.0)
    // A substance with no maxMg gets a limit of 0.
    val configured = substance.maxMg ?: 0.0
    return minOf(byDensity, configured)
}

fun basePricePerCapsule(s: CapsuleUiState): Double =
    s.amounts.entries.sumOf { (id, mg) ->
        s.substances.find { it.id == id }?.let { it.pricePerMg * mg } ?: 0.0
    }

fun effectivePricePerCapsule(s: CapsuleUiState): Double {
    val disc = bestDiscount(s.tiers, s.capsulesPerJar, s.jarCount)
    return basePricePerCapsule(s) * (1.0 - disc / 100.0)
}

fun totalPrice(s: CapsuleUiState): Double =
    effectivePricePerCapsule(s) * s.capsulesPerJar * s.jarCount

fun discountPercent(s: CapsuleUiState): Double =
    bestDiscount(s.tiers, s.capsulesPerJar, s.jarCount)

// Stable formula code based on amounts map hash
private fun generateFormulaCode(s: CapsuleUiState): String {
    // Sorting by key keeps the code independent of map order; keys cut to 4 chars and mg
    // truncated, so 12.2 and 12.7 give the same code.
    val hash = s.amounts.entries
        .sortedWith { a, b -> a.key.compareTo(b.key) }
        .joinToString("|") { "${it.key.take(4)}${it.value.toInt()}" }
        .hashCode().toUInt().toString(16).uppercase().padStart(8, '0').take(8)
    return "RPK-$hash"
}
