/*
 * Defines the app palette as top-level Compose Color values written as ARGB hex, and repeats six
 * of them under capitalised names.
 */
package com.veldelix.app.ui.theme

import androidx.compose.ui.graphics.Color

// Палитра приложения; те же значения, что в res/values/colors.xml.
val primary = Color(0xFF2563EB)
val primaryDark = Color(0xFF1E40AF)
val primaryBg = Color(0xFFEFF6FF)
val textPrimary = Color(0xFF1E293B)
val textSecondary = Color(0xFF64748B)
val textMuted = Color(0xFF94A3B8)
val background = Color(0xFFF8FAFC)
val divider = Color(0xFFE2E8F0)
val error = Color(0xFFDC2626)
val success = Color(0xFF16A34A)
val warning = Color(0xFFCA8A04)

// The same colours under the capitalised names some screens import.
@get:JvmName("getPrimaryColor") val Primary = primary
/**
 * Each capitalised value needs its own JvmName because its default getter, such as getPrimary,
 * would clash on the JVM with the getter of the lower-case value in the same file.
 */
@get:JvmName("getPrimaryDarkColor") val PrimaryDark = primaryDark
@get:JvmName("getPrimaryBgColor") val PrimaryBg = primaryBg
@get:JvmName("getTextPrimaryColor") val TextPrimary = textPrimary
@get:JvmName("getTextSecondaryColor") val TextSecondary = textSecondary
@get:JvmName("getBackgroundColor") val Background = background

