/*
 * One test follows a downloaded episode from the finished tab into DownloadPlayerActivity and
 * through to the next episode. Two episodes are downloaded, then the backend is made to fail every
 * segment, so the player can only play what is in the download cache. Interstitials are counted
 * from the wbAd log. The test checks the title, progress, seeks, the row's saved playProgress and
 * the interstitial count at each stage. DownloadEnv sets up and tears down the backend and
 * services around the test.
 */
package offline

import ad.entity.AdItem
import android.content.Intent
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.obleza.adutils.db.AdRoomUtils
import com.solbelio.note.DownloadDetailActivity
import com.solbelio.note.DownloadEpisodeListActivity
import com.solbelio.note.DownloadPlayerActivity
import com.solbelio.note.R
import com.solbelio.note.db.NoteRoomUtils
import com.solbelio.note.widget.videoplayer.VideoPlayerView
import com.solbelio.note.widget.videoplayer.player.ExoPlayerView
import model.AdInfo2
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
import org.robolectric.shadows.ShadowLog

/**
 * The offline player (DownloadPlayerActivity, opened from a downloaded video's episode list):
 * the episode plays from the download cache, its position is kept when the screen leaves, and
 * at its end the next episode starts with an interstitial, as the first one did.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowForegroundServiceBehavior::class])
class OfflinePlayerTest {
    /**
     * A new environment for each test instance.
     */
    private val env = DownloadEnv()
    private val dao get() = NoteRoomUtils.getInstance().downloadDao()

    @Before fun setUp() = env.setUp()

    @After fun tearDown() = env.tearDown()

    /**
     * Counts lines under the tag "wbAd" that end with the interstitial's opened message. The log
     * is cleared before the player opens, so only its interstitials are counted.
     */
    private fun interstitialsShown() = ShadowLog.getLogsForTag("wbAd").count { it.msg.endsWith("CommonAdTools -> onAdOpened...") }

    @Test
    fun downloadedEpisodePlaysOfflineKeepsItsPositionAndMovesOnToTheNext() {
        // The offline player's interstitial slot, as SplashViewModel stores the server's ad config.
        AdRoomUtils.getDatabase().adDao().insert(AdItem().apply {
            adId = 1100000007L
            adType = 4
            adInfo = arrayListOf(AdInfo2().apply { adId = 1100000007L; plan = 1; adType = 4; unitId = "unit-7" })
        })
        val screen = env.openDownloadScreen(2003).get()
        env.clickRow(env.episodes(screen), 0)
        env.await("first queued") { dao.getAll().size == 1 }
        env.clickRow(env.episodes(screen), 1)
        // Both episodes must be fully downloaded (state 4) before the host is made to fail.
        env.await("downloaded") { dao.getAll().size == 2 && dao.getAll().all { it.state == 4 } }
        // From here the media host fails: only what was downloaded can play.
        for (episode in 1..2) for (segment in 0..2) env.backend.failSegment(2003, 1, episode, segment)

        val manager = Robolectric.buildActivity(DownloadDetailActivity::class.java, Intent(env.app, DownloadDetailActivity::class.java)).setup().get()
        manager.findViewById<ViewPager2>(R.id.viewPager)!!.currentItem = 1
        env.idle()
        val albums = manager.findViewById<RecyclerView>(R.id.recyclerFinish)!!
        env.await("album") { albums.adapter!!.itemCount == 1 }
        env.clickRow(albums, 0)
        val list = Robolectric.buildActivity(DownloadEpisodeListActivity::class.java, shadowOf(manager).nextStartedActivity).setup().get()
            .findViewById<RecyclerView>(R.id.recyclerEpisodeList)!!
        env.await("episodes") { list.adapter!!.itemCount == 2 }
        // The count of shown interstitials starts from zero here.
        ShadowLog.clear()
        env.clickRow(list, 0)
        // The episode list started the player, so the intent is read from that activity.
        val opened = shadowOf(list.context as android.app.Activity).nextStartedActivity
        val controller = Robolectric.buildActivity(DownloadPlayerActivity::class.java, opened).setup()
        // The player view is the content view's first child.
        val player = controller.get().findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as VideoPlayerView
        val title = player.findViewById<TextView>(R.id.tvVideoTitle)!!

        // Playback must be ready and past 1500 before the title and the first interstitial are
        // checked.
        env.await("first episode playing") { player.isPlayerReady && player.currentProgress >= 1500 }
        assertEquals("云上小馆 1", title.text.toString())
        env.await("first interstitial") { interstitialsShown() == 1 }

        // A drag of the progress bar seeks, and the player tells its seek listener where to.
        val seeks = mutableListOf<Long>()
        player.findViewById<ExoPlayerView>(R.id.playerView)!!.setOnSeekChangedListener { seeks += it }
        val seekBar = player.findViewById<SeekBar>(R.id.seekBar)!!
        // These are the listener's own start and stop calls, as a real drag makes them. A progress
        // of 2000 must reach the seek listener as exactly [2000].
        val drag = shadowOf(seekBar).onSeekBarChangeListener
        drag.onStartTrackingTouch(seekBar)
        seekBar.progress = 2000
        drag.onStopTrackingTouch(seekBar)
        env.await("seek heard") { seeks == listOf(2000L) }

        // Leaving the screen keeps the position in the episode's row.
        controller.pause()
        val first = dao.findByUrl("${env.backend.baseUrl}hls/2003/1/1/index.m3u8")!!
        assertTrue(first.playProgress.toString(), first.playProgress >= 1500)
        controller.resume()

        // Up to 30 seconds are allowed for the first episode to end and the second to start.
        env.await("second episode", ms = 30_000) { title.text.toString() == "云上小馆 2" }
        env.await("second episode playing") { player.isPlayerReady && player.currentProgress > 0 }
        // The second episode opens with its own interstitial, so two have been shown.
        env.await("second interstitial") { interstitialsShown() == 2 }
    }
}
