/*
 * Defines the profile screen's three tabs, each pairing an outlined Material icon with labelKey,
 * which holds a lookup key such as tab_profile rather than the display text.
 */
package com.veldelix.app.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.FavoriteBorder
import androidx.compose.material.icons.outlined.Person
import androidx.compose.material.icons.outlined.QuestionAnswer
import androidx.compose.ui.graphics.vector.ImageVector

enum class ProfileTab(val labelKey: String, val icon: ImageVector) {
    Profile("tab_profile", Icons.Outlined.Person),
    Favorites("tab_favorites", Icons.Outlined.FavoriteBorder),
    Feedback("tab_feedback", Icons.Outlined.QuestionAnswer)
}
