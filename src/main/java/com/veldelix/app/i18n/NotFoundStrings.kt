/*
 * Holds the title, subtitle and home-link texts for a missing-page screen, in Russian and English.
 */
package com.veldelix.app.i18n

const val NOTFOUND_JSON = """
{
  "title":    { "ru": "Страница не найдена", "en": "Page not found" },
  "subtitle": { "ru": "Возможно, она была перемещена или удалена.", "en": "It may have been moved or removed." },
  "home":     { "ru": "На главную",          "en": "Go home" }
}
"""
