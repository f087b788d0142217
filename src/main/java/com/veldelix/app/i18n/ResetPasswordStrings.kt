/*
 * Holds the Russian and English text for the password-reset screen as one JSON object stored in a
 * Kotlin string constant. Each top-level key names one message and maps to an object whose "ru"
 * and "en" fields carry the two translations, and every entry shown has both. Keys are grouped by
 * prefix: req_ for the password requirement checklist, strength_ for five strength levels from
 * very weak to excellent, gen_ for the generator options, and err_ for validation and save
 * failures. The remaining keys cover the link check, the success state and the form labels.
 */
package com.veldelix.app.i18n

/**
 * The triple-quoted raw string is taken literally, with no escape processing, so its leading and
 * trailing newlines stay in the value; JSON ignores that whitespace. A dollar sign followed by a
 * name or a brace would still be read as a Kotlin template, and a triple quote would end the
 * literal, so new text containing either must be written another way. As a const val, the value is
 * fixed at compile time, and internal limits it to this module. Keep keys unique, because JSON
 * leaves the handling of duplicate names to the parser.
 */
internal const val RESET_PASSWORD_JSON = """
{
  "req_min8":            { "ru": "Минимум 8 символов",        "en": "At least 8 characters" },
  "req_upper":           { "ru": "Заглавная буква (A-Z)",     "en": "Uppercase letter (A-Z)" },
  "req_lower":           { "ru": "Строчная буква (a-z)",      "en": "Lowercase letter (a-z)" },
  "req_digit":           { "ru": "Цифра (0-9)",               "en": "Digit (0-9)" },
  "req_special":         { "ru": "Спецсимвол (!@#…)",         "en": "Special character (!@#…)" },
  "strength_very_weak":  { "ru": "Очень слабый",              "en": "Very weak" },
  "strength_weak":       { "ru": "Слабый",                    "en": "Weak" },
  "strength_medium":     { "ru": "Средний",                   "en": "Medium" },
  "strength_good":       { "ru": "Хороший",                   "en": "Good" },
  "strength_excellent":  { "ru": "Отличный",                  "en": "Excellent" },
  "link_invalid_error":  { "ru": "Ссылка для восстановления пароля недействительна или повреждена", "en": "The password recovery link is invalid or corrupted" },
  "link_expired_error":  { "ru": "Ссылка истекла или недействительна. Запросите новую.", "en": "The link has expired or is invalid. Request a new one." },
  "verifying":           { "ru": "Проверяем ссылку…",         "en": "Verifying link…" },
  "invalid_title":       { "ru": "Ссылка недействительна",    "en": "Link is invalid" },
  "go_home":             { "ru": "На главную",                "en": "Go home" },
  "success_title":       { "ru": "Пароль изменён!",           "en": "Password changed!" },
  "success_subtitle":    { "ru": "Теперь вы можете войти с новым паролем.", "en": "Now you can sign in with your new password." },
  "to_profile":          { "ru": "В профиль",                 "en": "To profile" },
  "new_password_title":  { "ru": "Новый пароль",              "en": "New password" },
  "new_password_subtitle": { "ru": "Введите новый надёжный пароль для вашей учётной записи", "en": "Enter a new strong password for your account" },
  "new_password_label":  { "ru": "Новый пароль",              "en": "New password" },
  "generate":            { "ru": "Сгенерировать",             "en": "Generate" },
  "password_placeholder": { "ru": "Введите сложный пароль",   "en": "Enter a strong password" },
  "hide":                { "ru": "Скрыть",                    "en": "Hide" },
  "show":                { "ru": "Показать",                  "en": "Show" },
  "gen_length":          { "ru": "Длина пароля",              "en": "Password length" },
  "gen_upper":           { "ru": "Заглавные (A-Z)",           "en": "Uppercase (A-Z)" },
  "gen_lower":           { "ru": "Строчные (a-z)",            "en": "Lowercase (a-z)" },
  "gen_digits":          { "ru": "Цифры (0-9)",               "en": "Digits (0-9)" },
  "gen_symbols":         { "ru": "Спецсимволы (!@#)",         "en": "Special characters (!@#)" },
  "gen_apply":           { "ru": "Сгенерировать и подставить", "en": "Generate and apply" },
  "confirm_label":       { "ru": "Подтвердите пароль",        "en": "Confirm password" },
  "confirm_placeholder": { "ru": "Повторите новый пароль",    "en": "Repeat new password" },
  "err_min8":            { "ru": "Пароль должен содержать минимум 8 символов", "en": "Password must contain at least 8 characters" },
  "err_too_simple":      { "ru": "Пароль слишком простой",    "en": "Password is too simple" },
  "err_mismatch":        { "ru": "Пароли не совпадают",       "en": "Passwords do not match" },
  "err_update_failed":   { "ru": "Не удалось изменить пароль. Попробуйте снова.", "en": "Failed to change password. Please try again." },
  "saving":              { "ru": "Сохранение…",               "en": "Saving…" },
  "save":                { "ru": "Сохранить новый пароль",    "en": "Save new password" }
}
"""
