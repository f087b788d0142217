/*
 * Draws the eye icon for showPassword with the same images, the same hide and show labels from the
 * reset_password strings, and the same secondary tint as ConfirmToggleIcon, so only the flag
 * passed in differs.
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
internal fun PasswordToggleIcon(showPassword: MutableState<Boolean>) {
    Icon(
        imageVector = if (showPassword.value) {
            Icons.Outlined.VisibilityOff
        } else {
            Icons.Outlined.Visibility
        },
        contentDescription = if (showPassword.value) {
            // The label pairs with the image above: hide for the crossed-out eye, show for the
            // open one.
            I18n.t("reset_password", "hide")
        } else {
            I18n.t("reset_password", "show")
        },
        tint = textSecondary,
    )
}
