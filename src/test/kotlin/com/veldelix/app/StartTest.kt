/*
 * Checks the first launch of MainActivity. The 18+ gate header shows, and accepting it removes the
 * gate. The home screen then shows the logo, the search action and a selectable tab for every
 * route in Screen.bottomTabs.
 */
package com.veldelix.app

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import com.veldelix.app.i18n.I18n
import com.veldelix.app.navigation.Screen
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @get:Rule
    val rule = appRule()

    @Test
    fun gateThenHomeWithHeaderAndTabs() {
        rule.onNodeWithText(I18n.t("disclaimer", "header_title")).assertIsDisplayed()
        rule.acceptGate()
        rule.onNodeWithText(I18n.t("disclaimer", "header_title")).assertDoesNotExist()
        rule.onNodeWithContentDescription("Acme Labs").assertIsDisplayed()
        rule.onNodeWithContentDescription(I18n.t("components", "search")).assertIsDisplayed()
        // Tab labels come from the nav group keyed by each tab's route; isSelectable keeps the
        // match on the tab itself.
        Screen.bottomTabs.forEach { tab ->
            rule.onNode(hasText(I18n.t("nav", tab.route)) and isSelectable()).assertIsDisplayed()
        }
    }
}
