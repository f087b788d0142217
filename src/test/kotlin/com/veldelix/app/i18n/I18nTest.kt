/*
 * Checks translation lookup: Russian by default, toggling to English and back, the language kept
 * in AppSettings as the AppLang ordinal, and falling back to the key when a key or group is
 * missing.
 */
package com.veldelix.app.i18n

import com.veldelix.app.platform.AppSettings
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// Переключатель в шапке проверяет AppShellTest; здесь — правила поиска текста и сохранение языка.
@RunWith(RobolectricTestRunner::class)
class I18nTest {
    @Test
    fun lookupToggleAndMissingKey() {
        assertEquals("Назад", I18n.t("common", "back"))
        I18n.toggle()
        // The toggle is undone in finally because AppSettings keeps the language for later tests
        // in the same sandbox.
        try {
            assertEquals("Back", I18n.t("common", "back"))
            assertEquals(AppLang.EN.ordinal, AppSettings.langCode())
            assertEquals("en", I18n.lang.code)
        } finally {
            I18n.toggle()
        }
        assertEquals("Назад", I18n.t("common", "back"))
        assertEquals(AppLang.RU.ordinal, AppSettings.langCode())
        // A missing key returns the key; a missing group also returns the key, not the group name.
        assertEquals("no_such_key", I18n.t("common", "no_such_key"))
        assertEquals("back", I18n.t("no_such_group", "back"))
    }
}
