package com.veldelix.app.ui.screens

/** Screen states for [ResetPasswordScreen]. */
internal enum class ResetPasswordState { Verifying, Form, Success, Invalid }
