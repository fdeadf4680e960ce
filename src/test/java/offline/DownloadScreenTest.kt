/*
 * These tests check the download manager screens against the fake backend and services that
 * DownloadEnv sets up and tears down around each test. queue opens a video's download screen and
 * taps episode rows, waiting for each tap to add a row to the download table. The tests then build
 * DownloadDetailActivity or DownloadEpisodeListActivity and assert on row states, list sizes,
 * header texts and the ExoPlayer download data. A segmentDelayMs of 3000 keeps downloads running
 * long enough to act on them, and setting it back to 0 lets them finish. The await labels call row
 * state 3 downloading and state 4 downloaded.
 */
package offline

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.chad.library.adapter.base.BaseQuickAdapter
import com.solbelio.note.DownloadDetailActivity
import com.solbelio.note.DownloadEpisodeListActivity
import com.solbelio.note.R
import com.solbelio.note.SettingActivity
import com.solbelio.note.db.NoteRoomUtils
import com.solbelio.note.db.entity.DownloadEntity
import com.solbelio.note.widget.videoplayer.download.NotificationReceiver
import com.solbelio.note.widget.videoplayer.download.local.MDownloadService
import download.DownloadApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The download manager (DownloadDetailActivity, also opened from the download service's
 * notification): the running tab with its pause, the mobile-data gate and edit / select all /
 * delete; the finished tab grouped by video, and a video's episode list that deletes a row with
 * its data.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowForegroundServiceBehavior::class])
class DownloadScreenTest {
    /**
     * JUnit makes a new test instance per test, so each test gets its own environment.
     */
    private val env = DownloadEnv()
    /**
     * A getter, so the dao is looked up again on each use.
     */
    private val dao get() = NoteRoomUtils.getInstance().downloadDao()

    @Before fun setUp() = env.setUp()

    @After fun tearDown() = env.tearDown()

    @Suppress("UNCHECKED_CAST")
    private fun rows(list: RecyclerView) = (list.adapter as BaseQuickAdapter<DownloadEntity, *>).data

    /**
     * Positions are 0-based; the label shows them 1-based. Each tap waits for the table to grow by
     * one before the next, so queue(2003, 0, 1) ends with two new rows.
     */
    private fun queue(videoId: Long, vararg positions: Int) {
        val screen = env.openDownloadScreen(videoId).get()
        for (position in positions) {
            val before = dao.getAll().size
            env.clickRow(env.episodes(screen), position)
            env.await("episode ${position + 1} queued") { dao.getAll().size == before + 1 }
        }
    }

    @Test
    fun notificationOpensTheRunningListWhichPausesGatesMobileDataAndDeletesTheSelection() {
        // Slow segments keep both downloads in state 3 while the screen is driven.
        env.backend.segmentDelayMs = 3000
        queue(2003, 0, 1)
        env.await("downloading") { dao.getAll().all { it.state == 3 } }

        // The download service's notification leads, through its receiver, to the download manager.
        val service = shadowOf(env.service(MDownloadService::class.java)!!)
        val posted = shadowOf(env.app.getSystemService(android.app.NotificationManager::class.java)!!)
        var notification: android.app.Notification? = null
        env.await("download notification") {
            // The notification may be posted normally or as the service's foreground notification,
            // so both are searched for one with a tap intent.
            notification = (posted.allNotifications + listOfNotNull(service.lastForegroundNotification)).firstOrNull { it.contentIntent != null }
            notification != null
        }
        val tap = shadowOf(notification!!.contentIntent).savedIntent
        // The receiver is called directly with the intent saved in the PendingIntent; it starts
        // the manager with the action asserted next.
        NotificationReceiver().onReceive(env.app, tap)
        val open = shadowOf(env.app).nextStartedActivity
        assertEquals("com.solbelio.note_download_detail", open.action)
        // The manifest must resolve that action to DownloadDetailActivity. The activity is then
        // built with its class set explicitly, keeping the intent's action and extras.
        assertEquals(DownloadDetailActivity::class.java.name, env.app.packageManager.resolveActivity(open, 0)!!.activityInfo.name)
        val manager = Robolectric.buildActivity(DownloadDetailActivity::class.java, Intent(open).setClass(env.app, DownloadDetailActivity::class.java)).setup().get()
        val list = manager.findViewById<RecyclerView>(R.id.recyclerRunning)!!
        env.await("running rows") { list.adapter!!.itemCount == 2 }

        // On metered mobile data a tap is refused (and leads to the settings) until mobile data is allowed.
        env.mobileData()
        env.clickRow(list, 0)
        assertTrue(env.dialogTexts().contains(manager.getString(R.string.phone_download_tips)))
        env.dialog()!!.findViewById<View>(R.id.btn_confirm)!!.performClick()
        assertEquals(SettingActivity::class.java.name, shadowOf(manager).nextStartedActivity.component!!.className)
        // This call is what the test makes to allow the download; afterwards the same tap moves
        // the first row to state 1.
        storage.DownloadDbHelper.getInstance().setSdStorage(true)
        env.clickRow(list, 0)
        assertEquals(1, dao.findByUrl(rows(list)[0].downloadUrl)!!.state)

        // Edit, select all, delete: both downloads go with their data.
        val header = manager.findViewById<TextView>(R.id.tvEdit)!!
        header.performClick()
        env.idle()
        // The header switches between edit and complete to show the mode.
        assertEquals(manager.getString(R.string.complete), header.text.toString())
        manager.findViewById<View>(R.id.btnAll)!!.performClick()
        // Select all counts both rows into the delete button's label.
        assertEquals(manager.getString(R.string.delete_num, 2), manager.findViewById<TextView>(R.id.btnDelete)!!.text.toString())
        manager.findViewById<View>(R.id.btnDelete)!!.performClick()
        env.dialog()!!.findViewById<View>(R.id.btn_confirm)!!.performClick()
        env.idle()
        assertEquals(0, list.adapter!!.itemCount)
        assertTrue(dao.getAll().isEmpty())
        // Removing the ExoPlayer downloads happens after the table rows are gone, so it is
        // awaited.
        env.await("downloads removed") { DownloadApp.getDownloadManager().currentDownloads.isEmpty() }
        assertEquals(manager.getString(R.string.edit), header.text.toString())
    }

