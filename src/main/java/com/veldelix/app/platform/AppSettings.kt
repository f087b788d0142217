package com.veldelix.app.platform

import kotlin.ranges.coerceIn

/**
 * Локальные UI-настройки приложения: звук, громкость, вибро, видимость кнопки
 * чата, подтверждение возраста и язык интерфейса.
 */
object AppSettings {
    /**
     * Bool and int keys live in separate stores; renaming a key makes reads fall back to defaults.
     */
    private const val KEY_SOUND = "app_sound_enabled"
    private const val KEY_VIBRO = "app_vibration_enabled"
    private const val KEY_VOLUME = "app_sound_volume"      // 0..100
    private const val KEY_CHAT = "chat_button_visible"
    private const val KEY_AGE = "age_disclaimer_confirmed"
    private const val KEY_LANG = "app_lang"

    /** Звук кликов. По умолчанию включён. */
    fun soundEnabled(): Boolean = prefGetBool(KEY_SOUND, true)
    fun setSoundEnabled(value: Boolean) = prefSetBool(KEY_SOUND, value)

    /** Громкость звука кликов, 0..100. По умолчанию 60. */
    fun soundVolume(): Int = prefGetInt(KEY_VOLUME, 60).coerceIn(0, 100)
    /**
     * Clamped on write as well: 150 is stored as 100, -5 as 0.
     */
    fun setSoundVolume(value: Int) = prefSetInt(KEY_VOLUME, value.coerceIn(0, 100))

    /** Вибрация при кликах. По умолчанию включена. */
    fun vibrationEnabled(): Boolean = prefGetBool(KEY_VIBRO, true)
    fun setVibrationEnabled(value: Boolean) = prefSetBool(KEY_VIBRO, value)

    /** Видимость кнопки чата. По умолчанию включена. */
    fun chatButtonVisible(): Boolean = prefGetBool(KEY_CHAT, true)
    fun setChatButtonVisible(value: Boolean) = prefSetBool(KEY_CHAT, value)

    /** Пользователь подтвердил возраст в дисклеймере. По умолчанию — нет. */
    fun ageConfirmed(): Boolean = prefGetBool(KEY_AGE, false)
    fun setAgeConfirmed(value: Boolean) = prefSetBool(KEY_AGE, value)

    /** Код выбранного языка интерфейса. По умолчанию -1. */
    fun langCode(): Int = prefGetInt(KEY_LANG, -1)
    /**
     * Stored unclamped; any Int is accepted.
     */
    fun setLangCode(value: Int) = prefSetInt(KEY_LANG, value)
}
