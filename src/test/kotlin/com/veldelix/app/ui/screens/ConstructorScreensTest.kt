/*
 * Drives the three constructor flows: capsule doses, the cream constructor with a capped total and
 * AI review, and the AI formula builder that prefills the cream. Sliders are moved through the
 * SetProgress semantics action, and the app's own caps decide the final values, which the tests
 * read back as percentages and prices. Cart results are checked in CartRepository.items, and
 * support chat state is closed after every test.
 */
package com.veldelix.app.ui.screens

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performSemanticsAction
import com.veldelix.app.NavBus
import com.veldelix.app.StandIn
import com.veldelix.app.acceptGate
import com.veldelix.app.appRule
import com.veldelix.app.data.model.formulaCode
import com.veldelix.app.data.model.unitPrice
import com.veldelix.app.data.repository.CartRepository
import com.veldelix.app.i18n.I18n
import com.veldelix.app.navigation.Screen
import com.veldelix.app.signInDemo
import com.veldelix.app.ui.support.SupportChatController
import com.veldelix.app.waitForText
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Конструкторы: капсулы, крем с AI-проверкой, AI-подбор состава — против стенда. */
@RunWith(RobolectricTestRunner::class)
class ConstructorScreensTest {
    @get:Rule
    val rule = appRule()

    /**
     * Each test starts from reset StandIn data and an accepted gate.
     */
    @Before
    fun setUp() {
        StandIn.reset()
        rule.acceptGate()
    }

    /**
     * SupportChatController lives outside the activity, so a chat left open would carry over into
     * the next test.
     */
    @After
    fun tearDown() = SupportChatController.close()

    /**
     * Works only when the screen has exactly one container that can scroll to a node.
     */
    private fun show(matcher: SemanticsMatcher) = rule.onNode(hasScrollToNodeAction()).performScrollToNode(matcher)

    /** Прокручивает список к тексту (элементы LazyColumn вне экрана не составлены) и проверяет его. */
    private fun see(text: String) {
        show(hasText(text))
        rule.onNodeWithText(text).assertExists()
    }

    /**
     * Scrolls first, because lazy lists do not compose rows that are off screen, so those rows
     * cannot be clicked.
     */
    private fun click(text: String) {
        show(hasText(text))
        rule.onNodeWithText(text).performClick()
        rule.waitForIdle()
    }

    /** Ставит значение слайдера вещества (как пользователь, дотянув до [value]). */
    private fun slide(name: String, value: Float) {
        show(hasContentDescription(name))
        // The value is a request. The constructor applies its own limits, so the shown dose can
        // end up lower, as with L-теанин below.
        rule.onNodeWithContentDescription(name).performSemanticsAction(SemanticsActions.SetProgress) { it(value) }
        rule.waitForIdle()
    }

    @Test
    fun capsuleDosesFillJarDiscountAndCart() {
        signInDemo()
        // The bottom-bar tab is matched by isSelectable so that only the tab node is clicked.
        rule.onNode(hasText(I18n.t("nav", "constructor")) and isSelectable()).performClick()
        rule.waitForText("Глицин")
        slide("Глицин", 400f) // 400 мг / 800 мг/мл = 0,5 мл
        see("73%")
        slide("L-теанин", 200f) // урезается до остатка капсулы (0,18 мл × 600 = 108 мг) шагом 10
        see("100 мг")
        see("98%")
        // The two doses cost the same per capsule: 400 × 0.05 = 20 and 100 × 0.2 = 20.
        see("40.00 ₽") // 400 × 0,05 + 100 × 0,2 за капсулу
        // Each pass scrolls to the "+" button and clicks it; two clicks take the jar count to 3.
        repeat(2) { show(hasContentDescription("+")); rule.onNodeWithContentDescription("+").performClick() }
        see("5%") // 3 банки: ступень «3–5 банок»
        see("3420.00 ₽") // 40 × 0,95 × 30 капсул × 3 банки
        click(I18n.t("cream", "add_to_cart"))
        rule.waitForText(I18n.t("cream", "added_to_cart"))
        // single fails if the cart holds no constructor item or more than one.
        val item = CartRepository.items.value.single { it.itemType == "constructor" }
        assertTrue(item.formulaCode()!!.startsWith("RPK-"))
        // The unit price holds the whole discounted total for the three jars.
        assertEquals(3420.0, item.unitPrice(), 1e-6)
    }

    @Test
    fun creamCapReviewChatAndCart() {
        signInDemo()
        NavBus.go(Screen.ConstructorChoice)
        rule.waitForText(I18n.t("constructor_choice", "title"))
        click(I18n.t("constructor_choice", "cream_title"))
        // Селанк showing means the ingredient list has loaded.
        rule.waitForText("Селанк")
        slide("Коэнзим Q10", 0.05f)
        slide("Матриксил", 0.06f) // остаток до 0,1% — только 0,05
        slide("Селанк", 0.01f) // лимит исчерпан: не добавляется
        see("0.1000% / 0.1%")
        see(I18n.t("cream", "limit_reached"))
        // The review text comes from StandIn's ai-formula-review reply, so the test only looks for
        // part of it.
        click(I18n.t("constructor_choice", "ai_review"))
        rule.waitForText("Состав из 2 компонентов", substring = true) // ответ стенда ai-formula-review
        click(I18n.t("cream", "close"))
        rule.onNodeWithText("Состав из 2 компонентов", substring = true).assertDoesNotExist()
        click(I18n.t("cream", "ask_in_chat"))
        // ask_in_chat works by opening the shared support chat, so its state is checked directly.
        assertTrue(SupportChatController.isOpen.value)
        SupportChatController.close()
        // The expected price works out as 1200 + 15 × 0.3 + 15 × 15 = 1200 + 4.5 + 225 = 1429.5.
        click(I18n.t("cream", "add_to_cart"))
        rule.waitForText(I18n.t("cream", "added_to_cart"))
        // база 1200 + по 15 мг Q10 (× 0,3) и Матриксила (× 15) в 30 мл
        assertEquals(1429.5, CartRepository.items.value.single { it.itemType == "cream_constructor" }.unitPrice(), 1e-6)
    }

    @Test
    fun builderGeneratesAndPrefillsCream() {
        // This test never signs in, so the builder path runs as a guest.
        NavBus.go(Screen.ConstructorChoice)
        rule.waitForText(I18n.t("constructor_choice", "title"))
        click(I18n.t("formula_builder", "entry_title"))
        click(I18n.t("formula_builder", "form_cream"))
        // The two next clicks pass over those steps with their defaults.
        click(I18n.t("formula_builder", "next"))
        click(I18n.t("formula_builder", "next"))
        // The category label is built from the title and its description joined by a dash, just as
        // the screen shows it.
        click("${I18n.t("formula_builder", "cat_pept")} — ${I18n.t("formula_builder", "cat_pept_desc")}")
        rule.waitForText("Восстановление")
        click("Восстановление")
        click(I18n.t("formula_builder", "generate"))
        rule.waitForText("Формула «peptides»") // имя от стенда ai-formula-builder, открыт конструктор крема
        rule.waitForText(I18n.t("cream", "header_title"))
        see("0.0055%") // Селанк: середина 0,001…0,01
    }
}
