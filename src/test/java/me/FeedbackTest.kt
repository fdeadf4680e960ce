/*
 * Drives the feedback chat through its input, send button and list, and compares the list with the
 * history the test backend keeps for this test's device. Rows and stored messages are both reduced
 * to role and text pairs: 2 is the system's messages, 1 the user's. One test follows a full
 * exchange, one checks that blank input is refused, and one makes the first load fail to reach the
 * retry dialog.
 */
package me

import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.util.AppUtils
import com.solbelio.note.FeedbackActivity
import com.solbelio.note.R
import com.solbelio.note.adapter.FeedbackAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import testing.texts

/** Job 1: the feedback chat (FeedbackActivity, FeedbackViewModel) against the stand-in's feedback host. */
@RunWith(RobolectricTestRunner::class)
class FeedbackTest : MeTest() {
    private val systemMessage = "感谢反馈，问题已记录。"

    /**
     * Removes the proxy the failed-load test sets, even when its assertions fail, so later tests
     * reach the network.
     */
    @After fun noProxy() { System.clearProperty("http.proxyHost") }

    private fun open(intent: Intent = Intent(app, FeedbackActivity::class.java)) = launch.start(intent).get() as FeedbackActivity
    private val FeedbackActivity.rows get() = (requireViewById<RecyclerView>(R.id.feedback_rc).adapter as FeedbackAdapter).data.map { it.roleId to it.msg }
    private fun FeedbackActivity.send(text: String) {
        requireViewById<EditText>(R.id.feedback_input_et).setText(text)
        requireViewById<View>(R.id.feedback_send_tv).performClick()
    }
    private fun stored() = backend.feedbackOf(device).map { it.get("roleId").asInt to it.get("msg").asString }

    @Test fun theSystemMessageIsShownAndReadAMessageGoesOutAndSupportsReplyArrivesByTheNewMessageCheck() {
        val intent = fromMeTab(3)
        assertEquals(FeedbackActivity::class.java.name, intent.component!!.className)
        val screen = open(intent)
        assertTrue(launch.waitFor { screen.rows.isNotEmpty() })
        assertEquals(listOf(2 to systemMessage), screen.rows)
        // Posted back with its news_id: read, and kept in the history as the system's
        assertTrue(launch.waitFor { stored().isNotEmpty() })
        assertEquals(listOf(2 to systemMessage), stored())

        // The trailing space and the square brackets matter: both the row and the stored message
        // must show the text trimmed, with braces in place of brackets.
        screen.send("线路[2]卡顿 ")
        assertTrue(launch.waitFor { screen.rows.size == 2 })
        assertEquals(1 to "线路{2}卡顿", screen.rows.last())
        assertEquals("", screen.requireViewById<EditText>(R.id.feedback_input_et).text.toString())
        val sent = backend.feedbackOf(device).last()
        assertEquals("线路{2}卡顿", sent.get("msg").asString)
        assertEquals("mobile-android", sent.get("platform").asString)
        assertEquals(AppUtils.versionCode.toString(), sent.get("version_number").asString)
        assertEquals(AppUtils.channel, sent.get("channel").asString)

        // The first post starts the check for new system messages: a reply reloads the chat
        backend.reply(device, "已为您切换线路。")
        // Up to 15 seconds, since the reply reaches the screen only through the new-message check
        // and not as the answer to a send.
        assertTrue(launch.waitFor(15_000) { screen.rows.size == 3 })
        assertEquals(listOf(2 to systemMessage, 1 to "线路{2}卡顿", 2 to "已为您切换线路。"), screen.rows)
        assertTrue(launch.waitFor { stored().size == 3 })
    }

    @Test fun anEmptyMessageIsRefused() {
        val screen = open()
        assertTrue(launch.waitFor { screen.rows.isNotEmpty() })
        screen.send(" \n ")
        assertEquals(app.getString(R.string.input_feedback_content), ShadowToast.getTextOfLatestToast())
        assertTrue(screen.requireViewById<View>(R.id.feedback_send_tv).isEnabled)
        // The condition is never true, so this waits the full second for any request to go out
        // before checking that nothing was stored.
        launch.waitFor(1_000) { false }
        assertEquals(listOf(2 to systemMessage), stored())
    }

    @Test fun aFailedLoadOffersToTryAgain() {
        System.setProperty("http.proxyHost", "127.0.0.1")
        val screen = open()
        assertTrue(launch.waitFor { shownDialog() != null })
        assertTrue(texts(shownDialog()!!.window!!.decorView).contains(app.getString(R.string.feedback_error)))
        System.clearProperty("http.proxyHost")
        shownDialog()!!.findViewById<View>(R.id.btn_confirm)!!.performClick()
        assertTrue(launch.waitFor { screen.rows.isNotEmpty() })
        assertEquals(listOf(2 to systemMessage), screen.rows)
    }
}
