/*
 * Holds three JSON label tables as string constants. Each table maps a snake_case code to its
 * Russian and English display text, and every entry has both languages.
 */
package com.veldelix.app.i18n

/**
 * Lookups must match these four status codes exactly, in lowercase.
 */
const val FEEDBACK_STATUS_JSON = """
{
  "new":         { "ru": "Новый",       "en": "New" },
  "in_progress": { "ru": "В обработке",  "en": "In progress" },
  "resolved":    { "ru": "Решён",        "en": "Resolved" },
  "closed":      { "ru": "Закрыт",       "en": "Closed" }
}
"""

/**
 * Five feedback type codes, each with both language texts.
 */
const val FEEDBACK_TYPE_JSON = """
{
  "general":          { "ru": "Общий вопрос",  "en": "General question" },
  "product_inquiry":  { "ru": "Вопрос о товаре","en": "Product inquiry" },
  "support":          { "ru": "Техподдержка",   "en": "Support" },
  "complaint":        { "ru": "Жалоба",         "en": "Complaint" },
  "suggestion":       { "ru": "Предложение",    "en": "Suggestion" }
}
"""

/**
 * Four substance category codes; the last one is "fillers".
 */
const val SUBSTANCE_CATEGORY_JSON = """
{
  "amino_acids":       { "ru": "Аминокислоты",        "en": "Amino acids" },
  "peptides":          { "ru": "Пептиды",             "en": "Peptides" },
  "organic_molecules": { "ru": "Органические молекулы","en": "Organic molecules" },
  "fillers":           { "ru": "Наполнители",         "en": "Fillers" }
}
"""
