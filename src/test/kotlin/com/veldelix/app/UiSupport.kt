package com.veldelix.app

import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.rules.ActivityScenarioRule
import com.veldelix.app.data.repository.AuthRepository
import com.veldelix.app.i18n.I18n
import com.veldelix.app.platform.AppSettings
import kotlinx.coroutines.runBlocking

// Общие шаги UI-тестов (Robolectric + Compose ui-test через MainActivity, против стенда).

typealias AppRule = AndroidComposeTestRule<ActivityScenarioRule<MainActivity>, MainActivity>

/**
 * MainActivity как при обычном старте: стенд запущен, шлагбаум 18+ снова показан
 * (AppSettings живёт в памяти всей песочницы Robolectric, между тестами тоже).
 */
fun appRule(): AppRule {
    // Runs when the test's rule field is built, before the rule launches the activity, so the app
    // finds the server up and the gate unconfirmed.
    StandIn.ensureRunning()
    AppSettings.setAgeConfirmed(false)
    return createAndroidComposeRule<MainActivity>()
}

/** Принимает шлагбаум 18+, если он на экране. */
fun AppRule.acceptGate() {
    val accept = I18n.t("disclaimer", "accept")
    // Checks for the button first, since onNodeWithText fails when nothing matches; with the gate
    // already accepted this does nothing.
    if (onAllNodesWithText(accept).fetchSemanticsNodes().isNotEmpty()) {
        onNodeWithText(accept).performClick()
        waitForIdle()
    }
}

/** Ждёт текст на экране; с запасом на сеть. */
fun AppRule.waitForText(text: String, substring: Boolean = false, timeoutMillis: Long = 20_000) =
    waitUntil(timeoutMillis = timeoutMillis) {
        // The unmerged tree lets text inside merged nodes such as buttons match. Matching is exact
        // unless substring is set, and waitUntil throws after the timeout.
        onAllNodesWithText(text, substring = substring, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()
    }

/** Вход демо-пользователем через AuthRepository (как экран входа). */
fun signInDemo() = runBlocking { AuthRepository.signInWithEmail(StandIn.DEMO_EMAIL, StandIn.DEMO_PASSWORD) }
