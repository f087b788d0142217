/*
 * Keeps the home page texts in both languages as one JSON document held in a string constant,
 * where each key maps to an object with a Russian "ru" text and an English "en" text. Every entry
 * shown carries both languages, so picking a language for a key never finds one side absent. All
 * keys in the object are distinct.
 */
package com.veldelix.app.i18n

/**
 * A raw triple-quoted string lets the JSON keep its double quotes without escaping, and const val
 * makes it a compile-time constant. A dollar sign added inside would be read as a Kotlin string
 * template, so it would need writing as ${'$'}. The trailing space in both hero_desc1 texts keeps
 * a gap if that text is placed directly before hero_desc2. all_catalog_arrow and all_catalog
 * differ only by the trailing arrow.
 */
const val HOME_JSON = """
{
  "load_error":        { "ru": "Ошибка загрузки",  "en": "Loading error" },
  "hero_desc1":        { "ru": "Инновационное производство пептидов и биоактивных соединений. ", "en": "Innovative production of peptides and bioactive compounds. " },
  "hero_desc2":        { "ru": "Полный спектр услуг для фармацевтики и биотехнологий.", "en": "A full range of services for pharma and biotech." },
  "to_catalog":        { "ru": "В каталог",         "en": "To catalog" },
  "our_services":      { "ru": "Наши услуги",       "en": "Our services" },
  "tags_label":        { "ru": "МЕТКИ ПЕПТИДОВ",    "en": "PEPTIDE TAGS" },
  "popular_categories":{ "ru": "Популярные категории", "en": "Popular categories" },
  "articles_title":    { "ru": "Статьи индустрии пептидов", "en": "Peptide industry articles" },
  "articles_subtitle": { "ru": "Новости и исследования в области биотехнологий", "en": "News and research in biotech" },
  "all_articles":      { "ru": "Все статьи",        "en": "All articles" },
  "services_caps":     { "ru": "НАШИ УСЛУГИ",       "en": "OUR SERVICES" },
  "constructor_title": { "ru": "Конструктор формул", "en": "Formula constructor" },
  "constructor_sub":   { "ru": "Индивидуальные капсулы или крем под ваши задачи", "en": "Custom capsules or cream for your needs" },
  "catalog_ready_title": { "ru": "Готовый каталог", "en": "Ready catalog" },
  "catalog_ready_sub": { "ru": "Стандартные пептиды и аминокислоты, доставка по России", "en": "Standard peptides and amino acids, delivery across Russia" },
  "write_us":          { "ru": "Написать нам",      "en": "Write to us" },
  "write_us_sub":      { "ru": "Вопрос о товаре, заказе или сотрудничестве", "en": "A question about a product, order or partnership" },
  "samples":           { "ru": "Образцы",           "en": "Samples" },
  "all_catalog_arrow": { "ru": "Весь каталог →",    "en": "Full catalog →" },
  "all_catalog":       { "ru": "Весь каталог",      "en": "Full catalog" },
  "about_company":     { "ru": "О компании",        "en": "About the company" },
  "about_desc":        { "ru": "Прямые поставки от производителя, контроль качества, доставка по России.", "en": "Direct supplies from the manufacturer, quality control, delivery across Russia." },
  "bullet_purity":     { "ru": "Чистота ≥ 98%",     "en": "Purity ≥ 98%" },
  "bullet_certs":      { "ru": "Сертификаты партий", "en": "Batch certificates" },
  "bullet_delivery":   { "ru": "Доставка СДЭК",      "en": "CDEK delivery" },
  "contacts":          { "ru": "Контакты",          "en": "Contacts" },
  "work_hours":        { "ru": "Пн–Пт 9:00–18:00",  "en": "Mon–Fri 9:00–18:00" },
  "reply_day":         { "ru": "Ответим в течение дня", "en": "We reply within a day" },
  "city":              { "ru": "г. Починок, Смоленская обл.", "en": "Pochinok, Smolensk region" },
  "delivery_region":   { "ru": "Доставка по РФ и СНГ", "en": "Delivery across Russia and CIS" }
}
"""
