/*
 * Checks pure model rules: article reading time from word count, and how cart items get their unit
 * price and line total from a product's prices or from constructor custom data.
 */
package com.veldelix.app.data.model

import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ModelRulesTest {
    @Test
    fun readingTimeCountsWordsAt200PerMinute() {
        // Words are joined with spaces and newlines, so any whitespace has to count as a
        // separator.
        fun minutes(words: Int) =
            Article(id = "a", title = "t", slug = "s", content = List(words) { "слово" }.joinToString(" \n ")).readingTimeMinutes()
        // Empty text still gives one minute; otherwise minutes round up per 200 words, so 201
        // gives 2 and 600 gives 3.
        assertEquals(1, minutes(0))
        assertEquals(1, minutes(200))
        assertEquals(2, minutes(201))
        assertEquals(3, minutes(600))
    }

    @Test
    fun unitPriceOfProductAndConstructorItems() {
        fun item(product: Product) = CartItem(id = "c", userId = "u", product = product)
        // basePrice wins over the price string: 1500, not 999.
        assertEquals(1500.0, item(Product(id = "p", name = "P", basePrice = 1500.0, price = "999")).unitPrice(), 0.0)
        // Without basePrice the price string is parsed, dropping the grouping space and the
        // currency sign.
        assertEquals(1250.5, item(Product(id = "p", name = "P", price = "1 250.5 ₽")).unitPrice(), 0.0)

        val capsule = CartItem(
            id = "c", userId = "u", itemType = ITEM_TYPE_CONSTRUCTOR, quantity = 2,
            customData = buildJsonObject { put("total_price", "2490.5"); put("formula_code", "RPK-AB12") },
        )
        // Constructor items take their price from total_price in customData, here a string;
        // lineTotal is 2490.5 × 2 = 4981.
        assertEquals(2490.5, capsule.unitPrice(), 0.0)
        assertEquals(4981.0, capsule.lineTotal(), 0.0)
        assertEquals("RPK-AB12", capsule.formulaCode())
        // A cream item reads the same key when it holds a JSON number.
        val cream = capsule.copy(itemType = ITEM_TYPE_CREAM, customData = buildJsonObject { put("total_price", JsonPrimitive(1800)) })
        assertEquals(1800.0, cream.unitPrice(), 0.0)
    }
}
