/*
 * Defines one substance record decoded from snake_case JSON keys, with dose limits, pricing, cream
 * percentage bounds and optional English variants of the text fields.
 */
package com.veldelix.app.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only id and name have no default, so any other key missing from the JSON takes the value shown.
 * For example, a record without bulk density reads 600.0, and one without forms reads a single
 * "capsule". An explicit JSON null on a nullable field yields null rather than the default, while
 * price_per_mg, unlike cost_per_mg, cannot hold null.
 */
@Serializable
data class ConstructorSubstance(
    val id: String,
    val name: String,
    val category: String = "amino_acids",
    @SerialName("cas_number") val casNumber: String? = null,
    @SerialName("bulk_density_mg_per_ml") val bulkDensityMgPerMl: Double? = 600.0,
    @SerialName("min_mg") val minMg: Double? = 0.0,
    @SerialName("max_mg") val maxMg: Double? = 0.0,
    @SerialName("dose_step") val doseStep: Double? = null,
    @SerialName("price_per_mg") val pricePerMg: Double = 0.0,
    @SerialName("cost_per_mg") val costPerMg: Double? = null,
    val description: String? = null,
    val properties: String? = null,
    val effects: String? = null,
    @SerialName("typical_dosages") val typicalDosages: String? = null,
    @SerialName("available_forms") val availableForms: List<String>? = listOf("capsule"),
    @SerialName("sort_order") val sortOrder: Int? = 0,
    @SerialName("is_active") val isActive: Boolean? = true,
    @SerialName("cream_min_percent") val creamMinPercent: Double? = null,
    @SerialName("cream_max_percent") val creamMaxPercent: Double? = null,
    @SerialName("cream_description") val creamDescription: String? = null,
    // English translations
    @SerialName("name_en") val nameEn: String? = null,
    @SerialName("description_en") val descriptionEn: String? = null,
    @SerialName("properties_en") val propertiesEn: String? = null,
    @SerialName("effects_en") val effectsEn: String? = null,
    @SerialName("typical_dosages_en") val typicalDosagesEn: String? = null,
    @SerialName("cream_description_en") val creamDescriptionEn: String? = null
)
