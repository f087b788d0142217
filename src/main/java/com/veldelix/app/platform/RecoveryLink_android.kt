package com.veldelix.app.platform

// На Android параметры ссылки восстановления пароля не извлекаются: всегда null.
fun recoveryTokenHash(): String? = null
/**
 * Also always null, so callers see both parameters missing.
 */
fun recoveryType(): String? = null
