package com.veldelix.app.data.model

import com.veldelix.app.i18n.localized

/**
 * Falls back to the base name whenever localized yields null, so never null.
 */
val ProductTag.localizedName: String
    get() = localized(name, nameEn) ?: name

val ProductTag.localizedDescription: String?
    get() = localized(description, descriptionEn)
