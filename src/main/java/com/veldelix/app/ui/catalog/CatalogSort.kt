/*
 * Lists the catalog sort orders, each carrying its on-screen label.
 */
package com.veldelix.app.ui.catalog

enum class CatalogSort(val label: String) {
    Relevance("По релевантности"),
    NameAsc("Название А-Я"),
    NameDesc("Название Я-А"),
    PriceAsc("Цена ↑"),
    PriceDesc("Цена ↓"),
}
