/*
 * Holds the catalog screen state in one StateFlow that is filled from ProductRepository by load()
 * and changed by the select and set methods. Choosing a tag fetches that tag's products into
 * tagProducts. filteredProducts() then turns the current state into the visible list: it picks the
 * source list, filters by category and search text, and sorts.
 */
package com.veldelix.app.ui.catalog

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.veldelix.app.data.model.Product
import com.veldelix.app.data.model.localizedName
import com.veldelix.app.data.repository.ProductRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class CatalogViewModel : ViewModel() {
    private val _state = MutableStateFlow(CatalogUiState())
    val state: StateFlow<CatalogUiState> = _state.asStateFlow()

    /**
     * The first load runs when the ViewModel is created and does not force a refresh.
     */
    init { load() }

    fun load(forceRefresh: Boolean = false) {
        viewModelScope.launch {
            _state.value = _state.value.copy(loading = true, error = null)
            try {
                val products = ProductRepository.getProducts(forceRefresh)
                val categories = ProductRepository.getCategoriesWithCount(forceRefresh)
                // A failure to load tags only yields an empty tag list. A failure on products or
                // categories goes to the catch below and sets error.
                val tags = runCatching { ProductRepository.getTags(forceRefresh) }.getOrDefault(emptyList())
                _state.value = _state.value.copy(
                    loading = false,
                    products = products,
                    categories = categories,
                    tags = tags,
                )
            } catch (e: Throwable) {
                // Only loading and error change here, so any products already shown stay in the
                // state.
                _state.value = _state.value.copy(
                    loading = false,
                    error = e.message ?: "Не удалось загрузить каталог",
                )
            }
            // Подхват тега, ожидающего в CatalogTagBus.
            CatalogTagBus.pendingTagId?.let { id ->
                CatalogTagBus.pendingTagId = null
                // The pending tag is applied after every load, whether it succeeded or failed. It
                // is cleared first so a later load cannot apply it again.
                CatalogTagBus.pendingTagName = null
                selectTag(id)
            }
        }
    }

    fun selectCategory(id: String) {
        _state.value = _state.value.copy(selectedCategoryId = id)
    }

    fun selectTag(tagId: String?) {
        // Passing null or the tag that is already selected turns the tag filter off and brings
        // back the full products list.
        if (tagId == null || tagId == _state.value.selectedTagId) {
            _state.value = _state.value.copy(selectedTagId = null, tagProducts = null)
            return
        }
        _state.value = _state.value.copy(loading = true, selectedTagId = tagId)
        viewModelScope.launch {
            // If the tag request fails, the tag shows an empty list rather than all products.
            val list = runCatching { ProductRepository.getProductsByTag(tagId) }.getOrDefault(emptyList())
            _state.value = _state.value.copy(loading = false, tagProducts = list)
        }
    }

    fun setSearch(query: String) { _state.value = _state.value.copy(search = query) }
    fun setSort(sort: CatalogSort) { _state.value = _state.value.copy(sort = sort) }
}

/** Применить текущие фильтры/поиск/сортировку. */
fun CatalogUiState.filteredProducts(): List<Product> {
    val q = search.trim().lowercase()
    // When tagProducts is non-null it replaces products as the source list.
    var list = (tagProducts ?: products).asSequence()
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
        // A missing price sorts last when prices ascend.
        CatalogSort.PriceAsc -> list.sortedBy { it.basePrice ?: Double.MAX_VALUE }
        // Double.MIN_VALUE is the smallest positive double, so for prices 5.0, null and 0.0 the
        // descending order is 5.0, null, 0.0.
        CatalogSort.PriceDesc -> list.sortedByDescending { it.basePrice ?: Double.MIN_VALUE }
    }
    return list
}