    @Test
    fun backLeavesEditModeAfterTheLastRunningDownloadFinishedInIt() {
        // The single download keeps running until the delay is dropped below, after edit mode is
        // on.
        env.backend.segmentDelayMs = 3000
        queue(2003, 0)
        env.await("downloading") { dao.getAll().single().state == 3 }
        val manager = Robolectric.buildActivity(DownloadDetailActivity::class.java, Intent(env.app, DownloadDetailActivity::class.java)).setup().get()
        val list = manager.findViewById<RecyclerView>(R.id.recyclerRunning)!!
        env.await("running row") { list.adapter!!.itemCount == 1 }
        val header = manager.findViewById<TextView>(R.id.tvEdit)!!
        header.performClick()
        env.idle()
        assertEquals(manager.getString(R.string.complete), header.text.toString())

        env.backend.segmentDelayMs = 0
        // The download finishes while the list is still in edit mode and empties the running tab.
        env.await("finished") { list.adapter!!.itemCount == 0 }
        // The first back press only leaves edit mode; the second finishes the activity.
        manager.onBackPressed()
        env.idle()
        assertEquals(manager.getString(R.string.edit), header.text.toString())
        assertFalse(manager.isFinishing)
        manager.onBackPressed()
        assertTrue(manager.isFinishing)
    }

    @Test
    fun finishedTabGroupsByVideoAndTheEpisodeListDeletesAnEpisodeWithItsData() {
        // Three episodes of two videos; the finished tab groups them into one album per video,
        // with counts 2 and 1.
        queue(2003, 0, 1)
        queue(3002, 0)
        env.await("downloaded") { dao.getAll().size == 3 && dao.getAll().all { it.state == 4 } }

        val manager = Robolectric.buildActivity(DownloadDetailActivity::class.java, Intent(env.app, DownloadDetailActivity::class.java)).setup().get()
        // Page 1 of the pager is the finished tab; idling lets it attach its list.
        manager.findViewById<ViewPager2>(R.id.viewPager)!!.currentItem = 1
        env.idle()
        val albums = manager.findViewById<RecyclerView>(R.id.recyclerFinish)!!
        env.await("albums") { albums.adapter!!.itemCount == 2 }
        assertEquals(mapOf(2003L to 2, 3002L to 1), rows(albums).associate { it.videoId to it.albumCount })

        env.clickRow(albums, rows(albums).indexOfFirst { it.videoId == 2003L })
        val opened = shadowOf(manager).nextStartedActivity
        assertEquals("云上小馆", opened.getStringExtra("videoName"))
        val episodes = Robolectric.buildActivity(DownloadEpisodeListActivity::class.java, opened).setup().get()
        val list = episodes.findViewById<RecyclerView>(R.id.recyclerEpisodeList)!!
        env.await("episodes") { list.adapter!!.itemCount == 2 }

        val first = rows(list)[0].downloadUrl
        // The first segment's URL is derived from the playlist URL, e.g.
        // .../hls/2003/1/1/index.m3u8 becomes .../hls/2003/1/1/seg0.ts; its key in the lazy
        // download map shows its data is stored.
        val segment = first.replace("index.m3u8", "seg0.ts")
        assertTrue(DownloadApp.getLazyDownload().keys.contains(segment))
        // Edit mode, select the first episode, delete and confirm.
        episodes.findViewById<View>(R.id.tvEdit)!!.performClick()
        env.clickRow(list, 0)
        episodes.findViewById<View>(R.id.btnDelete)!!.performClick()
        env.dialog()!!.findViewById<View>(R.id.btn_confirm)!!.performClick()
        // The data goes after the row does, so it is awaited before the list and table are
        // checked.
        env.await("data removed") { !DownloadApp.getLazyDownload().keys.contains(segment) }
        assertEquals(1, list.adapter!!.itemCount)
        assertNull(dao.findByUrl(first))
        assertEquals(2, dao.getAll().size)
    }
}
