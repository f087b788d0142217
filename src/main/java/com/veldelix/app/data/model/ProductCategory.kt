package com.veldelix.app.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * English fields default to null, so payloads without them still decode.
 */
@Serializable
data class ProductCategory(
    val id: String,
    val name: String,
    val description: String? = null,
    @SerialName("name_en") val nameEn: String? = null,
    @SerialName("description_en") val descriptionEn: String? = null,
)
