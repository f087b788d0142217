package com.veldelix.app.i18n

/** i18n chunk: constructor choice. */
const val CONSTRUCTOR_CHOICE_JSON = """
{
  "title":              { "ru": "Конструктор препаратов", "en": "Product constructor" },
  "subtitle":           { "ru": "Выберите формат продукта", "en": "Choose a product format" },
  "intro":              { "ru": "Составьте индивидуальную формулу из активных компонентов.", "en": "Build a personalized formula from active ingredients." },
  "capsule_title":       { "ru": "Капсулы", "en": "Capsules" },
  "capsule_subtitle":    { "ru": "Персональный комплекс в капсулах", "en": "A personalized complex in capsules" },
  "capsule_description":  { "ru": "Аминокислоты, пептиды, органические молекулы. Объём капсулы 0,68 мл.", "en": "Amino acids, peptides, organic molecules. Capsule volume 0.68 ml." },
  "cream_title":          { "ru": "Крем", "en": "Cream" },
  "cream_subtitle":       { "ru": "Индивидуальная формула на базе Liftinity", "en": "A custom formula based on Liftinity" },
  "cream_description":    { "ru": "Пептидный косметический крем. Диспенсеры 30 мл. Суммарно до 0,1%.", "en": "Peptide cosmetic cream. 30 ml dispensers. Up to 0.1% total." },
  "unit_mg":              { "ru": "мг", "en": "mg" },
  "capsule_fill":         { "ru": "Заполнение капсулы", "en": "Capsule fill" },
  "capsules_per_jar":     { "ru": "Капсул в банке", "en": "Capsules per jar" },
  "jar_count":            { "ru": "Количество банок", "en": "Number of jars" },
  "discount":             { "ru": "Скидка", "en": "Discount" },
  "next_tier":            { "ru": "Следующая ступень скидки, банок от", "en": "Next discount tier, jars from" },
  "price_per_capsule":    { "ru": "Цена за капсулу", "en": "Price per capsule" },
  "ai_review":            { "ru": "AI-проверка формулы", "en": "AI formula review" },
  "ai_score":             { "ru": "Оценка", "en": "Score" }
}
"""
