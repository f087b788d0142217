/*
 * Holds the order list page texts as a JSON constant: header, error and empty states, expand and
 * collapse toggles, order field labels, and pay and cancel actions, each in Russian and English.
 */
package com.veldelix.app.i18n

/**
 * The values of "error_prefix" and "order_number" end in a space, so text appended to them needs
 * no separator. "total" ends in a colon with no space after it.
 */
const val ORDERS_JSON = """
{
  "back":           { "ru": "Назад",            "en": "Back" },
  "title":          { "ru": "Мои заказы",       "en": "My orders" },
  "error_prefix":   { "ru": "Ошибка: ",         "en": "Error: " },
  "empty":          { "ru": "Заказов пока нет", "en": "No orders yet" },
  "order_number":   { "ru": "Заказ № ",         "en": "Order # " },
  "collapse":       { "ru": "Свернуть",         "en": "Collapse" },
  "expand":         { "ru": "Раскрыть",         "en": "Expand" },
  "total":          { "ru": "Итого:",           "en": "Total:" },
  "recipient":      { "ru": "Получатель",       "en": "Recipient" },
  "phone":          { "ru": "Телефон",          "en": "Phone" },
  "address":        { "ru": "Адрес",            "en": "Address" },
  "delivery":       { "ru": "Доставка",         "en": "Delivery" },
  "coupon":         { "ru": "Купон",            "en": "Coupon" },
  "comment":        { "ru": "Комментарий",      "en": "Comment" },
  "pay":            { "ru": "Оплатить",         "en": "Pay" },
  "cancel":         { "ru": "Отменить",         "en": "Cancel" }
}
"""
