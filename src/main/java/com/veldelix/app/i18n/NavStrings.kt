/*
 * Stores navigation and menu labels as a JSON object in a constant, and each of its eleven keys
 * gives a Russian and an English text.
 */
package com.veldelix.app.i18n

/**
 * "login" and "logout" label account actions, "update" labels a refresh action, and the other keys
 * label destinations and the menu title.
 */
const val NAV_JSON = """
{
  "home":          { "ru": "Главная",          "en": "Home" },
  "catalog":       { "ru": "Каталог",          "en": "Catalog" },
  "constructor":   { "ru": "Конструктор",      "en": "Constructor" },
  "profile":       { "ru": "Профиль",          "en": "Profile" },
  "notifications": { "ru": "Уведомления",      "en": "Notifications" },
  "services":      { "ru": "Услуги",           "en": "Services" },
  "about":         { "ru": "О нас",            "en": "About" },
  "menu_title":    { "ru": "Меню",             "en": "Menu" },
  "update":        { "ru": "Обновить",         "en": "Refresh" },
  "login":         { "ru": "Войти в аккаунт",  "en": "Sign in" },
  "logout":        { "ru": "Выйти",            "en": "Sign out" }
}
"""
