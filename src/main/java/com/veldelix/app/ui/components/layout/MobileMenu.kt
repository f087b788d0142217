/*
 * Drives two animations from the same menuOpen flag: a dimming scrim that fades, and a 280dp panel
 * that slides in from the right. Rows report a route through onNavigate, and the last row either
 * calls onAuthAction or navigates to Login. Only the scrim and the close icon call onClose, so the
 * caller must close the menu itself after a navigation if it should disappear. Both layers fill
 * their parent, so the menu has to be placed over the screen content to cover it.
 */
package com.veldelix.app.ui.components.layout

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.Login
import androidx.compose.material.icons.automirrored.outlined.Logout
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material.icons.outlined.GridView
import androidx.compose.material.icons.outlined.Home
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material.icons.outlined.MedicalServices
import androidx.compose.material.icons.outlined.Notifications
import androidx.compose.material.icons.outlined.Person
import androidx.compose.material.icons.outlined.Science
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.veldelix.app.i18n.I18n
import com.veldelix.app.navigation.Screen
import com.veldelix.app.platform.playClickSound
import com.veldelix.app.ui.theme.divider
import com.veldelix.app.ui.theme.primary
import com.veldelix.app.ui.theme.textPrimary

// Пункты меню: ключ NAV_JSON, экран, иконка.
private val menuItems = listOf(
    Triple("home", Screen.Home, Icons.Outlined.Home),
    Triple("catalog", Screen.Catalog, Icons.Outlined.GridView),
    Triple("constructor", Screen.ConstructorChoice, Icons.Outlined.Science),
    Triple("services", Screen.Services, Icons.Outlined.MedicalServices),
    Triple("notifications", Screen.Notifications, Icons.Outlined.Notifications),
    Triple("about", Screen.About, Icons.Outlined.Info),
    Triple("profile", Screen.Profile, Icons.Outlined.Person),
)

/**
 * Боковое меню поверх экрана: затемнение закрывает его, пункты ведут на разделы,
 * последний пункт — вход для гостя или выход для вошедшего. На низком экране прокручивается.
 */
@Composable
fun MobileMenu(
    menuOpen: Boolean,
    isAuthed: Boolean,
    onClose: () -> Unit,
    onNavigate: (String) -> Unit,
    onAuthAction: () -> Unit,
) {
    // The scrim is composed first, so the panel is drawn above it. A tap anywhere on the 40% black
    // layer calls onClose. Indication null, with its own remembered interaction source, suppresses
    // a ripple across the whole screen.
    AnimatedVisibility(visible = menuOpen, enter = fadeIn(), exit = fadeOut()) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.4f))
                .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null, onClick = onClose),
        )
    }
    // The offset lambda returns the full width, so the panel starts one whole width to the right
    // and slides in. On close it slides back out the same way.
    AnimatedVisibility(
        visible = menuOpen,
        modifier = Modifier.fillMaxSize(),
        enter = slideInHorizontally { it },
        exit = slideOutHorizontally { it },
    ) {
        // TopEnd anchors the panel to the top right of the screen.
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopEnd) {
            // Background comes before the safe-drawing inset, so the white reaches under the
            // system bars while the items stay clear of them. Scroll comes before padding, so the
            // 12dp inset is part of the scrolled content.
            Column(
                modifier = Modifier
                    .fillMaxHeight()
                    .width(280.dp)
                    .background(Color.White)
                    .windowInsetsPadding(WindowInsets.safeDrawing)
                    .verticalScroll(rememberScrollState())
                    .padding(12.dp),
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        I18n.t("nav", "menu_title"),
                        modifier = Modifier.weight(1f).padding(start = 8.dp),
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold,
                        color = textPrimary,
                    )
                    // The 40dp box minus 9dp on each side leaves a 22dp glyph, the same size as
                    // the row icons. Clipping before clickable rounds its ripple.
                    Icon(
                        Icons.Outlined.Close,
                        contentDescription = I18n.t("components", "close_menu"),
                        tint = textPrimary,
                        modifier = Modifier.size(40.dp).clip(RoundedCornerShape(12.dp)).clickable(onClick = onClose).padding(9.dp),
                    )
                }
                Spacer(Modifier.size(8.dp))
                // Labels come from the triple's key, not from the route, so a row keeps its label
                // even if its screen's route changes.
                menuItems.forEach { (key, screen, icon) ->
                    MenuRow(icon = icon, label = I18n.t("nav", key)) { onNavigate(screen.route) }
                }
                HorizontalDivider(modifier = Modifier.padding(vertical = 8.dp), color = divider)
                // Logout goes through onAuthAction while login is plain navigation, so
                // onAuthAction runs only for a signed-in user.
                if (isAuthed) {
                    MenuRow(icon = Icons.AutoMirrored.Outlined.Logout, label = I18n.t("nav", "logout"), onClick = onAuthAction)
                } else {
                    MenuRow(icon = Icons.AutoMirrored.Outlined.Login, label = I18n.t("nav", "login")) { onNavigate(Screen.Login.route) }
                }
            }
        }
    }
}

/**
 * Draws one menu row. Every row, including logout, plays the click sound before its action; the
 * scrim and the close icon do not.
 */
@Composable
private fun MenuRow(
    icon: ImageVector,
    label: String,
    onClick: () -> Unit,
) {
    // Clip before clickable keeps the ripple inside the 12dp corners. Padding after it makes the
    // whole padded row tappable.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .clickable { playClickSound(); onClick() }
            .padding(horizontal = 8.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(icon, contentDescription = null, tint = primary, modifier = Modifier.size(22.dp))
        Spacer(Modifier.width(14.dp))
        Text(label, fontSize = 15.sp, color = textPrimary)
    }
}
