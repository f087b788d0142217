/*
 * Sends the new password through AuthRepository and reports the outcome only by writing into the
 * caller's state holders. saving is cleared on both outcomes, so callers watch screenState and
 * error rather than a return value.
 */
package com.veldelix.app.ui.screens

import androidx.compose.runtime.MutableState

import com.veldelix.app.data.repository.AuthRepository
import com.veldelix.app.i18n.I18n

/**
 * Updates the signed-in password. Success flips to `ResetPasswordState.Success`;
 * failure surfaces a localized error.
 */
internal suspend fun submitNewPassword(
    password: MutableState<String>,
    saving: MutableState<Boolean>,
    screenState: MutableState<ResetPasswordState>,
    error: MutableState<String?>,
) {
    // runCatching turns any exception from the update into a failure result, so nothing thrown by
    // the repository escapes this function.
    val result = runCatching { AuthRepository.updatePassword(password.value) }
    result.onSuccess {
        saving.value = false
        screenState.value = ResetPasswordState.Success
    }
    result.onFailure {
        saving.value = false
        // Failure leaves screenState unchanged, so the form stays in place with this message.
        error.value = I18n.t("reset_password", "err_update_failed")
    }
}
