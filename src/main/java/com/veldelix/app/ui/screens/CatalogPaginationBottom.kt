/*
 * Shows the pagination controls below the catalog list. The controls display the clamped page, and
 * page or page-size changes are written back into the caller's hoisted state, so the screen
 * recomputes its page slice on the next composition.
 */
package com.veldelix.app.ui.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.veldelix.app.data.model.Product
import com.veldelix.app.ui.components.PaginationControls

/**
 * Changing page size resets to page 1, because the old page number can exceed the new page count.
 * For example, page 5 at 10 per page doesn't exist at 50.
 */
@Composable
internal fun CatalogPaginationBottom(
    visibleProducts: List<Product>,
    safePage: Int,
    pageSize: MutableState<Int>,
    currentPage: MutableState<Int>,
) {
    // totalItems is the whole filtered count, not the current page's count, so the controls can
    // work out how many pages exist.
    PaginationControls(
        totalItems = visibleProducts.size,
        currentPage = safePage,
        pageSize = pageSize.value,
        onPageChange = { currentPage.value = it },
        onPageSizeChange = {
            pageSize.value = it
            currentPage.value = 1
        },
        modifier = Modifier.padding(bottom = 4.dp),
    )
}
