package com.veldelix.app.platform

import android.net.Uri

/** Последняя deep link-ссылка, полученная MainActivity (она её и выставляет). */
var lastDeepLink: Uri? = null

// Параметры ссылки восстановления пароля: ?token_hash=…&type=recovery.
fun recoveryTokenHash(): String? = lastDeepLink?.getQueryParameter("token_hash")
/**
 * Null without a link or when the link carries no type.
 */
fun recoveryType(): String? = lastDeepLink?.getQueryParameter("type")
