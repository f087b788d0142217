/*
 * Reads and writes rows of the Supabase "feedback" table through the shared supabase client, with
 * user details taken from its current auth session. submit inserts a row, listForUser reads a
 * user's rows back, and markResponseViewed sets a flag on one row.
 */
package com.veldelix.app.data.repository

import com.veldelix.app.data.model.FeedbackInsert
import com.veldelix.app.data.model.FeedbackItem
import com.veldelix.app.data.supabase
import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.query.Columns
import io.github.jan.supabase.postgrest.query.Order

object FeedbackRepository {
    suspend fun submit(name: String, email: String, message: String, type: String) {
        // userId is null when nobody is signed in; subject and type both get the same value, and
        // status starts as "new".
        val row = FeedbackInsert(
            userId = currentUserId(),
            name = name,
            email = email,
            message = message,
            subject = type,
            type = type,
            status = "new",
        )
        // insert takes a list, so the single row is wrapped in one.
        supabase.from("feedback").insert(listOf(row))
    }

    /** Feedback submitted by the given user, newest first. */
    suspend fun listForUser(userId: String): List<FeedbackItem> =
        supabase.from("feedback")
            .select(columns = Columns.ALL) {
                filter { eq("user_id", userId) }
                order("created_at", Order.DESCENDING)
            }
            .decodeList<FeedbackItem>()

    /** Marks the response to a feedback entry as viewed; failures are ignored. */
    suspend fun markResponseViewed(id: String) {
        // runCatching swallows any exception, so callers can't tell whether the flag was set.
        runCatching {
            supabase.from("feedback")
                .update(mapOf("response_viewed" to true)) {
                    filter { eq("id", id) }
                }
        }
    }

    /**
     * Both helpers return null without a signed-in user and don't suspend.
     */
    fun currentUserId(): String? = supabase.auth.currentUserOrNull()?.id
    fun currentUserEmail(): String? = supabase.auth.currentUserOrNull()?.email
}
