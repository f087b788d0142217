/*
 * Lays out the contacts screen as one LazyColumn: a title, the static contact card, the feedback
 * form item and, when a user id was present at first composition, that user's question history.
 * ContactsScreen owns all form and history state as remembered MutableState objects and hands the
 * same objects to ContactsFormItem and ContactsHistoryItem, so writes made there land in this
 * screen's state. validate fills the three field errors from the current input. submitRequest
 * sends the form, clears the message and increments refreshKey, which restarts the LaunchedEffect
 * that reloads the history. FeedbackHistory and FeedbackRow draw that list, and expandedId keeps
 * at most one question open.
 */
package com.veldelix.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.veldelix.app.data.model.FeedbackItem
import com.veldelix.app.data.model.feedbackStatusName
import com.veldelix.app.data.model.feedbackTypeName
import com.veldelix.app.data.repository.AuthRepository
import com.veldelix.app.data.repository.FeedbackRepository
import com.veldelix.app.i18n.I18n
import com.veldelix.app.ui.theme.background
import com.veldelix.app.ui.theme.divider
import com.veldelix.app.ui.theme.error
import com.veldelix.app.ui.theme.primary
import com.veldelix.app.ui.theme.primaryBg
import com.veldelix.app.ui.theme.textPrimary
import com.veldelix.app.ui.theme.textSecondary

/** Контакты: реквизиты, форма обратной связи и, для вошедшего пользователя, его вопросы. */
@Composable
fun ContactsScreen() {
    // The scope is tied to this composition and is passed to both items; coroutines launched in it
    // are cancelled when ContactsScreen leaves the composition.
    val scope = rememberCoroutineScope()
    // remember has no key, so the id is read once; a login or logout while the screen is shown
    // changes neither userId nor the history query.
    val userId = remember { AuthRepository.currentUserId() }
    // isLoggedIn is mutable state shared with the form item. The history item below is shown only
    // while it is true.
    val isLoggedIn = remember { mutableStateOf(userId != null) }
    val name = remember { mutableStateOf("") }
    val nameError = remember { mutableStateOf<String?>(null) }
    val email = remember { mutableStateOf("") }
    val emailError = remember { mutableStateOf<String?>(null) }
    // The type starts as "general", and submitRequest sends whatever value this state holds at
    // that moment.
    val type = remember { mutableStateOf("general") }
    val typeMenuOpen = remember { mutableStateOf(false) }
    val message = remember { mutableStateOf("") }
    val messageError = remember { mutableStateOf<String?>(null) }
    // submitRequest always sets this back to false, after a success or a failure.
    val submitting = remember { mutableStateOf(false) }
    val submitError = remember { mutableStateOf<String?>(null) }
    val submitted = remember { mutableStateOf(false) }
    // submitRequest bumps it after a sent form, so the history reloads with the new question.
    val refreshKey = remember { mutableStateOf(0) }
    val history = remember { mutableStateOf<List<FeedbackItem>>(emptyList()) }
    // This starts true only when a user id exists, so a guest never sees a spinner. The effect
    // below sets it to false after the first load attempt and never back to true, so a reload
    // after a submit keeps the old list on screen.
    val historyLoading = remember { mutableStateOf(userId != null) }
    // This holds the id of the one expanded question, or null when every question is collapsed.
    val expandedId = remember { mutableStateOf<String?>(null) }

    // The effect runs at first composition and again each time refreshKey changes; a change
    // cancels a load still in progress and starts a new one.
    LaunchedEffect(refreshKey.value) {
        // For a guest the effect returns at once, leaving history empty.
        val uid = userId ?: return@LaunchedEffect
        // On failure the old list stays; no error is shown for the history.
        runCatching { FeedbackRepository.listForUser(uid) }.onSuccess { history.value = it }
        // This line is reached after both success and failure, so the spinner ends either way.
        historyLoading.value = false
    }

    // spacedBy puts 16dp between items; the header item sets its own 6dp spacer between the title
    // and the subtitle.
    LazyColumn(
        Modifier.fillMaxSize().background(background),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        item {
            Text(I18n.t("contacts", "title"), color = textPrimary, fontSize = 24.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(6.dp))
            Text(I18n.t("contacts", "subtitle"), color = textSecondary, fontSize = 14.sp, lineHeight = 20.sp)
        }
        // with(ContactsInfoContent) brings the object into scope so its ColumnScope.Content
        // extension can run in WhiteCard's Column.
        item { WhiteCard { with(ContactsInfoContent) { Content() } } }
        item {
            // A new ContactsFormItem is built on every recomposition, but it receives the same
            // remembered state objects each time, so no input is lost.
            with(
                ContactsFormItem(
                    scope = scope,
                    isLoggedIn = isLoggedIn,
                    name = name,
                    nameError = nameError,
                    email = email,
                    emailError = emailError,
                    type = type,
                    typeMenuOpen = typeMenuOpen,
                    message = message,
                    messageError = messageError,
                    submitting = submitting,
                    submitError = submitError,
                    submitted = submitted,
                    refreshKey = refreshKey,
                ),
            ) { Content() }
        }
        // Reading isLoggedIn.value here adds or removes the history item as soon as that state
        // changes.
        if (isLoggedIn.value) item {
            with(ContactsHistoryItem(scope, history, historyLoading, expandedId)) { Content() }
        }
    }
}

