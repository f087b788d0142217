/*
 * Drives the account flows through MainActivity and checks each result twice: on screen, and by
 * reading back through the repositories or the backend client. Each test starts from
 * StandIn.reset() and an accepted gate, so no test depends on another or on run order. Sign-in,
 * saves and loads finish asynchronously, so the tests wait with waitForText or waitUntil instead
 * of asserting at once.
 */
package com.veldelix.app.ui.screens

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import com.veldelix.app.AppRule
import com.veldelix.app.MainActivity
import com.veldelix.app.NavBus
import com.veldelix.app.StandIn
import com.veldelix.app.acceptGate
import com.veldelix.app.appRule
import com.veldelix.app.data.repository.AuthRepository
import com.veldelix.app.data.repository.FeedbackRepository
import com.veldelix.app.data.repository.NotificationRepository
import com.veldelix.app.data.repository.UserRepository
import com.veldelix.app.data.authRedirectUrl
import com.veldelix.app.data.supabase
import com.veldelix.app.i18n.I18n
import com.veldelix.app.navigation.Screen
import com.veldelix.app.platform.AppSettings
import com.veldelix.app.platform.lastDeepLink
import com.veldelix.app.signInDemo
import com.veldelix.app.waitForText
import io.github.jan.supabase.postgrest.from
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Sign in, reset password, profile, notifications — through MainActivity against the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2400dp")
class AccountScreensTest {
    /**
     * Built by appRule(); it supplies the activity scenario and the waitForText helper that every
     * test here uses.
     */
    @get:Rule
    val rule = appRule()

    // Tests change the demo user's password and rows: every test starts and ends on the seed.
    @Before fun seed() { StandIn.reset(); rule.acceptGate() }
    /**
     * Clearing lastDeepLink matters because the recovery test sets it before recreating the
     * activity; if it stayed set, a later activity start could open the reset screen again.
     */
    @After fun unseed() { StandIn.reset(); lastDeepLink = null }

    /**
     * Both helpers look up localized strings by section and key, so the tests find nodes by the
     * same text the user sees.
     */
    private fun login(key: String) = I18n.t("login", key)
    private fun profile(key: String) = I18n.t("profile", key)

    /**
     * The field is found by its label text together with a set-text action. performTextReplacement
     * overwrites the whole value, which is why a test can retype a password after an error without
     * clearing the field first.
     */
    private fun type(label: String, text: String) =
        rule.onNode(hasSetTextAction() and hasText(label)).performTextReplacement(text)

    private fun click(text: String) {
        // Nodes outside a scroll container reject performScrollTo, so that failure is swallowed
        // and the click still happens.
        rule.onNodeWithText(text).apply { runCatching { performScrollTo() } }.performClick()
        rule.waitForIdle()
    }

