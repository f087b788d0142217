package com.veldelix.app

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.unit.dp
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.veldelix.app.data.repository.AuthRepository
import com.veldelix.app.data.repository.UpdateInfo
import com.veldelix.app.navigation.Screen
import com.veldelix.app.platform.AppSettings
import com.veldelix.app.ui.components.DisclaimerGate
import com.veldelix.app.ui.components.UpdateBanner
import com.veldelix.app.ui.components.layout.MobileMenu
import com.veldelix.app.ui.support.SupportChatController
import com.veldelix.app.ui.support.SupportChatWindow
import io.github.jan.supabase.auth.status.SessionStatus
import kotlinx.coroutines.launch

/** Корневая оболочка: шапка, нижняя навигация, содержимое, меню и глобальные оверлеи. */
@Composable
fun AppRoot() {
    val nav = rememberNavController()
    val session by AuthRepository.sessionStatus.collectAsState()
    val scope = rememberCoroutineScope()
    var menuOpen by remember { mutableStateOf(false) }

    // Проверка обновления в фоне.
    var update by remember { mutableStateOf<UpdateInfo?>(null) }
    // Dismissal lives only in remembered state, so the banner appears again after the app
    // restarts.
    var updateDismissed by remember { mutableStateOf(false) }
    val uriHandler = LocalUriHandler.current
    // The update check runs once when AppRoot enters composition. No banner shows until it
    // returns, and a null result means no banner at all.
    LaunchedEffect(Unit) { update = checkForUpdate() }

    // This reruns on every session status change. Any status other than Authenticated stores a
    // null token, so signing out or an expiring session also clears the stored token.
    LaunchedEffect(session) {
        val s = session
        val token = (s as? SessionStatus.Authenticated)?.session?.accessToken
        SessionStore.set(token = token)
    }

    val backStack by nav.currentBackStackEntryFlow.collectAsState(initial = null)
    val currentRoute = backStack?.destination?.route
    // Any route change closes the side menu, including navigation started from outside the menu.
    LaunchedEffect(currentRoute) { menuOpen = false }
    // This collector lives as long as AppRoot stays composed. launchSingleTop avoids stacking a
    // second copy of a destination that is already on top, and restoreState brings back that
    // destination's saved state if any exists.
    LaunchedEffect(Unit) {
        NavBus.events.collect { dest ->
            nav.navigate(dest.route) { launchSingleTop = true; restoreState = true }
        }
    }

    val chatOpen by SupportChatController.isOpen.collectAsState()
    // A null user id is passed to the chat when there is no authenticated session.
    val authedUserId = (session as? SessionStatus.Authenticated)?.session?.user?.id

    // Шлагбаум 18+.
    var ageOk by remember { mutableStateOf(AppSettings.ageConfirmed()) }

    Box {
        Scaffold(
            topBar = {
                // Contextual header: the home screen has the main top bar; every other section
                // shows a back header with its section name.
                val route = nav.currentBackStackEntryAsState().value?.destination?.route
                when (route) {
                    Screen.Home.route ->
                        TopBar(onMenuClick = { menuOpen = !menuOpen }, onBrandClick = { nav.navigate(Screen.Home.route) })
                    null -> Unit // ещё не инициализирована навигация
                    else -> SectionTopBar(
                        title = sectionTitle(route),
                        onBack = { if (!nav.popBackStack()) nav.navigate(Screen.Home.route) },
                        onHome = { nav.navigate(Screen.Home.route) },
                    )
                }
            },
            bottomBar = { BottomNavBar(nav) },
        ) { inner ->
            // Узкий экран: контент на всю ширину, отступ только снизу под нижнюю навигацию.
            BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
                // Widths under 900dp get only the bottom inset. Wider windows get the full
                // Scaffold padding plus windows_scaleWidth.
                val compactWidth = maxWidth < 900.dp
                NavHost(
                    navController = nav,
                    startDestination = Screen.Home.route,
                    modifier = if (compactWidth) {
                        Modifier.fillMaxSize().padding(bottom = inner.calculateBottomPadding())
                    } else {
                        Modifier
                            .padding(inner)
                            .fillMaxSize()
                            .windows_scaleWidth()
                    },
                ) {
                    composable(Screen.Home.route) { HomeScreen(nav::navigate) }
                    composable(Screen.Catalog.route) { entry -> CatalogScreen(init = entry.arguments?.getString("init")) }
                    composable(Screen.Contacts.route) { ContactsScreen() }
                    composable(Screen.About.route) { AboutScreen() }
                    composable(Screen.Socials.route) { SocialsScreen() }
                    composable(Screen.Vendor.route) { VendorScreen() }
                    composable(Screen.Cart.route) { CartScreen(nav::navigate) }
                    composable(Screen.Credits.route) { CreditsScreen() }
                    composable(Screen.Privacy.route) { PrivacyScreen() }
                    composable(Screen.PrivacyRequest.route) { PrivacyRequestScreen() }
                    composable(Screen.FiatTopUp.route) { FiatTopUpScreen() }
                    composable(Screen.Checkout.route) { CheckoutScreen() }
                    composable(Screen.Upload.route) { UploadScreen() }
                    composable(Screen.Login.route) {
                        LoginScreen(
                            onAuthed = {
                                // Войти в аккаунт → НЕМЕДЛЕННО обратно в шоппинг.
                                nav.navigate(Screen.Catalog.route) {
                                    // When Catalog is already on the back stack, it and everything
                                    // above it (Login included) are popped before the new Catalog
                                    // is pushed. Back then does not return to the login form.
                                    popUpTo(Screen.Catalog.route) { inclusive = true }
                                }
                            },
                        )
                    }
                    composable(Screen.Orders.route) {
                        // The same pop-or-fallback pattern applies here. The fallback target is
                        // Profile, and it is Admin for the lab screen.
                        OrdersScreen(
                            onBack = { if (!nav.popBackStack()) nav.navigate(Screen.Profile.route) },
                            onGoCatalog = { nav.navigate(Screen.Catalog.route) },
                        )
                    }
                    composable(Screen.Admin.route) {
                        AdminScreen(
                            onBack = { if (!nav.popBackStack()) nav.navigate(Screen.Profile.route) },
                            onOpenLab = { nav.navigate(Screen.AdminLab.route) },
                        )
                    }
                    composable(Screen.AdminLab.route) {
                        AdminLabScreen(
                            onBack = { if (!nav.popBackStack()) nav.navigate(Screen.Admin.route) },
                        )
                    }
                    // The optional admin query argument defaults to null, so a plain Profile route
                    // still matches. In that case adminTab is null.
                    composable(
                        route = "${Screen.Profile.route}?admin={admin}",
                        arguments = listOf(
                            navArgument("admin") {
                                type = NavType.StringType
                                nullable = true; defaultValue = null
                            },
                        ),
                    ) { entry ->
                        val profileScope = rememberCoroutineScope()
                        ProfileScreen(
                            onNavigate = nav::navigate,
                            onLogout = {
                                profileScope.launch {
                                    // If signOut throws, SessionStore.clear is never reached. The
                                    // session-status effect above still nulls the token once the
                                    // status leaves Authenticated.
                                    AuthRepository.signOut()
                                    SessionStore.clear()
                                }
                            },
                            adminTab = entry.arguments?.getString("admin"),
                        )
                    }
                    composable(
                        route = Screen.Product.route,
                        arguments = listOf(navArgument("id") { type = NavType.StringType }),
                    ) { entry -> ProductScreen(productId = entry.arguments?.getString("id") ?: "") }
                    composable(
                        route = Screen.Order.route,
                        arguments = listOf(navArgument("id") { type = NavType.StringType }),
                    ) { entry ->
                        PlaceholderScreen(
                            "Заказ №${entry.arguments?.getString("id") ?: ""}",
                            onBack = { nav.popBackStack() },
                        )
                    }
                    // category/pos/stream — альтернативные URL поверх общего каталога:
                    // каждый разворачивает CatalogScreen со своим init.
                    composable(
                        route = Screen.Category.route,
                        arguments = listOf(navArgument("id") { type = NavType.StringType }),
                    ) { entry -> CatalogScreen(init = Screen.Category.init(entry.arguments?.getString("id"))) }
                    composable(
                        route = Screen.Pos.route,
                        arguments = listOf(navArgument("id") { type = NavType.StringType }),
                    ) { entry -> CatalogScreen(init = Screen.Pos.init(entry.arguments?.getString("id"))) }
                    composable(Screen.Stream.route) { CatalogScreen(init = Screen.Stream.init()) }
                }
            }
        }

        // Side menu drawer, rendered after the scaffold so it draws over it.
        MobileMenu(
            menuOpen = menuOpen,
            isAuthed = session is SessionStatus.Authenticated,
            onClose = { menuOpen = false },
            onNavigate = { route -> menuOpen = false; if (nav.currentDestination?.route != route) nav.navigate(route) { popUpTo(Screen.Home.route) { saveState = true }; launchSingleTop = true; restoreState = true } },
            onAuthAction = { scope.launch { if (AuthRepository.sessionStatus.value is SessionStatus.Authenticated) AuthRepository.signOut() } },
        )

        // Плавающий слой поверх контента; скрыт, пока открыт чат или меню.
        if (!chatOpen && !menuOpen) {
            BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
                AudioQuest()
            }
        }

        SupportChatWindow(
            open = chatOpen,
            userId = authedUserId,
            onClose = { SupportChatController.close() },
            onOpenLogin = {
                SupportChatController.close()
                nav.navigate(Screen.Login.route)
            },
        )

        // Шлагбаум 18+ до подтверждения возраста.
        if (!ageOk) DisclaimerGate { AppSettings.setAgeConfirmed(true); ageOk = true }

        // Баннер «доступно обновление».
        update?.let { u -> if (!updateDismissed) Box(Modifier.align(Alignment.BottomCenter).fillMaxWidth().navigationBarsPadding().padding(start = 12.dp, end = 12.dp, bottom = 70.dp)) {
            UpdateBanner(version = u.versionName, onClick = { uriHandler.openUri(u.url) }, onDismiss = { updateDismissed = true })
        } }
    }
}
