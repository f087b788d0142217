package com.veldelix.app.i18n

// 38 ключей: back / zoom / close /
// not_found / favorite /
// sku_prefix / out_of_stock /
// stock_left / stock_left_unit /
// in_stock / description /
// ask_in_chat / add_to_cart /
// ask_about_product /
// specs_title / structural_formula /
// tags_title / related_title /
// spec_* (20 характеристик).
internal const val PRODUCT_JSON: String = """
{
  "not_found":              { "ru": "Товар не найден", "en": "Product not found" },
  "back":                   { "ru": "Назад", "en": "Back" },
  "zoom":                   { "ru": "Увеличить", "en": "Zoom in" },
  "favorite":               { "ru": "В избранное", "en": "Add to favorites" },
  "close":                  { "ru": "Закрыть", "en": "Close" },
  "sku_prefix":             { "ru": "Арт", "en": "SKU" },
  "out_of_stock":           { "ru": "Нет в наличии", "en": "Out of stock" },
  "stock_left":             { "ru": "Осталось", "en": "Left" },
  "stock_left_unit":        { "ru": "шт", "en": "pcs" },
  "in_stock":               { "ru": "В наличии", "en": "In stock" },
  "description":            { "ru": "Описание", "en": "Description" },
  "ask_in_chat":            { "ru": "Спросить в чате", "en": "Ask in chat" },
  "add_to_cart":            { "ru": "В корзину", "en": "Add to cart" },
  "ask_about_product":      { "ru": "Задать вопрос о товаре", "en": "Ask about the product" },
  "specs_title":            { "ru": "Характеристики", "en": "Specifications" },
  "structural_formula":     { "ru": "Структурная формула", "en": "Structural formula" },
  "tags_title":             { "ru": "Метки", "en": "Tags" },
  "related_title":          { "ru": "Похожие продукты", "en": "Related products" },
  "spec_cas_number":        { "ru": "CAS номер", "en": "CAS number" },
  "spec_chemical_name":     { "ru": "Химическое название", "en": "Chemical name" },
  "spec_quantity":          { "ru": "Количество", "en": "Quantity" },
  "spec_peptide_content":   { "ru": "Содержание пептида", "en": "Peptide content" },
  "spec_purity":            { "ru": "Чистота", "en": "Purity" },
  "spec_form":              { "ru": "Форма", "en": "Form" },
  "spec_appearance":        { "ru": "Внешний вид", "en": "Appearance" },
  "spec_solubility":        { "ru": "Растворимость", "en": "Solubility" },
  "spec_reconstitution":    { "ru": "Восстановление", "en": "Reconstitution" },
  "spec_auxiliary":         { "ru": "Вспомогательные вещества", "en": "Auxiliary substances" },
  "spec_storage":           { "ru": "Хранение", "en": "Storage" },
  "spec_molecular_formula": { "ru": "Молекулярная формула", "en": "Molecular formula" },
  "spec_molecular_weight":  { "ru": "Молекулярная масса", "en": "Molecular weight" },
  "spec_sequence":          { "ru": "Последовательность", "en": "Sequence" },
  "spec_synonyms":          { "ru": "Синонимы", "en": "Synonyms" },
  "spec_research_area":     { "ru": "Область исследований", "en": "Research area" },
  "spec_dosage":            { "ru": "Дозировка", "en": "Dosage" },
  "spec_shelf_life":        { "ru": "Срок годности", "en": "Shelf life" },
  "spec_country":           { "ru": "Страна", "en": "Country" },
  "spec_manufacturer":      { "ru": "Производитель", "en": "Manufacturer" }
}
"""
