/*
 * Drives the detail screen through casting under Robolectric. Each test builds the screen from the
 * exact intent VideoDetailActivity.start fires, waits for the local player, taps the cast button
 * and reads the cast view's labels. Playback time moves only when a test advances the main
 * looper's clock with idle, so every position assertion follows from the milliseconds idled before
 * it. setUp resets preferences, the database and the player's duration and failures, then fetches
 * the token before the home config. tearDown clears the Lelink SDK singleton so no test inherits a
 * receiver session.
 */
package com.solbelio.note

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ad.VideoControlView
import app.util.AppPrefs
import app.video.detail.MainViewModel
import app.video.detail.SplashViewModel
import backend.BackendStandIn
import com.aliyun.player.AliPlayerFactory
import com.dalretec.videoplayer.AliyunPlayerView
import com.hpplay.sdk.source.api.LelinkSourceSDK
import com.solbelio.note.db.NoteRoomUtils
import com.solbelio.note.widget.VideoScreenView
import com.solbelio.note.widget.videoplayer.aliplayer.MyAliyunVodPlayerView
import network.ResultCallback
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testing.TestBackend
import java.time.Duration
import kotlin.concurrent.thread
import testing.waitUntil

/**
 * Casting from the detail screen's player (its cast button) to the Lelink SDK stand-in's one
 * receiver, and the sources the screen refuses to cast.
 */
@RunWith(RobolectricTestRunner::class)
class CastTest {
    /**
     * Kept for its baseUrl, which the expected stream URL of source 21 is built from.
     */
    private lateinit var backend: BackendStandIn

    @Before
    fun setUp() {
        backend = TestBackend.start()
        DetailRows.onWifi()
        AppPrefs.getInstance().clearAll()
        // Joined so every table is empty before any screen starts reading.
        thread { NoteRoomUtils.getDatabase().clearAllTables() }.join()
        // Every prepared video reports 600 000 ms, which the cast view prints as its end time
        // 0:10:00.
        AliPlayerFactory.setMediaDuration(10 * 60 * 1000L)
        AliPlayerFactory.clearFailures()
        // What the splash and main screens fetch first: a token and the home config
        var ready = 0
        // The home config is requested only after the token callback has raised ready to 1.
        // onFailed does nothing, so a failed fetch leaves the count short and the wait never
        // passes.
        SplashViewModel().checkApp(done { ready++ })
        waitUntil("token") { ready == 1 }
        MainViewModel().loadHomeData({ _, _, _, _ -> ready++ }, { })
        waitUntil("home") { ready == 2 }
    }

    @After
    fun tearDown() {
        // getInstance returns the same SDK object for every test, so the binding, listener and
        // duration set here would otherwise carry over.
        LelinkSourceSDK.getInstance().unBindSdk()
        LelinkSourceSDK.getInstance().setEasyCastListener(null)
        LelinkSourceSDK.getInstance().setMediaDuration(0)
    }

