/*
 * Follows downloads of the default engine from the download screen to both the download table and
 * the ExoPlayer download index. It reads the state of the same URL on each side, because the two
 * are stored separately and must agree. A Progress subscriber, registered for the whole test,
 * records every DownloadListEvent posted on the main thread. The tests cover pause and resume from
 * the running list, a failed download giving up its place to a waiting one, and a failed segment
 * retried from the manager.
 */
package offline

import android.view.View
import app.m3u8.DownloadListEvent
import com.google.android.exoplayer2.offline.Download
import com.solbelio.note.DownloadDetailActivity
import com.solbelio.note.R
import com.solbelio.note.db.NoteRoomUtils
import download.DownloadApp
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The download engine the settings choose by default (DownloadStorage: the ExoPlayer download
 * manager behind MDownloadService, one queue of at most three): an episode queued from the
 * download screen is prepared from its playlist, its segments fetched with progress, paused and
 * resumed from the download screen's list, and its row's state kept in the database.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowForegroundServiceBehavior::class])
class ExoEngineTest {
    private val env = DownloadEnv()
    private val dao get() = NoteRoomUtils.getInstance().downloadDao()

    /** What the queue posts, as (state, percent) per event entity. */
    class Progress {
        // Pairs arrive in posting order and duplicates are kept, so the list records every event
        // entity seen.
        val seen = mutableListOf<Pair<Int, Float>>()

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun on(event: DownloadListEvent) {
            event.downloads.forEach { seen += it.state to it.percentDownloaded }
        }
    }

    /**
     * Registered in setUp and unregistered in tearDown, so the default EventBus keeps no
     * subscriber across tests.
     */
    private val progress = Progress()

    @Before fun setUp() {
        env.setUp()
        EventBus.getDefault().register(progress)
    }

    @After fun tearDown() {
        EventBus.getDefault().unregister(progress)
        env.tearDown()
    }

    /**
     * The ExoPlayer download is looked up by the playlist URL as its id; the result is null when
     * the index has no such download.
     */
    private fun exoState(url: String) = DownloadApp.getDownloadManager().downloadIndex.getDownload(url)?.state

    @Test
    fun queuedEpisodeDownloadsWithProgressAndIsPausedAndResumedFromTheList() {
        // 3000 ms per segment keeps the download running long enough to see progress and to pause
        // it.
        env.backend.segmentDelayMs = 3000
        val screen = env.openDownloadScreen(2003).get()
        env.clickRow(env.episodes(screen), 0)
        // The URL follows the backend's hls/video/source/episode layout, so the first episode of
        // source 1 ends in hls/2003/1/1/index.m3u8.
        val url = "${env.backend.baseUrl}hls/2003/1/1/index.m3u8"
        env.await("downloading") { dao.findByUrl(url)?.state == 3 }
        assertEquals(Download.STATE_DOWNLOADING, exoState(url))
        // Progress goes out while it runs: a part-way percentage once a slow segment is in.
        val partWay = { progress.seen.any { it.first == 3 && it.second > 0f && it.second < 100f } }
        // Waits up to 30 000 ms, since the slow segments delay the first part-way percentage.
        env.await("part-way progress", ms = 30_000, done = partWay)

        // The download screen's tip opens the download manager; a tap on the running row pauses.
        screen.findViewById<View>(R.id.tvTipDownload)!!.performClick()
        val manager = Robolectric.buildActivity(DownloadDetailActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        val list = manager.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerRunning)!!
        env.await("running row") { list.adapter!!.itemCount == 1 }
        env.clickRow(list, 0)
        // The tap sets the row to state 1 at once, while the ExoPlayer side stops later, so only
        // the latter is awaited.
        assertEquals(1, dao.findByUrl(url)!!.state)
        env.await("stopped") { exoState(url) == Download.STATE_STOPPED }

        // With no delay, the resumed download can finish quickly.
        env.backend.segmentDelayMs = 0
        env.clickRow(list, 0)
        env.await("finished") { dao.findByUrl(url)?.state == 4 }
        assertEquals(Download.STATE_COMPLETED, exoState(url))
        env.await("row left the running list") { list.adapter!!.itemCount == 0 }
        val row = dao.findByUrl(url)!!
        assertEquals(100f, row.percentDownloaded)
        // A finished row has percent at exactly 100 and its byte count equal to its content
        // length.
        assertEquals(row.bytesDownloaded, row.contentLength)
        // Progress went out while it ran: started, downloading part-way, paused, done.
        assertTrue(progress.seen.toString(), partWay())
        // States 2, 3, 1 and 4 must each have been posted at least once; their order isn't
        // checked.
        assertTrue(progress.seen.map { it.first }.containsAll(listOf(2, 3, 1, 4)))
    }

    @Test
    fun aFailedDownloadGivesItsPlaceToTheQueuedEpisode() {
        // Episode 1 fails at its second segment. Episodes 2 and 3 are served too late to be done
        // meanwhile, so they still hold their places; episode 4 waits for one.
        env.backend.failSegment(2003, 1, 1, 1)
        // 30 000 ms of delay on episodes 2 and 3 keeps them from finishing before episode 1 fails.
        listOf(2, 3).forEach { env.backend.slowEpisodes["2003/1/$it"] = 30_000L }
        val screen = env.openDownloadScreen(2003).get()
        (0..3).forEach { env.clickRow(env.episodes(screen), it) }
        val url = { episode: Int -> "${env.backend.baseUrl}hls/2003/1/$episode/index.m3u8" }
        // The fourth episode is expected to be stored in state 0 while the others hold their
        // places.
        env.await("fourth queued") { dao.findByUrl(url(4))?.state == 0 }
        env.await("failed", ms = 60_000) { dao.findByUrl(url(1))?.state == 5 }
        // Episode 4 leaving state 0 for 2 or beyond after the failure shows the failed download
        // gave up its place.
        env.await("fourth started") { (dao.findByUrl(url(4))?.state ?: 0) >= 2 }
        // Episodes 2 and 3 must still be in state 2 or 3, so the assertion catches either one
        // finishing or failing meanwhile.
        assertEquals(listOf(2, 3), listOf(2, 3).filter { dao.findByUrl(url(it))?.state in 2..3 })
    }

    @Test
    fun failedSegmentMarksTheRowFailedAndATapResolvesTheEpisodeAgain() {
        // 星桥计划 has one source, which the home config's parse service resolves.
        env.backend.failSegment(1003, 2, 1, 2)
        val screen = env.openDownloadScreen(1003).get()
        env.clickRow(env.episodes(screen), 0)
        val url = "${env.backend.baseUrl}hls/1003/2/1/index.m3u8"
        env.await("failed", ms = 40_000) { dao.findByUrl(url)?.state == 5 }
        assertEquals(Download.STATE_FAILED, exoState(url))

        // The failures are cleared before the retry so the second attempt can complete.
        env.backend.clearSegmentFailures()
        screen.findViewById<View>(R.id.tvTipDownload)!!.performClick()
        val manager = Robolectric.buildActivity(DownloadDetailActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        val list = manager.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerRunning)!!
        env.await("failed row") { list.adapter!!.itemCount == 1 }
        env.clickRow(list, 0)
        env.await("downloaded again") { dao.findByUrl(url)?.state == 4 }
        // The retry reuses the same row: there is still one row, and its fromUrl is still the
        // episode's page.
        assertEquals(1, dao.getAll().size)
        assertEquals("${env.backend.baseUrl}page/1003/2/1", dao.findByUrl(url)!!.fromUrl)
        assertEquals(Download.STATE_COMPLETED, exoState(url))
    }
}
