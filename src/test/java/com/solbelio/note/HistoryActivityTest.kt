/*
 * Seeds watch history through DetailRows, opens the history screen and checks newest-first order,
 * the detail intent a tap sends, edit-mode selection and deletion down to an empty list, and the
 * empty state. Each list check first waits for the asynchronous load. One test sets the
 * http.proxyHost system property before opening the screen, so tearDown removes it again.
 */
package com.solbelio.note

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solbelio.note.adapter.HistoryAdapter
import com.solbelio.note.db.NoteRoomUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The history screen as the home top bar and the me tab open it. */
@RunWith(RobolectricTestRunner::class)
class HistoryActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = DetailRows.clear()

    @After
    fun tearDown() {
        // System properties outlive a test within the JVM, so the proxy would otherwise reach
        // later tests.
        System.clearProperty("http.proxyHost")
    }

    private fun open() = Robolectric.buildActivity(HistoryActivity::class.java, Intent(app, HistoryActivity::class.java)).setup().get()

    private fun HistoryActivity.list() = requireViewById<RecyclerView>(R.id.recyclerHistory)
    private fun HistoryActivity.text(id: Int) = requireViewById<TextView>(id).text.toString()
    private fun HistoryActivity.emptyMessage() = text(R.id.tv_error)

    @Test
    fun listsWatchedVideosNewestFirstOpensOneAndDeletesSelected() {
        DetailRows.watched(11L, "A", episode = 2, progress = 61_000)
        DetailRows.watched(12L, "B", episode = 0, progress = 5_000)
        DetailRows.watched(13L, "C", episode = 4, progress = 0)
        val activity = open()
        val list = activity.list()
        DetailRows.waitFor { list.adapter!!.itemCount == 3 }
        val adapter = list.adapter as HistoryAdapter
        assertEquals(listOf("C", "B", "A"), adapter.data.map { it.name })
        // Episode indexes as saved: C 4, B 0, A 2.
        assertEquals(listOf(4, 0, 2), adapter.data.map { it.episode })

        // Row 2 of C, B, A is A, whose id is 11.
        DetailRows.tapRow(list, 2)
        val detail = shadowOf(activity).nextStartedActivity
        assertEquals(VideoDetailActivity::class.java.name, detail.component!!.className)
        assertEquals(11L, detail.getLongExtra("videoId", 0))

        // Edit mode: a tap selects instead of opening; delete asks first
        activity.requireViewById<View>(R.id.tvEdit).performClick()
        assertEquals(View.VISIBLE, activity.requireViewById<View>(R.id.bottom_info_ll).visibility)
        // Row 1 is B; deleting it leaves C and A, newest first, in both the adapter and the table.
        DetailRows.tapRow(list, 1)
        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals(app.getString(R.string.delete_num, 1), activity.text(R.id.delete_tv))
        activity.requireViewById<View>(R.id.delete_tv).performClick()
        ShadowDialog.getLatestDialog().requireViewById<View>(R.id.btn_confirm).performClick()
        assertEquals(listOf("C", "A"), adapter.data.map { it.name })
        assertEquals(listOf(13L, 11L), NoteRoomUtils.getDatabase().searchHistoryDao().getAllHistory().map { it.videoId })

        // Select all, then delete the rest: the screen leaves edit mode and says the list is empty
        activity.requireViewById<View>(R.id.select_all_tv).performClick()
        // Select all counts the two rows left, so the label is formatted with 2.
        assertEquals(app.getString(R.string.delete_num, 2), activity.text(R.id.delete_tv))
        activity.requireViewById<View>(R.id.delete_tv).performClick()
        ShadowDialog.getLatestDialog().requireViewById<View>(R.id.btn_confirm).performClick()
        assertEquals(0, NoteRoomUtils.getDatabase().searchHistoryDao().getAllHistory().size)
        // Deleting the last rows hides the bottom bar and shows the empty message.
        assertEquals(View.GONE, activity.requireViewById<View>(R.id.bottom_info_ll).visibility)
        assertEquals(app.getString(R.string.no_history_list), activity.emptyMessage())
    }

    @Test
    fun emptyHistoryShowsTheMessageAndNoEditMenu() {
        val activity = open()
        DetailRows.waitFor { activity.requireViewById<View>(R.id.errorLayout).isShown }
        assertEquals(app.getString(R.string.no_history_list), activity.emptyMessage())
        assertEquals(View.GONE, activity.requireViewById<View>(R.id.tvEdit).visibility)
    }

    @Test
    fun behindAProxyTheHistoryIsNotShown() {
        DetailRows.watched(11L, "A", episode = 0, progress = 0)
        // Set after the row is saved, so only the screen's read sees the proxy; the saved row is
        // then not listed.
        System.setProperty("http.proxyHost", "10.0.0.1")
        val activity = open()
        DetailRows.waitFor { activity.requireViewById<View>(R.id.errorLayout).isShown }
        assertEquals(0, activity.list().adapter!!.itemCount)
        assertEquals(app.getString(R.string.no_history_list), activity.emptyMessage())
    }
}
