/*
 * Drives the real MainActivity under Robolectric from line-based commands on stdin, printing ok or
 * an error line to stdout for each one. drive() is the only test: it reads lines until quit or end
 * of input, waits for Compose to go idle, then dispatches through run(). Commands find nodes by
 * visible text or content description, so a script names things by their on-screen labels. main()
 * runs the class through JUnitCore and turns the JUnit result into the exit code.
 */
package com.veldelix.app

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import androidx.test.platform.app.InstrumentationRegistry
import org.junit.Rule
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.HttpURLConnection
import java.net.URI
import java.net.URL
import kotlin.system.exitProcess

/**
 * Старт приложения (./run-app.sh): MainActivity под Robolectric, команды со stdin по одной в строке.
 * Не тест (surefire его не берёт): main() запускает его через JUnitCore.
 */
@RunWith(RobolectricTestRunner::class)
class AppDriver {
    /**
     * Launches MainActivity before drive() and gives access to its semantics tree, clock and
     * activity.
     */
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun drive() {
        val input = System.`in`.bufferedReader()
        while (true) {
            // End of stdin ends the session the same way quit does.
            val line = input.readLine()?.trim() ?: break
            if (line.isEmpty()) continue
            val cmd = line.substringBefore(' ')
            val arg = line.substringAfter(' ', "")
            if (cmd == "quit") break
            // A failing command prints one error line and the loop goes on, so one bad step does
            // not end the session. Only the first non-blank line of the message is printed,
            // keeping each reply on one line.
            try {
                rule.waitForIdle()
                run(cmd, arg)
            } catch (e: Throwable) {
                println("error: $line: ${e.message?.lineSequence()?.firstOrNull { it.isNotBlank() } ?: e.javaClass.simpleName}")
            }
            // Flushed after every command so a script reading stdout sees the reply before it
            // sends the next line.
            System.out.flush()
        }
    }

