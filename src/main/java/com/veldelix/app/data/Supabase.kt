/*
 * Builds the single Supabase client that the repositories use. The URL and anon key are resolved
 * once at load. Auth gets the same scheme and host that authRedirectUrl returns and MainActivity
 * accepts, so redirects come back into the app.
 */
package com.veldelix.app.data

import android.content.Intent
import android.net.Uri
import com.veldelix.app.platform.AndroidApp
import io.github.jan.supabase.annotations.SupabaseExperimental
import io.github.jan.supabase.auth.Auth
import io.github.jan.supabase.auth.UrlLauncher
import io.github.jan.supabase.createSupabaseClient
import io.github.jan.supabase.functions.Functions
import io.github.jan.supabase.postgrest.Postgrest
import io.ktor.client.engine.cio.CIO

/**
 * Адрес бэкенда и anon key: system property, иначе переменная окружения,
 * иначе локальный стенд (stubs/supabase/server.py).
 */
val SUPABASE_URL: String =
    System.getProperty("supabase.url") ?: System.getenv("SUPABASE_URL") ?: "http://127.0.0.1:54321"

private val SUPABASE_KEY: String =
    System.getProperty("supabase.key") ?: System.getenv("SUPABASE_ANON_KEY") ?: "standin-anon-key"

private const val DEEPLINK_SCHEME = "veldelix"
private const val DEEPLINK_HOST = "auth-callback"

/** Deep link приложения для OAuth и письма восстановления пароля. */
fun authRedirectUrl(): String = "$DEEPLINK_SCHEME://$DEEPLINK_HOST"

@OptIn(SupabaseExperimental::class)
val supabase = createSupabaseClient(SUPABASE_URL, SUPABASE_KEY) {
    httpEngine = CIO.create()
    install(Auth) {
        scheme = DEEPLINK_SCHEME
        host = DEEPLINK_HOST
        // -jvm сборка открывает ссылки через java.awt.Desktop; на Android — через ACTION_VIEW.
        urlLauncher = UrlLauncher { _, url ->
            AndroidApp.context?.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
    }
    // Postgrest backs the from() queries and Functions backs the invoke calls in the repositories.
    install(Postgrest)
    install(Functions)
}
