/*
 * Reads and writes support chats and their messages in the Supabase tables support_chats and
 * support_messages. Each public call runs inside runCatching, so failures never propagate: they
 * yield null or an empty list and go through logErr, which stores the message in lastError and
 * prints it. The chat id from activeChat or createChat is the key that messages and sendMessage
 * use.
 */
package com.veldelix.app.data.repository

import com.veldelix.app.data.model.SupportChat
import com.veldelix.app.data.model.SupportChatInsert
import com.veldelix.app.data.model.SupportMessage
import com.veldelix.app.data.model.SupportMessageInsert
import com.veldelix.app.data.supabase
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.query.Order

object SupportRepository {

    /**
     * Set by every failure but cleared only by a successful sendMessage, so after other calls it
     * may hold an older error.
     */
    var lastError: String? = null; private set

    /**
     * All the user's chats are fetched newest first and filtered on the client, giving the most
     * recent undeleted chat with status new or in_progress.
     */
    suspend fun activeChat(userId: String): SupportChat? = runCatching {
        supabase.from("support_chats")
            .select {
                filter { eq("user_id", userId) }
                order("created_at", Order.DESCENDING)
            }
            .decodeList<SupportChat>()
            .firstOrNull { it.deletedAt == null && it.status in listOf("new", "in_progress") }
    }.onFailure { logErr("activeChat", it) }.getOrNull()

    suspend fun createChat(userId: String): SupportChat? = runCatching {
        supabase.from("support_chats")
            .insert(SupportChatInsert(userId = userId)) { select() }
            .decodeList<SupportChat>()
            .first()
    }.onFailure { logErr("createChat", it) }.getOrNull()

    /** Сообщения чата без удалённых, по возрастанию времени. */
    suspend fun messages(chatId: String): List<SupportMessage> = runCatching {
        supabase.from("support_messages")
            .select {
                filter { eq("chat_id", chatId) }
                order("created_at", Order.ASCENDING)
            }
            .decodeList<SupportMessage>()
            .filterNot { it.isDeleted }
    }.onFailure { logErr("messages", it) }.getOrDefault(emptyList())

    suspend fun sendMessage(chatId: String, userId: String, text: String): SupportMessage? =
        runCatching {
            val inserted = supabase.from("support_messages")
                .insert(SupportMessageInsert(chatId, userId, "user", text)) { select() }
                .decodeList<SupportMessage>()
                .first()
            // переводим чат в in_progress (некритично)
            runCatching {
                supabase.from("support_chats").update(mapOf("status" to "in_progress")) {
                    filter { eq("id", chatId) }
                }
            }
            lastError = null
            inserted
        }.onFailure { logErr("sendMessage", it) }.getOrNull()

    private fun logErr(op: String, t: Throwable) {
        lastError = t.message ?: t.toString()
        println("❌ SupportRepository.$op: ${t::class.simpleName}: ${t.message}")
    }
}
