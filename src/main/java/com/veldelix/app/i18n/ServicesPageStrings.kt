/*
 * Keeps the Russian and English text for the services list page as a JSON object in a string
 * constant, where each key maps to its "ru" and "en" translations.
 */
package com.veldelix.app.i18n

/**
 * Each individual_text paragraph stays on a single line. A line break typed inside a JSON string
 * value is invalid, so a break would have to be written as \n, which this raw literal passes
 * through unchanged for the JSON parser to read.
 */
internal const val SERVICES_PAGE_JSON = """
{
  "back":             { "ru": "Назад",             "en": "Back" },
  "title":            { "ru": "Наши услуги",       "en": "Our services" },
  "subtitle":         { "ru": "Полный цикл работы с пептидами и биоактивными соединениями", "en": "A full cycle of work with peptides and bioactive compounds" },
  "individual_title": { "ru": "Индивидуальный подход к каждому проекту", "en": "An individual approach to every project" },
  "individual_text1": { "ru": "Наша компания предоставляет полный спектр услуг в области пептидных технологий. Гарантируем высокое качество и индивидуальный подход к каждому проекту. Специалисты с многолетним опытом в пептидной химии и биотехнологиях.", "en": "Our company provides a full range of services in the field of peptide technologies. We guarantee high quality and an individual approach to every project. Our specialists have many years of experience in peptide chemistry and biotechnology." },
  "individual_text2": { "ru": "Свяжитесь с нами для обсуждения вашего проекта — поможем выбрать оптимальное решение с учётом задач и бюджета.", "en": "Contact us to discuss your project — we will help you choose the optimal solution based on your goals and budget." },
  "contact_us":       { "ru": "Связаться с нами",  "en": "Contact us" },
  "more":             { "ru": "Подробнее",         "en": "Learn more" }
}
"""
