/*
 * Maps six order status codes to Russian and English display labels, stored as a JSON constant.
 */
package com.veldelix.app.i18n

/**
 * "approved" is described as still awaiting payment, which keeps it distinct from "paid".
 */
const val ORDER_STATUS_JSON = """
{
  "pending_approval": { "ru": "Ждёт одобрения",        "en": "Awaiting approval" },
  "approved":         { "ru": "Одобрен, ждёт оплаты",  "en": "Approved, awaiting payment" },
  "paid":             { "ru": "Оплачен",               "en": "Paid" },
  "shipped":          { "ru": "Отправлен",             "en": "Shipped" },
  "delivered":        { "ru": "Доставлен",             "en": "Delivered" },
  "cancelled":        { "ru": "Отменён",               "en": "Cancelled" }
}
"""
