/*
 * Draws a round floating action button in the primary colour with a white chat icon, whose
 * accessibility label comes from I18n. Each tap plays the click sound first and then calls
 * onClick, so the caller decides what the tap opens.
 */
package com.veldelix.app.ui.support

import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.Chat
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.veldelix.app.i18n.I18n
import com.veldelix.app.platform.playClickSound
import com.veldelix.app.ui.theme.primary

/** Круглая кнопка чата поддержки (56dp). */
@Composable
fun SupportChatButton(onClick: () -> Unit) {
    FloatingActionButton(
        onClick = { playClickSound(); onClick() },
        shape = CircleShape,
        containerColor = primary,
        contentColor = Color.White,
    ) {
        Icon(Icons.AutoMirrored.Outlined.Chat, contentDescription = I18n.t("chat", "button_cd"))
    }
}
