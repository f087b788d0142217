/*
 * Reads version.json under SUPABASE_URL and reports an update only when its versionCode exceeds
 * the installed one. checkForUpdate fetches the file with a lazily built HTTP client, parses it as
 * a JSON object and fills a missing name or url with defaults. Network errors and malformed JSON
 * both end as null.
 */
package com.veldelix.app.data.repository

import com.veldelix.app.data.SUPABASE_URL
import com.veldelix.app.platform.currentVersionCode
import io.ktor.client.HttpClient
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.request.request
import io.ktor.client.request.url
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpMethod
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Проверка обновлений приложения:
 *  - [VERSION_URL] — version.json с актуальными versionCode/versionName/url;
 *  - [APK_URL] — адрес APK по умолчанию, если в version.json нет поля url.
 */
object UpdateRepository {

    private val VERSION_URL = "$SUPABASE_URL/version.json"
    private const val APK_URL = "https://downloads.example/apk/app.apk"

    /**
     * Built on the first check and reused afterwards, with a 15 s request timeout and a 10 s
     * connect timeout.
     */
    private val client by lazy {
        HttpClient {
            install(HttpTimeout) {
                requestTimeoutMillis = 15_000
                connectTimeoutMillis = 10_000
            }
        }
    }

    /**
     * Возвращает [UpdateInfo], если на сервере versionCode строго выше установленного, иначе null.
     * При любой ошибке (нет сети, битый json, нет поля) — null.
     */
    suspend fun checkForUpdate(): UpdateInfo? = runCatching {
        val body = client.request { url(VERSION_URL); method = HttpMethod.Get }.bodyAsText()
        val json = Json.parseToJsonElement(body).jsonObject
        // A missing or non-integer versionCode ends the check with null instead of throwing.
        val latest = json["versionCode"]?.jsonPrimitive?.intOrNull ?: return@runCatching null
        // Equal codes count as no update: with 12 installed, 12 on the server gives null and 13
        // gives an UpdateInfo.
        if (latest <= currentVersionCode()) return@runCatching null
        UpdateInfo(
            versionCode = latest,
            versionName = json["versionName"]?.jsonPrimitive?.contentOrNull ?: "1.0.$latest",
            url = json["url"]?.jsonPrimitive?.contentOrNull ?: APK_URL,
        )
    }.getOrNull()
}
