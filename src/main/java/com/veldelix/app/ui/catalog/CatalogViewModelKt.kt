@file:JvmName("CatalogViewModelKt")

package com.veldelix.app.ui.catalog

import com.veldelix.app.data.model.Product
import com.veldelix.app.data.model.localizedName

/** Применить текущие фильтры/поиск/сортировку. */
fun CatalogUiState.filteredProducts(): List<Product> {
    val q = search.trim().lowercase()
    val byTag = tagProducts
    // A non-null tagProducts replaces the full list; category and search still apply.
    var list = (byTag ?: products).asSequence()
        .filter { p ->
            (selectedCategoryId == "all" || p.categoryId == selectedCategoryId) &&
            (q.isEmpty() ||
                p.name.lowercase().contains(q) ||
                p.localizedName.lowercase().contains(q) ||
                p.sku?.lowercase()?.contains(q) == true ||
                p.casNumber?.lowercase()?.contains(q) == true)
        }
        .toList()

    list = when (sort) {
        CatalogSort.Relevance -> list
        CatalogSort.NameAsc -> list.sortedBy { it.localizedName.lowercase() }
        CatalogSort.NameDesc -> list.sortedByDescending { it.localizedName.lowercase() }
        // Products without a price go last.
        CatalogSort.PriceAsc -> list.sortedBy { it.basePrice?.toDouble() ?: Double.MAX_VALUE }
        // MIN_VALUE is the smallest positive double, so missing prices follow every positive
        // price.
        CatalogSort.PriceDesc -> list.sortedByDescending { it.basePrice?.toDouble() ?: Double.MIN_VALUE }
    }
    return list
}
