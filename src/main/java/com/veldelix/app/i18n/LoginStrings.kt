/*
 * Holds the sign-in screen's texts as one JSON object inside a string constant, where each key
 * maps to a Russian ("ru") and an English ("en") version. The keys cover three modes: login,
 * register and forgot. Each mode has its own header, subtitle and submit text, and the object also
 * carries shared field labels and link texts. Every entry carries both languages.
 */
package com.veldelix.app.i18n

/**
 * As a raw triple-quoted string, the JSON is kept verbatim, newlines and indentation included,
 * which JSON treats as whitespace. A dollar sign followed by a name would still become a Kotlin
 * template, so values must not contain one. The spaces around "or" and after "have_account" are
 * part of the values themselves.
 */
const val LOGIN_JSON = """
{
  "back":             { "ru": "Назад",                                          "en": "Back" },
  "header_login":     { "ru": "Вход",                                           "en": "Sign in" },
  "header_register":  { "ru": "Регистрация",                                    "en": "Sign up" },
  "header_forgot":    { "ru": "Восстановить пароль",                            "en": "Reset password" },
  "subtitle_login":   { "ru": "Войдите в аккаунт для доступа к корзине и заказам", "en": "Sign in to access your cart and orders" },
  "subtitle_register": { "ru": "Создайте аккаунт за минуту",                    "en": "Create an account in a minute" },
  "subtitle_forgot":  { "ru": "Введите email — пришлём ссылку для сброса пароля", "en": "Enter your email — we'll send a password reset link" },
  "name":             { "ru": "Имя",                                            "en": "Name" },
  "email":            { "ru": "Email",                                          "en": "Email" },
  "password":         { "ru": "Пароль",                                         "en": "Password" },
  "submit_login":     { "ru": "Войти",                                          "en": "Sign in" },
  "submit_register":  { "ru": "Зарегистрироваться",                             "en": "Sign up" },
  "submit_forgot":    { "ru": "Отправить инструкцию",                           "en": "Send instructions" },
  "or":               { "ru": " или ",                                          "en": " or " },
  "google":           { "ru": "Войти через Google",                            "en": "Sign in with Google" },
  "forgot":           { "ru": "Забыли пароль?",                                 "en": "Forgot password?" },
  "register_link":    { "ru": "Регистрация",                                    "en": "Sign up" },
  "have_account":     { "ru": "Уже есть аккаунт? ",                             "en": "Already have an account? " },
  "back_to_login":    { "ru": "Назад ко входу",                                 "en": "Back to sign in" }
}
"""
