/*
 * Holds constructor constants, localized text accessors for substances and cream bases, and a
 * lookup that picks the largest matching discount.
 */
package com.veldelix.app.data.model

import com.veldelix.app.i18n.localized

/** Capsule volume (ml). */
const val CAPSULE_VOLUME_ML = 0.68

const val CREAM_STEP_PERCENT = 0.0001
const val CREAM_MAX_PERCENT = 0.1

/**
 * Name accessors fall back to the raw name when localized returns null, so they never return null,
 * unlike the nullable accessors below.
 */
val ConstructorSubstance.localizedName: String get() = localized(name, nameEn) ?: name
val ConstructorSubstance.localizedDescription: String? get() = localized(description, descriptionEn)
val ConstructorSubstance.localizedProperties: String? get() = localized(properties, propertiesEn)
val ConstructorSubstance.localizedEffects: String? get() = localized(effects, effectsEn)
val ConstructorSubstance.localizedTypicalDosages: String? get() = localized(typicalDosages, typicalDosagesEn)
val ConstructorSubstance.localizedCreamDescription: String? get() = localized(creamDescription, creamDescriptionEn)
val ConstructorCreamBase.localizedName: String get() = localized(name, nameEn) ?: name
val ConstructorCreamBase.localizedDescription: String? get() = localized(description, descriptionEn)

/**
 * Find the **highest** discount of the tiers that match (capsulesPerJar, jarCount).
 * Returns 0 when no tier matches.
 */
fun List<ConstructorDiscountTier>.bestDiscount(capsulesPerJar: Int, jarCount: Int): Double {
    // Example: tier A (any jar size, minJars 1, 5%) and tier B (60 capsules, 3..5 jars, 10%); (60,
    // 4) matches both and returns 10.0, while (30, 4) matches only A and returns 5.0.
    return filter { tier ->
        if (tier.capsulesPerJar != null && tier.capsulesPerJar != capsulesPerJar) return@filter false
        if (jarCount < tier.minJars) return@filter false
        // Both jar bounds are inclusive, and a null maxJars leaves the count unbounded.
        if (tier.maxJars != null && jarCount > tier.maxJars) return@filter false
        true
    }.maxOfOrNull { it.discountPercent } ?: 0.0
}
