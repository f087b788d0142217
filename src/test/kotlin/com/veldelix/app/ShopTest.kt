package com.veldelix.app

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import com.veldelix.app.data.model.Order
import com.veldelix.app.data.repository.AuthRepository
import com.veldelix.app.data.repository.CartRepository
import com.veldelix.app.data.repository.CheckoutPayload
import com.veldelix.app.data.repository.OrderRepository
import com.veldelix.app.i18n.I18n
import com.veldelix.app.navigation.Screen
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Магазин: каталог, товар, корзина, оформление, оплата, заказы — против стенда. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2400dp")
class ShopTest {
    @get:Rule
    val rule = appRule()

    @Before
    fun setUp() {
        // Seed data is restored and the client session cleared before the gate is accepted, so
        // every test begins as a guest on the home screen.
        StandIn.reset()
        rule.acceptGate()
    }

    /**
     * Seed product ids: bpc is the product shown as BPC-157 at 2500 ₽, and carnitine is the one
     * the cart then lists as L-карнитин.
     */
    private val bpc = "p0000000-0000-4000-8000-000000000001"
    private val carnitine = "p0000000-0000-4000-8000-000000000003"

    /**
     * Scrolls first because the target may lie outside the visible part of a scrolling screen;
     * fails if the text matches zero or several nodes.
     */
    private fun click(text: String) = rule.onNodeWithText(text).performScrollTo().performClick()

    /**
     * Waits up to 20 s until no node carries the text, e.g. a product filtered out of the list;
     * throws on timeout.
     */
    private fun gone(text: String) =
        rule.waitUntil(20_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isEmpty() }

    /**
     * Vertical position of the single node with this text, used to compare list order on screen.
     */
    private fun top(text: String) = rule.onNodeWithText(text).fetchSemanticsNode().boundsInRoot.top

    /**
     * Navigates through NavBus and waits for composition to settle, so the next lookup sees the
     * new screen.
     */
    private fun open(screen: Screen) {
        NavBus.go(screen)
        rule.waitForIdle()
    }

    /**
     * Adds each id once to the signed-in user's cart through the repository, skipping the UI; the
     * !! fails when no one is signed in.
     */
    private fun addToCart(vararg ids: String) = runBlocking {
        val uid = AuthRepository.currentUserId()!!
        ids.forEach { CartRepository.addProduct(uid, it) }
    }

    /**
     * Creates one pending order for one BPC-157 through OrderRepository. originalAmount 2500
     * matches the product price, with no discount and zero delivery cost, and getOrThrow turns a
     * failed result into an exception.
     */
    private fun createOrder(): Order = runBlocking {
        addToCart(bpc)
        val payload = CheckoutPayload(
            userId = AuthRepository.currentUserId()!!, name = "Демо", lastName = "", email = StandIn.DEMO_EMAIL,
            phone = "+7 900", deliveryAddress = "Москва, ул. Тверская, 1", deliveryMethod = null, deliveryCost = 0.0,
            notes = "", originalAmount = 2500.0, discountAmount = 0.0, discountPercent = 0.0, couponId = null, couponCode = null,
        )
        OrderRepository.createOrder(payload, CartRepository.items.value).getOrThrow()
    }

    @Test
    fun homeTagThenCatalogSearchCategoryAndPriceSort() {
        // Тег с главной: каталог открывается уже отфильтрованным.
        rule.waitForText("Энергия")
        // Opening the tag leaves only its products: L-карнитин appears and TB-500 is absent until
        // the filter is reset.
        rule.onNodeWithText("Энергия").performScrollTo().performClick()
        rule.waitForText("L-карнитин")
        rule.onNodeWithText("TB-500").assertDoesNotExist()
        click(I18n.t("catalog", "reset"))
        rule.waitForText("TB-500")

        // The search field is the only node with a text-setting action here; lowercase "tb" still
        // matches TB-500 and hides BPC-157.
        rule.onNode(hasSetTextAction()).performTextReplacement("tb")
        gone("BPC-157")
        rule.onNodeWithText("TB-500").assertExists()
        click(I18n.t("catalog", "reset"))

        // The category chip label carries its product count, here 2.
        click("Аминокислоты (2)")
        gone("BPC-157")
        rule.onNodeWithText("Глицин").assertExists()
        click(I18n.t("catalog", "reset"))

        // In ascending price order Глицин comes second; strictly increasing tops prove the
        // on-screen order of all six products.
        click("Цена ↑")
        rule.waitForText("BPC-157")
        val order = listOf("Бактериостатическая вода", "Глицин", "L-карнитин", "BPC-157", "TB-500", "Фосфатный буфер").map(::top)
        assertTrue(order.zipWithNext().all { (a, b) -> a < b })
    }

