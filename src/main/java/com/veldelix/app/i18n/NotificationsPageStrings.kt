/*
 * Keeps the notifications page texts as a JSON constant. They cover the header, unread counters, a
 * mark-all action, four date group headings and an empty-state message, each in Russian and
 * English.
 */
package com.veldelix.app.i18n

/**
 * The English values of "unread_one" and "unread_many" are both "unread", but the Russian values
 * differ, so choosing between these two keys changes only the Russian output.
 */
const val NOTIFICATIONS_PAGE_JSON = """
{
  "back":            { "ru": "Назад",                       "en": "Back" },
  "title":           { "ru": "Уведомления",                 "en": "Notifications" },
  "unread_one":      { "ru": "непрочитанное",               "en": "unread" },
  "unread_many":     { "ru": "непрочитанных",               "en": "unread" },
  "all_read":        { "ru": "Все прочитаны",               "en": "All read" },
  "mark_all":        { "ru": "Отметить все",                "en": "Mark all" },
  "group_today":     { "ru": "Сегодня",                     "en": "Today" },
  "group_yesterday": { "ru": "Вчера",                       "en": "Yesterday" },
  "group_week":      { "ru": "На этой неделе",              "en": "This week" },
  "group_earlier":   { "ru": "Ранее",                       "en": "Earlier" },
  "read":            { "ru": "Прочитано",                   "en": "Read" },
  "empty_title":     { "ru": "Нет уведомлений",             "en": "No notifications" },
  "empty_subtitle":  { "ru": "Здесь будут важные уведомления о заказах и событиях", "en": "Important notifications about orders and events will appear here" }
}
"""