/** Белая скруглённая карточка. */
@Composable
internal fun WhiteCard(content: @Composable ColumnScope.() -> Unit) {
    // The Column is clipped before the white fill so the fill follows the 16dp corners. Passing
    // content as the Column's content gives callers the ColumnScope receiver.
    Column(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp)).background(Color.White).padding(20.dp),
        content = content,
    )
}

@Composable
internal fun FieldLabel(text: String, required: Boolean) {
    Row(Modifier.padding(bottom = 6.dp)) {
        Text(text, color = textPrimary, fontSize = 14.sp, fontWeight = FontWeight.Medium)
        // A required field gets a " *" in the error colour on the same row as its label.
        if (required) Text(" *", color = error, fontSize = 14.sp)
    }
}

@Composable
internal fun ErrText(text: String) {
    Text(text, color = error, fontSize = 12.sp, modifier = Modifier.padding(top = 4.dp))
}

private val EMAIL_REGEX = Regex("^[^\\s@]+@[^\\s@]+\\.[^\\s@]+$")

/** Fills the three error states from the form; true when none is set. */
internal fun validate(
    name: MutableState<String>,
    nameError: MutableState<String?>,
    email: MutableState<String>,
    emailError: MutableState<String?>,
    message: MutableState<String>,
    messageError: MutableState<String?>,
): Boolean {
    // Every call recomputes all three errors, so a corrected field loses its error on the next
    // check, and all fields are checked even when the first one fails.
    nameError.value = if (name.value.isBlank()) I18n.t("contacts", "err_name") else null
    emailError.value = when {
        email.value.isBlank() -> I18n.t("contacts", "err_email_empty")
        // The blank check comes first, so input made only of spaces gets the empty-field message;
        // trimming before the match lets leading or trailing spaces pass.
        !EMAIL_REGEX.matches(email.value.trim()) -> I18n.t("contacts", "err_email_invalid")
        else -> null
    }
    messageError.value = if (message.value.isBlank()) I18n.t("contacts", "err_message") else null
    // The result is true only when all three error states are null after this pass.
    return nameError.value == null && emailError.value == null && messageError.value == null
}

/** Sends the form; on success clears the message and reloads the history, else shows err_submit. */
internal suspend fun submitRequest(
    name: MutableState<String>,
    email: MutableState<String>,
    message: MutableState<String>,
    type: MutableState<String>,
    submitted: MutableState<Boolean>,
    submitting: MutableState<Boolean>,
    refreshKey: MutableState<Int>,
    submitError: MutableState<String?>,
) {
    // The values are trimmed only in the request; the name and email states keep their spaces, and
    // type is sent as it stands.
    runCatching { FeedbackRepository.submit(name.value.trim(), email.value.trim(), message.value.trim(), type.value) }
        .onSuccess {
            // After a success the message is cleared, while the name and email stay filled in.
            submitted.value = true
            message.value = ""
            // Changing refreshKey restarts the history LaunchedEffect in ContactsScreen, which
            // reloads the list.
            refreshKey.value++
        }
        .onFailure { submitError.value = I18n.t("contacts", "err_submit") }
    // This runs after either outcome, because runCatching catches the failure instead of letting
    // it leave the function.
    submitting.value = false
}

