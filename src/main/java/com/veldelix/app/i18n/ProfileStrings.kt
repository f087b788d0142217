package com.veldelix.app.i18n

/**
 * Localized strings for the Profile tab, keyed by id with "ru" and "en" variants.
 */
const val PROFILE_JSON = """
{
  "guest_welcome":            { "ru": "Добро пожаловать!", "en": "Welcome!" },
  "guest_subtitle":           { "ru": "Войдите в аккаунт для доступа к персональным функциям: избранное, заказы и уведомления.", "en": "Sign in to access personal features: favorites, orders and notifications." },
  "guest_login":              { "ru": "Войти в аккаунт", "en": "Sign in" },
  "benefits_title":           { "ru": "Преимущества аккаунта:", "en": "Account benefits:" },
  "benefit_favorites":        { "ru": "Сохранение избранных товаров", "en": "Save favorite products" },
  "benefit_history":          { "ru": "История заказов с детальной информацией", "en": "Order history with detailed information" },
  "benefit_notifications":    { "ru": "Уведомления о статусе заказов", "en": "Order status notifications" },
  "benefit_reorder":          { "ru": "Быстрое оформление повторных заказов", "en": "Quick reordering" },

  "tab_profile":              { "ru": "Профиль", "en": "Profile" },
  "tab_favorites":            { "ru": "Избранное", "en": "Favorites" },
  "tab_feedback":             { "ru": "Вопросы", "en": "Questions" },

  "avatar_cd":                { "ru": "Аватар", "en": "Avatar" },
  "profile_cd":               { "ru": "Профиль", "en": "Profile" },
  "change_background":        { "ru": "Сменить фон", "en": "Change background" },
  "logout":                   { "ru": "Выйти", "en": "Sign out" },
  "default_name":             { "ru": "Пользователь", "en": "User" },

  "stat_favorites":           { "ru": "Избранное", "en": "Favorites" },
  "stat_cart":                { "ru": "В корзине", "en": "In cart" },
  "stat_orders":              { "ru": "Заказов", "en": "Orders" },
  "stat_member_since":        { "ru": "Участник с", "en": "Member since" },

  "info_title":               { "ru": "Информация о профиле", "en": "Profile information" },
  "field_name":               { "ru": "Имя", "en": "Name" },
  "field_email":              { "ru": "Email", "en": "Email" },
  "field_phone":              { "ru": "Телефон", "en": "Phone" },
  "field_city":               { "ru": "Город доставки", "en": "Shipping city" },
  "field_address":            { "ru": "Адрес доставки", "en": "Shipping address" },
  "field_registration_date":  { "ru": "Дата регистрации", "en": "Registration date" },
  "value_unknown":            { "ru": "Неизвестно", "en": "Unknown" },

  "settings_title":           { "ru": "Настройки аккаунта", "en": "Account settings" },
  "edit_profile":             { "ru": "Редактировать профиль", "en": "Edit profile" },
  "change_password":          { "ru": "Изменить пароль", "en": "Change password" },
  "sounds_in_app":            { "ru": "Звуки в приложении", "en": "In-app sounds" },
  "support_chat_button":      { "ru": "Кнопка чата поддержки", "en": "Support chat button" },

  "sound_vibration_title":    { "ru": "Звук и вибрация", "en": "Sound and vibration" },
  "sound":                    { "ru": "Звук", "en": "Sound" },
  "sound_subtitle":           { "ru": "Уведомления и клики", "en": "Notifications and clicks" },
  "volume":                   { "ru": "Громкость", "en": "Volume" },
  "vibration":                { "ru": "Вибрация", "en": "Vibration" },
  "vibration_subtitle":       { "ru": "Отклик при нажатии и свайпах", "en": "Feedback on taps and swipes" },

  "delete_account":           { "ru": "Удалить аккаунт", "en": "Delete account" },
  "delete_confirm_title":     { "ru": "Удалить аккаунт?", "en": "Delete account?" },
  "delete_confirm_text":      { "ru": "Аккаунт и связанные данные будут удалены без возможности восстановления.", "en": "Your account and related data will be permanently deleted." },
  "deleting":                 { "ru": "Удаление…", "en": "Deleting…" },
  "delete":                   { "ru": "Удалить", "en": "Delete" },
  "cancel":                   { "ru": "Отмена", "en": "Cancel" },

  "favorites_empty_title":    { "ru": "Список избранного пуст", "en": "Your favorites list is empty" },
  "favorites_empty_subtitle": { "ru": "Добавляйте товары в избранное из каталога", "en": "Add products to favorites from the catalog" },

  "feedback_title":           { "ru": "Мои вопросы и ответы", "en": "My questions and answers" },
  "feedback_empty_title":     { "ru": "Вопросов пока нет", "en": "No questions yet" },
  "feedback_empty_subtitle":  { "ru": "Задайте вопрос через форму на странице «Контакты»", "en": "Ask a question via the form on the Contacts page" },
  "feedback_answer":          { "ru": "Ответ", "en": "Answer" },

  "edit_form_title":          { "ru": "Редактирование профиля", "en": "Edit profile" },
  "save":                     { "ru": "Сохранить", "en": "Save" },
  "saving":                   { "ru": "Сохранение...", "en": "Saving..." },
  "save_failed":              { "ru": "Не удалось сохранить", "en": "Failed to save" },

  "password_form_title":      { "ru": "Изменение пароля", "en": "Change password" },
  "field_current_password":   { "ru": "Текущий пароль", "en": "Current password" },
  "field_new_password":       { "ru": "Новый пароль", "en": "New password" },
  "field_confirm_password":   { "ru": "Подтверждение", "en": "Confirm" },
  "update_password":          { "ru": "Обновить пароль", "en": "Update password" },
  "updating":                 { "ru": "Обновление...", "en": "Updating..." },
  "password_changed":         { "ru": "Пароль успешно изменён", "en": "Password changed successfully" },
  "err_enter_current_password": { "ru": "Введите текущий пароль", "en": "Enter your current password" },
  "err_password_too_short":   { "ru": "Минимальная длина пароля — 6 символов", "en": "Password must be at least 6 characters" },
  "err_passwords_mismatch":   { "ru": "Пароли не совпадают", "en": "Passwords do not match" },
  "err_wrong_current_password": { "ru": "Неверный текущий пароль или ошибка", "en": "Wrong current password or an error occurred" },

  "link_about":               { "ru": "О компании", "en": "About the company" },
  "link_contacts":            { "ru": "Контакты", "en": "Contacts" },
  "link_privacy":             { "ru": "Политика конфиденциальности", "en": "Privacy policy" },
  "link_terms":               { "ru": "Пользовательское соглашение", "en": "Terms of use" }
}
"""
