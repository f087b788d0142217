package com.veldelix.app.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A key absent from the JSON takes its default here, but sortOrder and isActive remain nullable,
 * so readers must still handle null. The _en fields hold English text.
 */
@Serializable
data class Service(
    val id: String,
    val title: String,
    @SerialName("short_description") val shortDescription: String? = null,
    val description: String? = null,
    val icon: String? = null,
    @SerialName("image_url") val imageUrl: String? = null,
    val features: List<String>? = null,
    @SerialName("additional_info") val additionalInfo: String? = null,
    @SerialName("sort_order") val sortOrder: Int? = 0,
    @SerialName("is_active") val isActive: Boolean? = true,
    @SerialName("title_en") val titleEn: String? = null,
    @SerialName("short_description_en") val shortDescriptionEn: String? = null,
    @SerialName("description_en") val descriptionEn: String? = null,
    @SerialName("additional_info_en") val additionalInfoEn: String? = null
)
