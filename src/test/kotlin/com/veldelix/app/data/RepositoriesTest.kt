package com.veldelix.app.data

import com.veldelix.app.StandIn
import com.veldelix.app.data.repository.AuthRepository
import com.veldelix.app.data.repository.CartRepository
import com.veldelix.app.data.repository.CheckoutPayload
import com.veldelix.app.data.repository.CouponRepository
import com.veldelix.app.data.repository.DeliveryRepository
import com.veldelix.app.data.repository.FeedbackRepository
import com.veldelix.app.data.repository.OrderRepository
import com.veldelix.app.data.repository.PaymentRepository
import com.veldelix.app.data.repository.ProductRepository
import com.veldelix.app.data.repository.SupportRepository
import com.veldelix.app.data.repository.UserRepository
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// Репозитории приложения против стенда (stubs/supabase), данные из seed.json.
// В песочнице Robolectric, как и остальные: вне её клиент инициализирует android.os.Build JVM без нативной части.
@RunWith(RobolectricTestRunner::class)
class RepositoriesTest {

    /**
     * Seed ids: bpc is BPC-157, aminoCategory is the category handed to coupon checks, and
     * seedOrder is the demo user's existing order.
     */
    private val bpc = "p0000000-0000-4000-8000-000000000001"
    private val aminoCategory = "c0000000-0000-4000-8000-000000000002"
    private val seedOrder = "o0000000-0000-4000-8000-000000000001"

    /**
     * Resetting afterwards as well leaves seed state for test classes that do not reset
     * themselves.
     */
    @Before fun setUp() = StandIn.reset()
    @After fun tearDown() = StandIn.reset()

    /**
     * Signs in the demo user and returns the uid; the !! fails if no session was created.
     */
    private fun signIn(): String {
        runBlocking { AuthRepository.signInWithEmail(StandIn.DEMO_EMAIL, StandIn.DEMO_PASSWORD) }
        return AuthRepository.currentUserId()!!
    }

    @Test fun productsCategoriesAndTags() = runBlocking {
        val products = ProductRepository.getProducts(forceRefresh = true)
        // В наличии и с большим остатком — первыми, нет в наличии — последним.
        assertEquals("Бактериостатическая вода", products.first().name)
        assertEquals("Глицин", products.last().name)
        assertEquals("Пептиды", products.first { it.id == bpc }.category?.name)
        // The all-products entry counts 6, while the three categories add up to 5.
        val counts = ProductRepository.getCategoriesWithCount().associate { it.name to it.count }
        assertEquals(mapOf("Все продукты" to 6, "Пептиды" to 2, "Аминокислоты" to 2, "Реактивы" to 1), counts)

        val tags = ProductRepository.getTags(forceRefresh = true).associateBy { it.name }
        // A tag with no products still appears with count 0; the tag's products come back as
        // BPC-157 then TB-500.
        assertEquals(0, tags.getValue("Новинки").productCount)
        assertEquals(listOf("BPC-157", "TB-500"), ProductRepository.getProductsByTag(tags.getValue("Восстановление").id).map { it.name })
        assertEquals(setOf("Восстановление", "Энергия"), ProductRepository.getProductTags(bpc).map { it.name }.toSet())
    }

    @Test fun cartMergesRepeatedProductAndQuantityZeroRemoves() = runBlocking {
        val uid = signIn()
        CartRepository.load(uid)
        CartRepository.addProduct(uid, bpc)
        CartRepository.addProduct(uid, bpc, 2)
        CartRepository.load(uid)
        val line = CartRepository.items.value.single()
        assertEquals(3, line.quantity)
        assertEquals("BPC-157", line.product?.name)

        // Quantity 0 deletes the line instead of keeping an empty one.
        CartRepository.updateQuantity(line.id, 0)
        CartRepository.load(uid)
        assertTrue(CartRepository.items.value.isEmpty())
    }

    @Test fun couponValidExpiredAndUnderMinimum() = runBlocking {
        // The code is trimmed and matched regardless of case; 10% of 2000 gives a 200 discount.
        val valid = CouponRepository.validate(" save10 ", null, 2000.0, listOf(aminoCategory), emptyList())
        assertTrue(valid.valid)
        assertEquals(200.0, valid.discountAmount, 0.001)

        val expired = CouponRepository.validate("OLD20", null, 2000.0, listOf(aminoCategory), emptyList())
        assertFalse(expired.valid)
        assertEquals("Срок действия купона истёк", expired.errorMessage)

        // This coupon needs a larger order; its message names the 3000 minimum, which is above the
        // 2000 subtotal.
        val underMinimum = CouponRepository.validate("MINUS500", null, 2000.0, listOf(aminoCategory), emptyList())
        assertFalse(underMinimum.valid)
        assertTrue(underMinimum.errorMessage!!.contains("3000"))
    }

