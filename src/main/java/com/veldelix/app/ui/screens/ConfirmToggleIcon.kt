/*
 * Renders an eye icon whose image and spoken label follow the caller-owned showConfirm flag.
 * Reading the flag's value during composition redraws the icon whenever the flag changes, but the
 * icon never changes the flag itself.
 */
package com.veldelix.app.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Visibility
import androidx.compose.material.icons.outlined.VisibilityOff
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.veldelix.app.i18n.I18n
import com.veldelix.app.ui.theme.textSecondary

@Composable
internal fun ConfirmToggleIcon(showConfirm: MutableState<Boolean>) {
    Icon(
        imageVector = if (showConfirm.value) {
            Icons.Outlined.VisibilityOff
        } else {
            Icons.Outlined.Visibility
        },
        contentDescription = if (showConfirm.value) {
            I18n.t("reset_password", "hide")
        } else {
            I18n.t("reset_password", "show")
        },
        tint = textSecondary,
    )
}
