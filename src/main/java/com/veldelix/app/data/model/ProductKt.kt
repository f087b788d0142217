@file:JvmName("ProductKt")

package com.veldelix.app.data.model

import com.veldelix.app.i18n.localized

// Whole prices are shown without a fractional part; falls back to the text price, then a dash.
fun Product.displayPrice(): String {
    // Example: 1500.0 shows as "1500" and 1499.5 as "1499.5"; basePrice wins over the text price.
    val p = basePrice?.let { if (it % 1.0 == 0.0) it.toInt().toString() else it.toString() }
        ?: price ?: "—"
    // Without a currency symbol the ruble sign is assumed.
    val sym = currencySymbol ?: "₽"
    return "$p $sym"
}

fun Product.stockLabel(): String = when {
    // A null inStock counts as out of stock; a null quantity counts as zero.
    inStock != true -> "Нет в наличии"
    (stockQuantity ?: 0) <= 5 -> "Осталось ${stockQuantity ?: 0} шт"
    else -> "В наличии"
}

// Bilingual getters: pick between the Russian and English value via `localized`.
val Product.localizedName: String get() = localized(name, nameEn) ?: name
/**
 * Optional fields return null rather than falling back like the name getter.
 */
val Product.localizedDescription: String? get() = localized(description, descriptionEn)
val Product.localizedPeptideContent: String? get() = localized(peptideContent, peptideContentEn)
val Product.localizedForm: String? get() = localized(form, formEn)
val Product.localizedStorage: String? get() = localized(storage, storageEn)
val Product.localizedChemicalName: String? get() = localized(chemicalName, chemicalNameEn)
val Product.localizedSynonyms: String? get() = localized(synonyms, synonymsEn)
val Product.localizedResearchArea: String? get() = localized(researchArea, researchAreaEn)
val Product.localizedDosage: String? get() = localized(dosage, dosageEn)
val Product.localizedAuxiliarySubstances: String? get() = localized(auxiliarySubstances, auxiliarySubstancesEn)
val Product.localizedAppearance: String? get() = localized(appearance, appearanceEn)
val Product.localizedSolubility: String? get() = localized(solubility, solubilityEn)
val Product.localizedReconstitution: String? get() = localized(reconstitution, reconstitutionEn)
val Product.localizedShelfLife: String? get() = localized(shelfLife, shelfLifeEn)
val Product.localizedCountryOrigin: String? get() = localized(countryOrigin, countryOriginEn)

val CategoryRef.localizedName: String? get() = localized(name, nameEn)
