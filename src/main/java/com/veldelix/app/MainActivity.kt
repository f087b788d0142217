/*
 * Hosts the Compose UI and routes auth deep links into the Supabase session. The launching intent
 * in onCreate and later intents in onNewIntent both go through handleDeeplink. It accepts only the
 * app's callback address and records it. It then asks for the reset-password screen on recovery
 * links, imports tokens from a URL fragment and exchanges a PKCE code in the background.
 */
package com.veldelix.app

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.lifecycle.lifecycleScope
import com.veldelix.app.data.supabase
import com.veldelix.app.navigation.Screen
import com.veldelix.app.platform.lastDeepLink
import io.github.jan.supabase.annotations.SupabaseInternal
import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.auth.parseFragmentAndImportSession
import kotlinx.coroutines.launch

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handleDeeplink(intent)
        setContent { AppRoot() }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleDeeplink(intent)
    }

    // В -jvm сборке supabase-kt нет handleDeeplinks(intent): то же самое вручную.
    // veldelix://auth-callback#access_token=… (OAuth), ?code=… (PKCE), ?token_hash=…&type=recovery (сброс пароля).
    @OptIn(SupabaseInternal::class)
    private fun handleDeeplink(intent: Intent?) {
        val uri = intent?.data ?: return
        if (uri.scheme != "veldelix" || uri.host != "auth-callback") return
        lastDeepLink = uri
        if (uri.getQueryParameter("type") == "recovery") NavBus.go(Screen.ResetPassword)
        uri.fragment?.takeIf { "access_token=" in it }?.let { supabase.auth.parseFragmentAndImportSession(it) }
        // The exchange runs in lifecycleScope, so it is cancelled if the activity is destroyed,
        // and runCatching discards any failure.
        uri.getQueryParameter("code")?.let { code ->
            lifecycleScope.launch { runCatching { supabase.auth.exchangeCodeForSession(code) } }
        }
    }
}
