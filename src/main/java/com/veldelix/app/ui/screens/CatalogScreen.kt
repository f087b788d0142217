/*
 * Builds the catalog screen by collecting the view model's state, filtering it through
 * filteredProducts, cutting the result to one page and laying everything out in a single
 * LazyColumn. Page number and page size live in remembered state here, not in the view model, and
 * are shared by reference with the top and bottom pagination controls. Filter chips and the search
 * field write straight to the view model, and a keyed effect then puts the page back to 1. Adding
 * to the cart goes through the shared cart view model, or to the login screen when the user isn't
 * signed in.
 */
package com.veldelix.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.veldelix.app.data.model.Product
import com.veldelix.app.data.model.displayPrice
import com.veldelix.app.data.model.localizedName
import com.veldelix.app.data.model.stockLabel
import com.veldelix.app.i18n.I18n
import com.veldelix.app.navigation.Screen
import com.veldelix.app.ui.catalog.CatalogSort
import com.veldelix.app.ui.catalog.CatalogUiState
import com.veldelix.app.ui.catalog.CatalogViewModel
import com.veldelix.app.ui.catalog.filteredProducts
import com.veldelix.app.ui.theme.background
import com.veldelix.app.ui.theme.error
import com.veldelix.app.ui.theme.primary
import com.veldelix.app.ui.theme.success
import com.veldelix.app.ui.theme.textSecondary

/** Каталог; [init] — id категории (маршрут category/{id}). */
@Composable
fun CatalogScreen(navController: NavHostController, init: String? = null) {
    val vm: CatalogViewModel = viewModel()
    val cartVm = sharedCartViewModel()
    val state by vm.state.collectAsState()
    val signedIn = isSignedIn()
    // Runs on first composition and whenever init changes. A null init, as on the plain catalog
    // route, leaves the current category untouched.
    LaunchedEffect(init) { init?.let { vm.selectCategory(it) } }

    // Default page size is 10 and pages count from 1, which matches the lower bound of coerceIn
    // below.
    val pageSize = remember { mutableStateOf(10) }
    val currentPage = remember { mutableStateOf(1) }
    // Любая смена фильтров возвращает на первую страницу.
    LaunchedEffect(state.search, state.selectedCategoryId, state.selectedTagId, state.sort) { currentPage.value = 1 }
    val visible = state.filteredProducts()
    // Ceiling division with a floor of one page, so an empty list still has page 1. For example,
    // 23 products at 10 per page give (23 + 9) / 10 = 3 pages.
    val pages = maxOf(1, (visible.size + pageSize.value - 1) / pageSize.value)
    // Clamps the stored page, which can lag behind a shrinking list: a stored page 5 with 3 pages
    // shows page 3. The stored value itself is not rewritten here.
    val safePage = currentPage.value.coerceIn(1, pages)
    // Skips the earlier pages and keeps one page's worth. With 23 products, page 3 and size 10, it
    // drops 20 and returns the last 3.
    val pageItems = visible.drop((safePage - 1) * pageSize.value).take(pageSize.value)

    LazyColumn(
        modifier = Modifier.fillMaxSize().background(background),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        item {
            Text(I18n.t("catalog", "title"), fontSize = 22.sp, fontWeight = FontWeight.Bold)
            Text(I18n.t("catalog", "subtitle"), color = textSecondary, fontSize = 13.sp)
        }
        item { CatalogFilters(state, vm) }
        when {
            // The spinner shows only while nothing has loaded yet, so during a reload with
            // products present the list stays visible. The error branch comes before the empty
            // check, so a failed load shows the error and retry button, not the "empty" text.
            state.loading && state.products.isEmpty() -> item { CircularProgressIndicator() }
            state.error != null -> item {
                Column {
                    Text("${I18n.t("catalog", "load_error")}: ${state.error}", color = error)
                    TextButton(onClick = { vm.load(forceRefresh = true) }) { Text(I18n.t("common", "retry")) }
                }
            }
            visible.isEmpty() -> item { Text(I18n.t("catalog", "empty"), color = textSecondary) }
            else -> {
                item { CatalogPaginationTop(visible, safePage, pageSize, currentPage) }
                // Product ids serve as LazyColumn keys, so they must be unique within the visible
                // list, because Compose rejects duplicate keys.
                items(pageItems, key = { it.id }) { product ->
                    CatalogProductCard(
                        product = product,
                        onOpen = ProductNavigationAction(navController, product),
                        onAdd = {
                            if (signedIn) cartVm.addProduct(product.id) else navController.navigate(Screen.Login.route)
                        },
                    )
                }
                item { CatalogPaginationBottom(visible, safePage, pageSize, currentPage) }
            }
        }
        // The feedback call-to-action closes the list in every branch, including loading, error
        // and empty.
        item { CatalogFeedbackCta(navController) }
    }
}

