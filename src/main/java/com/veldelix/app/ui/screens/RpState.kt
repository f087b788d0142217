package com.veldelix.app.ui.screens

/** Screen states for [ResetPasswordScreen]. */
internal enum class RpState { Verifying, Form, Success, Invalid }
