/*
 * Checks the pricing rules of the capsule and cream constructors against hand-computed numbers.
 * For capsules it covers volume and fill against a 0.68 ml capsule, the per-substance mg cap, and
 * discount tiers by jar count and capsule size. For cream it covers the 0.1% combined limit,
 * per-substance caps and the price per dispenser. It runs as a plain JUnit test without
 * Robolectric.
 */
package com.veldelix.app.ui.constructor

import com.veldelix.app.data.model.ConstructorCreamBase
import com.veldelix.app.data.model.ConstructorDiscountTier
import com.veldelix.app.data.model.ConstructorSubstance
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Правила конструкторов: объём и цена капсулы, скидки за банки, лимит 0,1% крема. */
class ConstructorRulesTest {
    /**
     * A test substance with 600 mg/ml density, a price of 2 per mg and a 500 mg cap, unless
     * overridden.
     */
    private fun sub(id: String, density: Double = 600.0, price: Double = 2.0, creamMax: Double? = null) =
        ConstructorSubstance(id = id, name = id, bulkDensityMgPerMl = density, maxMg = 500.0, pricePerMg = price, creamMaxPercent = creamMax)

    /**
     * Tier ids join minJars and perJar, so tiers in one list stay distinct.
     */
    private fun tier(minJars: Int, percent: Double, perJar: Int? = null, maxJars: Int? = null) =
        ConstructorDiscountTier(id = "t$minJars-$perJar", capsulesPerJar = perJar, minJars = minJars, maxJars = maxJars, discountPercent = percent)

    @Test
    fun capsuleVolumeFillDiscountAndPrice() {
        // With 4 jars of 60 capsules, the 1-jar and 3-jar tiers apply. The 90-capsule tier and the
        // up-to-2-jar tier do not, and the 5-jar tier is the next one to reach.
        val s = CapsuleUiState(
            substances = listOf(sub("a"), sub("b", density = 300.0, price = 1.0)),
            amounts = mapOf("a" to 120.0, "b" to 30.0, "gone" to 50.0), // неизвестный id не считается
            capsulesPerJar = 60,
            jarCount = 4,
            tiers = listOf(tier(1, 5.0), tier(3, 10.0), tier(1, 50.0, perJar = 90), tier(5, 20.0), tier(1, 30.0, maxJars = 2)),
        )
        assertEquals(0.3, totalVolumeMl(s), 1e-9) // 120/600 + 30/300
        assertEquals(44, fillPercent(s)) // 0.3 / 0.68
        // The cap for a leaves out a's own 0.2 ml: 0.68 − 0.1 for b = 0.58 ml, and × 600 = 348 mg,
        // below the 500 mg maximum.
        assertEquals(348.0, maxAllowedMg(s.substances[0], s), 1e-9) // (0.68 − 0.1) × 600 < max_mg 500
        assertEquals(10.0, discountPercent(s), 1e-9) // высшая из подходящих: 5 и 10; 50 — для 90 капсул, 30 — до 2 банок
        assertEquals(20.0, nextTier(s)!!.discountPercent, 1e-9)
        // 60 × 4 = 240 capsules at 270 each, with 10% off, gives 58 320.
        assertEquals(270.0 * 0.9 * 60 * 4, totalPrice(s), 1e-6) // 120×2 + 30×1 за капсулу
        // With one jar and only a 3-jar tier, no tier applies, so the discount is 0.
        assertEquals(0.0, s.copy(jarCount = 1, capsulesPerJar = 30, tiers = listOf(tier(3, 10.0))).let(::discountPercent), 1e-9)
    }

    @Test
    fun creamCapAndPrice() {
        val base = ConstructorCreamBase(id = "base", name = "Base", volumeMl = 30, basePrice = 1000.0)
        val p = sub("p", price = 100.0, creamMax = 0.05)
        val s = CreamUiState(substances = listOf(p, sub("q", price = 10.0)), base = base, percents = mapOf("p" to 0.04, "q" to 0.06), dispenserCount = 2)
        // 0.04 + 0.06 = 0.1, exactly at the limit; 0.0601 goes over it, and an empty recipe is
        // refused too.
        assertEquals(0.1, totalCreamPercent(s), 1e-12)
        assertTrue(canSubmitCream(s)) // ровно 0,1% проходит
        assertFalse(canSubmitCream(s.copy(percents = mapOf("p" to 0.04, "q" to 0.0601))))
        assertFalse(canSubmitCream(s.copy(percents = emptyMap())))
        // p's own 0.04 is left out of the sum, so 0.1 − 0.06 = 0.04. With q at 0.02 the remainder
        // is 0.08, above p's 0.05 cap, so the answer is 0.05.
        assertEquals(0.04, maxAllowedPercent(p, s), 1e-12) // остаток до 0,1%
        assertEquals(0.05, maxAllowedPercent(p, s.copy(percents = mapOf("q" to 0.02))), 1e-12) // собственный максимум
        // 30 мл: p 12 мг × 100 + q 18 мг × 10 + база 1000
        assertEquals(2380.0, costPerDispenser(s), 1e-6)
        // Two dispensers double the cost: 4760.
        assertEquals(4760.0, totalCreamPrice(s), 1e-6)
    }
}
