package com.veldelix.app.i18n

/**
 * Formula Builder — «AI formula picker». Strings for the survey wizard.
 */
const val FORMULA_BUILDER_JSON = """
{
  "title":            { "ru": "Подбор состава под задачу", "en": "Pick a formula for your goal" },
  "subtitle":         { "ru": "Короткий опрос — AI подберёт состав", "en": "A short survey — AI will pick a formula" },
  "entry_title":      { "ru": "Подобрать состав под задачу", "en": "Pick a formula for your goal" },
  "entry_subtitle":   { "ru": "AI-подбор по опроснику", "en": "AI selection by survey" },
  "entry_description":{ "ru": "Ответьте на 3 вопроса — AI составит комплекс из 3–5 компонентов с дозировками.", "en": "Answer 3 questions — AI builds a 3–5 component complex with dosages." },
  "step":             { "ru": "Шаг", "en": "Step" },
  "of":               { "ru": "из", "en": "of" },
  "back":             { "ru": "Назад", "en": "Back" },
  "next":             { "ru": "Далее", "en": "Next" },
  "generate":         { "ru": "Подобрать состав", "en": "Build formula" },
  "generating":       { "ru": "AI подбирает состав…", "en": "AI is building the formula…" },

  "q_form":           { "ru": "Форма продукта", "en": "Product form" },
  "form_capsule":     { "ru": "Капсулы", "en": "Capsules" },
  "form_cream":       { "ru": "Крем", "en": "Cream" },
  "q_age":            { "ru": "Возраст", "en": "Age" },
  "q_sex":            { "ru": "Пол", "en": "Sex" },
  "sex_male":         { "ru": "Мужской", "en": "Male" },
  "sex_female":       { "ru": "Женский", "en": "Female" },
  "sex_any":          { "ru": "Не указывать", "en": "Prefer not to say" },

  "q_experience":     { "ru": "Опыт работы с пептидами", "en": "Experience with peptides" },
  "exp_none":         { "ru": "Новичок", "en": "Beginner" },
  "exp_some":         { "ru": "Есть опыт", "en": "Some experience" },
  "exp_pro":          { "ru": "Опытный", "en": "Experienced" },
  "exp_hint":         { "ru": "Новичкам подберём умеренные дозировки.", "en": "Beginners get moderate dosages." },

  "q_categories":     { "ru": "Категории веществ в составе", "en": "Substance categories" },
  "q_categories_hint":{ "ru": "Один или несколько вариантов", "en": "One or more options" },
  "cat_amino":        { "ru": "Аминокислоты", "en": "Amino acids" },
  "cat_amino_desc":   { "ru": "строительные блоки, восстановление", "en": "building blocks, recovery" },
  "cat_pept":         { "ru": "Пептиды", "en": "Peptides" },
  "cat_pept_desc":    { "ru": "регенерация, анти-эйдж", "en": "regeneration, anti-age" },
  "cat_organic":      { "ru": "Органические молекулы", "en": "Organic molecules" },
  "cat_organic_desc": { "ru": "анти-эйдж, контроль веса", "en": "anti-age, weight control" },

  "q_goals":          { "ru": "Метки воздействия на организм", "en": "Target effects" },
  "q_goals_hint":     { "ru": "Один или несколько вариантов", "en": "One or more options" },

  "result_title":     { "ru": "Состав подобран AI", "en": "Formula picked by AI" },
  "result_adjust":    { "ru": "Скорректируйте слайдеры или оформите как есть.", "en": "Adjust the sliders or order as is." },
  "rebuild":          { "ru": "Подобрать заново", "en": "Build again" },
  "error_generic":    { "ru": "Не удалось подобрать состав. Попробуйте ещё раз.", "en": "Could not build the formula. Try again." },
  "need_selection":   { "ru": "Выберите хотя бы одну категорию или метку", "en": "Select at least one category or effect" }
}
"""
