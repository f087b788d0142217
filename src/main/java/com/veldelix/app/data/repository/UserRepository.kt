package com.veldelix.app.data.repository

import com.veldelix.app.data.model.UserProfile
import com.veldelix.app.data.model.UserProfileUpdate
import com.veldelix.app.data.supabase
import io.github.jan.supabase.postgrest.from

object UserRepository {

    /** Loads a user's profile from the `users` table. */
    suspend fun getProfile(userId: String): UserProfile? =
        supabase.from("users")
            .select {
                filter { eq("id", userId) }
                // At most one row is decoded; no match gives null.
                limit(1)
            }
            .decodeList<UserProfile>()
            .firstOrNull()

    /**
     * Ensures a `users` row exists for this auth account.
     */
    suspend fun upsertProfileSkeleton(userId: String, email: String, name: String) {
        val existing = getProfile(userId)
        // Insert only when no row exists, so an existing profile's name, email and role are never
        // overwritten.
        if (existing == null) {
            supabase.from("users").insert(
                UserProfile(id = userId, name = name, email = email, role = "user")
            )
        }
    }

    /** Updates editable profile fields. */
    suspend fun updateProfile(userId: String, update: UserProfileUpdate): UserProfile? {
        supabase.from("users")
            .update(update) { filter { eq("id", userId) } }
        // The row is read back after the update, so the result is null if no row has this id.
        return getProfile(userId)
    }

    /**
     * Deletes the account's app data. Each delete's failure is ignored so the
     * remaining deletes are still attempted.
     */
    suspend fun deleteAccount(userId: String) {
        runCatching {
            supabase.from("cart_items").delete { filter { eq("user_id", userId) } }
        }
        runCatching {
            supabase.from("feedback").delete { filter { eq("user_id", userId) } }
        }
        runCatching {
            supabase.from("users").delete { filter { eq("id", userId) } }
        }
    }
}