    /**
     * onNode requires exactly one scrollable container with a scroll-to-node action; the helper
     * fails if the screen has none or several.
     */
    private fun scrollTo(text: String) = rule.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(text))

    private fun openProfile() {
        // Matching isSelectable picks the bottom-bar tab and not some other node that shows the
        // same word.
        rule.onNode(hasText(I18n.t("nav", "profile")) and isSelectable()).performClick()
        rule.waitForIdle()
    }

    @Test
    fun signInWrongPasswordThenDemoUserGoesToCatalog() {
        // This test starts as a guest and reaches the login form from the Profile tab.
        openProfile()
        click(profile("guest_login"))
        type(login("email"), StandIn.DEMO_EMAIL)
        type(login("password"), "wrong-password")
        click(login("submit_login"))
        // The email field keeps its value after this error, so only the password is retyped below.
        rule.waitForText("Неверный email или пароль")

        type(login("password"), StandIn.DEMO_PASSWORD)
        click(login("submit_login"))
        // The login subtitle disappearing is the sign that the login screen has closed.
        rule.waitUntil(20_000) { rule.onAllNodesWithText(login("subtitle_login")).fetchSemanticsNodes().isEmpty() }
        assertEquals(StandIn.DEMO_EMAIL, AuthRepository.currentUserEmail())
        rule.onNode(hasText(I18n.t("nav", "catalog")) and isSelectable()).assertIsSelected()
        // The Profile tab's saved stack must not bring the catalog back.
        openProfile()
        rule.waitForText("Демо Пользователь")
    }

    @Test
    fun signUpRefusesShortPasswordThenProfileCarriesName() {
        // Navigates straight to Login through NavBus instead of going through the Profile tab.
        NavBus.go(Screen.Login)
        click(login("register_link"))
        type(login("name"), "Иван")
        type(login("email"), "ivan@example.com")
        type(login("password"), "123")
        click(login("submit_register"))
        rule.waitForText("Имя от 2 символов, корректный email, пароль от 6 символов")
        // A refused sign-up must leave no session.
        assertNull(AuthRepository.currentUserId())

        // The backend makes the users row from the sign-up's metadata; the app's own write is cancelled.
        type(login("password"), "secret12")
        click(login("submit_register"))
        rule.waitUntil(20_000) { rule.onAllNodesWithText(login("subtitle_register")).fetchSemanticsNodes().isEmpty() }
        openProfile()
        // The name typed at sign-up is expected on the profile, where it comes from the backend's
        // users row.
        rule.waitForText("Иван")
    }

    @Test
    fun profileShowsDataSavesEditAndSwitchesSetting() {
        signInDemo()
        openProfile()
        rule.waitForText("+7 900 000-00-00")
        rule.waitForText("Демо Пользователь")

        scrollTo(profile("edit_profile"))
        click(profile("edit_profile"))
        type(profile("field_phone"), "+7 911 111-11-11")
        scrollTo(profile("save"))
        click(profile("save"))
        rule.waitForText("+7 911 111-11-11")
        // Reading back through UserRepository proves the phone was stored, not just shown.
        val saved = runBlocking { UserRepository.getProfile(AuthRepository.currentUserId()!!) }
        assertEquals("+7 911 111-11-11", saved?.phone)

        scrollTo(profile("vibration"))
        // Two taps flip the setting off and then back on, so each tap is checked against
        // AppSettings.
        click(profile("vibration"))
        assertFalse(AppSettings.vibrationEnabled())
        click(profile("vibration"))
        assertTrue(AppSettings.vibrationEnabled())
    }

    @Test
    fun profileRefusesMismatchAndChangesPassword() {
        signInDemo()
        openProfile()
        scrollTo(profile("change_password"))
        click(profile("change_password"))
        type(profile("field_current_password"), StandIn.DEMO_PASSWORD)
        type(profile("field_new_password"), "newpass1")
        type(profile("field_confirm_password"), "newpass2")
        scrollTo(profile("update_password"))
        click(profile("update_password"))
        rule.waitForText(profile("err_passwords_mismatch"))

        // Only the confirmation is corrected; the other two fields keep their values.
        type(profile("field_confirm_password"), "newpass1")
        click(profile("update_password"))
        rule.waitForText(profile("password_changed"))
        // The test relies on a sign-in with the new password succeeding, which shows the backend
        // now holds it.
        runBlocking { AuthRepository.signInWithEmail(StandIn.DEMO_EMAIL, "newpass1") }
    }

    @Test
    fun deleteAccountRemovesRowsAndSignsOut() {
        val uid = runBlocking {
            // Sign-up through the repository leaves this user signed in, so the profile opens on
            // their account. The feedback row gives the deletion something linked to check.
            AuthRepository.signUpWithEmail("delete-me@example.com", "secret12", "Удаляемый")
            FeedbackRepository.submit("Удаляемый", "delete-me@example.com", "Вопрос", "general")
            AuthRepository.currentUserId()!!
        }
        openProfile()
        rule.waitForText("Удаляемый")
        scrollTo(profile("delete_account"))
        click(profile("delete_account"))
        // The second click confirms in the dialog that delete_account opens.
        click(profile("delete"))
        // The guest welcome shows that the app signed out after deleting the account.
        rule.waitForText(profile("guest_welcome"))
        runBlocking {
            assertNull(UserRepository.getProfile(uid))
            assertTrue(FeedbackRepository.listForUser(uid).isEmpty())
        }
    }

    @Test
    fun notificationsListMarkOneAndMarkAll() {
        signInDemo()
        val uid = AuthRepository.currentUserId()!!
        runBlocking {
            // The row is written straight to the notifications table for the demo user, so it
            // becomes that user's newest notification.
            supabase.from("notifications").insert(buildJsonObject {
                put("user_id", uid); put("title", "Новая акция"); put("body", "Скидка 10%")
            })
        }
        NavBus.go(Screen.Notifications)
        rule.waitForText("Новая акция")
        // The expected count of 2 includes the inserted row; the rest comes from the demo user's
        // seeded data.
        rule.onNodeWithText("2 " + I18n.t("notifications_page", "unread_many")).assertExists()

        // Newest first: the close button of the new notification comes first.
        rule.onAllNodesWithContentDescription(I18n.t("notifications_page", "read")).onFirst().performClick()
        // With one unread left, the label switches to the singular unread_one form.
        rule.waitForText("1 " + I18n.t("notifications_page", "unread_one"))
        // The read flag is checked in the repository, not only in the counter.
        runBlocking { assertTrue(NotificationRepository.list(uid).first { it.title == "Новая акция" }.isRead) }

        click(I18n.t("notifications_page", "mark_all"))
        rule.waitForText(I18n.t("notifications_page", "all_read"))
        runBlocking { assertTrue(NotificationRepository.list(uid).all { it.isRead }) }
    }

    @Test
    fun recoveryLinkAtStartOpensResetScreenAndRefusesUsedToken() {
        // The link started the activity: AppRoot opens the reset screen only once NavHost has its graph.
        lastDeepLink = Uri.parse("${authRedirectUrl()}?token_hash=used&type=recovery")
        // Recreating the activity makes the app read lastDeepLink at start. The link's token is
        // the one this test calls used, so the reset screen shows the expired-link error.
        rule.activityRule.scenario.recreate()
        rule.waitForText(I18n.t("reset_password", "link_expired_error"))
    }

    @Test
    fun resetPasswordFromRecoveryLink() {
        // Requested from the forgot form: the reset screen opens above Login, as for a user.
        openProfile()
        click(profile("guest_login"))
        click(login("forgot"))
        type(login("email"), StandIn.DEMO_EMAIL)
        click(login("submit_forgot"))
        rule.waitForText("Если такой email есть — мы отправили инструкцию")
        // StandIn.mail returns the token sent to this address; the !! makes the test fail if no
        // mail was sent.
        val token = StandIn.mail(StandIn.DEMO_EMAIL)!!
        // The mail link comes back as a deep link: MainActivity.onNewIntent opens the reset screen.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("${authRedirectUrl()}?token_hash=$token&type=recovery"))
        rule.runOnUiThread {
            // onNewIntent is protected in Activity, so it is reached by reflection and invoked on
            // the UI thread, the way a second link arrives at a running activity.
            MainActivity::class.java.getDeclaredMethod("onNewIntent", Intent::class.java)
                .apply { isAccessible = true }.invoke(rule.activity, link)
        }
        rule.waitForText(I18n.t("reset_password", "new_password_subtitle"))

        type(I18n.t("reset_password", "new_password_label"), "short")
        type(I18n.t("reset_password", "confirm_label"), "short")
        click(I18n.t("reset_password", "save"))
        // "short" has five characters, below the minimum that err_min8 names.
        rule.waitForText(I18n.t("reset_password", "err_min8"))

        type(I18n.t("reset_password", "new_password_label"), "goodpass1")
        type(I18n.t("reset_password", "confirm_label"), "goodpass1")
        click(I18n.t("reset_password", "save"))
        rule.waitForText(I18n.t("reset_password", "success_title"))
        // Signing in with the new password shows that the reset reached the backend.
        runBlocking { AuthRepository.signInWithEmail(StandIn.DEMO_EMAIL, "goodpass1") }
    }
}
