/*
 * Draws the submit button's contents: a white send icon, an 8 dp gap and a white semibold label.
 * The label text comes from the "contacts" section of I18n. Which key is used depends on the
 * submitting holder at composition time, so flipping that state swaps the label.
 */
package com.veldelix.app.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.Send
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.veldelix.app.i18n.I18n

/** Label inside the submit button — icon + i18n text that switches to "submitting" while the request is in flight. */
internal class SubmitButtonLabel(
    private val submitting: MutableState<Boolean>,
) {
    /**
     * The RowScope receiver means this must be called inside a row's content, such as a button's.
     */
    @Composable
    fun RowScope.Content() {
        // A null contentDescription marks the icon as decorative; the label beside it gives the
        // button its meaning.
        Icon(
            Icons.AutoMirrored.Outlined.Send,
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = Color.White,
        )
        Spacer(Modifier.width(8.dp))
        // Reading submitting.value here subscribes this composable to it: true selects
        // "submitting", false selects "submit".
        val key = if (submitting.value) "submitting" else "submit"
        Text(I18n.t("contacts", key), color = Color.White, fontWeight = FontWeight.SemiBold)
    }
}
