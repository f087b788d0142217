package com.veldelix.app.i18n

/**
 * Локализация данных, пришедших на двух языках. В EN-локали возвращает
 * английскую версию (если она не пустая, иначе русскую), в остальных —
 * русскую (fallback на EN, если RU отсутствует).
 */
fun localized(ru: String?, en: String?): String? =
    if (I18n.lang == AppLang.EN) en?.takeIf { it.isNotBlank() } ?: ru
    else ru ?: en
