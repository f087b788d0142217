/*
 * Renders the catalog pagination controls above the product list. It reads the clamped page for
 * display and writes changes into the caller's hoisted page and page-size state.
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
 * Same controls as the bottom variant, spaced 12dp from above. A page-size change also resets to
 * page 1, so the shown page stays in range.
 */
@Composable
internal fun CatalogPaginationTop(
    visibleProducts: List<Product>,
    safePage: Int,
    pageSize: MutableState<Int>,
    currentPage: MutableState<Int>,
) {
    // currentPage gets safePage rather than currentPage.value, so a stored page beyond the last
    // page is never shown as selected.
    PaginationControls(
        totalItems = visibleProducts.size,
        currentPage = safePage,
        pageSize = pageSize.value,
        onPageChange = { currentPage.value = it },
        onPageSizeChange = {
            pageSize.value = it
            currentPage.value = 1
        },
        modifier = Modifier.padding(top = 12.dp),
    )
}
