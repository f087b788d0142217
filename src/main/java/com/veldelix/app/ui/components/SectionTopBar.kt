/*
 * sectionTitle turns a route into a display name. SectionTopBar draws a white bar with back, a
 * one-line title and home. The bar holds no state and only forwards its two clicks to the caller.
 */
package com.veldelix.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material.icons.outlined.Home
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.veldelix.app.i18n.I18n
import com.veldelix.app.navigation.Screen
import com.veldelix.app.ui.theme.divider
import com.veldelix.app.ui.theme.textPrimary

/**
 * Название раздела по маршруту: заголовок Screen, переведённый, где NAV_JSON знает такой ключ.
 * An unknown route gives the route itself.
 */
fun sectionTitle(route: String): String {
    // This is a linear search over Screen.all, so if two screens share a route, the first one in
    // the list wins.
    val screen = Screen.all.firstOrNull { it.route == route } ?: return route
    // I18n.t возвращает сам ключ, если пары нет.
    return I18n.t("nav", screen.route).takeIf { it != screen.route } ?: screen.title
}

/** Шапка раздела: назад, название, на главную. */
@Composable
fun SectionTopBar(
    title: String,
    onBack: () -> Unit,
    onHome: () -> Unit,
) {
    // Background comes before the status-bar inset, so the white also fills behind the status bar
    // while the row starts below it.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .windowInsetsPadding(WindowInsets.statusBars),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 4.dp, vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            IconButton(onClick = onBack) {
                Icon(Icons.AutoMirrored.Outlined.ArrowBack, contentDescription = I18n.t("common", "back"), tint = textPrimary)
            }
            // Weight 1 gives the title all the width left between the two buttons, which keeps
            // both buttons pinned to the edges. A long title is cut to one line with an ellipsis.
            Text(
                text = title,
                modifier = Modifier.weight(1f),
                fontSize = 17.sp,
                fontWeight = FontWeight.SemiBold,
                color = textPrimary,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            IconButton(onClick = onHome) {
                // Both button icons take translated descriptions from the common namespace because
                // they show no visible text.
                Icon(Icons.Outlined.Home, contentDescription = I18n.t("common", "home"), tint = textPrimary)
            }
        }
        // A 0.5dp divider spans the full width under the row and separates the bar from the
        // content below.
        HorizontalDivider(thickness = 0.5.dp, color = divider)
    }
}
