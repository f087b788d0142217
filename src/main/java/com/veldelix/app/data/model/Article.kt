package com.veldelix.app.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Keys missing from the JSON take these defaults, so an absent "published" reads as true, while an
 * explicit null stays null.
 */
@Serializable
data class Article(
    val id: String,
    val title: String,
    val slug: String,
    val content: String = "",
    @SerialName("short_description") val shortDescription: String? = null,
    @SerialName("image_url") val imageUrl: String? = null,
    val published: Boolean? = true,
    @SerialName("published_at") val publishedAt: String? = null,
    @SerialName("author_id") val authorId: String? = null,
    @SerialName("title_en") val titleEn: String? = null,
    @SerialName("content_en") val contentEn: String? = null,
    @SerialName("short_description_en") val shortDescriptionEn: String? = null
)
