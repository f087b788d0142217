/*
 * AppRoot builds the whole app shell around one NavController, which it passes to the headers, the
 * bottom bar, the drawer, the chat window and every screen. Auth state comes from
 * AuthRepository.sessionStatus and is copied into SessionStore on every change. Routes are opened
 * in three ways: the go lambda, which falls back to the 404 screen; NavBus events, collected for
 * as long as AppRoot stays composed; and direct nav calls from screens and overlays. The outer Box
 * draws its children in order, so the scaffold is at the bottom, then the drawer, the chat button,
 * the chat window, the age gate and the update banner on top.
 */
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
import com.veldelix.app.platform.recoveryTokenHash
import com.veldelix.app.platform.windows_scaleWidth
import com.veldelix.app.ui.components.BottomNavBar
import com.veldelix.app.ui.components.DisclaimerGate
import com.veldelix.app.ui.components.SectionTopBar
import com.veldelix.app.ui.components.UpdateBanner
import com.veldelix.app.ui.components.layout.MobileMenu
import com.veldelix.app.ui.components.layout.TopHeader
import com.veldelix.app.ui.components.sectionTitle
import com.veldelix.app.ui.screens.AboutScreen
import com.veldelix.app.ui.screens.ArticleDetailScreen
import com.veldelix.app.ui.screens.ArticlesScreen
import com.veldelix.app.ui.screens.CapsuleConstructorScreen
import com.veldelix.app.ui.screens.CartScreen
import com.veldelix.app.ui.screens.CatalogScreen
import com.veldelix.app.ui.screens.CheckoutScreen
import com.veldelix.app.ui.screens.ConstructorChoiceScreen
import com.veldelix.app.ui.screens.ContactsScreen
import com.veldelix.app.ui.screens.CreamConstructorScreen
import com.veldelix.app.ui.screens.FormulaBuilderScreen
import com.veldelix.app.ui.screens.HomeScreen
import com.veldelix.app.ui.screens.LoginScreen
import com.veldelix.app.ui.screens.NotFoundScreen
import com.veldelix.app.ui.screens.NotificationsScreen
import com.veldelix.app.ui.screens.OrdersScreen
import com.veldelix.app.ui.screens.PaymentScreen
import com.veldelix.app.ui.screens.PrivacyScreen
import com.veldelix.app.ui.screens.ProductScreen
import com.veldelix.app.ui.screens.ProfileScreen
import com.veldelix.app.ui.screens.ResetPasswordScreen
import com.veldelix.app.ui.screens.ServiceDetailScreen
import com.veldelix.app.ui.screens.ServicesScreen
import com.veldelix.app.ui.screens.TermsScreen
import com.veldelix.app.ui.support.SupportChatController
import com.veldelix.app.ui.support.SupportChatWindow
import io.github.jan.supabase.auth.status.SessionStatus
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/** Корневая оболочка: шапка, нижняя навигация, содержимое, меню и глобальные оверлеи. */
@Composable
fun AppRoot() {
    // One controller owns the back stack for the whole app, so every header, menu and screen must
    // use this instance for back and navigation to stay consistent.
    val nav = rememberNavController()
    // The State object is kept as well as its delegated value because checkSession is given the
    // State itself, not a snapshot.
    val sessionState = AuthRepository.sessionStatus.collectAsState()
    val session by sessionState
    val scope = rememberCoroutineScope()
    var menuOpen by remember { mutableStateOf(false) }

    // Проверка обновления в фоне.
    val update = remember { mutableStateOf<UpdateInfo?>(null) }
    // The dismissal lives only in remember, so nothing is written to AppSettings and the banner
    // can come back on the next launch.
    var updateDismissed by remember { mutableStateOf(false) }
    val uriHandler = LocalUriHandler.current
    // The Unit key runs this once when AppRoot enters composition; loadUpdate fills update, and
    // the banner at the end of the Box appears when it is non-null.
    LaunchedEffect(Unit) { loadUpdate(update) }

    // Re-runs on every session change; any non-Authenticated status gives a null token, so
    // SessionStore is set to null on sign-out and during loading too.
    LaunchedEffect(session) {
        // checkSession runs before the token is read, in the same coroutine, so it finishes before
        // SessionStore is updated.
        checkSession(sessionState)
        val token = (session as? SessionStatus.Authenticated)?.session?.accessToken
        SessionStore.set(token = token)
    }

    // Starts as null until the NavHost sets its graph, so currentRoute is null on the first frame.
    val backStack by nav.currentBackStackEntryFlow.collectAsState(initial = null)
    val currentRoute = backStack?.destination?.route
    // Keyed on the route, so any navigation, including from a screen, closes the drawer.
    LaunchedEffect(currentRoute) { menuOpen = false }
    // Неизвестный маршрут открывает 404 вместо падения.
    val go: (String) -> Unit = { r -> runCatching { nav.navigate(r) }.onFailure { nav.navigate(Screen.NotFound.route) } }
    LaunchedEffect(Unit) {
        // Ссылка восстановления пароля, пришедшая до старта AppRoot (холодный старт).
        if (recoveryTokenHash() != null) {
            // Calling navigate before a graph is set throws, so this suspends until the first back
            // stack entry is emitted.
            nav.currentBackStackEntryFlow.first() // NavHost уже задал граф
            // The start destination is already on the stack, so back from ResetPassword returns to
            // Home.
            nav.navigate(Screen.ResetPassword.route)
        }
        // collect never returns while AppRoot is composed, so the recovery check must come before
        // it; code placed after it in this block would not run. launchSingleTop stops a second
        // copy of the current top destination, and restoreState brings back its saved state.
        NavBus.events.collect { dest ->
            nav.navigate(dest.route) { launchSingleTop = true; restoreState = true }
        }
    }

    val chatOpen by SupportChatController.isOpen.collectAsState()
    // Null while signed out or loading, so the chat window gets no user id until a session is
    // Authenticated.
    val authedUserId = (session as? SessionStatus.Authenticated)?.session?.user?.id

    // Шлагбаум 18+.
    var ageOk by remember { mutableStateOf(AppSettings.ageConfirmed()) }

    // Box children paint in declaration order, which is what lets the later overlays cover the
    // scaffold.
    Box {
        Scaffold(
            topBar = {
                // Contextual header: the home screen has the main top bar; every other section
                // shows a back header with its section name.
                val route = nav.currentBackStackEntryAsState().value?.destination?.route
                when (route) {
                    // The top bar reads the route through its own state, so it recomposes on
                    // navigation without depending on currentRoute.
                    Screen.Home.route ->
                        TopHeader(nav, menuOpen) { menuOpen = !menuOpen }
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
            // Узкий экран: контент на всю ширину, отступы только под шапку и нижнюю навигацию.
            BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
                // Widths under 900dp get only the top and bottom insets. Wider windows get the full
                // Scaffold padding plus windows_scaleWidth.
                val compactWidth = maxWidth < 900.dp
                // Home is the start destination, and both the top bar and the pop-or-fallback
                // handlers rely on it as their root.
                NavHost(
                    navController = nav,
                    startDestination = Screen.Home.route,
                    modifier = if (compactWidth) {
                        // Compact windows, for example 600dp wide, keep only the vertical Scaffold
                        // insets, so the content spans the full width.
                        Modifier.fillMaxSize().padding(top = inner.calculateTopPadding(), bottom = inner.calculateBottomPadding())
                    } else {
                        // In the wide case the Scaffold padding is applied before fillMaxSize, so
                        // the content fills the space left inside the insets.
                        Modifier
                            .padding(inner)
                            .fillMaxSize()
                            .windows_scaleWidth()
                    },
                ) {
                    composable(Screen.Home.route) { HomeScreen(go) }
                    // init is null when the Catalog route carries no such argument; the Category
                    // route further down feeds the same screen a computed init.
                    composable(Screen.Catalog.route) { entry -> CatalogScreen(nav, init = entry.arguments?.getString("init")) }
                    composable(Screen.Constructor.route) { CapsuleConstructorScreen(nav) }
                    composable(Screen.ConstructorChoice.route) { ConstructorChoiceScreen(nav) }
                    composable(Screen.CreamConstructor.route) { CreamConstructorScreen(nav) }
                    composable(Screen.FormulaBuilder.route) { FormulaBuilderScreen(nav) }
                    composable(Screen.Contacts.route) { ContactsScreen() }
                    composable(Screen.About.route) { AboutScreen(nav) }
                    // Home, Cart and Profile get the go lambda and so the 404 fallback, while the
                    // other screens navigate through nav directly.
                    composable(Screen.Cart.route) { CartScreen(go) }
                    composable(Screen.Privacy.route) { PrivacyScreen(nav) }
                    composable(Screen.Terms.route) { TermsScreen(nav) }
                    composable(Screen.Checkout.route) { CheckoutScreen(nav) }
                    composable(Screen.Notifications.route) { NotificationsScreen(nav) }
                    composable(Screen.ResetPassword.route) { ResetPasswordScreen(nav) }
                    composable(Screen.Articles.route) { ArticlesScreen(nav) }
                    composable(Screen.Services.route) { ServicesScreen(nav) }
                    composable(Screen.NotFound.route) { NotFoundScreen(nav) }
                    // После входа LoginScreen сам уходит в каталог (см. LoginScreen).
                    composable(Screen.Login.route) { LoginScreen(nav) }
                    // If Orders is the only entry, popBackStack returns false and Profile is
                    // opened instead of leaving an empty stack.
                    composable(Screen.Orders.route) {
                        // The pop-or-fallback pattern: the fallback target is Profile.
                        OrdersScreen(
                            navController = nav,
                            onBack = { if (!nav.popBackStack()) nav.navigate(Screen.Profile.route) },
                            onGoCatalog = { nav.navigate(Screen.Catalog.route) },
                        )
                    }
                    composable(Screen.Profile.route) {
                        // This scope belongs to the Profile destination's composition, so it is
                        // cancelled once Profile leaves composition.
                        val profileScope = rememberCoroutineScope()
                        ProfileScreen(
                            onNavigate = go,
                            onLogout = {
                                profileScope.launch {
                                    // SessionStore is cleared only after signOut returns; if
                                    // signOut throws, clear is skipped and the session collector
                                    // at the top decides the stored token.
                                    AuthRepository.signOut()
                                    SessionStore.clear()
                                }
                            },
                        )
                    }
                    // productId is declared as a String; when it is missing, ProductScreen
                    // receives an empty string rather than null.
                    composable(
                        route = Screen.ProductDetail.route,
                        arguments = listOf(navArgument("productId") { type = NavType.StringType }),
                    ) { entry -> ProductScreen(nav, productId = entry.arguments?.getString("productId") ?: "") }
                    // Payment, ArticleDetail and ServiceDetail declare no navArgument, so their
                    // placeholders are read as strings, and an absent value becomes "".
                    composable(Screen.Payment.route) { entry -> PaymentScreen(orderId = entry.arguments?.getString("orderId") ?: "", navController = nav) }
                    composable(Screen.ArticleDetail.route) { entry -> ArticleDetailScreen(nav, slug = entry.arguments?.getString("slug") ?: "") }
                    composable(Screen.ServiceDetail.route) { entry -> ServiceDetailScreen(nav, serviceId = entry.arguments?.getString("serviceId") ?: "") }
                    // category — альтернативный URL поверх общего каталога: CatalogScreen со своим init.
                    composable(
                        route = Screen.Category.route,
                        arguments = listOf(navArgument("id") { type = NavType.StringType }),
                    ) { entry -> CatalogScreen(nav, init = Screen.Category.init(entry.arguments?.getString("id"))) }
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
        if (!chatOpen && !menuOpen && AppSettings.chatButtonVisible()) {
            // The chat button is placed in a full-size layer over the content, and the condition
            // above removes it from composition while the chat or the menu is open.
            BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
                DraggableSupportChatButton()
            }
        }

        // Always composed, with visibility driven by open. The login path closes the chat before
        // navigating, so the chat does not cover LoginScreen.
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
        update.value?.let { u -> if (!updateDismissed) Box(Modifier.align(Alignment.BottomCenter).fillMaxWidth().navigationBarsPadding().padding(start = 12.dp, end = 12.dp, bottom = 70.dp)) {
            // Clicking opens u.url through the platform URI handler, and dismissing only sets
            // updateDismissed, which hides the banner without clearing update.
            UpdateBanner(version = u.versionName, onClick = { uriHandler.openUri(u.url) }, onDismiss = { updateDismissed = true })
        } }
    }
}
