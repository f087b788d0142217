/*
 * Checks a coupon by calling the validate_coupon database function through the Supabase Postgrest
 * client with the code, user, order total and category and product ids, then returns the first
 * row.
 */
package com.veldelix.app.data.repository

import com.veldelix.app.data.model.CouponValidation
import com.veldelix.app.data.supabase
import io.github.jan.supabase.postgrest.postgrest
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

object CouponRepository {
    suspend fun validate(code: String, userId: String?, orderAmount: Double, categoryIds: List<String>, productIds: List<String>): CouponValidation {
        val params = buildJsonObject {
            // The code is trimmed and upper-cased, so " save10 " is sent as "SAVE10".
            put("p_code", code.trim().uppercase())
            put("p_user_id", userId ?: "")
            put("p_order_amount", orderAmount)
            put("p_category_ids", JsonArray(categoryIds.map { JsonPrimitive(it) }))
            put("p_product_ids", JsonArray(productIds.map { JsonPrimitive(it) }))
        }
        // Any thrown error or an empty result list falls through to an invalid result with a fixed
        // message.
        return runCatching { supabase.postgrest.rpc("validate_coupon", params).decodeList<CouponValidation>().firstOrNull() }.getOrNull()
            ?: CouponValidation(valid = false, errorMessage = "Не удалось проверить купон")
    }
}
