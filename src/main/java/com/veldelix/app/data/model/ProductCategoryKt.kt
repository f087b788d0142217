@file:JvmName("ProductCategoryKt")

package com.veldelix.app.data.model

import com.veldelix.app.i18n.localized

/**
 * Falling back to name keeps the label non-null when localized yields null.
 */
val ProductCategory.localizedName: String get() = localized(name, nameEn) ?: name
val ProductCategory.localizedDescription: String? get() = localized(description, descriptionEn)
val CategoryWithCount.localizedName: String get() = localized(name, nameEn) ?: name
