/*
 * Reads a user's notifications and marks them read; each call is a single Postgrest request.
 */
package com.veldelix.app.data.repository

import com.veldelix.app.data.model.AppNotification
import com.veldelix.app.data.supabase
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.query.Columns
import io.github.jan.supabase.postgrest.query.Order

/** Уведомления пользователя (`notifications`). */
object NotificationRepository {

    /** Newest first. */
    suspend fun list(userId: String): List<AppNotification> =
        supabase.from("notifications")
            .select(Columns.ALL) {
                filter { eq("user_id", userId) }
                order("created_at", Order.DESCENDING)
            }
            .decodeList<AppNotification>()

    /**
     * Filters by id, so only the matching row changes.
     */
    suspend fun markRead(id: String) {
        supabase.from("notifications")
            .update(mapOf("is_read" to true)) { filter { eq("id", id) } }
    }

    /**
     * Sets is_read on every row of the user, including rows that are already read.
     */
    suspend fun markAllRead(userId: String) {
        supabase.from("notifications")
            .update(mapOf("is_read" to true)) { filter { eq("user_id", userId) } }
    }
}
