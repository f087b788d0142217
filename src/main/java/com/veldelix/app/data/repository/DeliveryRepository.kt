/*
 * Sends the destination city, weight and parcel size to the calculate-delivery edge function and
 * returns the decoded tariffs inside a Result. Network, decoding and reported errors all become a
 * failed Result instead of escaping as exceptions.
 */
package com.veldelix.app.data.repository

import com.veldelix.app.data.model.DeliveryOption
import com.veldelix.app.data.supabase
import io.github.jan.supabase.functions.functions
import io.ktor.client.call.body
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Расчёт стоимости доставки через Supabase Edge Function `calculate-delivery`.
 */
object DeliveryRepository {

    suspend fun calculate(
        city: String,
        weightGrams: Int,
        length: Int = 30,
        width: Int = 20,
        height: Int = 15,
    ): Result<List<DeliveryOption>> = runCatching {
        // Size is nested under dimensions; a caller that passes only city and weight gets a 30 by
        // 20 by 15 box.
        val payload = buildJsonObject {
            put("toCity", city)
            put("weight", weightGrams)
            put("dimensions", buildJsonObject {
                put("length", length)
                put("width", width)
                put("height", height)
            })
        }

        val response: DeliveryResponse = supabase.functions
            .invoke(function = "calculate-delivery", body = payload)
            .body()

        // A reply without success set to true fails even if it carries tariffs, using a generic
        // message when the server sends no error.
        if (!response.success) {
            error(response.error ?: "Ошибка расчёта доставки")
        }
        response.tariffs
    }
}
