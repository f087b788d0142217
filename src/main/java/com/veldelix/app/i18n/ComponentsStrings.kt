package com.veldelix.app.i18n

/** i18n chunk: shared components. */
const val COMPONENTS_JSON = """
{
  "favorite":              { "ru": "В избранное",            "en": "Add to favorites" },
  "sku_prefix":            { "ru": "Арт: ",                  "en": "SKU: " },
  "ask_in_chat":           { "ru": "Спросить в чате",        "en": "Ask in chat" },
  "notify_when_available": { "ru": "Сообщить о поступлении", "en": "Notify when available" },
  "add_to_cart":           { "ru": "В корзину",              "en": "Add to cart" },
  "ask_question":          { "ru": "Задать вопрос",          "en": "Ask a question" },
  "details":               { "ru": "Подробнее",             "en": "Details" },
  "details_arrow":         { "ru": "Подробнее →",           "en": "Read more →" },
  "reading_minutes":       { "ru": "мин чтения",            "en": "min read" },
  "author":                { "ru": "Автор",                 "en": "Author" },
  "peptides_overview":     { "ru": "ОБЗОР ПЕПТИДОВ",        "en": "PEPTIDES OVERVIEW" },
  "all":                   { "ru": "Все",                   "en": "All" },
  "open_catalog":          { "ru": "Открыть каталог",       "en": "Open catalog" },
  "category_fallback":     { "ru": "Пептиды",               "en": "Peptides" },
  "search":                { "ru": "Поиск",                 "en": "Search" },
  "cart":                  { "ru": "Корзина",               "en": "Cart" },
  "cart_empty":            { "ru": "Корзина пуста",          "en": "Your cart is empty" },
  "cart_clear":            { "ru": "Очистить корзину",       "en": "Clear cart" },
  "cart_guest":            { "ru": "Войдите, чтобы пользоваться корзиной", "en": "Sign in to use the cart" },
  "to_checkout":           { "ru": "Оформить заказ",         "en": "Check out" },
  "close_menu":            { "ru": "Закрыть меню",          "en": "Close menu" },
  "open_menu":             { "ru": "Открыть меню",          "en": "Open menu" },
  "shown_prefix":          { "ru": "Показано ",             "en": "Showing " },
  "shown_of":              { "ru": " из ",                  "en": " of " },
  "shown_items_suffix":    { "ru": " товаров",              "en": " items" },
  "prev":                  { "ru": "Назад",                 "en": "Previous" },
  "next":                  { "ru": "Вперёд",                "en": "Next" }
}
"""
