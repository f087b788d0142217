/*
 * Holds the sign-in screen's form state in a StateFlow and turns it into calls on AuthRepository.
 * Setters change single fields, and submit takes one snapshot and sends it to login, register or
 * reset according to the mode. Each action checks the input locally first, then sets isLoading and
 * runs the repository call in viewModelScope. The result writes signedIn, info or error into the
 * state. Repository failures pass through mapAuthError to get user-facing text. sessionStatus
 * comes straight from the repository, so every holder sees the same session.
 */
package com.veldelix.app.ui.auth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.veldelix.app.data.repository.AuthRepository
import io.github.jan.supabase.auth.status.SessionStatus
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class AuthViewModel : ViewModel() {

    private val _state = MutableStateFlow(AuthUiState())
    val state: StateFlow<AuthUiState> = _state.asStateFlow()

    /** Глобальная сессия. */
    val sessionStatus: StateFlow<SessionStatus> = AuthRepository.sessionStatus

    /**
     * Clearing error and info stops a message from the previous mode from showing under the new
     * one; the typed name, email and password stay.
     */
    fun setMode(mode: AuthMode) {
        _state.update { it.copy(mode = mode, error = null, info = null) }
    }

    fun setName(value: String) = _state.update { it.copy(name = value) }
    fun setEmail(value: String) = _state.update { it.copy(email = value) }
    fun setPassword(value: String) = _state.update { it.copy(password = value) }

    /**
     * Name and email are trimmed but the password is not, so leading or trailing spaces count
     * toward its six-character minimum.
     */
    fun submit() {
        val s = _state.value
        when (s.mode) {
            AuthMode.Login -> doLogin(s.email.trim(), s.password)
            AuthMode.Register -> doRegister(s.name.trim(), s.email.trim(), s.password)
            AuthMode.Forgot -> doReset(s.email.trim())
        }
    }

    private fun doLogin(email: String, password: String) {
        // A local validation failure sets only error, leaving isLoading and any earlier info as
        // they were, and makes no network call.
        if (!validateEmail(email) || password.length < 6) {
            _state.update { it.copy(error = "Введите корректный email и пароль (от 6 символов)") }
            return
        }
        viewModelScope.launch {
            _state.update { it.copy(isLoading = true, error = null) }
            // Starting a request clears error but keeps info, and runCatching turns any thrown
            // repository error into the onFailure branch.
            runCatching { AuthRepository.signInWithEmail(email, password) }
                .onSuccess { _state.update { it.copy(isLoading = false, signedIn = true) } }
                .onFailure { e ->
                    _state.update { it.copy(isLoading = false, error = mapAuthError(e.message)) }
                }
        }
    }

    private fun doRegister(name: String, email: String, password: String) {
        if (name.length < 2 || !validateEmail(email) || password.length < 6) {
            _state.update { it.copy(error = "Имя от 2 символов, корректный email, пароль от 6 символов") }
            return
        }
        viewModelScope.launch {
            _state.update { it.copy(isLoading = true, error = null) }
            runCatching { AuthRepository.signUpWithEmail(email, password, name) }
                .onSuccess {
                    _state.update {
                        it.copy(
                            isLoading = false,
                            info = "Подтвердите email — мы отправили письмо со ссылкой",
                        )
                    }
                }
                .onFailure { e ->
                    _state.update { it.copy(isLoading = false, error = mapAuthError(e.message)) }
                }
        }
    }

    private fun doReset(email: String) {
        if (!validateEmail(email)) {
            _state.update { it.copy(error = "Введите корректный email") }
            return
        }
        viewModelScope.launch {
            _state.update { it.copy(isLoading = true, error = null) }
            runCatching { AuthRepository.resetPassword(email) }
                .onSuccess {
                    _state.update {
                        it.copy(isLoading = false, info = "Если такой email есть — мы отправили инструкцию")
                    }
                }
                .onFailure { e ->
                    _state.update { it.copy(isLoading = false, error = mapAuthError(e.message)) }
                }
        }
    }

    fun signInWithGoogle() {
        viewModelScope.launch {
            _state.update { it.copy(isLoading = true, error = null) }
            // Only failure clears isLoading here. Success leaves the flag set and does not set
            // signedIn, so success has to be read from sessionStatus.
            runCatching { AuthRepository.signInWithGoogle() }
                .onFailure { e ->
                    _state.update { it.copy(isLoading = false, error = mapAuthError(e.message)) }
                }
        }
    }

    fun signOut() {
        // Any error from sign-out is dropped and the UI state is left unchanged, so the result
        // shows only through sessionStatus.
        viewModelScope.launch { runCatching { AuthRepository.signOut() } }
    }
}

private fun validateEmail(email: String): Boolean =
    email.contains("@") && email.contains(".") && email.length >= 5

/**
 * Matches substrings without regard to case, and the first matching branch wins. A message that
 * matches nothing is shown raw, and null gives the generic text.
 */
private fun mapAuthError(message: String?): String = when {
    message == null -> "Неизвестная ошибка"
    message.contains("Invalid login", ignoreCase = true) -> "Неверный email или пароль"
    message.contains("already registered", ignoreCase = true) -> "Этот email уже зарегистрирован"
    message.contains("Email not confirmed", ignoreCase = true) -> "Email не подтверждён — проверьте почту"
    message.contains("rate limit", ignoreCase = true) -> "Слишком много попыток, подождите немного"
    else -> message
}
