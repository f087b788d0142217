package com.veldelix.app.data.repository

import io.github.jan.supabase.postgrest.query.Columns

/** Select корзины вместе с полями товара. */
val cartColumns = Columns.raw(
    "*, product:products(id, name, price, base_price, image_url, sku, in_stock, stock_quantity)"
)