/**
 * Draws the search field and the category, tag and sort chip rows. Every change goes straight to
 * the view model, and the screen's keyed effect then resets the page.
 */
@Composable
private fun CatalogFilters(state: CatalogUiState, vm: CatalogViewModel) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        OutlinedTextField(
            value = state.search,
            onValueChange = { vm.setSearch(it) },
            placeholder = { Text(I18n.t("catalog", "search_placeholder")) },
            singleLine = true,
            modifier = Modifier.fillMaxWidth(),
        )
        CatalogChipRow(I18n.t("catalog", "filter_category")) {
            // A chip is selected when its id equals the selected category id. Its label appends
            // the category count, for example "Name (12)".
            state.categories.forEach { c ->
                FilterChip(
                    selected = c.id == state.selectedCategoryId,
                    onClick = { vm.selectCategory(c.id) },
                    label = { Text("${c.localizedName} (${c.count})") },
                )
            }
        }
        // The tag row is left out when there are no tags, while the category and sort rows always
        // render.
        if (state.tags.isNotEmpty()) CatalogChipRow(I18n.t("catalog", "filter_tag")) {
            state.tags.forEach { t ->
                FilterChip(selected = t.id == state.selectedTagId, onClick = { vm.selectTag(t.id) }, label = { Text(t.localizedName) })
            }
        }
        CatalogChipRow(I18n.t("catalog", "sort_label")) {
            CatalogSort.entries.forEach { s ->
                FilterChip(selected = s == state.sort, onClick = { vm.setSort(s) }, label = { Text(s.label) })
            }
        }
        // Each filter is compared with its default: empty search, category "all", no tag and
        // Relevance sort. Any difference shows the reset button.
        val filtered = state.search.isNotEmpty() || state.selectedCategoryId != "all" ||
            state.selectedTagId != null || state.sort != CatalogSort.Relevance
        // Reset sends all four defaults, so the condition above becomes false and the button
        // disappears on the next composition.
        if (filtered) TextButton(
            onClick = {
                vm.setSearch("")
                vm.selectCategory("all")
                vm.selectTag(null)
                vm.setSort(CatalogSort.Relevance)
            },
        ) { Text(I18n.t("catalog", "reset"), color = primary) }
    }
}

/**
 * Puts a label and its chips in one horizontally scrollable row, so a long chip list scrolls
 * instead of wrapping.
 */
@Composable
private fun CatalogChipRow(label: String, chips: @Composable () -> Unit) {
    Row(
        modifier = Modifier.horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(label, color = textSecondary, fontSize = 13.sp)
        chips()
    }
}

@Composable
private fun CatalogProductCard(product: Product, onOpen: () -> Unit, onAdd: () -> Unit) {
    // The whole card opens the product, and the add button inside handles its own clicks.
    Card(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onOpen),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
    ) {
        Column(Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(product.localizedName, fontWeight = FontWeight.SemiBold, fontSize = 16.sp)
            // The SKU line is left out when the product has no SKU.
            product.sku?.let { Text("${I18n.t("components", "sku_prefix")}$it", color = textSecondary, fontSize = 12.sp) }
            Row(verticalAlignment = Alignment.CenterVertically) {
                Column(Modifier.weight(1f)) {
                    Text(product.displayPrice(), color = primary, fontWeight = FontWeight.Bold)
                    // inStock is compared with true, so a null stock flag counts as out of stock:
                    // the label uses the error colour and the add button is disabled.
                    Text(product.stockLabel(), color = if (product.inStock == true) success else error, fontSize = 12.sp)
                }
                Button(
                    onClick = onAdd,
                    enabled = product.inStock == true,
                    shape = RoundedCornerShape(10.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = primary),
                ) { Text(I18n.t("components", "add_to_cart")) }
            }
        }
    }
}
