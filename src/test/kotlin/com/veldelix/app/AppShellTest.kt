/*
 * Tests the app shell on Robolectric: the disclaimer gate, bottom tabs, the menu, the language
 * toggle, the header cart button, the update banner and the support chat. Each test starts from
 * StandIn.reset(). Each test ends by closing SupportChatController and switching I18n back from
 * English, because both hold app-wide state that would otherwise leak into the next test.
 */
package com.veldelix.app

import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.veldelix.app.data.repository.AuthRepository
import com.veldelix.app.data.repository.CartRepository
import com.veldelix.app.i18n.AppLang
import com.veldelix.app.i18n.I18n
import com.veldelix.app.navigation.Screen
import com.veldelix.app.platform.currentVersionCode
import com.veldelix.app.ui.components.sectionTitle
import com.veldelix.app.ui.support.SupportChatController
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Оболочка приложения: шлагбаум, вкладки, меню, язык, корзина в шапке, обновление, чат. */
@RunWith(RobolectricTestRunner::class)
class AppShellTest {
    @get:Rule
    val rule = appRule()

    @Before
    fun setUp() = StandIn.reset()

    @After
    fun tearDown() {
        SupportChatController.close()
        // toggle runs only when the language is English, which restores the Russian labels that
        // languageToggleChangesTabLabels expects at the start.
        if (I18n.lang == AppLang.EN) I18n.toggle()
    }

    /**
     * A tab is matched by its localized label together with selectability, so plain text with the
     * same wording is not picked up.
     */
    private fun tab(screen: Screen) = rule.onNode(hasText(I18n.t("nav", screen.route)) and isSelectable())

    @Test
    fun gateShowsItsSectionsThenHomeWithFourTabs() {
        rule.onNodeWithText(I18n.t("disclaimer", "s1_title")).assertExists()
        rule.acceptGate()
        Screen.bottomTabs.forEach { tab(it).assertExists() }
        tab(Screen.Home).assertIsSelected()
    }

    @Test
    fun eachBottomTabOpensItsScreen() {
        rule.acceptGate()
        // Home is clicked last, so selection is checked both moving away from the start tab and
        // coming back to it.
        listOf(Screen.Catalog, Screen.Constructor, Screen.Profile, Screen.Home).forEach {
            tab(it).performClick()
            rule.waitForIdle()
            tab(it).assertIsSelected()
        }
    }

    @Test
    fun menuOpensAndItemNavigates() {
        rule.acceptGate()
        rule.onNodeWithContentDescription(I18n.t("components", "open_menu")).performClick()
        rule.onNodeWithText(I18n.t("nav", "menu_title")).assertExists()
        rule.onNodeWithText(I18n.t("nav", "services")).performClick()
        rule.waitForIdle()
        rule.onNodeWithText(I18n.t("nav", "menu_title")).assertDoesNotExist()
        rule.waitForText(sectionTitle(Screen.Services.route))
    }

    @Test
    fun languageToggleChangesTabLabels() {
        rule.acceptGate()
        // Literal Russian and English labels are used here rather than I18n lookups, because
        // lookups would follow the toggle and pass either way.
        rule.onNode(hasText("Каталог") and isSelectable()).assertExists()
        rule.onNodeWithText("EN").performClick()
        rule.onNode(hasText("Catalog") and isSelectable()).assertExists()
        rule.onNode(hasText("Каталог") and isSelectable()).assertDoesNotExist()
    }

    @Test
    fun headerCartButtonShowsCountAndOpensCart() {
        rule.acceptGate()
        signInDemo()
        runBlocking {
            CartRepository.clearLocal()
            // The local cart is cleared first so the badge shows exactly the 2 added here.
            CartRepository.addProduct(AuthRepository.currentUserId()!!, "p0000000-0000-4000-8000-000000000001", qty = 2)
        }
        // Бейдж — соседний узел кнопки корзины в строке шапки.
        val cart = I18n.t("components", "cart")
        // Waits up to 20 seconds for a node reading 2 that is a sibling of the cart button.
        rule.waitUntil(20_000) { rule.onAllNodes(hasText("2") and hasAnySibling(hasContentDescription(cart))).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithContentDescription(cart).performClick()
        rule.waitForText(cart)
    }

    @Test
    fun updateBannerOnlyForNewerVersion() {
        // With the version set to currentVersionCode(), no banner may show. With
        // currentVersionCode() + 1, the banner must show along with the text v1.0. followed by
        // that number.
        StandIn.setVersion(currentVersionCode())
        rule.activityRule.scenario.recreate()
        rule.acceptGate()
        // Sleeps and then waits for idle before asserting absence, so a banner that arrives late
        // would still be caught.
        Thread.sleep(1_500)
        rule.waitForIdle()
        rule.onNodeWithText(I18n.t("nav", "update")).assertDoesNotExist()

        StandIn.setVersion(currentVersionCode() + 1)
        rule.activityRule.scenario.recreate()
        rule.waitForText("v1.0.${currentVersionCode() + 1}")
        rule.onNodeWithText(I18n.t("nav", "update")).assertExists()
    }

    @Test
    fun chatShowsSignInToGuestAndSentMessageToUser() {
        rule.acceptGate()
        // The guest check runs before sign-in; the same chat button later opens the signed-in
        // body.
        rule.onNodeWithContentDescription(I18n.t("chat", "button_cd")).performClick()
        rule.onNodeWithText(I18n.t("chat", "guest_title")).assertExists()
        rule.onNodeWithContentDescription(I18n.t("chat", "close_cd")).performClick()

        signInDemo()
        rule.waitForIdle()
        rule.onNodeWithContentDescription(I18n.t("chat", "button_cd")).performClick()
        rule.waitForText(I18n.t("chat", "empty_hint"))
        // performTextInput targets the only node with a set-text action, which is the chat field.
        rule.onNode(hasSetTextAction()).performTextInput("Есть ли BPC-157?")
        rule.onNodeWithContentDescription(I18n.t("chat", "send_cd")).performClick()
        // Поле очищается после отправки, так что текст остаётся только в ленте.
        rule.waitUntil(20_000) { rule.onAllNodesWithText(I18n.t("chat", "empty_hint")).fetchSemanticsNodes().isEmpty() }
        rule.onNodeWithText("Есть ли BPC-157?").assertExists()
    }
}
