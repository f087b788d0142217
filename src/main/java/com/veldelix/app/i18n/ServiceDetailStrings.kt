/*
 * Holds the Russian and English text for a single service's detail page as a JSON object in a
 * constant, with each key mapping to "ru" and "en" translations.
 */
package com.veldelix.app.i18n

/**
 * This "back" key lives in its own object, so it does not clash with the "back" key in
 * SERVICES_PAGE_JSON.
 */
internal const val SERVICE_DETAIL_JSON = """
{
  "back":            { "ru": "Назад к услугам",        "en": "Back to services" },
  "not_found":       { "ru": "Услуга не найдена",       "en": "Service not found" },
  "what_we_offer":   { "ru": "Что мы предлагаем:",      "en": "What we offer:" },
  "interested_title":{ "ru": "Заинтересованы в данной услуге?", "en": "Interested in this service?" },
  "interested_text": { "ru": "Свяжитесь с нами для обсуждения деталей и получения индивидуального предложения.", "en": "Contact us to discuss the details and receive a personalised offer." },
  "send_request":    { "ru": "Отправить запрос",        "en": "Send request" }
}
"""
