/*
 * Holds catalog screen state: products, counted categories, tags, chosen category, tag, search and
 * sort, plus loading and error.
 */
package com.veldelix.app.ui.catalog

import com.veldelix.app.data.model.CategoryWithCount
import com.veldelix.app.data.model.Product
import com.veldelix.app.data.model.ProductTag

/**
 * Nullable tagProducts lets a missing tag list be told apart from an empty one.
 */
data class CatalogUiState(
    val loading: Boolean = false,
    val products: List<Product> = emptyList(),
    val categories: List<CategoryWithCount> = emptyList(),
    val tags: List<ProductTag> = emptyList(),
    val selectedCategoryId: String = "all",
    val selectedTagId: String? = null,
    /** Товары по выбранному тегу; по умолчанию null. */
    val tagProducts: List<Product>? = null,
    val search: String = "",
    val sort: CatalogSort = CatalogSort.Relevance,
    val error: String? = null,
)
