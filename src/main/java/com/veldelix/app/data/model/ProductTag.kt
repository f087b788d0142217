/*
 * Models a serializable product tag and picks its display text from each base field and that
 * field's English variant.
 */
package com.veldelix.app.data.model

import com.veldelix.app.i18n.localized
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ProductTag(
    val id: String,
    val name: String,
    val slug: String? = null,
    val description: String? = null,
    @SerialName("product_count")
    val productCount: Int? = 0,
    @SerialName("is_active")
    val isActive: Boolean? = true,
    @SerialName("name_en")
    val nameEn: String? = null,
    @SerialName("description_en")
    val descriptionEn: String? = null
)

/**
 * Falls back to name whenever localized yields null, so the result is never null.
 */
val ProductTag.localizedName: String
    get() = localized(name, nameEn) ?: name

/**
 * Unlike the name, this has no fallback, so a null result passes through.
 */
val ProductTag.localizedDescription: String?
    get() = localized(description, descriptionEn)