    @Test
    fun productPageShowsFieldsAndAddsToCart() {
        // Only the bottom tab is selectable, so this matches the tab and not other text equal to
        // its label.
        rule.onNode(hasText(I18n.t("nav", "catalog")) and isSelectable()).performClick()
        rule.waitForText("BPC-157")
        click("BPC-157")
        // The product page is ready once the SKU line with its localized prefix shows.
        rule.waitForText("${I18n.t("product", "sku_prefix")}: PEP-001")
        rule.onNodeWithText("2500 ₽").assertExists()
        rule.onNodeWithText("Пентадекапептид, лиофилизат 5 мг").assertExists()
        rule.onNodeWithText(">98%").assertExists()
        // Гость отправляется на вход.
        click(I18n.t("product", "add_to_cart"))
        rule.waitForText(I18n.t("login", "submit_login"))
        // The back press goes through the activity's dispatcher on the UI thread, leaving the
        // login form for the product page.
        rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }
        gone(I18n.t("login", "submit_login"))

        // Signing in through the repository keeps the product page open; "+" raises the quantity
        // to 2, so the cart shows 2 × 2500 = 5 000 ₽ in grouped format.
        signInDemo()
        rule.onNodeWithContentDescription("+").performClick()
        click(I18n.t("product", "add_to_cart"))
        open(Screen.Cart)
        rule.waitForText("5 000 ₽")
    }

    @Test
    fun cartChangesQuantityRemovesAndChecksCoupons() {
        signInDemo()
        // Two cart lines, BPC-157 first and L-карнитин second, which the indices below rely on.
        addToCart(bpc, carnitine)
        open(Screen.Cart)
        rule.waitForText("L-карнитин")
        // "+" on the first line makes BPC-157 ×2, hence 5 000 ₽.
        rule.onAllNodesWithContentDescription("+")[0].performClick()
        rule.waitForText("5 000 ₽")
        // Deleting the second line removes L-карнитин.
        rule.onAllNodesWithContentDescription(I18n.t("profile", "delete"))[1].performClick()
        gone("L-карнитин")

        val field = rule.onNode(hasSetTextAction())
        field.performTextReplacement("old20")
        click(I18n.t("checkout", "coupon_apply"))
        rule.waitForText("Срок действия купона истёк")
        field.performTextReplacement("save10")
        click(I18n.t("checkout", "coupon_apply"))
        rule.waitForText("${I18n.t("checkout", "coupon_applied")}: SAVE10")
        rule.onNodeWithText("4 500 ₽").assertExists()
    }

    @Test
    fun checkoutRefusesEmptyFieldsThenCreatesOrderWithTariff() {
        signInDemo()
        addToCart(bpc)
        open(Screen.Cart)
        rule.waitForText(I18n.t("components", "to_checkout"))
        click(I18n.t("components", "to_checkout"))
        // Waiting for Москва marks the prefilled checkout form; clearing only the name is enough
        // to block order creation.
        rule.waitForText("Москва")
        rule.onNode(hasText(I18n.t("checkout", "field_name")) and hasSetTextAction()).performTextReplacement("")
        click(I18n.t("checkout", "create_order"))
        rule.waitForText("Заполните контактные данные и адрес")

        rule.onNode(hasText(I18n.t("checkout", "field_name")) and hasSetTextAction()).performTextReplacement("Демо")
        // A delivery tariff is calculated and picked before the order goes through; success opens
        // the payment screen and empties the cart.
        click(I18n.t("checkout", "calculate_delivery"))
        rule.waitForText("Посылка склад-дверь")
        click("Посылка склад-дверь")
        click(I18n.t("checkout", "create_order"))
        rule.waitForText(I18n.t("payment", "payment_method"))
        assertTrue(CartRepository.items.value.isEmpty())
    }

    @Test
    fun paymentCreatesTransactionAndConfirmsIt() {
        signInDemo()
        // The order comes from the repository, so the orders list already holds an unpaid pending
        // order with a pay button.
        createOrder()
        open(Screen.Orders)
        rule.waitForText(I18n.t("orders", "pay"))
        click(I18n.t("orders", "pay"))
        rule.waitForText("Bitcoin")
        // Bitcoin is chosen so that the amount is converted with the crypto discount; the address
        // appearing shows that a transaction was created.
        click("Bitcoin")
        click(I18n.t("payment", "go_to_payment"))
        rule.waitForText("bc1qstandin0000000000000000000000000000000")
        // 2500 ₽ − 5 % по курсу 1e-7: без экспоненты и без обрезки
        rule.onNodeWithText("Сумма к оплате: 0.0002375 BTC").assertExists()
        // Confirming the payment shows the pending-verification notice.
        click(I18n.t("payment", "i_paid"))
        rule.waitForText("Платёж отправлен на проверку")
    }

    @Test
    fun ordersListExpandsAndCancelsPendingOrder() {
        signInDemo()
        // The returned order supplies the number to look for in the list.
        val order = createOrder()
        open(Screen.Orders)
        rule.waitForText(I18n.t("orders", "order_number") + order.orderNumber)
        rule.onNodeWithText(I18n.t("order_status", "pending_approval")).assertExists()
        // Expanding the first card reveals the delivery address; after cancelling, the status
        // reads cancelled and the pay button disappears.
        rule.onAllNodesWithText(I18n.t("orders", "expand"))[0].performClick()
        rule.waitForText("Москва, ул. Тверская, 1")
        click(I18n.t("orders", "cancel"))
        rule.waitForText(I18n.t("order_status", "cancelled"))
        gone(I18n.t("orders", "pay"))
    }
}
