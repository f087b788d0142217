/*
 * Renders the contact form from state owned by the caller: name, email and message fields with
 * their error texts, an optional message-type picker, a submit button and success or error
 * notices. Typing into a field clears that field's error at once. Submitting runs validate first,
 * and only when it passes does the button set the submitting flag, clear both outcome flags and
 * launch submitRequest in the given scope with the same states. The notices below the button
 * follow submitted and submitError.
 */
package com.veldelix.app.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.outlined.CheckCircle
import androidx.compose.material.icons.outlined.ErrorOutline
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.veldelix.app.data.model.feedbackTypeName
import com.veldelix.app.data.model.feedbackTypes
import com.veldelix.app.i18n.I18n
import com.veldelix.app.ui.theme.primary
import com.veldelix.app.ui.theme.textPrimary
import com.veldelix.app.ui.theme.textSecondary

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Holds every field of the contact form as hoisted MutableState, so the state outlives this object
 * and can be reset from outside. Content is a ColumnScope extension, so it is drawn inside the
 * caller's Column. Reading each `.value` during composition makes the form recompose whenever that
 * state changes.
 */
internal class ContactsFormContent(
    private val scope: CoroutineScope,
    private val isLoggedIn: MutableState<Boolean>,
    private val name: MutableState<String>,
    private val nameError: MutableState<String?>,
    private val email: MutableState<String>,
    private val emailError: MutableState<String?>,
    private val type: MutableState<String>,
    private val typeMenuOpen: MutableState<Boolean>,
    private val message: MutableState<String>,
    private val messageError: MutableState<String?>,
    private val submitting: MutableState<Boolean>,
    private val submitError: MutableState<String?>,
    private val submitted: MutableState<Boolean>,
    private val refreshKey: MutableState<Int>,
) {

    /**
     * Declared as an extension on ColumnScope, so it can only be called inside a Column scope, for
     * example with(form) { Content() }, and every child is placed in that Column.
     */
    @Composable
    fun ColumnScope.Content() {
        // The heading text depends only on isLoggedIn, and the rest of the form is the same in
        // both cases.
        Text(
            text = if (isLoggedIn.value) I18n.t("contacts", "ask_new") else I18n.t("contacts", "write_us"),
            color = textPrimary,
            fontSize = 18.sp,
            fontWeight = FontWeight.SemiBold,
        )
        Spacer(Modifier.height(16.dp))

        // Имя
        FieldLabel(I18n.t("contacts", "field_name"), required = true)
        // Editing the name clears its error at once, so the red outline and message go away before
        // the next submit.
        OutlinedTextField(
            value = name.value,
            onValueChange = { name.value = it; if (nameError.value != null) nameError.value = null },
            modifier = Modifier.fillMaxWidth(),
            placeholder = { Text(I18n.t("contacts", "field_name_ph")) },
            isError = nameError.value != null,
            singleLine = true,
            shape = RoundedCornerShape(12.dp),
        )
        // The error line takes space only while an error is set, while the spacer after it is
        // always present.
        nameError.value?.let { ErrText(it) }
        Spacer(Modifier.height(16.dp))

        // Email
        FieldLabel(I18n.t("contacts", "field_email"), required = true)
        // Same rule as the name field: editing the email clears its error immediately.
        OutlinedTextField(
            value = email.value,
            onValueChange = { email.value = it; if (emailError.value != null) emailError.value = null },
            modifier = Modifier.fillMaxWidth(),
            placeholder = { Text(I18n.t("contacts", "field_email_ph")) },
            isError = emailError.value != null,
            singleLine = true,
            shape = RoundedCornerShape(12.dp),
        )
        emailError.value?.let { ErrText(it) }
        Spacer(Modifier.height(16.dp))

        // Тип сообщения
        FieldLabel(I18n.t("contacts", "field_type"), required = false)
        // The overlay Box below fills this Box through matchParentSize, so its tap area covers the
        // whole disabled field.
        Box(contentAlignment = Alignment.TopStart) {
            // With enabled = false the field never takes focus or opens the keyboard. A disabled
            // field also ignores clicks, which is why the overlay Box below handles the tap. The
            // no-op onValueChange is fine because the text only changes through the menu.
            OutlinedTextField(
                value = feedbackTypeName(type.value),
                onValueChange = { },
                modifier = Modifier.fillMaxWidth(),
                enabled = false,
                readOnly = true,
                trailingIcon = {
                    Icon(
                        imageVector = Icons.Filled.KeyboardArrowDown,
                        contentDescription = null,
                        tint = textSecondary,
                    )
                },
                shape = RoundedCornerShape(12.dp),
            )
            // Кликабельный слой поверх поля открывает меню выбора типа.
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .clickable { typeMenuOpen.value = true },
            )
            // The menu anchors to the enclosing Box, so it opens under the field.
            DropdownMenu(
                expanded = typeMenuOpen.value,
                onDismissRequest = { typeMenuOpen.value = false },
            ) {
                // The raw key (one of feedbackTypes) is stored, and feedbackTypeName turns it into
                // display text. The type is optional and never validated.
                feedbackTypes.forEach { (key, _) ->
                    DropdownMenuItem(text = { Text(feedbackTypeName(key)) }, onClick = { type.value = key; typeMenuOpen.value = false })
                }
            }
        }
        Spacer(Modifier.height(16.dp))

        // Сообщение
        FieldLabel(I18n.t("contacts", "field_message"), required = true)
        // Not singleLine, so the text wraps within the fixed 140dp height.
        OutlinedTextField(
            value = message.value,
            onValueChange = { message.value = it; if (messageError.value != null) messageError.value = null },
            modifier = Modifier.fillMaxWidth().height(140.dp),
            placeholder = { Text(I18n.t("contacts", "field_message_ph")) },
            isError = messageError.value != null,
            shape = RoundedCornerShape(12.dp),
        )
        // As with name and email, the message error shows only while it is set, and editing clears
        // it.
        messageError.value?.let { ErrText(it) }
        Spacer(Modifier.height(16.dp))

        // Кнопка отправки
        Button(
            onClick = {
                if (validate(name, nameError, email, emailError, message, messageError)) {
                    // Setting submitting before launching disables the button at once, which
                    // blocks double taps. It stays disabled until submitting is set back to false.
                    submitting.value = true
                    // Both outcome flags are cleared so that only the result of this attempt is
                    // shown.
                    submitError.value = null
                    // Clearing submitted hides a success notice from an earlier send while the new
                    // request runs.
                    submitted.value = false
                    // The click handler returns right away, and submitRequest runs as a coroutine
                    // in the caller's scope with the field, flag and refreshKey states.
                    scope.launch {
                        submitRequest(name, email, message, type, submitted, submitting, refreshKey, submitError)
                    }
                }
            },
            modifier = Modifier.fillMaxWidth().height(48.dp),
            enabled = !submitting.value,
            shape = RoundedCornerShape(12.dp),
            colors = ButtonDefaults.buttonColors(containerColor = primary),
            content = { with(SubmitButtonLabel(submitting)) { Content() } },
        )

        // Уведомления об успешной отправке и об ошибке.
        if (submitted.value) {
            // The success notice and its top spacer appear together only while submitted is true.
            // A new submit clears the flag before the request starts.
            Spacer(Modifier.height(16.dp))
            // The success box uses a fixed colour set and its title and body come from the
            // "contacts" section.
            NotificationBox(
                bg = Color(0xFFF0FDF4),
                borderColor = Color(0xFFBBF7D0),
                icon = Icons.Outlined.CheckCircle,
                iconTint = Color(0xFF22C55E),
                title = I18n.t("contacts", "success_title"),
                titleColor = Color(0xFF166534),
                body = I18n.t("contacts", "success_body"),
                bodyColor = Color(0xFF15803D),
            )
        }
        // The error box is shown whenever submitError holds text, independently of submitted, so
        // the two notices are switched separately.
        submitError.value?.let {
            Spacer(Modifier.height(16.dp))
            // The error box has no title, so titleColor is left unspecified. The body is the error
            // text itself.
            NotificationBox(
                bg = Color(0xFFFEF2F2),
                borderColor = Color(0xFFFECACA),
                icon = Icons.Outlined.ErrorOutline,
                iconTint = Color(0xFFEF4444),
                title = null,
                titleColor = Color.Unspecified,
                body = it,
                bodyColor = Color(0xFFB91C1C),
            )
        }
    }
}
