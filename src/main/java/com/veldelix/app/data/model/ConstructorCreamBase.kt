/*
 * Holds one cream base as a serializable data class, mapping snake_case JSON keys to camelCase
 * properties.
 */
package com.veldelix.app.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Missing JSON fields take the declared defaults, so a record with only id and name decodes as a
 * 30 ml base with price 0.0 and peptide percent limits 0.0001 to 0.1.
 */
@Serializable
data class ConstructorCreamBase(
    val id: String,
    val name: String,
    val description: String? = null,
    @SerialName("volume_ml") val volumeMl: Int = 30,
    @SerialName("base_price") val basePrice: Double = 0.0,
    @SerialName("max_peptide_percent") val maxPeptidePercent: Double = 0.1,
    @SerialName("min_peptide_percent") val minPeptidePercent: Double = 0.0001,
    @SerialName("step_percent") val stepPercent: Double = CREAM_STEP_PERCENT,
    @SerialName("is_active") val isActive: Boolean? = true,
    @SerialName("name_en") val nameEn: String? = null,
    @SerialName("description_en") val descriptionEn: String? = null
)
