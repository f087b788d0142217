/*
 * Looks up interface texts in per-group JSON tables and keeps the current language as Compose
 * state. A group's raw JSON is parsed on its first lookup and then cached. t falls back from the
 * current language to Russian, then to the key itself. toggle flips the language and stores it
 * through AppSettings.
 */
package com.veldelix.app.i18n

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.veldelix.app.platform.AppSettings
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * The language is stored as its ordinal, so reordering these constants changes what a saved value
 * means; code is the key looked up in each entry.
 */
enum class AppLang(val code: String) { RU("ru"), EN("en") }

/**
 * Тексты интерфейса: группа → *_JSON-таблица, ключ → { "ru", "en" }.
 * Нет пары (group, key) — показываем сам ключ; нет EN — берём RU.
 */
object I18n {
    private val tables: Map<String, String> = mapOf(
        "about" to ABOUT_JSON,
        "catalog" to CATALOG_JSON,
        "chat" to CHAT_JSON,
        "checkout" to CHECKOUT_JSON,
        "common" to COMMON_JSON,
        "components" to COMPONENTS_JSON,
        "constructor_choice" to CONSTRUCTOR_CHOICE_JSON,
        "contacts" to CONTACTS_JSON,
        "cream" to CREAM_JSON,
        "disclaimer" to DISCLAIMER_JSON,
        "feedback_status" to FEEDBACK_STATUS_JSON,
        "feedback_type" to FEEDBACK_TYPE_JSON,
        "substance_category" to SUBSTANCE_CATEGORY_JSON,
        "formula_builder" to FORMULA_BUILDER_JSON,
        "home" to HOME_JSON,
        "login" to LOGIN_JSON,
        "nav" to NAV_JSON,
        "notfound" to NOTFOUND_JSON,
        "notifications_page" to NOTIFICATIONS_PAGE_JSON,
        "orders" to ORDERS_JSON,
        "order_status" to ORDER_STATUS_JSON,
        "payment" to PAYMENT_JSON,
        "privacy" to PRIVACY_JSON,
        "product" to PRODUCT_JSON,
        "profile" to PROFILE_JSON,
        "reset_password" to RESET_PASSWORD_JSON,
        "services_page" to SERVICES_PAGE_JSON,
        "service_detail" to SERVICE_DETAIL_JSON,
        "terms" to TERMS_JSON,
    )

    // Таблицы разбираются при первом обращении к группе.
    private val parsed = mutableMapOf<String, JsonObject>()

    /** Compose state: смена языка перерисовывает все экраны. */
    var lang: AppLang by mutableStateOf(if (AppSettings.langCode() == AppLang.EN.ordinal) AppLang.EN else AppLang.RU)
        private set

    fun t(group: String, key: String): String {
        val table = parsed.getOrPut(group) {
            // The return inside getOrPut leaves t with the key before anything is cached, so an
            // unknown group is checked again on every call.
            Json.parseToJsonElement(tables[group] ?: return key).jsonObject
        }
        val entry = table[key]?.jsonObject ?: return key
        // Empty strings count as missing. With lang EN, an entry whose "en" is "" yields its "ru"
        // text, and an unknown key yields the key itself.
        val text = { code: String -> entry[code]?.jsonPrimitive?.contentOrNull?.takeIf { it.isNotEmpty() } }
        return text(lang.code) ?: text(AppLang.RU.code) ?: key
    }

    fun toggle() {
        lang = if (lang == AppLang.EN) AppLang.RU else AppLang.EN
        AppSettings.setLangCode(lang.ordinal)
    }
}
