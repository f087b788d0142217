/*
 * Stores the application as the shared context, then creates the resources library's context
 * provider by reflection. attachInfo runs that provider's onCreate with this application, as a
 * manifest-declared provider would get.
 */
package com.veldelix.app

import android.app.Application
import android.content.ContentProvider
import android.content.pm.ProviderInfo
import com.veldelix.app.platform.AndroidApp

class VeldelixApp : Application() {
    override fun onCreate() {
        super.onCreate()
        AndroidApp.context = this
        // Compose resources читают context из своего (internal) провайдера; создаём его сами
        val provider = Class.forName("org.jetbrains.compose.resources.AndroidContextProvider")
            .getDeclaredConstructor().newInstance() as ContentProvider
        provider.attachInfo(this, ProviderInfo().apply { authority = "$packageName.resources.AndroidContextProvider" })
    }
}
