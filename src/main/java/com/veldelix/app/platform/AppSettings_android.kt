package com.veldelix.app.platform

/**
 * Android-реализация хранилища настроек — простая in-memory Map; значения не
 * переживают перезапуск процесса.
 */
private val boolStore = mutableMapOf<String, Boolean>()
/**
 * Separate from boolStore, so one key can hold both a Boolean and an Int.
 */
private val intStore = mutableMapOf<String, Int>()

/**
 * Unset keys return the caller's default without storing it.
 */
actual fun prefGetBool(key: String, default: Boolean): Boolean = boolStore[key] ?: default
actual fun prefSetBool(key: String, value: Boolean) { boolStore[key] = value }
actual fun prefGetInt(key: String, default: Int): Int = intStore[key] ?: default
actual fun prefSetInt(key: String, value: Int) { intStore[key] = value }
