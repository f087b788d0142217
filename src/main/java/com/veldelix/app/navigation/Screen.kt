/*
 * Defines the app's navigation destinations as a closed set of singleton objects, each pairing a
 * route string with a display title and, for the four bottom tabs, an icon. The companion exposes
 * two ordered lists: the tab bar entries and every destination, which callers can scan to map a
 * route back to its title.
 */
package com.veldelix.app.navigation

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.GridView
import androidx.compose.material.icons.outlined.Home
import androidx.compose.material.icons.outlined.Person
import androidx.compose.material.icons.outlined.Science
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Routes must stay unique across all objects, because titles repeat (Catalog and Category share
 * one) and only the route tells destinations apart. Icon defaults to null, so any screen outside
 * the tab bar has none.
 */
sealed class Screen(
    val route: String,
    val title: String,
    val icon: ImageVector? = null,
) {
    data object Home : Screen(
        route = "home",
        title = "Главная",
        icon = Icons.Outlined.Home,
    )

    data object Catalog : Screen(
        route = "catalog",
        title = "Каталог",
        icon = Icons.Outlined.GridView,
    )

    data object Constructor : Screen(
        route = "constructor",
        title = "Конструктор",
        icon = Icons.Outlined.Science,
    )

    data object Profile : Screen(
        route = "profile",
        title = "Профиль",
        icon = Icons.Outlined.Person,
    )

    data object Login : Screen(
        route = "login",
        title = "Вход",
    )

    data object ResetPassword : Screen(
        route = "reset-password",
        title = "Смена пароля",
    )

    data object Notifications : Screen(
        route = "notifications",
        title = "Уведомления",
    )

    data object ConstructorChoice : Screen(
        route = "constructor-choice",
        title = "Конструктор",
    )

    /**
     * This route starts with Constructor's route but is a separate destination, so matching routes
     * by prefix would mix the two up.
     */
    data object CreamConstructor : Screen(
        route = "constructor/cream",
        title = "Конструктор крема",
    )

    data object FormulaBuilder : Screen(
        route = "formula-builder",
        title = "Подбор состава",
    )

    data object Orders : Screen(
        route = "orders",
        title = "Мои заказы",
    )

    data object About : Screen(
        route = "about",
        title = "О компании",
    )

    data object Terms : Screen(
        route = "terms",
        title = "Условия",
    )

    data object Privacy : Screen(
        route = "privacy",
        title = "Политика",
    )

    data object Contacts : Screen(
        route = "contacts",
        title = "Контакты",
    )

    data object Articles : Screen(
        route = "articles",
        title = "Статьи",
    )

    /**
     * The route is a template whose braced segment stands for an order id, so a filled-in route
     * such as payment/42 never equals this string. The same holds for the other braced routes
     * below.
     */
    data object Payment : Screen(
        route = "payment/{orderId}",
        title = "Оплата",
    )

    data object ProductDetail : Screen(
        route = "product/{productId}",
        title = "Товар",
    )

    data object ArticleDetail : Screen(
        route = "articles/{slug}",
        title = "Статья",
    )

    data object Services : Screen(
        route = "services",
        title = "Услуги",
    )

    data object ServiceDetail : Screen(
        route = "services/{serviceId}",
        title = "Услуга",
    )

    data object Cart : Screen(
        route = "cart",
        title = "Корзина",
    )

    data object Checkout : Screen(
        route = "checkout",
        title = "Оформление",
    )

    data object NotFound : Screen(
        route = "not-found",
        title = "Страница не найдена",
    )

    /** Каталог, открытый на категории: init — id категории. */
    data object Category : Screen(
        route = "category/{id}",
        title = "Каталог",
    ) {
        // Returns the given id unchanged, so null gives null, and init("7") yields "7".
        fun init(id: String?): String? = id
    }

    companion object {
        /**
         * Bottom nav visible routes (4 tabs).
         */
        val bottomTabs by lazy {
            // List order is the tab order, with Home first.
            listOf(
                Home,
                Catalog,
                Constructor,
                Profile,
            )
        }

        /** All destinations, for the section title by route. */
        val all by lazy {
            // Lazy builds this list only on first read, because an eager list in the companion
            // could be built while the subclass objects are still initializing and so hold nulls.
            // It holds all 25 objects with the tabs first, so a new destination must be added here
            // to be found.
            bottomTabs + listOf(
                Login, ResetPassword, Notifications, ConstructorChoice, CreamConstructor, FormulaBuilder,
                Orders, About, Terms, Privacy, Contacts, Articles, Payment, ProductDetail, ArticleDetail,
                Services, ServiceDetail, Cart, Checkout, NotFound, Category,
            )
        }
    }
}