/** Success / error banner under the form. */
@Composable
internal fun NotificationBox(
    bg: Color,
    borderColor: Color,
    icon: ImageVector,
    iconTint: Color,
    title: String?,
    titleColor: Color,
    body: String,
    bodyColor: Color,
) {
    // The background and the border share the same 12dp shape. Padding comes after the border, so
    // the content sits 16dp inside the 1dp line.
    Row(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).background(bg)
            .border(1.dp, borderColor, RoundedCornerShape(12.dp)).padding(16.dp),
        verticalAlignment = Alignment.Top,
    ) {
        Icon(icon, contentDescription = null, modifier = Modifier.size(20.dp), tint = iconTint)
        Spacer(Modifier.width(12.dp))
        Column {
            // A null title leaves only the body beside the icon.
            if (title != null) Text(title, color = titleColor, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
            Text(body, color = bodyColor, fontSize = 13.sp, lineHeight = 18.sp)
        }
    }
}

/** "Мои вопросы": заголовок со счётчиками и раскрывающиеся вопросы с ответами. */
@Composable
internal fun ColumnScope.FeedbackHistory(list: List<FeedbackItem>, loading: Boolean, expanded: String?, onToggle: (String) -> Unit) {
    Text(I18n.t("contacts", "my_questions"), color = textPrimary, fontSize = 18.sp, fontWeight = FontWeight.SemiBold)
    // The count includes only items with an unread response; for example, 5 items with 2 unread
    // give the total text, then ", 2" and the new_count text.
    val unread = list.count { it.hasUnreadResponse }
    Text(
        "${I18n.t("contacts", "total")} ${list.size}" + if (unread > 0) ", $unread ${I18n.t("contacts", "new_count")}" else "",
        color = textSecondary, fontSize = 13.sp,
    )
    Spacer(Modifier.height(12.dp))
    // loading is checked before emptiness, so the no_questions text appears only after loading has
    // finished.
    when {
        // Modifier.align is available here because this function extends ColumnScope.
        loading -> CircularProgressIndicator(color = primary, modifier = Modifier.align(Alignment.CenterHorizontally))
        list.isEmpty() -> {
            Text(I18n.t("contacts", "no_questions"), color = textPrimary, fontSize = 14.sp)
            Text(I18n.t("contacts", "ask_first"), color = textSecondary, fontSize = 13.sp)
        }
        else -> Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
            // A row is open when its id equals expanded; onToggle receives the id, and the caller
            // decides whether that opens or closes the row.
            list.forEach { item -> FeedbackRow(item, open = item.id == expanded, onClick = { onToggle(item.id) }) }
        }
    }
}

@Composable
private fun FeedbackRow(item: FeedbackItem, open: Boolean, onClick: () -> Unit) {
    // The clip comes before clickable, so the press ripple stays inside the 12dp corners, and the
    // padding comes after clickable, so the whole padded area responds to taps.
    Column(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp))
            .border(1.dp, if (item.hasUnreadResponse) primary else divider, RoundedCornerShape(12.dp))
            .clickable(onClick = onClick).padding(12.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) lets the type and status text take the leftover width, so the date keeps
            // its natural width on the right.
            Text(
                "${feedbackTypeName(item.type)} · ${feedbackStatusName(item.status)}",
                color = textSecondary, fontSize = 12.sp, modifier = Modifier.weight(1f),
            )
            // take(10) keeps at most the first ten characters of createdAt; a null value shows no
            // date.
            item.createdAt?.let { Text(it.take(10), color = textSecondary, fontSize = 12.sp) }
        }
        if (item.hasUnreadResponse) {
            Text(I18n.t("contacts", "new_answer"), color = primary, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
        }
        Spacer(Modifier.height(4.dp))
        // A collapsed row shows at most two lines of the message; Int.MAX_VALUE removes the limit
        // when the row is open.
        Text(item.message, color = textPrimary, fontSize = 14.sp, maxLines = if (open) Int.MAX_VALUE else 2)
        if (open) {
            Spacer(Modifier.height(8.dp))
            // A null, empty or whitespace-only response shows the answer_pending text instead of
            // an answer box.
            if (!item.response.isNullOrBlank()) {
                Column(Modifier.fillMaxWidth().clip(RoundedCornerShape(8.dp)).background(primaryBg).padding(10.dp)) {
                    Text(I18n.t("contacts", "answer"), color = primary, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
                    Text(item.response, color = textPrimary, fontSize = 14.sp)
                }
            } else {
                Text(I18n.t("contacts", "answer_pending"), color = textSecondary, fontSize = 13.sp)
            }
        }
    }
}
