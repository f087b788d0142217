/*
 * Wraps the auth module of the shared Supabase client in a singleton that handles email and Google
 * sign-in, sign-up, password reset and change, sign-out, and an observable session status. Each
 * method is a thin suspend call, and its failures reach the caller. The one exception is the
 * profile write after sign-up, which is wrapped so that its failure is swallowed.
 */
package com.veldelix.app.data.repository

import com.veldelix.app.data.authRedirectUrl
import com.veldelix.app.data.supabase
import io.github.jan.supabase.auth.OtpType
import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.auth.providers.Google
import io.github.jan.supabase.auth.providers.builtin.Email
import io.github.jan.supabase.auth.status.SessionStatus
import io.github.jan.supabase.exceptions.RestException
import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

object AuthRepository {

    /**
     * Exposes the client's own session flow directly, so collectors see every status change the
     * auth module emits.
     */
    val sessionStatus: StateFlow<SessionStatus> = supabase.auth.sessionStatus

    fun currentUserId(): String? = supabase.auth.currentUserOrNull()?.id
    fun currentUserEmail(): String? = supabase.auth.currentUserOrNull()?.email

    suspend fun signInWithEmail(email: String, password: String) {
        supabase.auth.signInWith(Email) {
            this.email = email
            this.password = password
        }
    }

    suspend fun signUpWithEmail(email: String, password: String, name: String) {
        supabase.auth.signUpWith(Email) {
            this.email = email
            this.password = password
            // The name travels as user metadata on the auth account; the profile row below stores
            // it separately.
            data = buildJsonObject {
                put("name", name)
            }
        }

        // Профиль пишем явно; ошибка здесь не прерывает регистрацию.
        val uid = supabase.auth.currentUserOrNull()?.id
        // If no user is signed in right after sign-up, the profile skeleton is skipped entirely.
        if (uid != null) {
            runCatching { UserRepository.upsertProfileSkeleton(uid, email, name) }
        }
    }

    suspend fun signInWithGoogle() {
        // Google sign-in and the reset email both send the user back to the address given by
        // authRedirectUrl.
        supabase.auth.signInWith(Google, redirectUrl = authRedirectUrl())
    }

    suspend fun resetPassword(email: String) {
        supabase.auth.resetPasswordForEmail(email, redirectUrl = authRedirectUrl())
    }

    /**
     * Declares RestException for Java callers; Kotlin callers are not forced to catch it.
     */
    @Throws(RestException::class)
    suspend fun signOut() {
        supabase.auth.signOut()
    }

    /** Обмен токена из письма на сессию. */
    suspend fun verifyRecovery(tokenHash: String, @Suppress("UNUSED_PARAMETER") type: String) {
        // The type argument is never read: the token hash is always verified as a recovery OTP.
        supabase.auth.verifyEmailOtp(
            type = OtpType.Email.RECOVERY,
            tokenHash = tokenHash,
        )
    }

    suspend fun updatePassword(newPassword: String) {
        supabase.auth.updateUser {
            password = newPassword
        }
    }

    /** Проверить старый пароль повторным входом, затем сменить. */
    suspend fun changePassword(currentPassword: String, newPassword: String) {
        // A user without an email makes error throw IllegalStateException before any network call.
        val email = currentUserEmail() ?: error("Нет email пользователя")
        // A wrong currentPassword throws here, so updatePassword on the next line never runs.
        signInWithEmail(email, currentPassword)
        updatePassword(newPassword)
    }
}
