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
fun prefGetBool(key: String, default: Boolean): Boolean = boolStore[key] ?: default
fun prefSetBool(key: String, value: Boolean) { boolStore[key] = value }
fun prefGetInt(key: String, default: Int): Int = intStore[key] ?: default
fun prefSetInt(key: String, value: Int) { intStore[key] = value }
