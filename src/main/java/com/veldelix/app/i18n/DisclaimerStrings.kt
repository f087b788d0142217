package com.veldelix.app.i18n

/**
 * Тексты экрана Disclaimer в формате JSON: ключ → { "ru", "en" }.
 */
const val DISCLAIMER_JSON = """
{
  "header_title":     { "ru": "Условия использования",      "en": "Terms of use" },
  "header_subtitle":  { "ru": "Перед началом ознакомьтесь", "en": "Please read before you begin" },

  "s1_title":   { "ru": "1. Общие положения", "en": "1. General provisions" },
  "s1_p1":      { "ru": "Приложение «Рашн Пептид» — информационный каталог продукции для исследований. Продажа в приложении не осуществляется; по вопросам — через чат поддержки.", "en": "The “Russian Peptide” app is an informational catalog of products for research. No sales are made within the app; for any questions use the support chat." },

  "s2_title":   { "ru": "2. Назначение продукции", "en": "2. Intended use of the products" },
  "s2_p1":      { "ru": "Все пептиды и химические соединения предназначены ИСКЛЮЧИТЕЛЬНО для научных исследований и лабораторного использования (in vitro). Продукция НЕ предназначена для:", "en": "All peptides and chemical compounds are intended SOLELY for scientific research and laboratory use (in vitro). The products are NOT intended for:" },
  "s2_b1":      { "ru": "Употребления людьми или животными", "en": "Consumption by humans or animals" },
  "s2_b2":      { "ru": "Медицинского применения",          "en": "Medical use" },
  "s2_b3":      { "ru": "Косметического использования",     "en": "Cosmetic use" },
  "s2_b4":      { "ru": "Пищевого применения",              "en": "Food use" },

  "s3_title":   { "ru": "3. Возрастные ограничения", "en": "3. Age restrictions" },
  "s3_p1":      { "ru": "Приложением могут пользоваться лица, достигшие 18 лет, обладающие необходимыми знаниями и квалификацией для работы с химическими веществами.", "en": "The app may be used by persons aged 18 and over who have the knowledge and qualifications required to work with chemical substances." },

  "s4_title":   { "ru": "4. Ответственность пользователя", "en": "4. User responsibility" },
  "s4_p1":      { "ru": "Пользователь обязуется:", "en": "The user agrees to:" },
  "s4_b1":      { "ru": "Использовать информацию строго в исследовательских целях", "en": "Use the information strictly for research purposes" },
  "s4_b2":      { "ru": "Соблюдать требования безопасности при работе", "en": "Follow safety requirements while working" },
  "s4_b3":      { "ru": "Не передавать продукцию третьим лицам для неразрешённого использования", "en": "Not transfer the products to third parties for unauthorized use" },

  "s5_title":   { "ru": "5. Обработка персональных данных", "en": "5. Processing of personal data" },
  "s5_p1":      { "ru": "Используя приложение, вы соглашаетесь на обработку персональных данных в соответствии с нашей Политикой конфиденциальности для целей связи с вами и улучшения сервиса.", "en": "By using the app, you consent to the processing of personal data in accordance with our Privacy Policy for the purposes of contacting you and improving the service." },

  "s6_title":   { "ru": "6. Ограничение ответственности", "en": "6. Limitation of liability" },
  "s6_p1":      { "ru": "Компания не несёт ответственности за неправильное использование продукции, нарушение техники безопасности или последствия неразрешённого применения.", "en": "The company is not liable for misuse of the products, breaches of safety procedures or the consequences of unauthorized use." },

  "warning":    { "ru": "Важно: продолжая, вы подтверждаете, что вам исполнилось 18 лет, вы ознакомились с условиями и будете использовать информацию исключительно в научных целях.", "en": "Important: by continuing you confirm that you are at least 18 years old, have read these terms and will use the information exclusively for scientific purposes." },

  "accept":     { "ru": "Мне есть 18 лет — принимаю условия", "en": "I am 18 or older — I accept the terms" }
}
"""
