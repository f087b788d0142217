/*
 * Reads the auth status once and, for an authenticated session that has no user, asks Supabase
 * auth to fetch the user for that session.
 */
package com.veldelix.app

import androidx.compose.runtime.State
import com.veldelix.app.data.supabase
import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.auth.status.SessionStatus

suspend fun checkSession(sessionStatus: State<SessionStatus>) {
    // The status is read once, so changes made during the fetch are not seen here.
    val status = sessionStatus.value
    if (status is SessionStatus.Authenticated && status.session.user == null) {
        // Session has no user attached — fetch it explicitly, ignoring failures
        runCatching {
            supabase.auth.retrieveUserForCurrentSession(updateSession = true)
        }
    }
}
