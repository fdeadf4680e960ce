/*
 * Drives WatchingActivity from the two places that start it, so each test opens the screen with
 * the exact intent its caller sends. The first test follows and watches videos through DetailRows
 * and checks the rows and their episodes. It then opens one video, and deletes one in edit mode.
 * The second test reaches the empty list through the tip dialog's cancel button. A plain Activity
 * built in setUp is the context for views and dialogs and the launcher, and each started intent is
 * read back from its shadow.
 */
package com.solbelio.note

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.video.detail.MainViewModel
import com.solbelio.note.adapter.HistoryAdapter
import com.solbelio.note.adapter.HomeTabAdapter
import com.solbelio.note.db.NoteRoomUtils
import com.solbelio.note.model.CommonModel
import dialog.WatchlistTipDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The watching list ("追剧"), opened from the home tab's watching row and from the detail screen's tip. */
@RunWith(RobolectricTestRunner::class)
class WatchingActivityTest {
    /**
     * Rebuilt before every test; intentFromHomeTab hosts the home row on it, and the tip dialog is
     * shown from it.
     */
    private lateinit var host: Activity

    @Before
    fun setUp() {
        DetailRows.clear()
        host = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    private fun open(intent: Intent) = Robolectric.buildActivity(WatchingActivity::class.java, intent).setup().get()

    /** The home tab's watching row: the list MainViewModel gives, and its "more" arrow tapped. */
    private fun intentFromHomeTab(): Intent {
        // The list comes back through a callback, so the row is built only after the wait below
        // sees it set.
        var watching: ArrayList<CommonModel>? = null
        MainViewModel().requestWatchingList({ watching = it }, {})
        DetailRows.waitFor { watching != null }
        val row = HomeTabAdapter(arrayListOf(MainViewModel().createWatchingItem().apply { this.watching = watching }))
        val list = RecyclerView(host).apply { layoutManager = LinearLayoutManager(host); adapter = row }
        host.setContentView(list)
        // titleNext is looked up on the view holder at position 0, so the test waits until the
        // RecyclerView has one there.
        DetailRows.waitFor { list.findViewHolderForAdapterPosition(0) != null }
        list.findViewHolderForAdapterPosition(0)!!.itemView.requireViewById<View>(R.id.titleNext).performClick()
        return shadowOf(host).nextStartedActivity
    }

    @Test
    fun listsFollowedVideosWithTheirHistoryOpensOneAndDeletesSelected() {
        DetailRows.follow(31L, "A")
        DetailRows.follow(32L, "B")
        DetailRows.follow(33L, "C")
        DetailRows.watched(31L, "A", episode = 3, progress = 90_000)
        DetailRows.watched(33L, "C", episode = 1, progress = 0)
        val activity = open(intentFromHomeTab())
        val list = activity.requireViewById<RecyclerView>(R.id.watchingRecycler)
        val adapter = list.adapter as HistoryAdapter
        // Rows keep the order the videos were followed in: 31, 32, then 33.
        assertEquals(listOf(31L, 32L, 33L), adapter.data.map { it.videoId })
        assertEquals(listOf("A", "B", "C"), adapter.data.map { it.name })
        // B has no history row and shows episode 0, while A and C show the episode their history
        // holds.
        assertEquals(listOf(3, 0, 1), adapter.data.map { it.episode })

        DetailRows.tapRow(list, 1)
        val detail = shadowOf(activity).nextStartedActivity
        assertEquals(VideoDetailActivity::class.java.name, detail.component!!.className)
        assertEquals(32L, detail.getLongExtra("videoId", 0))

        // In edit mode a row tap selects the row instead of opening it, so nothing starts.
        // deleteTv then asks for confirmation in a dialog.
        activity.requireViewById<View>(R.id.tvEdit).performClick()
        DetailRows.tapRow(list, 1)
        assertNull(shadowOf(activity).nextStartedActivity)
        activity.requireViewById<View>(R.id.deleteTv).performClick()
        ShadowDialog.getLatestDialog().requireViewById<View>(R.id.btn_confirm).performClick()
        assertEquals(listOf(31L, 33L), adapter.data.map { it.videoId })
        // Only 32 is gone, from the adapter and from the stored watching rows alike.
        assertEquals(listOf(31L, 33L), NoteRoomUtils.getDatabase().noticeDetailDao().getAll().map { it.videoId })
        // Deleting from the watching list leaves both history rows in place.
        assertEquals(2, NoteRoomUtils.getDatabase().searchHistoryDao().getAllHistory().size)
    }

    @Test
    fun withNothingFollowedTheTipsListSaysSo() {
        WatchlistTipDialog(host).showMessage(true)
        ShadowDialog.getLatestDialog().requireViewById<View>(R.id.btn_cancel).performClick()
        val activity = open(shadowOf(host).nextStartedActivity)
        DetailRows.waitFor { activity.requireViewById<View>(R.id.errorLayout).isShown }
        assertEquals("您还尚未进行追剧！", activity.requireViewById<TextView>(R.id.tv_error).text.toString())
        // The empty-state text is checked as shown.
        assertEquals(0, activity.requireViewById<RecyclerView>(R.id.watchingRecycler).adapter!!.itemCount)
    }
}
