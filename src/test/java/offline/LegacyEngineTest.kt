/*
 * These tests drive the second engine through the same screens, with DownloadEnv set up for it.
 * Tasks are read with DownloadHelper: getTaskByUrl for one episode and the callback-based queryAll
 * for finished tasks. Service requests are checked by the action extra of each intent the app
 * started. Files are checked under M3u8PathManager.downloadPath(), in one folder per episode. The
 * await labels call task state 7 done, states 2 to 4 running and state 5 paused.
 */
package offline

import android.app.NotificationManager
import android.view.View
import android.widget.CompoundButton
import androidx.recyclerview.widget.RecyclerView
import app.download.DownloadHelper
import app.download.db.DownloadTask
import app.http.M3u8PathManager
import app.util.AppPrefs
import com.obleza.downloader.service.DownloadService
import com.solbelio.note.DownloadDetailActivity
import com.solbelio.note.R
import com.solbelio.note.SettingActivity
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
import java.io.File

/**
 * The second download engine (下载方式二: DownloadHelper, the multi-task M3u8Downloader behind the
 * foreground DownloadService): each episode's playlist parsed, its segments written to the task's
 * folder with a playlist that points at them, the service's notification, and the service's
 * actions 0 (resume all), 1 (add), 2 (pause), 3 (resume) and 4 (remove) as the screens send them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowForegroundServiceBehavior::class])
class LegacyEngineTest {
    /**
     * A new environment for each test instance.
     */
    private val env = DownloadEnv()

    /**
     * The flag makes the episode screens hand downloads to the second engine.
     */
    @Before fun setUp() = env.setUp(legacyEngine = true)

    @After fun tearDown() = env.tearDown()

    /**
     * queryAll answers through a callback, so the result is awaited before it is returned.
     */
    private fun finished(): List<DownloadTask> {
        var result: List<DownloadTask>? = null
        DownloadHelper.queryAll { result = it }
        env.await("finished tasks") { result != null }
        return result!!
    }

    /**
     * Episode 1 gives baseUrl + "hls/2001/1/1/index.m3u8"; the result is null while no task exists
     * for the URL.
     */
    private fun task(episode: Int) = DownloadHelper.getTaskByUrl("${env.backend.baseUrl}hls/2001/1/$episode/index.m3u8")

    /**
     * The folder suffix is 0-based while the episode is 1-based, so episode 1 uses the folder
     * ending "_1_0".
     */
    private fun folder(episode: Int) = File(M3u8PathManager.downloadPath()!!, "长街灯火_1_${episode - 1}")

    @Test
    fun episodesAreWrittenToTheirFoldersThroughTheForegroundService() {
        val screen = env.openDownloadScreen(2001).get()
        env.clickRow(env.episodes(screen), 0)
        // The second tap waits until the first task exists.
        env.await("first task") { task(1) != null }
        env.clickRow(env.episodes(screen), 1)
        env.await("two tasks done") { task(1)?.state == 7 && task(2)?.state == 7 }
        // Each episode tap starts the service with action 1.
        assertEquals(listOf(1, 1), env.addRequests().map { it.getIntExtra("action", -1) })

        for (episode in 1..2) {
            val segments = (0..2).map { File(folder(episode), "TsList/$it.ts") }
            // Each segment is 12 MPEG-TS packets of 188 bytes, 2256 bytes in all; a shorter file
            // means a partial write.
            assertTrue(segments.all { it.length() == 12L * 188 })
            // The playlist the offline player opens lists the local segment files.
            val playlist = DownloadHelper.findFilePath("长街灯火_1_${episode - 1}")!!
            // The playlist's lines that do not start with "#" are its segment entries; they must
            // be the local files, in order.
            assertEquals(segments.map { it.path }, File(playlist).readLines().filter { !it.startsWith("#") })
        }
        assertEquals(listOf(2001L, 2001L), finished().map { it.videoId })

        // The service runs in the foreground; its notification's tap goes to its receiver, which
        // takes the notification away.
        val notifications = shadowOf(env.app.getSystemService(NotificationManager::class.java))
        // The service's notification is posted with id 1 on its own channel.
        val notification = notifications.getNotification(1)!!
        assertEquals("com.obleza.downloader", notification.channelId)
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals(com.obleza.downloader.service.NotificationReceiver::class.java.name, tap.component!!.className)
        com.obleza.downloader.service.NotificationReceiver().onReceive(env.app, tap)
        // Calling the receiver with the tap's intent removes notification 1.
        assertNull(notifications.getNotification(1))

        // Opening the download manager asks the service to resume everything (action 0).
        screen.findViewById<View>(R.id.tvTipDownload)!!.performClick()
        Robolectric.buildActivity(DownloadDetailActivity::class.java, shadowOf(screen).nextStartedActivity).setup()
        // The service intents are handled before the last one's action is read.
        env.runServices()
        assertEquals(0, env.startedServices.last().getIntExtra("action", -1))
    }

    @Test
    fun runningTaskIsPausedResumedAndARemovedOneLeavesNoFiles() {
        // Slow segments keep both tasks running while the manager opens.
        env.backend.segmentDelayMs = 3000
        val screen = env.openDownloadScreen(2001).get()
        env.clickRow(env.episodes(screen), 0)
        env.await("first task") { task(1) != null }
        env.clickRow(env.episodes(screen), 1)
        env.await("both running") { task(1)?.state in 2..4 && task(2)?.state in 2..4 }
        screen.findViewById<View>(R.id.tvTipDownload)!!.performClick()
        val manager = Robolectric.buildActivity(DownloadDetailActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        val list = manager.findViewById<RecyclerView>(R.id.recyclerRunning)!!
        env.await("running rows") { list.adapter!!.itemCount == 2 }

        // A tap on a running row pauses it (action 2); a second tap resumes it (action 3).
        env.clickRow(list, 0)
        env.await("paused") { task(1)?.state == 5 }
        env.backend.segmentDelayMs = 0
        env.clickRow(list, 0)
        env.await("resumed and done") { task(1)?.state == 7 }
        // The two adds (1, 1), the manager opening (0), the pause (2) and the resume (3), in the
        // order the service received them.
        assertEquals(listOf(1, 1, 0, 2, 3), env.startedServices.filter { it.component!!.className == DownloadService::class.java.name }.map { it.getIntExtra("action", -1) })

        // Edit, select the other row, delete: the task leaves the service with its folder (action 4).
        manager.findViewById<View>(R.id.tvEdit)!!.performClick()
        // Episode 1 has finished and left the running list, so row 0 is now episode 2.
        env.clickRow(list, 0)
        manager.findViewById<View>(R.id.btnDelete)!!.performClick()
        env.dialog()!!.findViewById<View>(R.id.btn_confirm)!!.performClick()
        env.await("removed") { task(2) == null }
        // The removal request is read only after 1.5 seconds have passed in the test environment.
        env.pass(1500)
        assertEquals(4, env.startedServices.last().getIntExtra("action", -1))
        assertFalse(File(folder(2), "TsList").exists())
        // Only episode 1 remains among the finished tasks.
        assertEquals(listOf("${env.backend.baseUrl}hls/2001/1/1/index.m3u8"), finished().map { it.url })
    }

    @Test
    fun mobileDataAllowedInTheSettingsLetsAnEpisodeDownload() {
        // With version 0 stored, no update prompt opens over the settings.
        AppPrefs.getInstance().latestNetAppVersion = 0
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        // The test taps this checkbox to allow downloads on mobile data before switching to mobile
        // data.
        settings.findViewById<CompoundButton>(R.id.cbDownload)!!.performClick()
        val screen = env.openDownloadScreen(2001).get()
        env.mobileData()
        env.clickRow(env.episodes(screen), 0)
        // A task appears even on mobile data.
        env.await("first task") { task(1) != null }
    }

    @Test
    fun segmentThatFailsOnceIsFetchedAgain() {
        env.backend.segmentDelayMs = 300
        // Segment 1 of episode 1 fails once. All three files then have full length, so the failed
        // segment was fetched again rather than skipped or left short.
        env.backend.failSegment(2001, 1, 1, 1, times = 1)
        val screen = env.openDownloadScreen(2001).get()
        env.clickRow(env.episodes(screen), 0)
        env.await("done") { task(1)?.state == 7 }
        assertTrue((0..2).all { File(folder(1), "TsList/$it.ts").length() == 12L * 188 })
    }
}
