/*
 * Helpers for Robolectric screen tests. waitUntil drives the paused main looper while the app's
 * background threads work, texts reads what is visible, and clickText finds a view by its exact
 * text and taps it.
 */
package testing

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Runs the main looper (and its clock) until [condition] holds, for up to [timeoutMs]; the app's
 * calls run on OkHttp/IO threads meanwhile.
 */
fun waitUntil(what: String, timeoutMs: Long = 15_000, condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + timeoutMs
    while (!condition()) {
        assertTrue("timed out waiting for $what", System.currentTimeMillis() < deadline)
        // Each pass moves the looper clock on by 50 ms, running posted and due delayed tasks, then
        // sleeps 10 ms of real time for the other threads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(10)
    }
}

/** The non-empty texts shown under [view], in layout order. */
fun texts(view: View): List<String> = when {
    !view.isShown -> emptyList()
    view is TextView -> listOfNotNull(view.text?.toString()?.trim()?.takeIf { it.isNotEmpty() })
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

/** Taps the text view under [root] that reads exactly [text]. */
fun clickText(root: View, text: String) {
    // Unlike texts, this matches untrimmed text and also hidden views.
    fun find(view: View): View? = when {
        view is TextView && view.text?.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
        else -> null
    }
    (find(root) ?: throw AssertionError("no \"$text\" in ${texts(root)}")).performClick()
}
