package com.veldelix.app.ui.auth

/**
 * Immutable; update via copy. error and info are null when absent.
 */
data class AuthUiState(
    val mode: AuthMode = AuthMode.Login,
    val name: String = "",
    val email: String = "",
    val password: String = "",
    val isLoading: Boolean = false,
    val error: String? = null,
    val info: String? = null,
    val signedIn: Boolean = false,
)
