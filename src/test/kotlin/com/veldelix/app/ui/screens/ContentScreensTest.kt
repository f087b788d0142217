/*
 * Opens content pages through NavBus and checks what they render: the contact form and question
 * history, legal texts, an article, a service and the company details. Lists here are lazy, so
 * scrollTo moves to text before each check. The contacts test signs in first because it reads and
 * writes the user's question history.
 */
package com.veldelix.app.ui.screens

import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.veldelix.app.NavBus
import com.veldelix.app.acceptGate
import com.veldelix.app.appRule
import com.veldelix.app.i18n.I18n
import com.veldelix.app.navigation.Screen
import com.veldelix.app.signInDemo
import com.veldelix.app.waitForText
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// Страницы с содержимым (About, Contacts, Terms, Privacy, Articles, Services) через MainActivity и стенд.
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2400dp")
class ContentScreensTest {
    /**
     * Built by appRule(), which supplies the activity and waitForText.
     */
    @get:Rule
    val rule = appRule()

    /**
     * Accepts the gate on every call, so a test that opens two pages goes through it each time.
     */
    private fun open(screen: Screen) {
        rule.acceptGate()
        NavBus.go(screen)
        rule.waitForIdle()
    }

    // Ленивые списки создают только видимые строки: сначала прокрутка к нужному тексту.
    private fun scrollTo(text: String) =
        rule.onNode(hasScrollToIndexAction()).performScrollToNode(hasText(text, substring = true))

    /**
     * Short lookup for contacts-page strings.
     */
    private fun c(key: String) = I18n.t("contacts", key)

    @Test
    fun contactsMarksAnswerReadRefusesBadFormThenSendsIntoHistory() {
        signInDemo()
        open(Screen.Contacts)
        // Раскрытый вопрос с новым ответом сразу перестаёт быть новым.
        rule.waitUntil(20_000) { runCatching { scrollTo("Когда будет BPC-157 10 мг?") }.isSuccess }
        rule.onNodeWithText(c("new_answer")).assertExists()
        rule.onNodeWithText("Когда будет BPC-157 10 мг?").performClick()
        rule.onNodeWithText(c("new_answer")).assertDoesNotExist()
        scrollTo(c("field_name_ph"))
        // Fields are found by their placeholder text; performTextInput adds text to whatever the
        // field already holds.
        rule.onNodeWithText(c("field_name_ph")).performTextInput("Тест")
        // An address with nothing after the @ is invalid, and the message field is left empty, so
        // both errors are expected after submit.
        rule.onNodeWithText(c("field_email_ph")).performTextInput("demo@")
        scrollTo(c("submit"))
        rule.onNodeWithText(c("submit")).performClick()
        rule.onNodeWithText(c("err_email_invalid")).assertExists()
        rule.onNodeWithText(c("err_message")).assertExists()

        // The email field is found by its current value and fully replaced.
        rule.onNodeWithText("demo@").performTextReplacement("demo@example.com")
        rule.onNodeWithText(c("field_message_ph")).performTextInput("Есть ли TB-500 5 мг?")
        scrollTo(c("submit"))
        rule.onNodeWithText(c("submit")).performClick()
        rule.waitForText(c("success_title"))
        // A sent question shows up in the history list once it has reloaded.
        rule.waitUntil(20_000) { runCatching { scrollTo("Есть ли TB-500 5 мг?") }.isSuccess }
    }

    @Test
    fun termsAndPrivacyShowTheirLastSection() {
        open(Screen.Terms)
        // Checking the last section shows the whole document rendered, not just its top.
        rule.waitForText(I18n.t("terms", "section6_title"))
        rule.onNodeWithText(I18n.t("terms", "contact_company")).assertExists()
        open(Screen.Privacy)
        rule.waitForText(I18n.t("privacy", "section11_title"))
    }

    @Test
    fun articleOpensWithDateAndReadingTime() {
        open(Screen.Articles)
        rule.waitForText("Как хранить пептиды")
        rule.onNodeWithText("Как хранить пептиды").performClick()
        rule.waitForText("Лиофилизированные пептиды", substring = true)
        rule.onNodeWithText("01.03.2025").assertExists()
        // The reading-time label pairs a count with the localized minutes word.
        rule.onNodeWithText("1 ${I18n.t("components", "reading_minutes")}").assertExists()
    }

    @Test
    fun serviceOpensFromTheList() {
        open(Screen.Services)
        rule.waitForText("Синтез")
        rule.onNodeWithText("Синтез").performClick()
        // The detail text shows that the service page opened from the list.
        rule.waitForText("Чистота от 95%")
        rule.onNodeWithText(I18n.t("service_detail", "send_request")).assertExists()
    }

    @Test
    fun aboutShowsRequisites() {
        open(Screen.About)
        // The company details sit low on the page, so the list scrolls before the check.
        scrollTo("ИНН/КПП")
        rule.onNodeWithText("0000000000/000000000", substring = true).assertExists()
    }
}
