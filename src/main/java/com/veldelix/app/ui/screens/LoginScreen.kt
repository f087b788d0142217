/*
 * Shows one screen that signs a user in, registers a new account or asks for a password reset,
 * chosen by the mode held in AuthViewModel's state. Every field edit goes to a view-model setter,
 * and the submit and Google buttons call the view model. The screen redraws from the state flow
 * that comes back. The mode decides which fields, header, subtitle, button label and switching
 * links appear. A LaunchedEffect watches both the view model's signedIn flag and the session
 * status, and moves to the catalog once either reports success while Login is the top destination.
 */
package com.veldelix.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.veldelix.app.i18n.I18n
import com.veldelix.app.navigation.Screen
import com.veldelix.app.ui.auth.AuthMode
import com.veldelix.app.ui.auth.AuthViewModel
import com.veldelix.app.ui.theme.background
import com.veldelix.app.ui.theme.divider
import com.veldelix.app.ui.theme.primary
import com.veldelix.app.ui.theme.textSecondary
import io.github.jan.supabase.auth.status.SessionStatus

@Composable
fun LoginScreen(navController: NavHostController) {
    // The factory lambda runs only when the nearest ViewModelStoreOwner holds no AuthViewModel
    // yet, so typed input and mode survive recomposition and configuration changes instead of
    // resetting.
    val vm: AuthViewModel = viewModel { AuthViewModel() }
    // Each new value emitted by the state flow recomposes this function, and every mode-dependent
    // branch below reads from this one snapshot.
    val state by vm.state.collectAsState()
    // Google sign-in reports success only through the session status.
    val authed = vm.sessionStatus.collectAsState().value is SessionStatus.Authenticated

    // Leave the screen once sign-in succeeds: straight back to shopping.
    LaunchedEffect(state.signedIn || authed) {
        // The effect also runs once on first composition, when signedIn is false, so this check
        // keeps the screen from closing at once. It runs again only when signedIn changes.
        // Only while Login is on top: a recovery session must not close the reset form above it.
        val onTop = navController.currentDestination?.route == Screen.Login.route
        // popUpTo without inclusive keeps Home itself on the stack, so Back from the catalog lands
        // on Home.
        if ((state.signedIn || authed) && onTop) navController.navigate(Screen.Catalog.route) {
            // Everything above Home leaves the stack, Login too, so Back does not return to the
            // form and a tab's saved stack does not keep the catalog.
            popUpTo(Screen.Home.route)
        }
    }

    // The whole form scrolls as one column, so buttons and links stay reachable when the content
    // is taller than the screen.
    Column(Modifier.fillMaxSize().background(background).verticalScroll(rememberScrollState())) {
        Row(Modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
            // Back only pops the navigation stack and leaves the view model's mode and field
            // values untouched.
            IconButton(onClick = { navController.popBackStack() }) {
                Icon(Icons.Default.ArrowBack, contentDescription = "Back")
            }
            // Header, subtitle and submit label are each an exhaustive when over AuthMode with no
            // else branch, so adding a mode fails to compile until every one of these gets a case.
            Text(
                when (state.mode) {
                    AuthMode.Login -> I18n.t("login", "header_login")
                    AuthMode.Register -> I18n.t("login", "header_register")
                    AuthMode.Forgot -> I18n.t("login", "header_forgot")
                },
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.titleMedium
            )
        }

        Column(
            Modifier.fillMaxSize().padding(horizontal = 20.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // The store name is written in directly rather than looked up through I18n, so it
            // reads the same in every language.
            Text("Sample Store", color = primary, fontSize = 26.sp, fontWeight = FontWeight.Bold)
            Text(
                when (state.mode) {
                    AuthMode.Login -> I18n.t("login", "subtitle_login")
                    AuthMode.Register -> I18n.t("login", "subtitle_register")
                    AuthMode.Forgot -> I18n.t("login", "subtitle_forgot")
                },
                color = textSecondary,
                fontSize = 13.sp
            )

            Spacer(Modifier.height(8.dp))

            // The name field exists only in Register mode; Login and Forgot never show or edit it.
            if (state.mode == AuthMode.Register) {
                OutlinedTextField(
                    value = state.name, onValueChange = vm::setName,
                    label = { Text(I18n.t("login", "name")) },
                    singleLine = true, shape = RoundedCornerShape(10.dp),
                    modifier = Modifier.fillMaxWidth()
                )
            }
            // Email is the one field shown in all three modes, and in Forgot mode it is the only
            // input.
            OutlinedTextField(
                value = state.email, onValueChange = vm::setEmail,
                label = { Text(I18n.t("login", "email")) },
                singleLine = true, shape = RoundedCornerShape(10.dp),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
                modifier = Modifier.fillMaxWidth()
            )
            // Password is left out in Forgot mode, where only the email is needed.
            if (state.mode != AuthMode.Forgot) {
                OutlinedTextField(
                    value = state.password, onValueChange = vm::setPassword,
                    label = { Text(I18n.t("login", "password")) },
                    visualTransformation = PasswordVisualTransformation(),
                    singleLine = true, shape = RoundedCornerShape(10.dp),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                    modifier = Modifier.fillMaxWidth()
                )
            }

            // Error and info are independent nullable messages: each line appears only when its
            // value is non-null, and both can show at once, error first.
            state.error?.let { Text(it, color = MaterialTheme.colorScheme.error, fontSize = 13.sp) }
            state.info?.let { Text(it, color = primary, fontSize = 13.sp) }

            // Disabled while isLoading, so repeated taps cannot start a second request while
            // one is in flight.
            Button(
                onClick = vm::submit,
                enabled = !state.isLoading,
                modifier = Modifier.fillMaxWidth().height(48.dp),
                shape = RoundedCornerShape(10.dp),
                colors = ButtonDefaults.buttonColors(containerColor = primary)
            ) {
                // While loading, a small white spinner takes the label's place inside the disabled
                // button, so the button keeps its 48dp height.
                if (state.isLoading) {
                    CircularProgressIndicator(Modifier.height(20.dp), color = Color.White, strokeWidth = 2.dp)
                } else {
                    Text(
                        when (state.mode) {
                            AuthMode.Login -> I18n.t("login", "submit_login")
                            AuthMode.Register -> I18n.t("login", "submit_register")
                            AuthMode.Forgot -> I18n.t("login", "submit_forgot")
                        },
                        color = Color.White, fontWeight = FontWeight.SemiBold
                    )
                }
            }

            // The "or" divider and the Google button appear only in Login and Register modes, so a
            // reset request offers no third-party sign-in.
            if (state.mode != AuthMode.Forgot) {
                Row(Modifier.fillMaxWidth().padding(vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
                    HorizontalDivider(Modifier.weight(1f), color = divider)
                    Text(I18n.t("login", "or"), color = textSecondary, fontSize = 12.sp)
                    HorizontalDivider(Modifier.weight(1f), color = divider)
                }
                // The click result is not read here; a successful Google sign-in shows up through
                // sessionStatus, which triggers the navigation effect at the top. Like submit, it
                // is disabled while isLoading.
                OutlinedButton(
                    onClick = vm::signInWithGoogle,
                    enabled = !state.isLoading,
                    modifier = Modifier.fillMaxWidth().height(48.dp),
                    shape = RoundedCornerShape(10.dp)
                ) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Icon(Icons.Default.AccountCircle, null)
                        Spacer(Modifier.width(8.dp))
                        Text(I18n.t("login", "google"))
                    }
                }
            }

            Spacer(Modifier.height(8.dp))

            // Links for switching between sign-in, registration and password reset.
            when (state.mode) {
                // In Login mode the forgot-password link sits at the left and the weighted spacer
                // pushes the register link to the right edge.
                AuthMode.Login -> Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
                    TextButton(onClick = { vm.setMode(AuthMode.Forgot) }) { Text(I18n.t("login", "forgot")) }
                    Spacer(Modifier.weight(1f))
                    TextButton(onClick = { vm.setMode(AuthMode.Register) }) { Text(I18n.t("login", "register_link")) }
                }
                // In Register mode the prompt text and the sign-in link are centred together as
                // one line.
                AuthMode.Register -> Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.Top) {
                    Text(I18n.t("login", "have_account"), color = textSecondary, fontSize = 13.sp)
                    // Zero content padding keeps the link right beside the prompt, and it reuses
                    // the submit_login string as its label instead of a separate key.
                    TextButton(onClick = { vm.setMode(AuthMode.Login) }, contentPadding = PaddingValues(0.dp)) { Text(I18n.t("login", "submit_login")) }
                }
                // Forgot mode offers only the way back to sign-in; registration cannot be reached
                // directly from here.
                AuthMode.Forgot -> Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.Top) {
                    TextButton(onClick = { vm.setMode(AuthMode.Login) }) { Text(I18n.t("login", "back_to_login")) }
                }
            }
        }
    }
}
