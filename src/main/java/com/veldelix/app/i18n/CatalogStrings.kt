package com.veldelix.app.i18n

/** i18n chunk: catalog. */
const val CATALOG_JSON = """
{
  "title":              { "ru": "Каталог продукции", "en": "Product catalog" },
  "subtitle":           { "ru": "Высококачественные пептиды и биоактивные соединения для исследований", "en": "High-quality peptides and bioactive compounds for research" },
  "search_placeholder": { "ru": "Поиск по названию, артикулу, описанию", "en": "Search by name, SKU, description" },
  "sort_label":         { "ru": "Сортировка:", "en": "Sort:" },
  "load_error":         { "ru": "Ошибка", "en": "Error" },
  "empty":              { "ru": "Товары не найдены", "en": "No products found" },
  "filter_search":      { "ru": "Поиск", "en": "Search" },
  "filter_category":    { "ru": "Категория", "en": "Category" },
  "filter_tag":         { "ru": "Метка", "en": "Tag" },
  "reset":              { "ru": "Сбросить", "en": "Reset" },
  "feedback_cta":       { "ru": "Задать вопрос или оставить отзыв", "en": "Ask a question or leave feedback" }
}
"""
