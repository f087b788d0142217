package com.veldelix.app.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * Элемент корзины. Обычный товар ссылается на карточку (product_id, item_type = 'product');
 * позиции конструктора хранят данные в custom_data.
 */
@Serializable
data class CartItem(
    val id: String,
    @SerialName("user_id")
    val userId: String,
    @SerialName("product_id")
    val productId: String? = null,
    @SerialName("item_type")
    val itemType: String = "product",
    val quantity: Int = 1,
    @SerialName("custom_data")
    val customData: JsonObject? = null,
    val product: Product? = null
)
