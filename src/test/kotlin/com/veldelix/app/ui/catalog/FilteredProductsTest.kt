/*
 * Checks CatalogUiState.filteredProducts over four fixed products: filtering by category, search
 * and tag list, and sorting by price.
 */
package com.veldelix.app.ui.catalog

import com.veldelix.app.data.model.Product
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FilteredProductsTest {
    /**
     * TB-500 has no basePrice, which the sort test uses as the missing-price case.
     */
    private val products = listOf(
        Product(id = "1", name = "BPC-157", categoryId = "pep", basePrice = 1500.0, sku = "VX-01"),
        Product(id = "2", name = "Глицин", categoryId = "amino", basePrice = 300.0, casNumber = "56-40-6"),
        Product(id = "3", name = "TB-500", categoryId = "pep"),
        Product(id = "4", name = "Ipamorelin", categoryId = "pep", basePrice = 900.0),
    )
    private val state = CatalogUiState(products = products)

    private fun CatalogUiState.ids() = filteredProducts().map { it.id }

    @Test
    fun filtersByCategorySearchAndTagList() {
        // Category filtering keeps the original list order.
        assertEquals(listOf("1", "3", "4"), state.copy(selectedCategoryId = "pep").ids())
        // Search is trimmed and case-insensitive, and it matches the SKU and part of the CAS
        // number as well as the name.
        assertEquals(listOf("1"), state.copy(search = " vx-01 ").ids())
        assertEquals(listOf("2"), state.copy(search = "56-40").ids())
        // Category and search combine: Ipamorelin is the only peptide matching "ipa".
        assertEquals(listOf("4"), state.copy(selectedCategoryId = "pep", search = "ipa").ids())
        // Список по тегу заменяет весь ассортимент.
        assertEquals(listOf("3"), state.copy(tagProducts = listOf(products[2], products[1]), selectedCategoryId = "pep").ids())
    }

    @Test
    fun priceSortPutsMissingPricesLast() {
        // Ascending gives 300, 900, 1500, then TB-500 with no price; descending gives 1500, 900,
        // 300, and TB-500 still comes last.
        assertEquals(listOf("2", "4", "1", "3"), state.copy(sort = CatalogSort.PriceAsc).ids())
        assertEquals(listOf("1", "4", "2", "3"), state.copy(sort = CatalogSort.PriceDesc).ids())
    }
}
