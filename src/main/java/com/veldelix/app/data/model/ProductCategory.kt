/*
 * Defines a serializable product category and extension properties that choose its localized name
 * or description through `localized`.
 */
package com.veldelix.app.data.model

import com.veldelix.app.i18n.localized
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The optional fields default to null, so payloads without the English keys still decode.
 */
@Serializable
data class ProductCategory(
    val id: String,
    val name: String,
    val description: String? = null,
    @SerialName("name_en") val nameEn: String? = null,
    @SerialName("description_en") val descriptionEn: String? = null,
)

/**
 * Falls back to the plain name when `localized` returns null, so the result is never null.
 */
val ProductCategory.localizedName: String get() = localized(name, nameEn) ?: name
/**
 * Has no fallback, so it stays null when `localized` returns null.
 */
val ProductCategory.localizedDescription: String? get() = localized(description, descriptionEn)
val CategoryWithCount.localizedName: String get() = localized(name, nameEn) ?: name
