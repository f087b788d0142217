/*
 * Serves product, category and tag data from the Supabase Postgrest API and keeps the results in
 * in-memory caches. Reads of products and categories share one loader. It fetches both tables
 * under a mutex and records a single load time, so both caches expire together. Tags are cached
 * without expiry, while tag-filtered products and per-product tags are fetched on every call.
 */
package com.veldelix.app.data.repository

import com.veldelix.app.data.model.CategoryWithCount
import com.veldelix.app.data.model.Product
import com.veldelix.app.data.model.ProductCategory
import com.veldelix.app.data.model.ProductTag
import com.veldelix.app.data.supabase
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.query.Columns
import io.github.jan.supabase.postgrest.query.Order
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.datetime.Clock

/**
 * Репозиторий товаров — один источник правды.
 *
 *   - один запрос списка товаров + один список категорий;
 *   - общий мьютекс — загрузки выполняются по очереди;
 *   - TTL-кеш: повторное открытие экранов не ходит в сеть.
 */
object ProductRepository {

    /**
     * 5 × 60,000 = 300,000 ms.
     */
    private const val TTL_MS = 5 * 60_000L

    private var productsCache: List<Product>? = null
    private var categoriesCache: List<CategoryWithCount>? = null
    private var tagsCache: List<ProductTag>? = null
    private var loadedAt: Long = 0L
    private val mutex = Mutex()

    /**
     * Only the product cache and the shared timestamp decide freshness. For example, after a load
     * at t, a call at t+299,999 ms is served from the cache and a call at t+300,000 ms reloads.
     */
    private fun isFresh(): Boolean =
        productsCache != null && Clock.System.now().toEpochMilliseconds() - loadedAt < TTL_MS

    /** Полный ассортимент. При [forceRefresh] кеш игнорируется. */
    suspend fun getProducts(forceRefresh: Boolean = false): List<Product> {
        if (!forceRefresh && isFresh()) productsCache?.let { return it }
        return loadAll().first
    }

    /** Категории с количеством товаров (счётчики считаются из того же списка). */
    suspend fun getCategoriesWithCount(forceRefresh: Boolean = false): List<CategoryWithCount> {
        if (!forceRefresh && isFresh()) categoriesCache?.let { return it }
        return loadAll().second
    }

    // Теги кешируются без TTL — до вызова invalidate().
    suspend fun getTags(forceRefresh: Boolean = false): List<ProductTag> {
        // A null cache or forceRefresh goes to the network. A failed request throws and keeps the
        // previous tags.
        if (!forceRefresh) tagsCache?.let { return it }
        return supabase.from("product_tags_with_count")
            .select()
            .decodeList<ProductTag>()
            .also { tagsCache = it }
    }

    suspend fun getProductsByTag(tagId: String): List<Product> =
        supabase.from("products")
            .select(
                Columns.raw(
                    "*, category:product_categories(name, name_en), " +
                        "product_tags_products!inner(tag_id)"
                )
            ) {
                // Because the embed is !inner, this filter drops products that have no link row
                // for the tag.
                filter { eq("product_tags_products.tag_id", tagId) }
                order("in_stock", Order.DESCENDING)
                order("stock_quantity", Order.DESCENDING)
            }.decodeList<Product>()

    // При ошибке запроса возвращается пустой список.
    suspend fun getProductTags(productId: String): List<ProductTag> =
        runCatching {
            supabase.from("product_tags")
                .select(Columns.raw("*, product_tags_products!inner(product_id)")) {
                    filter { eq("product_tags_products.product_id", productId) }
                }.decodeList<ProductTag>()
        }.getOrDefault(emptyList())

    /** Товар по id: сначала из кеша, иначе запрос в БД. */
    suspend fun getProduct(id: String): Product? {
        // This lookup ignores the TTL, so a product is found in a stale cache as long as the cache
        // is non-null. On a miss, a single-row query runs.
        productsCache?.firstOrNull { it.id == id }?.let { return it }
        return supabase.from("products")
            .select(productColumns) { filter { eq("id", id) } ; limit(1) }
            .decodeList<Product>().firstOrNull()
    }

    private suspend fun loadAll(): Pair<List<Product>, List<CategoryWithCount>> =
        mutex.withLock {
            val products = supabase.from("products")
                .select(productColumns) {
                    order("in_stock", Order.DESCENDING)
                    order("stock_quantity", Order.DESCENDING)
                }.decodeList<Product>()

            val raw = supabase.from("product_categories")
                .select().decodeList<ProductCategory>()
            // The leading total row counts every product, including products whose category is
            // missing. Categories without products get 0. For example, products in A, A and B give
            // all=3, A=2 and B=1.
            val counts = products.groupingBy { it.categoryId }.eachCount()
            val categories = buildList {
                add(CategoryWithCount.all(products.size))
                raw.forEach { c ->
                    add(CategoryWithCount(c.id, c.name, counts[c.id] ?: 0, c.nameEn))
                }
            }

            productsCache = products
            categoriesCache = categories
            // The caches are written only after both requests succeed. An exception leaves the
            // earlier caches untouched.
            loadedAt = Clock.System.now().toEpochMilliseconds()
            products to categories
        }

    fun invalidate() { productsCache = null; categoriesCache = null; tagsCache = null; loadedAt = 0 }
}