    @Test fun orderCreateWithItemsListAndCancel() = runBlocking {
        val uid = signIn()
        CartRepository.load(uid)
        CartRepository.addProduct(uid, bpc, 2)
        // Totals are passed in by the caller rather than computed from the cart.
        val payload = CheckoutPayload(
            userId = uid, name = "Демо", lastName = "Пользователь", email = StandIn.DEMO_EMAIL, phone = "+79000000000",
            deliveryAddress = "Казань, ул. Баумана, 1", deliveryMethod = "Посылка склад-склад", deliveryCost = 430.0,
            notes = "", originalAmount = 5000.0, discountAmount = 500.0, discountPercent = 10.0,
            couponId = null, couponCode = null,
        )
        val order = OrderRepository.createOrder(payload, CartRepository.items.value).getOrThrow()
        assertNotNull(order.orderNumber)
        // finalAmount = 5000 − 500 + 430 delivery = 4930.
        assertEquals(4930.0, order.finalAmount!!, 0.001)
        val item = OrderRepository.listItems(order.id).single()
        assertEquals("BPC-157", item.productName)
        // The line total is 2 × 2500 = 5000.
        assertEquals(5000.0, item.totalPrice, 0.001)
        // listMine returns the newest first: the new order, then the seed order.
        assertEquals(listOf(order.id, seedOrder), OrderRepository.listMine(uid).map { it.id })

        OrderRepository.cancel(order.id)
        assertEquals("cancelled", OrderRepository.get(order.id)?.status)
    }

    @Test fun paymentAmountWithDiscountAndRateThenConfirmation() = runBlocking {
        val uid = signIn()
        val methods = PaymentRepository.availableMethods().associateBy { it.type }
        assertEquals(setOf("btc", "card"), methods.keys)
        // 10000 ₽ − 5% крипто-скидки, по курсу 0.0000001 BTC за рубль.
        val btc = PaymentRepository.createTransaction(seedOrder, methods.getValue("btc"), 10000.0)
        assertEquals("BTC", btc.currency)
        // 10000 × 0.95 × 0.0000001 = 0.00095.
        assertEquals(0.00095, btc.amount, 1e-9)
        val card = PaymentRepository.createTransaction(seedOrder, methods.getValue("card"), 10000.0)
        assertEquals("RUB", card.currency)
        // Card payments keep the rouble amount with no discount.
        assertEquals(10000.0, card.amount, 0.001)

        // Only the confirmed BTC transaction moves to manual_verification; the card one stays
        // waiting_confirmation.
        PaymentRepository.userConfirmedPayment(btc.id, uid)
        val statuses = PaymentRepository.listByOrder(seedOrder).associate { it.id to it.status }
        assertEquals(mapOf(btc.id to "manual_verification", card.id to "waiting_confirmation"), statuses)
    }

    @Test fun deliveryTariffsAndUnknownCity() = runBlocking {
        // Every tariff returned goes to the requested city and costs more than zero.
        val tariffs = DeliveryRepository.calculate("Казань", 1200).getOrThrow()
        assertTrue(tariffs.isNotEmpty())
        assertTrue(tariffs.all { it.toCity == "Казань" && it.finalCost > 0 })

        val unknown = DeliveryRepository.calculate("Атлантида", 1200)
        assertEquals("Город не найден: Атлантида", unknown.exceptionOrNull()?.message)
    }

    @Test fun authSignUpSignInWrongPasswordAndChangePassword() = runBlocking {
        // Sign-up also signs in, so currentUserId is set and the profile holds the given name.
        AuthRepository.signUpWithEmail("new@example.com", "secret1", "Новый")
        val uid = AuthRepository.currentUserId()!!
        assertEquals("Новый", UserRepository.getProfile(uid)?.name)
        AuthRepository.signOut()
        val duplicate = runCatching { AuthRepository.signUpWithEmail("new@example.com", "secret1", "Новый") }
        assertTrue(duplicate.exceptionOrNull()!!.message!!.contains("already registered"))

        val wrong = runCatching { AuthRepository.signInWithEmail("new@example.com", "nope12") }
        assertTrue(wrong.exceptionOrNull()!!.message!!.contains("Invalid login"))

        AuthRepository.signInWithEmail("new@example.com", "secret1")
        // Неверный текущий пароль не меняет пароль.
        assertTrue(runCatching { AuthRepository.changePassword("nope12", "secret2") }.isFailure)
        // After the change, the old password fails and the new one signs into the same account.
        AuthRepository.changePassword("secret1", "secret2")
        AuthRepository.signOut()
        assertTrue(runCatching { AuthRepository.signInWithEmail("new@example.com", "secret1") }.isFailure)
        AuthRepository.signInWithEmail("new@example.com", "secret2")
        assertEquals(uid, AuthRepository.currentUserId())
    }

    @Test fun supportChatCreateSendAndList() = runBlocking {
        val uid = signIn()
        // The new chat becomes the active one; once a message is sent, its status reads
        // in_progress.
        val chat = SupportRepository.createChat(uid)!!
        assertEquals(chat.id, SupportRepository.activeChat(uid)?.id)
        assertNotNull(SupportRepository.sendMessage(chat.id, uid, "Здравствуйте"))
        assertEquals(listOf("Здравствуйте"), SupportRepository.messages(chat.id).map { it.message })
        assertEquals("in_progress", SupportRepository.activeChat(uid)?.status)
    }

    @Test fun feedbackSubmitAndListWithAnswer() = runBlocking {
        val uid = signIn()
        FeedbackRepository.submit("Демо", StandIn.DEMO_EMAIL, "Есть ли TB-500?", "product_inquiry")
        // Feedback is listed newest first: the new message with status new, then the seed message
        // that has an unread answer.
        val list = FeedbackRepository.listForUser(uid)
        assertEquals(listOf("Есть ли TB-500?", "Когда будет BPC-157 10 мг?"), list.map { it.message })
        assertEquals("new", list.first().status)
        val answered = list.last()
        assertTrue(answered.hasUnreadResponse)

        // Marking the answer viewed clears hasUnreadResponse on the next load.
        FeedbackRepository.markResponseViewed(answered.id)
        assertFalse(FeedbackRepository.listForUser(uid).last().hasUnreadResponse)
    }
}
