/*
 * Keeps one user's cart rows, joined with product fields, in a StateFlow and mirrors each change
 * to the cart_items table. load replaces the whole list from the server. Inserts reload the list
 * so that the new row's id and product join appear. Quantity updates and deletes patch the local
 * list only after the server call returns without throwing. addProduct checks for an existing row
 * in the local list, so it depends on a prior load for the same user.
 */
package com.veldelix.app.data.repository

import com.veldelix.app.data.model.CartItem
import com.veldelix.app.data.supabase
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.query.Columns
import io.github.jan.supabase.postgrest.query.Order
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/** Select корзины вместе с полями товара. */
val cartColumns = Columns.raw(
    "*, product:products(id, name, price, base_price, image_url, sku, in_stock, stock_quantity, category_id)"
)

/** Select товара вместе со встроенной категорией. */
val productColumns = Columns.raw("*, category:product_categories(name, name_en)")

object CartRepository {
    private val _items = MutableStateFlow<List<CartItem>>(emptyList())
    val items: StateFlow<List<CartItem>> = _items.asStateFlow()

    suspend fun load(userId: String) {
        val rows = supabase.from("cart_items")
            .select(cartColumns) {
                filter { eq("user_id", userId) }
                // Ascending created_at keeps rows in the order they were added.
                order("created_at", Order.ASCENDING)
            }
            .decodeList<CartItem>()
        _items.value = rows
    }

    suspend fun addProduct(userId: String, productId: String, qty: Int = 1) {
        // A product already in the cart gets its quantity raised instead of a new row.
        val existing = _items.value.firstOrNull { it.itemType == "product" && it.productId == productId }
        if (existing != null) {
            // For example, a row with quantity 2 plus qty 3 is updated to 5.
            updateQuantity(existing.id, existing.quantity + qty)
        } else {
            supabase.from("cart_items").insert(buildJsonObject {
                put("user_id", userId)
                put("product_id", productId)
                put("item_type", "product")
                put("quantity", qty)
            })
            // Reloading is needed because the local list has no id or product join for the new
            // row.
            load(userId)
        }
    }

    suspend fun addCustom(userId: String, itemType: String, customData: JsonObject) {
        // Custom items are always inserted as a new row, never merged.
        supabase.from("cart_items").insert(buildJsonObject {
            put("user_id", userId)
            put("item_type", itemType)
            put("quantity", 1)
            put("custom_data", customData)
        })
        // Each call adds a separate row, even with identical customData.
        load(userId)
    }

    suspend fun updateQuantity(itemId: String, qty: Int) {
        // A quantity of zero or less deletes the row, so decrementing from 1 to 0 removes it.
        if (qty <= 0) { remove(itemId); return }
        supabase.from("cart_items").update(buildJsonObject {
            put("quantity", qty)
        }) {
            filter { eq("id", itemId) }
        }
        // Only the quantity changes; the joined product fields stay as they were loaded.
        _items.value = _items.value.map { if (it.id == itemId) it.copy(quantity = qty) else it }
    }

    suspend fun remove(itemId: String) {
        supabase.from("cart_items").delete {
            filter { eq("id", itemId) }
        }
        _items.value = _items.value.filterNot { it.id == itemId }
    }

    suspend fun clear(userId: String) {
        // Deletes every row of the user, not only the rows held locally.
        supabase.from("cart_items").delete { filter { eq("user_id", userId) } }
        _items.value = emptyList()
    }

    // Empties the in-memory list without a server call.
    fun clearLocal() { _items.value = emptyList() }
}
