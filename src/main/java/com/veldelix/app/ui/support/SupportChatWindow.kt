/*
 * Draws the full-screen support chat, which slides in from the bottom while open is true. A null
 * userId gets a sign-in prompt; a signed-in user gets ChatBody, which loads the active chat and
 * its messages, shows them as bubbles and sends new ones. No chat is created until the first send.
 * ChatBody creates it then and keeps it in local state, so later sends reuse it. Failed creates or
 * sends show a localized prefix plus the repository's last error above the input.
 */
package com.veldelix.app.ui.support

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.Send
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.veldelix.app.data.model.SupportChat
import com.veldelix.app.data.model.SupportMessage
import com.veldelix.app.data.repository.SupportRepository
import com.veldelix.app.i18n.I18n
import com.veldelix.app.ui.theme.background
import com.veldelix.app.ui.theme.error
import com.veldelix.app.ui.theme.primary
import com.veldelix.app.ui.theme.primaryDark
import com.veldelix.app.ui.theme.textPrimary
import com.veldelix.app.ui.theme.textSecondary
import kotlinx.coroutines.launch

/**
 * Looks up key in the chat section of I18n.
 */
private fun tr(key: String) = I18n.t("chat", key)

/**
 * Окно чата поддержки. Гость видит приглашение войти; вошедший — сообщения активного
 * обращения, первое сообщение создаёт обращение.
 */
@Composable
fun SupportChatWindow(
    open: Boolean,
    userId: String?,
    onClose: () -> Unit,
    onOpenLogin: () -> Unit,
) {
    // slideInVertically { it } starts the window one full height below its place, and the exit
    // slides it down by the same amount.
    AnimatedVisibility(
        visible = open,
        enter = slideInVertically { it },
        exit = slideOutVertically { it },
    ) {
        // safeDrawing keeps the header and input row clear of system bars and cutouts, and
        // imePadding lifts the input row above the keyboard.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(background)
                .windowInsetsPadding(WindowInsets.safeDrawing)
                .imePadding(),
        ) {
            ChatHeader(onClose)
            // A change of userId from null to an id swaps the prompt for the body without closing
            // the window.
            if (userId == null) GuestPrompt(onOpenLogin) else ChatBody(userId)
        }
    }
}

