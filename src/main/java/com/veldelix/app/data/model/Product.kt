/*
 * Models a catalog product row and derives the display texts screens show from it. Every column
 * except id and name defaults to null, so rows missing those columns still decode, and SerialName
 * maps snake_case columns to camelCase fields. displayPrice and stockLabel collapse the price and
 * stock fields into single strings. The localized getters choose between each Russian field and
 * its English twin, and only the name falls back to the Russian value when that choice yields
 * null.
 */
package com.veldelix.app.data.model

import com.veldelix.app.i18n.localized
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Товар каталога (`products`). Текстовые поля идут парами RU/EN; `category` — встроенная
 * категория из select (productColumns).
 */
@Serializable
data class Product(
    val id: String,
    val name: String,
    @SerialName("name_en") val nameEn: String? = null,
    val sku: String? = null,
    @SerialName("cas_number") val casNumber: String? = null,
    @SerialName("category_id") val categoryId: String? = null,
    @SerialName("base_price") val basePrice: Double? = null,
    val price: String? = null,
    @SerialName("currency_symbol") val currencySymbol: String? = null,
    @SerialName("in_stock") val inStock: Boolean? = null,
    @SerialName("stock_quantity") val stockQuantity: Int? = null,
    val category: CategoryRef? = null,
    val description: String? = null,
    @SerialName("description_en") val descriptionEn: String? = null,
    @SerialName("peptide_content") val peptideContent: String? = null,
    @SerialName("peptide_content_en") val peptideContentEn: String? = null,
    val form: String? = null,
    @SerialName("form_en") val formEn: String? = null,
    val storage: String? = null,
    @SerialName("storage_en") val storageEn: String? = null,
    @SerialName("chemical_name") val chemicalName: String? = null,
    @SerialName("chemical_name_en") val chemicalNameEn: String? = null,
    val synonyms: String? = null,
    @SerialName("synonyms_en") val synonymsEn: String? = null,
    @SerialName("research_area") val researchArea: String? = null,
    @SerialName("research_area_en") val researchAreaEn: String? = null,
    val dosage: String? = null,
    @SerialName("dosage_en") val dosageEn: String? = null,
    @SerialName("auxiliary_substances") val auxiliarySubstances: String? = null,
    @SerialName("auxiliary_substances_en") val auxiliarySubstancesEn: String? = null,
    val appearance: String? = null,
    @SerialName("appearance_en") val appearanceEn: String? = null,
    val solubility: String? = null,
    @SerialName("solubility_en") val solubilityEn: String? = null,
    val reconstitution: String? = null,
    @SerialName("reconstitution_en") val reconstitutionEn: String? = null,
    @SerialName("shelf_life") val shelfLife: String? = null,
    @SerialName("shelf_life_en") val shelfLifeEn: String? = null,
    @SerialName("country_origin") val countryOrigin: String? = null,
    @SerialName("country_origin_en") val countryOriginEn: String? = null,
    // Характеристики без перевода (PRODUCT_JSON spec_*).
    val quantity: String? = null,
    val purity: String? = null,
    @SerialName("molecular_formula") val molecularFormula: String? = null,
    @SerialName("molecular_weight") val molecularWeight: String? = null,
    val sequence: String? = null,
    val manufacturer: String? = null,
)

// Whole prices are shown without a fractional part; falls back to the text price, then a dash.
fun Product.displayPrice(): String {
    // Example: 1500.0 shows as "1500" and 1499.5 as "1499.5"; basePrice wins over the text price.
    val p = basePrice?.let { if (it % 1.0 == 0.0) it.toInt().toString() else it.toString() }
        ?: price ?: "—"
    // Without a currency symbol the ruble sign is assumed.
    val sym = currencySymbol ?: "₽"
    // With both fallbacks taken, no basePrice, no price text and no symbol produce "— ₽".
    return "$p $sym"
}

/**
 * Branches are checked in order. inStock true with stockQuantity 3 gives "Осталось 3 шт". With a
 * null quantity it gives "Осталось 0 шт", since null counts as 0 and 0 is within the limit of 5.
 * Only more than 5 gives "В наличии".
 */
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
/**
 * Every getter passes the Russian value first and the English one second; a new bilingual field
 * needs the same order.
 */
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

/**
 * Like the optional product fields, the category name may come back null.
 */
val CategoryRef.localizedName: String? get() = localized(name, nameEn)
