/*
 * Draws the app's top bar: a logo that opens Home, a language toggle, a search button that opens
 * the catalog, a cart button with a count badge, and a menu toggle. The cart count comes from
 * CartRepository's item state flow, so the badge updates whenever the cart changes. The menu's
 * open state and its toggle callback belong to the caller; this bar only shows that state and
 * reports taps. Every tappable item plays a click sound first, then acts; with a null
 * navController, the logo, search and cart taps play the sound but go nowhere.
 */
package com.veldelix.app.ui.components.layout

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material.icons.outlined.Menu
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material.icons.outlined.ShoppingCart
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.veldelix.app.data.repository.CartRepository
import com.veldelix.app.i18n.I18n
import com.veldelix.app.i18n.LanguageToggle
import com.veldelix.app.navigation.Screen
import com.veldelix.app.platform.playClickSound
import org.jetbrains.compose.resources.painterResource
import obverex.app.generated.resources.Res
import obverex.app.generated.resources.logo_mark

// ── Header palette ───────────────────────────────────────────────────────────
private val IconSlate   = Color(0xFF475569)
private val BorderSubtle = Color(0x80E2E8F0)
private val Teal        = Color(0xFF14B8A6)
private val Slate100    = Color(0xFFF1F5F9)
private val Slate800    = Color(0xFF1E293B)

/**
 * Top header: logo mark, language toggle, search button, cart with its count and menu toggle.
 */
@Composable
fun TopHeader(
    navController: NavHostController? = null,
    menuOpen: Boolean = false,
    onMenuToggle: () -> Unit = {},
) {
    // collectAsState without an initial value reads the flow's current value, and a new cart list
    // makes the header recompose.
    val cartItems by CartRepository.items.collectAsState()
    // The badge shows units, not distinct lines: two of one item and three of another give 5. An
    // empty cart gives 0.
    val cartCount = cartItems.sumOf { it.quantity }

    // background comes before windowInsetsPadding, so the white fill also covers the status bar
    // area while the content starts below it.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .windowInsetsPadding(WindowInsets.statusBars),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // Logo mark — tapping it opens Home
            val logoSource = remember { MutableInteractionSource() }
            // indication = null turns off the ripple, so tapping the logo gives no visual press
            // feedback.
            Box(
                modifier = Modifier
                    .size(36.dp)
                    .clickable(interactionSource = logoSource, indication = null) {
                        playClickSound()
                        navController?.navigate(Screen.Home.route)
                    },
                contentAlignment = Alignment.Center,
            ) {
                Image(
                    painter = painterResource(Res.drawable.logo_mark),
                    contentDescription = "Acme Labs",
                    modifier = Modifier.size(36.dp),
                )
            }

            // The weighted spacer takes all the free width, so the logo sits at the left and the
            // remaining controls group at the right.
            Spacer(Modifier.weight(1f))

            // Language toggle
            LanguageToggle()
            Spacer(Modifier.width(6.dp))

            HeaderIconButton(
                icon = Icons.Outlined.Search,
                contentDescription = I18n.t("components", "search"),
                onClick = { navController?.navigate(Screen.Catalog.route) },
            )
            Spacer(Modifier.width(2.dp))
            // Корзина со счётчиком: бейдж только при непустой корзине.
            Box {
                HeaderIconButton(
                    icon = Icons.Outlined.ShoppingCart,
                    contentDescription = I18n.t("components", "cart"),
                    onClick = { navigateToCart(navController) },
                )
                // The badge is drawn only when the count is above zero. align(TopEnd) places it
                // over the top-right corner of the 40 dp cart button. clip comes before
                // background, so the teal fill is a circle.
                if (cartCount > 0) Text(
                    text = "$cartCount",
                    modifier = Modifier.align(Alignment.TopEnd).clip(CircleShape).background(Teal).padding(horizontal = 5.dp),
                    color = Color.White,
                    fontSize = 10.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
            Spacer(Modifier.width(2.dp))
            HamburgerButton(
                open = menuOpen,
                onClick = onMenuToggle,
            )
        }

        // Subtle bottom divider.
        HorizontalDivider(thickness = 0.5.dp, color = BorderSubtle)
    }
}

/**
 * Same null-safe pattern as the search and logo taps: with no controller, nothing happens.
 */
private fun navigateToCart(navController: NavHostController?) {
    navController?.navigate(Screen.Cart.route)
}


@Composable
private fun HeaderIconButton(
    icon: ImageVector,
    contentDescription: String,
    onClick: () -> Unit,
) {
    // Each button remembers its own interaction source, so one button's press state does not
    // affect the others.
    val interaction = remember { MutableInteractionSource() }
    val isPressed by interaction.collectIsPressedAsState()
    // Shrinks the button to 90% while pressed and animates it back to full size on release. With
    // the ripple turned off, this scale is the only press feedback.
    val iconScale by animateFloatAsState(
        targetValue = if (isPressed) 0.90f else 1.0f,
        label = "iconTap",
    )
    Box(
        modifier = Modifier
            .size(40.dp)
            .scale(iconScale)
            .clip(RoundedCornerShape(12.dp))
            .clickable(interactionSource = interaction, indication = null) { playClickSound(); onClick() },
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            imageVector = icon,
            contentDescription = contentDescription,
            modifier = Modifier.size(20.dp),
            tint = IconSlate,
        )
    }
}

/** Menu toggle: shows a close icon on a dark background while the menu is open. */
@Composable
private fun HamburgerButton(
    open: Boolean,
    onClick: () -> Unit,
) {
    val interaction = remember { MutableInteractionSource() }
    val isPressed by interaction.collectIsPressedAsState()
    val iconScale by animateFloatAsState(
        targetValue = if (isPressed) 0.90f else 1.0f,
        label = "menuTap",
    )
    // background comes after clip, so the colour fill takes the 12 dp rounded shape. It turns dark
    // while the menu is open and light while it is closed.
    Box(
        modifier = Modifier
            .size(40.dp)
            .scale(iconScale)
            .clip(RoundedCornerShape(12.dp))
            .background(if (open) Slate800 else Slate100)
            .clickable(interactionSource = interaction, indication = null) { playClickSound(); onClick() },
        contentAlignment = Alignment.Center,
    ) {
        // The icon and its description follow the open flag, so a screen reader announces the
        // action the next tap will take: close while open, open while closed.
        val icon = if (open) Icons.Outlined.Close else Icons.Outlined.Menu
        val desc = if (open) I18n.t("components", "close_menu") else I18n.t("components", "open_menu")
        Icon(
            imageVector = icon,
            contentDescription = desc,
            modifier = Modifier.size(22.dp),
            tint = if (open) Color.White else Slate800,
        )
    }
}
