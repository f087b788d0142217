/*
 * Modes held in AuthUiState.mode, where Login is the default.
 */
package com.veldelix.app.ui.auth

enum class AuthMode { Login, Register, Forgot }