    @Test
    fun castsTheEpisodeAndControlsItOnTheReceiver() {
        val activity = open(4001)
        waitUntil("playing") { activity.player().isPlaying() }
        // Three seconds of looper time put the local position at 0:00:03, the start label the cast
        // view copies when it opens.
        idle(3000)
        activity.castButton().performClick()
        idle()
        val cast = activity.requireViewById<VideoScreenView>(R.id.videoScreen)
        assertTrue(cast.isShowing)
        assertFalse(activity.player().isPlaying())
        assertEquals("0:10:00", cast.text(R.id.tvVideoEndTime))
        assertEquals("0:00:03", cast.text(R.id.tvVideoStartTime))
        // The receiver found is listed; picking it starts the episode on it
        val receivers = cast.requireViewById<ViewGroup>(R.id.dlanRoot)
        assertEquals("Living Room TV", (receivers.getChildAt(0) as TextView).text.toString())
        // Picking the receiver restarts the count from the receiver's reports: two seconds later
        // the label reads 0:00:02, not 0:00:05.
        receivers.getChildAt(0).performClick()
        idle()
        assertEquals(View.VISIBLE, cast.requireViewById<View>(R.id.controller).visibility)
        idle(2000)
        assertEquals("0:00:02", cast.text(R.id.tvVideoStartTime))
        // Pause holds the reported position, play goes on from it
        cast.requireViewById<View>(R.id.play).performClick()
        idle(3000)
        // Three idle seconds while paused leave the label at 0:00:02; one second after play it
        // reaches 0:00:03.
        assertEquals("0:00:02", cast.text(R.id.tvVideoStartTime))
        cast.requireViewById<View>(R.id.play).performClick()
        idle(1000)
        assertEquals("0:00:03", cast.text(R.id.tvVideoStartTime))
        // A drag on the bar seeks the receiver (whole seconds)
        val bar = cast.requireViewById<SeekBar>(R.id.seekBar)
        // Calls the listener directly as a user drag (fromUser true) at 300 500 ms. The handler
        // drops the part below a whole second, so the bar ends at 300 000 and the label at
        // 0:05:00.
        shadowOf(bar).onSeekBarChangeListener.onProgressChanged(bar, 300_500, true)
        idle()
        assertEquals(300_000, bar.progress)
        assertEquals("0:05:00", cast.text(R.id.tvVideoStartTime))
        // Back closes the cast view and stops the receiver
        activity.onBackPressed()
        idle(3000)
        assertFalse(cast.isShowing)
        // Back is consumed by the cast view, so the activity stays open. Three more seconds leave
        // the label at 0:05:00 because no further receiver reports arrive.
        assertFalse(activity.isFinishing)
        assertEquals("0:05:00", cast.text(R.id.tvVideoStartTime))
    }

    @Test
    fun sources21To28AreNotCast() {
        val activity = open(2001)
        waitUntil("source 1") { activity.player().isPlaying() }
        val sources = activity.requireViewById<RecyclerView>(R.id.recyclerSource)
        // Row 2 of the source list plays the stream whose path carries source id 21. Scrolling and
        // idling 200 ms lay that row out so its view holder exists.
        sources.scrollToPosition(2)
        idle(200)
        sources.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        waitUntil("source 21") { activity.aliyun().vodUrl == "${backend.baseUrl}hls/2001/21/1/index.m3u8" && activity.player().isPlaying() }
        activity.castButton().performClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("当前线路无法投屏，请切换其他线路尝试！", dialog.requireViewById<TextView>(R.id.tv_dialog_msg).text.toString())
        val cast = activity.requireViewById<VideoScreenView>(R.id.videoScreen)
        assertFalse(cast.isShowing)
        // The refusal comes before any receiver search, so the receiver list stays empty.
        assertEquals(0, cast.requireViewById<ViewGroup>(R.id.dlanRoot).childCount)
        dialog.requireViewById<View>(R.id.btn_confirm).performClick()
        assertFalse(dialog.isShowing)
    }

    /**
     * Wraps a no-argument block as a ResultCallback of any type; failures are ignored and leave
     * the caller's counter unchanged.
     */
    private fun <T> done(block: () -> Unit) = object : ResultCallback<T> {
        override fun onSuccess(t: T) = block()
        override fun onFailed(msg: String) {}
    }

    /** The detail screen as a list screen opens it (VideoDetailActivity.start). */
    private fun open(videoId: Long): VideoDetailActivity {
        // A plain host activity runs start, and the intent it fires, read back through its shadow,
        // is what the detail screen is built from.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        VideoDetailActivity.start(host, videoId)
        return Robolectric.buildActivity(VideoDetailActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
    }

    /**
     * Advances the main looper's clock by ms (100 by default), running every task that comes due
     * in that span.
     */
    private fun idle(ms: Long = 100) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun VideoDetailActivity.player() = requireViewById<MyAliyunVodPlayerView>(R.id.videoPlayer)
    private fun VideoDetailActivity.aliyun() = player().child<AliyunPlayerView>()
    /**
     * The cast button sits in the control view, which is a direct child of the player view inside
     * the screen's player.
     */
    private fun VideoDetailActivity.castButton() = aliyun().child<VideoControlView>().requireViewById<View>(R.id.layout_screen)
    private fun View.text(id: Int) = requireViewById<TextView>(id).text.toString()

    /**
     * Only direct children are searched and the first of type T wins; first throws when none
     * matches.
     */
    private inline fun <reified T : View> ViewGroup.child(): T =
        (0 until childCount).map { getChildAt(it) }.filterIsInstance<T>().first()
}
