package com.veldelix.app.i18n

/** i18n chunk: common (nav/buttons/states shared across screens). */
const val COMMON_JSON = """
{
  "back":            { "ru": "Назад",            "en": "Back" },
  "search":          { "ru": "Поиск",            "en": "Search" },
  "all":             { "ru": "Все",              "en": "All" },
  "loading":         { "ru": "Загрузка…",        "en": "Loading…" },
  "error":           { "ru": "Ошибка",           "en": "Error" },
  "retry":           { "ru": "Повторить",        "en": "Retry" },
  "cancel":          { "ru": "Отмена",           "en": "Cancel" },
  "close":           { "ru": "Закрыть",          "en": "Close" },
  "save":            { "ru": "Сохранить",        "en": "Save" },
  "send":            { "ru": "Отправить",        "en": "Send" },
  "ask_in_chat":     { "ru": "Спросить в чате",  "en": "Ask in chat" },
  "in_stock":        { "ru": "В наличии",         "en": "In stock" },
  "out_of_stock":    { "ru": "Нет в наличии",     "en": "Out of stock" },
  "catalog":         { "ru": "Каталог",          "en": "Catalog" },
  "home":            { "ru": "Главная",          "en": "Home" },
  "profile":         { "ru": "Профиль",          "en": "Profile" },
  "constructor":     { "ru": "Конструктор",      "en": "Constructor" }
}
"""
