/*
 * Builds the bottom bar from Screen.bottomTabs and highlights the tab whose route equals the
 * current destination's route. A tap plays the click sound and navigates through the shared
 * NavHostController.
 */
package com.veldelix.app.ui.components

import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import com.veldelix.app.i18n.I18n
import com.veldelix.app.navigation.Screen
import com.veldelix.app.platform.playClickSound
import com.veldelix.app.ui.theme.primary
import com.veldelix.app.ui.theme.primaryBg
import com.veldelix.app.ui.theme.textSecondary

/** Нижняя навигация: четыре вкладки из Screen.bottomTabs. */
@Composable
fun BottomNavBar(nav: NavHostController) {
    // This is read as State, so the bar recomposes and moves the highlight whenever the back stack
    // changes. The route is null before any destination exists, and then no tab is selected.
    val route = nav.currentBackStackEntryAsState().value?.destination?.route
    NavigationBar(containerColor = Color.White) {
        Screen.bottomTabs.forEach { tab ->
            NavigationBarItem(
                selected = route == tab.route,
                onClick = {
                    playClickSound()
                    // Вкладки не копятся в стеке: возврат к главной с сохранением состояния.
                    if (route != tab.route) nav.navigate(tab.route) {
                        // Everything above Home is popped and its state is saved. So going to
                        // Catalog and then Profile leaves Home, Profile on the stack rather than
                        // Home, Catalog, Profile.
                        popUpTo(Screen.Home.route) { saveState = true }
                        launchSingleTop = true
                        // When a tab is chosen again, this brings back the state it saved when
                        // popUpTo removed it.
                        restoreState = true
                    }
                },
                icon = { tab.icon?.let { Icon(it, contentDescription = null) } },
                label = { Text(I18n.t("nav", tab.route)) },
                colors = NavigationBarItemDefaults.colors(
                    selectedIconColor = primary,
                    selectedTextColor = primary,
                    indicatorColor = primaryBg,
                    unselectedIconColor = textSecondary,
                    unselectedTextColor = textSecondary,
                ),
            )
        }
    }
}
