/*
 * Pairs an icon with text keys for a title, a description and a list of items.
 */
package com.veldelix.app.ui.screens

import androidx.compose.ui.graphics.vector.ImageVector

internal data class ServiceItem(
    val icon: ImageVector,
    val titleKey: String,
    val descKey: String,
    val itemKeys: List<String>,
)
