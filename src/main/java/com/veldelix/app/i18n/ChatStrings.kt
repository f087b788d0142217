package com.veldelix.app.i18n

/** i18n chunk: chat. */
const val CHAT_JSON = """
{
  "button_cd":          { "ru": "Чат поддержки",                                                                                          "en": "Support chat" },
  "header_title":       { "ru": "Поддержка",                                                                                               "en": "Support" },
  "header_subtitle":    { "ru": "Обычно отвечаем быстро",                                                                                  "en": "We usually reply quickly" },
  "close_cd":           { "ru": "Закрыть",                                                                                                 "en": "Close" },
  "empty_hint":         { "ru": "Напишите нам — ответим в ближайшее время. Здесь можно задать вопрос о товаре, заказе или сотрудничестве.", "en": "Write to us — we'll reply shortly. You can ask about a product, an order or cooperation here." },
  "create_error":       { "ru": "Не удалось создать обращение: ",                                                                          "en": "Failed to create a request: " },
  "send_error":         { "ru": "Не удалось отправить: ",                                                                                   "en": "Failed to send: " },
  "unknown_error":      { "ru": "неизвестная ошибка",                                                                                       "en": "unknown error" },
  "input_placeholder":  { "ru": "Сообщение…",                                                                                              "en": "Message…" },
  "send_cd":            { "ru": "Отправить",                                                                                               "en": "Send" },
  "guest_title":        { "ru": "Войдите, чтобы написать в чат",                                                                           "en": "Sign in to use the chat" },
  "guest_subtitle":     { "ru": "Чат и тикеты доступны авторизованным пользователям",                                                      "en": "Chat and tickets are available to signed-in users" },
  "guest_login":        { "ru": "Войти в аккаунт",                                                                                         "en": "Sign in" }
}
"""