    private fun run(cmd: String, arg: String) {
        // click first tries to scroll the node into view and ignores any failure, because nodes
        // outside a scrolling container cannot scroll.
        when (cmd) {
            "tree" -> rule.onAllNodes(isRoot(), useUnmergedTree = true).fetchSemanticsNodes().forEach { printNode(it, it) }
            "click" -> node(arg).apply { runCatching { performScrollTo() } }.performClick().also { println("ok") }
            "type" -> type(arg)
            "scroll" -> scroll(arg)
            "slide" -> slide(arg)
            "open" -> open(arg)
            "back" -> rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }.also { println("ok") }
            "wait" -> {
                // реальное время (сеть) и часы Compose
                val end = System.currentTimeMillis() + arg.toLong()
                // wait 200 runs about four rounds, each sleeping 50ms and advancing the Compose
                // clock by 50ms, then prints ok. A non-numeric arg throws and is reported as an
                // error.
                while (System.currentTimeMillis() < end) {
                    Thread.sleep(50)
                    rule.mainClock.advanceTimeBy(50)
                    rule.waitForIdle()
                }
                println("ok")
            }
            "shot" -> shot(arg)
            else -> error("unknown command (tree, click, type, scroll, slide, open, back, wait, shot, quit)")
        }
    }

    // Тексты, описания и значения полей видимых узлов, в порядке дерева.
    private fun printNode(n: SemanticsNode, root: SemanticsNode) {
        // A node is printed only if its bounds overlap the root's size. Its children are still
        // visited either way.
        val b = n.boundsInRoot
        if (b.right > 0 && b.bottom > 0 && b.left < root.size.width && b.top < root.size.height) {
            n.config.getOrNull(SemanticsProperties.ContentDescription)?.forEach { println("desc: $it") }
            // A field prints its value as "field:" and skips its plain Text, so a text field is
            // not printed twice.
            n.config.getOrNull(SemanticsProperties.EditableText)?.let { println("field: $it") }
                ?: n.config.getOrNull(SemanticsProperties.Text)?.forEach { println(it) }
        }
        n.children.forEach { printNode(it, root) }
    }

    // Узел с этим текстом или описанием: сначала точно, потом по подстроке без регистра; кликабельный — вперёд.
    private fun node(text: String): SemanticsNodeInteraction {
        // The first pass matches exactly and case-sensitively. Only if it finds nothing does the
        // second pass match substrings, ignoring case.
        for (sub in listOf(false, true)) {
            val m = hasText(text, substring = sub, ignoreCase = sub) or hasContentDescription(text, substring = sub, ignoreCase = sub)
            val nodes = rule.onAllNodes(m).fetchSemanticsNodes()
            if (nodes.isEmpty()) continue
            // The first match with a click action is preferred; if none has one, the first match
            // is taken.
            val i = nodes.indexOfFirst { SemanticsActions.OnClick in it.config }.coerceAtLeast(0)
            // The matcher is queried again to get an interaction, because fetched nodes cannot be
            // acted on.
            return rule.onAllNodes(m)[i]
        }
        error("no node with text or description '$text'")
    }

    // type <label> [text]: подпись может быть из нескольких слов — сначала самая длинная; без текста поле очищается.
    private fun type(arg: String) {
        val words = arg.split(' ')
        // "type Full name Ann" first tries the label "Full name Ann" with empty text, then "Full
        // name" with text "Ann". It stops at the first label that matches a field.
        for (i in words.size downTo 1) {
            val label = words.take(i).joinToString(" ")
            // A field matches by a substring of its text or by its whole content description, both
            // ignoring case. If several match, the first is used.
            val m = hasSetTextAction() and (hasText(label, substring = true, ignoreCase = true) or hasContentDescription(label, ignoreCase = true))
            if (rule.onAllNodes(m).fetchSemanticsNodes().isEmpty()) continue
            rule.onAllNodes(m)[0].performTextReplacement(words.drop(i).joinToString(" "))
            println("ok")
            return
        }
        error("no text field labelled like '$arg'")
    }

    private fun scroll(text: String) {
        // Scrolling straight to the node works only when it is already composed. Otherwise each
        // scrollable container is asked in turn to scroll to a match, which reaches items a lazy
        // list has not built yet.
        if (runCatching { node(text).performScrollTo() }.isFailure) {
            val m = hasText(text, substring = true) or hasContentDescription(text, substring = true)
            val lists = rule.onAllNodes(hasScrollToNodeAction())
            val n = lists.fetchSemanticsNodes().size
            (0 until n).firstOrNull { runCatching { lists[it].performScrollToNode(m) }.isSuccess }
                ?: error("nothing scrolls to '$text'")
        }
        println("ok")
    }

    // slide <label> <value>: ползунок с этим описанием, как перетаскивание (onValueChange, затем onValueChangeFinished).
    private fun slide(arg: String) {
        // Everything before the last space is the description and the last word is the value, so
        // "slide Volume 0.5" sets progress 0.5. onNode fails if no slider or several sliders
        // match.
        val m = hasContentDescription(arg.substringBeforeLast(' ')) and SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress)
        rule.onNode(m).apply { runCatching { performScrollTo() } }
            .performSemanticsAction(SemanticsActions.SetProgress) { it(arg.substringAfterLast(' ').toFloat()) }
        println("ok")
    }

    // open [url]: системная часть для ссылок. Без URL — ссылка, которую приложение последней отдало системе (ACTION_VIEW).
    // http(s) открывается как в браузере: редиректы до veldelix://, а её Android отдаёт MainActivity (singleTask) в onNewIntent.
    private fun open(arg: String) {
        var url = arg.ifEmpty {
            // Drains every activity start the shadow application has recorded and keeps the last
            // ACTION_VIEW. Earlier starts are consumed too.
            generateSequence { shadowOf(rule.activity.application).nextStartedActivity }
                .lastOrNull { it.action == Intent.ACTION_VIEW }?.dataString ?: error("the app has handed no link to the system")
        }
        // Follows at most ten hops. Each http(s) URL is requested without following redirects and
        // replaced by its Location header, resolved against the current URL so relative redirects
        // work. Once the URL no longer starts with http, the remaining rounds do nothing.
        repeat(10) {
            if (!url.startsWith("http")) return@repeat
            val c = URL(url).openConnection() as HttpURLConnection
            c.instanceFollowRedirects = false
            url = URI(url).resolve(c.getHeaderField("Location") ?: error("$url answers ${c.responseCode} with no redirect")).toString()
        }
        check(url.startsWith("veldelix://")) { "$url does not lead to the app" }
        val link = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        rule.runOnUiThread { InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(rule.activity, link) }
        println("ok: $url")
    }

    // Снимок только с native graphics (run-app.sh включает их, где есть нативная библиотека).
    private fun shot(file: String) {
        // Fails before any drawing when native graphics are off.
        check(System.getProperty("robolectric.graphicsMode") == "NATIVE") { "native graphics are not available on this machine" }
        val v = rule.activity.window.decorView
        // The bitmap is sized to the decor view, and the view draws into it on the UI thread. The
        // PNG is written to the given path, creating parent folders as needed.
        val bmp = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)
        rule.runOnUiThread { v.draw(Canvas(bmp)) }
        File(file).absoluteFile.also { it.parentFile?.mkdirs() }.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("ok: $file")
    }
}

fun main() {
    // Runs drive() as a normal JUnit run. Failures print their traces to stderr and the process
    // exits with 1; otherwise it exits with 0.
    val result = JUnitCore.runClasses(AppDriver::class.java)
    result.failures.forEach { System.err.println(it.trace) }
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}
