package com.veldelix.app

import com.veldelix.app.data.SUPABASE_URL
import com.veldelix.app.data.supabase
import io.github.jan.supabase.auth.auth
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import java.io.File
import java.net.HttpURLConnection
import java.net.Socket
import java.net.URI
import java.net.URL
import java.net.URLEncoder

/** Локальный стенд бэкенда (stubs/supabase/server.py) для тестов. */
object StandIn {
    const val DEMO_EMAIL = "demo@example.com"
    const val DEMO_PASSWORD = "demo12345"

    /**
     * The port comes from the client's URL, so the server starts where the app will call.
     */
    private val port = URI(SUPABASE_URL).port

    /** Запускает стенд, если порт закрыт, и ждёт ответа; процесс гасится при выходе из JVM. */
    @Synchronized
    fun ensureRunning() {
        if (isUp()) return
        // Walks up from the working directory to the first parent holding the script; first throws
        // if none has it.
        val script = generateSequence(File("").absoluteFile) { it.parentFile }
            .map { File(it, "stubs/supabase/server.py") }.first { it.isFile }
        // The port is passed through STANDIN_PORT and output is discarded; a shutdown hook
        // destroys the process when the JVM exits.
        ProcessBuilder("python3", script.path)
            .also { it.environment()["STANDIN_PORT"] = port.toString() }
            .redirectErrorStream(true)
            .redirectOutput(ProcessBuilder.Redirect.DISCARD)
            .start()
            .also { p -> Runtime.getRuntime().addShutdownHook(Thread { p.destroy() }) }
        // Polls up to 100 times at 100 ms, about 10 s, before failing.
        repeat(100) {
            if (isUp()) return
            Thread.sleep(100)
        }
        error("Stand-in did not start on port $port")
    }

    /** Данные стенда из seed.json, сессия клиента сброшена. */
    fun reset() {
        ensureRunning()
        call("POST", "/__standin/reset")
        runBlocking {
            // Auth initialization is awaited first, so clearSession acts on the loaded client
            // rather than racing its start-up.
            supabase.auth.awaitInitialization()
            supabase.auth.clearSession()
        }
    }

    /** token_hash последнего письма восстановления для [email], null если писем нет. */
    fun mail(email: String): String? = runCatching {
        // Any failure, including a network error or a body without token_hash, yields null.
        val body = call("GET", "/__standin/mail?email=" + URLEncoder.encode(email, "UTF-8"))
        Json.parseToJsonElement(body).jsonObject["token_hash"]?.jsonPrimitive?.content
    }.getOrNull()

    fun setVersion(code: Int) {
        // versionName is derived from the code, e.g. 7 gives 1.0.7.
        call("POST", "/__standin/version", """{"versionCode":$code,"versionName":"1.0.$code"}""")
    }

    /**
     * Up means a TCP connection to the loopback address on that port succeeds; the socket is
     * closed at once.
     */
    private fun isUp(): Boolean = runCatching { Socket("127.0.0.1", port).close() }.isSuccess

    private fun call(method: String, path: String, body: String? = null): String {
        // No timeouts are set, and a given body is written as UTF-8 bytes.
        val conn = URL(SUPABASE_URL + path).openConnection() as HttpURLConnection
        conn.requestMethod = method
        if (body != null) {
            conn.doOutput = true
            conn.outputStream.use { it.write(body.toByteArray()) }
        }
        // HttpURLConnection throws on an error status, so a failing control call surfaces as an
        // exception; otherwise the body is returned decoded as UTF-8.
        return conn.inputStream.use { it.readBytes().decodeToString() }
    }
}
