package com.veldelix.app.i18n

// Raw string: "\n" below stays a JSON escape, decoded by the JSON parser.
const val PAYMENT_JSON = """
{
  "back":                  { "ru": "Назад",                          "en": "Back" },
  "title":                 { "ru": "Оплата заказа",                  "en": "Order payment" },
  "header_summary":        { "ru": "№ {number} · {total} ₽",         "en": "No. {number} · {total} ₽" },

  "go_to_payment":         { "ru": "Перейти к оплате",               "en": "Proceed to payment" },
  "confirming_method":     { "ru": "Создаём платёж…",                "en": "Creating payment…" },
  "i_paid":                { "ru": "Я оплатил заказ",                "en": "I have paid for the order" },
  "sending":               { "ru": "Отправка…",                      "en": "Sending…" },

  "order_details":         { "ru": "Детали заказа",                  "en": "Order details" },
  "order_number":          { "ru": "Номер заказа",                   "en": "Order number" },
  "order_number_value":    { "ru": "№ {number}",                     "en": "No. {number}" },
  "items":                 { "ru": "Товары",                         "en": "Items" },
  "discount":              { "ru": "Скидка",                         "en": "Discount" },
  "delivery":              { "ru": "Доставка",                       "en": "Delivery" },
  "to_pay":                { "ru": "К оплате",                       "en": "To pay" },

  "payment_method":        { "ru": "Способ оплаты",                  "en": "Payment method" },
  "no_methods":            { "ru": "Нет доступных способов оплаты",  "en": "No payment methods available" },
  "network":               { "ru": "Сеть: {network}",               "en": "Network: {network}" },

  "instructions":          { "ru": "Инструкции по оплате",          "en": "Payment instructions" },
  "wallet_address":        { "ru": "Адрес кошелька:",               "en": "Wallet address:" },
  "copy":                  { "ru": "Скопировать",                   "en": "Copy" },
  "amount_to_pay":         { "ru": "Сумма к оплате: {amount} {currency}", "en": "Amount to pay: {amount} {currency}" },
  "network_label":         { "ru": "Сеть",                          "en": "Network" },
  "confirmations":         { "ru": "Подтверждений",                 "en": "Confirmations" },
  "important":             { "ru": "Важно:",                        "en": "Important:" },
  "important_notes":       { "ru": "• Переводите точно указанную сумму\n• Используйте указанную сеть\n• После отправки нажмите «Я оплатил заказ»", "en": "• Transfer exactly the specified amount\n• Use the specified network\n• After sending, tap «I have paid for the order»" },

  "time_warning":          { "ru": "У вас есть 24 часа на завершение оплаты", "en": "You have 24 hours to complete the payment" },
  "after_payment":         { "ru": "После проверки оплаты статус заказа обновится в разделе «Мои заказы».", "en": "Once the payment is verified, the order status updates in My orders." }
}
"""
