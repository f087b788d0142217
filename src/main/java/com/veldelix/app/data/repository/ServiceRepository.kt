/*
 * Fetches active services from the Supabase services table in sort_order. If the call fails or the
 * table is empty, it uses FALLBACK_SERVICES instead, and it keeps whichever list it got in memory.
 * byId searches that same cached list.
 */
package com.veldelix.app.data.repository

import com.veldelix.app.data.model.FALLBACK_SERVICES
import com.veldelix.app.data.model.Service
import com.veldelix.app.data.supabase
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.query.Columns
import io.github.jan.supabase.postgrest.query.Order

/**
 * Справочник услуг (`services`).
 *
 * При недоступной/пустой таблице подставляем [FALLBACK_SERVICES].
 */
object ServiceRepository {

    // memory-cache: кэшируем ПЕРВЫЙ результат list() — и успешный хит, и фолбэк
    // (пустой/упавший запрос) — чтобы повторные вызовы не ходили в БД.
    private var cache: List<Service>? = null

    suspend fun list(): List<Service> {
        cache?.let { return it }
        // Any thrown error becomes null and then an empty list, so a failed call and an empty
        // table both end in the fallback.
        val fetched = runCatching {
            supabase.from("services")
                .select(Columns.ALL) {
                    filter { eq("is_active", true) }
                    order("sort_order", Order.ASCENDING)
                }
                .decodeList<Service>()
        }.getOrNull().orEmpty()

        val result = fetched.ifEmpty { FALLBACK_SERVICES }
        // The fallback is cached as well, so a failed first load is not retried while this object
        // lives.
        cache = result
        return result
    }

    /** Услуга по id (null — если нет). */
    suspend fun byId(id: String): Service? = list().firstOrNull { it.id == id }
}
