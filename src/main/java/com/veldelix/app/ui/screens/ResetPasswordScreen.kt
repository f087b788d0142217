package com.veldelix.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CheckCircle
import androidx.compose.material.icons.outlined.ErrorOutline
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.veldelix.app.data.repository.AuthRepository
import com.veldelix.app.i18n.I18n
import com.veldelix.app.navigation.Screen
import com.veldelix.app.platform.recoveryTokenHash
import com.veldelix.app.platform.recoveryType
import com.veldelix.app.ui.theme.background
import com.veldelix.app.ui.theme.primary
import com.veldelix.app.ui.theme.success
import com.veldelix.app.ui.theme.textPrimary
import com.veldelix.app.ui.theme.textSecondary
import kotlinx.coroutines.launch

private fun resetTr(key: String): String = I18n.t("reset_password", key)

/** Смена пароля по ссылке из письма: проверка ссылки → форма → успех / ссылка недействительна. */
@Composable
fun ResetPasswordScreen(navController: NavHostController) {
    val screenState = remember { mutableStateOf(ResetPasswordState.Verifying) }
    val password = remember { mutableStateOf("") }
    val confirm = remember { mutableStateOf("") }
    val saving = remember { mutableStateOf(false) }
    val error = remember { mutableStateOf<String?>(null) }
    val scope = rememberCoroutineScope()

    // The token_hash from the link is exchanged for a session; only then can the password change.
    LaunchedEffect(Unit) {
        val tokenHash = recoveryTokenHash()
        if (tokenHash == null) {
            error.value = resetTr("link_invalid_error")
            screenState.value = ResetPasswordState.Invalid
            return@LaunchedEffect
        }
        runCatching { AuthRepository.verifyRecovery(tokenHash, recoveryType() ?: "recovery") }
            .onSuccess { screenState.value = ResetPasswordState.Form }
            .onFailure {
                error.value = resetTr("link_expired_error")
                screenState.value = ResetPasswordState.Invalid
            }
    }

    Column(
        Modifier.fillMaxSize().background(background).verticalScroll(rememberScrollState()).padding(20.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        when (screenState.value) {
            ResetPasswordState.Verifying -> {
                CircularProgressIndicator(color = primary)
                Text(resetTr("verifying"), color = textSecondary, fontSize = 14.sp)
            }
            ResetPasswordState.Form -> NewPasswordForm(password, confirm, saving, error) {
                error.value = when {
                    password.value.length < 8 -> resetTr("err_min8")
                    password.value != confirm.value -> resetTr("err_mismatch")
                    else -> null
                }
                if (error.value == null) {
                    saving.value = true
                    scope.launch { submitNewPassword(password, saving, screenState, error) }
                }
            }
            ResetPasswordState.Success -> ResultBlock(
                icon = Icons.Outlined.CheckCircle,
                tint = success,
                title = resetTr("success_title"),
                text = resetTr("success_subtitle"),
                action = resetTr("to_profile"),
            ) {
                navController.navigate(Screen.Profile.route) { popUpTo(Screen.ResetPassword.route) { inclusive = true } }
            }
            ResetPasswordState.Invalid -> ResultBlock(
                icon = Icons.Outlined.ErrorOutline,
                tint = MaterialTheme.colorScheme.error,
                title = resetTr("invalid_title"),
                text = error.value.orEmpty(),
                action = resetTr("go_home"),
            ) {
                navController.navigate(Screen.Home.route) { popUpTo(Screen.ResetPassword.route) { inclusive = true } }
            }
        }
    }
}

@Composable
private fun NewPasswordForm(
    password: MutableState<String>,
    confirm: MutableState<String>,
    saving: MutableState<Boolean>,
    error: MutableState<String?>,
    onSubmit: () -> Unit,
) {
    val showPassword = remember { mutableStateOf(false) }
    val showConfirm = remember { mutableStateOf(false) }
    Text(resetTr("new_password_title"), color = textPrimary, fontSize = 22.sp, fontWeight = FontWeight.Bold)
    Text(resetTr("new_password_subtitle"), color = textSecondary, fontSize = 13.sp, textAlign = TextAlign.Center)
    OutlinedTextField(
        value = password.value, onValueChange = { password.value = it },
        label = { Text(resetTr("new_password_label")) },
        placeholder = { Text(resetTr("password_placeholder")) },
        visualTransformation = if (showPassword.value) VisualTransformation.None else PasswordVisualTransformation(),
        trailingIcon = {
            IconButton(onClick = { showPassword.value = !showPassword.value }) { PasswordToggleIcon(showPassword) }
        },
        singleLine = true, shape = RoundedCornerShape(10.dp),
        modifier = Modifier.fillMaxWidth(),
    )
    OutlinedTextField(
        value = confirm.value, onValueChange = { confirm.value = it },
        label = { Text(resetTr("confirm_label")) },
        placeholder = { Text(resetTr("confirm_placeholder")) },
        visualTransformation = if (showConfirm.value) VisualTransformation.None else PasswordVisualTransformation(),
        trailingIcon = {
            IconButton(onClick = { showConfirm.value = !showConfirm.value }) { ConfirmToggleIcon(showConfirm) }
        },
        singleLine = true, shape = RoundedCornerShape(10.dp),
        modifier = Modifier.fillMaxWidth(),
    )
    error.value?.let { Text(it, color = MaterialTheme.colorScheme.error, fontSize = 13.sp) }
    Button(
        onClick = onSubmit,
        enabled = !saving.value,
        modifier = Modifier.fillMaxWidth().height(48.dp),
        shape = RoundedCornerShape(10.dp),
        colors = ButtonDefaults.buttonColors(containerColor = primary),
    ) {
        Text(if (saving.value) resetTr("saving") else resetTr("save"), color = Color.White, fontWeight = FontWeight.SemiBold)
    }
}

@Composable
private fun ResultBlock(icon: ImageVector, tint: Color, title: String, text: String, action: String, onAction: () -> Unit) {
    Icon(icon, contentDescription = null, modifier = Modifier.size(64.dp), tint = tint)
    Text(title, color = textPrimary, fontSize = 20.sp, fontWeight = FontWeight.Bold)
    Text(text, color = textSecondary, fontSize = 14.sp, textAlign = TextAlign.Center)
    Button(
        onClick = onAction,
        shape = RoundedCornerShape(10.dp),
        colors = ButtonDefaults.buttonColors(containerColor = primary),
    ) {
        Text(action, color = Color.White)
    }
}
