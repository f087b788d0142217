package com.veldelix.app.platform

import androidx.compose.ui.Modifier

/** На Android ширина остаётся как есть. */
fun Modifier.windows_scaleWidth(): Modifier = this
