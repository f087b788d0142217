package com.veldelix.app.i18n

/** i18n chunk: checkout. */
const val CHECKOUT_JSON = """
{
  "back":                 { "ru": "Назад",                       "en": "Back" },
  "title":                { "ru": "Оформление заказа",           "en": "Checkout" },
  "header_summary":       { "ru": "{count} шт · {total} ₽",      "en": "{count} pcs · {total} ₽" },

  "contact_section":      { "ru": "Контактные данные",           "en": "Contact details" },
  "field_name":           { "ru": "Имя *",                       "en": "First name *" },
  "field_last_name":      { "ru": "Фамилия",                     "en": "Last name" },
  "field_email":          { "ru": "Email",                       "en": "Email" },
  "field_phone":          { "ru": "Телефон *",                   "en": "Phone *" },

  "address_section":      { "ru": "Адрес доставки",              "en": "Delivery address" },
  "field_city":           { "ru": "Город *",                     "en": "City *" },
  "field_address":        { "ru": "Улица, дом, квартира *",      "en": "Street, building, apartment *" },
  "calculate_delivery":   { "ru": "Рассчитать доставку",         "en": "Calculate delivery" },
  "field_weight":         { "ru": "Вес посылки, г",              "en": "Parcel weight, g" },
  "field_size":           { "ru": "Размеры, см (Д × Ш × В)",     "en": "Size, cm (L × W × H)" },

  "delivery_section":     { "ru": "Способ доставки",             "en": "Delivery method" },

  "coupon_section":       { "ru": "Промокод",                    "en": "Promo code" },
  "coupon_placeholder":   { "ru": "Промокод",                    "en": "Promo code" },
  "coupon_applied":       { "ru": "Купон применён",              "en": "Coupon applied" },
  "coupon_discount":      { "ru": "Скидка: {amount} ₽",          "en": "Discount: {amount} ₽" },
  "coupon_remove":        { "ru": "Удалить",                     "en": "Remove" },
  "coupon_apply":         { "ru": "Применить",                   "en": "Apply" },

  "notes_section":        { "ru": "Комментарий к заказу",        "en": "Order comment" },
  "notes_placeholder":    { "ru": "По желанию",                  "en": "Optional" },

  "total_items":          { "ru": "Товары:",                     "en": "Items:" },
  "total_coupon_discount":{ "ru": "Скидка по купону:",           "en": "Coupon discount:" },
  "total_delivery":       { "ru": "Доставка:",                   "en": "Delivery:" },
  "total_to_pay":         { "ru": "Итого к оплате:",             "en": "Total to pay:" },
  "create_order":         { "ru": "Создать заказ",               "en": "Create order" }
}
"""