@Composable
private fun ChatHeader(onClose: () -> Unit) {
    // The row has no end padding, so the close button sits at the right edge.
    Row(
        modifier = Modifier.fillMaxWidth().background(primaryDark).padding(start = 16.dp, top = 8.dp, bottom = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the titles all the width to the left of the close button.
        Column(Modifier.weight(1f)) {
            Text(tr("header_title"), color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Bold)
            Text(tr("header_subtitle"), color = Color.White.copy(alpha = 0.8f), fontSize = 12.sp)
        }
        IconButton(onClick = onClose) {
            Icon(Icons.Outlined.Close, contentDescription = tr("close_cd"), tint = Color.White)
        }
    }
}

@Composable
private fun ColumnScope.GuestPrompt(onOpenLogin: () -> Unit) {
    // This is a ColumnScope extension so it can use weight(1f), filling the space under the header
    // and centring the prompt in it.
    Column(
        modifier = Modifier.weight(1f).fillMaxWidth().padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(tr("guest_title"), color = textPrimary, fontSize = 17.sp, fontWeight = FontWeight.SemiBold, textAlign = TextAlign.Center)
        Spacer(Modifier.height(6.dp))
        Text(tr("guest_subtitle"), color = textSecondary, fontSize = 13.sp, textAlign = TextAlign.Center)
        Spacer(Modifier.height(16.dp))
        Button(onClick = onOpenLogin, colors = ButtonDefaults.buttonColors(containerColor = primary)) {
            Text(tr("guest_login"))
        }
    }
}

@Composable
private fun ColumnScope.ChatBody(userId: String) {
    // Sends run in this scope, so a send still in flight is cancelled when the body leaves
    // composition.
    val scope = rememberCoroutineScope()
    // chat and messages are keyed on userId, so a different user starts empty. input, sending and
    // errorText are not keyed and carry over.
    var chat by remember(userId) { mutableStateOf<SupportChat?>(null) }
    var messages by remember(userId) { mutableStateOf<List<SupportMessage>>(emptyList()) }
    var input by remember { mutableStateOf("") }
    var sending by remember { mutableStateOf(false) }
    var errorText by remember { mutableStateOf<String?>(null) }

    // Активное обращение и его сообщения при каждом открытии окна.
    LaunchedEffect(userId) {
        // chat stays null when there is no active chat. messages then becomes empty through
        // orEmpty, which brings up the empty hint.
        chat = SupportRepository.activeChat(userId)
        messages = chat?.let { SupportRepository.messages(it.id) }.orEmpty()
    }

    LazyColumn(
        modifier = Modifier.weight(1f).fillMaxWidth(),
        contentPadding = PaddingValues(12.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // The hint item shows only while the list is empty and disappears once the first sent
        // message is appended.
        if (messages.isEmpty()) item {
            Text(tr("empty_hint"), color = textSecondary, fontSize = 13.sp, textAlign = TextAlign.Center, modifier = Modifier.fillMaxWidth().padding(24.dp))
        }
        // Messages are keyed by id; two messages with the same id would make LazyColumn throw.
        items(messages, key = { it.id }) { m -> MessageBubble(m) }
    }

    // Holds the prefix and reason from the last failed send; a successful send clears it.
    errorText?.let { Text(it, color = error, fontSize = 12.sp, modifier = Modifier.padding(horizontal = 12.dp)) }

    Row(
        modifier = Modifier.fillMaxWidth().background(Color.White).padding(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // maxLines = 4 lets the field grow to four lines and then scroll inside.
        OutlinedTextField(
            value = input,
            onValueChange = { input = it },
            modifier = Modifier.weight(1f),
            placeholder = { Text(tr("input_placeholder")) },
            maxLines = 4,
        )
        // The button is enabled only for non-blank input while no send is running. sending is set
        // before the coroutine starts, so a quick second tap cannot create a second chat or send
        // twice.
        IconButton(
            enabled = input.isNotBlank() && !sending,
            onClick = {
                val text = input.trim()
                sending = true
                scope.launch {
                    // Первое сообщение создаёт обращение.
                    val c = chat ?: SupportRepository.createChat(userId)?.also { chat = it }
                    // sendMessage is called only when a chat exists. sent is therefore null both
                    // when there is no chat and when the send fails, which is why the when checks
                    // c first.
                    val sent = c?.let { SupportRepository.sendMessage(it.id, userId, text) }
                    // The reason is read after every attempt, but it is used only on failure.
                    val reason = SupportRepository.lastError ?: tr("unknown_error")
                    // If createChat returns null, errorText becomes the create_error text followed
                    // by the reason. If a chat exists but the send fails, it becomes send_error
                    // plus the reason. In both cases input keeps its text so the user can retry.
                    when {
                        c == null -> errorText = tr("create_error") + reason
                        sent == null -> errorText = tr("send_error") + reason
                        else -> { messages = messages + sent; input = ""; errorText = null }
                    }
                    // Runs on every outcome, so the send button is enabled again.
                    sending = false
                }
            },
        ) {
            Icon(Icons.AutoMirrored.Outlined.Send, contentDescription = tr("send_cd"), tint = primary)
        }
    }
}

/** Свои сообщения справа на основном цвете, ответы поддержки слева. */
@Composable
private fun MessageBubble(m: SupportMessage) {
    // Only a senderType of exactly "user" counts as the user's own message; any other value is
    // drawn as a support reply on the left.
    val mine = m.senderType == "user"
    Box(Modifier.fillMaxWidth(), contentAlignment = if (mine) Alignment.CenterEnd else Alignment.CenterStart) {
        // widthIn caps a bubble at 280dp, so long messages wrap instead of spanning the row.
        Text(
            text = m.message,
            color = if (mine) Color.White else textPrimary,
            fontSize = 14.sp,
            modifier = Modifier
                .widthIn(max = 280.dp)
                .clip(RoundedCornerShape(14.dp))
                .background(if (mine) primary else Color.White)
                .padding(horizontal = 12.dp, vertical = 8.dp),
        )
    }
}
