/*
 * Exercises the detail screen end to end under Robolectric, grouped by the screen's jobs. Each
 * test builds the screen from the intent VideoDetailActivity.start fires, then polls with
 * waitUntil for the URL handed to the player and compares it with stream(video, source, episode).
 * Playback position moves only as idle advances the main looper, so timing assertions follow from
 * the milliseconds idled, within a tolerance. setUp fetches the token before the ad list and home
 * config. Queued player and ad failures are emptied around every test, and ShadowLog is cleared so
 * ad checks read only this test's log.
 */
package com.solbelio.note

import analysis.AnalysisVideoTools
import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.home.MeFragment
import app.ad.AdPauseView
import app.ad.VideoControlView
import app.ads2.OpenAdHelper
import app.gesture.GestureOverlayView
import app.util.AppPrefs
import app.video.detail.MainViewModel
import app.video.detail.SplashViewModel
import app.video.detail.VideoDetailViewModel
import backend.BackendStandIn
import com.aliyun.player.AliPlayerFactory
import com.aliyun.player.bean.ErrorCode
import com.dalretec.videoplayer.AliyunPlayerView
import com.google.android.gms.ads.MobileAds
import com.obleza.adutils.db.AdRoomUtils
import com.solbelio.note.adapter.EpisodeAdapter
import com.solbelio.note.adapter.SourceListAdapter
import com.solbelio.note.db.NoteRoomUtils
import com.solbelio.note.db.entity.VideoUpdateEntity
import com.solbelio.note.widget.videoplayer.aliplayer.MyAliyunVodPlayerView
import network.ResultCallback
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import testing.TestBackend
import java.time.Duration
import kotlin.concurrent.thread
import testing.texts
import testing.waitUntil

/**
 * The detail screen as the lists, search, history, favourites and pushes open it
 * (VideoDetailActivity.start), against the backend stand-in and the player and ad stand-ins.
 * Before each test the app holds what the splash and main screens fetch first: a token, the ad
 * slots and the home config that names the parse services. Video 4001 has 12 episodes on two
 * sources (1 plays its URLs directly, 2 goes through the FLVCD-style parse) and locks its last 3.
 */
@RunWith(RobolectricTestRunner::class)
class VideoDetailActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var backend: BackendStandIn

    @Before
    fun setUp() {
        backend = TestBackend.start()
        DetailRows.onWifi()
        AppPrefs.getInstance().clearAll()
        thread { NoteRoomUtils.getDatabase().clearAllTables() }.join()
        // Queued prepare and ad-load failures are process-wide, so each test starts with none.
        AliPlayerFactory.clearFailures()
        AliPlayerFactory.setMediaDuration(10 * 60 * 1000L)
        MobileAds.clearLoadFailures()
        // shown and openPlaying search this log, so entries from earlier tests must not match.
        ShadowLog.clear()
        var ready = 0
        SplashViewModel().checkApp(done { ready++ })
        waitUntil("token") { ready == 1 }
        SplashViewModel().loadAdList(done { ready++ })
        MainViewModel().loadHomeData({ _, _, _, _ -> ready++ }, { })
        // The ad list and home config load side by side once the token exists, and both raise
        // ready. The wait also requires the ad row with this id, which the locked-episode tests
        // read and rewrite.
        waitUntil("ads and home") { ready >= 3 && AdRoomUtils.getDatabase().adDao().query(1100000003L) != null }
    }

    @After
    fun tearDown() {
        AliPlayerFactory.clearFailures()
        MobileAds.clearLoadFailures()
        // The opening-ad helper and the parse tools are reached statically, so pending work and
        // state are cleared here.
        OpenAdHelper.cancel()
        AnalysisVideoTools.clearAll()
    }

    // ---------------------------------------------------------------- job 1: open a video

    @Test
    fun opensTheVideoAfterRefreshingARejectedToken() {
        // A token the server no longer knows: the detail call gets 444, refreshes it and retries
        AppPrefs.getInstance().setToken("x".repeat(32))
        // The expiry is an hour ahead, so the client sends the token as it is and only the
        // server's rejection triggers the refresh.
        AppPrefs.getInstance().setTokenExpireTime(System.currentTimeMillis() + 3_600_000)
        val activity = open(4001)
        waitUntil("playing") { activity.playingUrl() == stream(4001, 1, 1) }
        val token = AppPrefs.getInstance().getToken2()
        // The stored token was replaced, and the backend accepts the new one.
        assertNotEquals("x".repeat(32), token)
        assertTrue(backend.isTokenValid(token))
        assertEquals("纸飞机少年", activity.text(R.id.tvInfoTitle))
        assertEquals("共12集", activity.text(R.id.tvEpisodeCount))
        assertEquals(listOf(1, 2), activity.sources().data.map { it.id })
        assertEquals(12, activity.episodes().itemCount)
        // Recommendations of the video's genre, cached per genre
        waitUntil("recommendations") { activity.list(R.id.recyclerRecommend).adapter!!.itemCount == 2 }
        // The recommendations are stored under genre key 4 and hold 4001 and 4002.
        assertEquals(listOf(4001L, 4002L), NoteRoomUtils.getDatabase().noteDao().query(4)!!.data.map { it.id })
        // The detail is cached with its version; the next open asks only for what changed since
        assertEquals(2, NoteRoomUtils.getDatabase().limitDao().query(4001)!!.play_info!!.size)
        assertEquals("2", NoteRoomUtils.getDatabase().videoPlayHistoryDao().query(4001)!!.version)
        // A second screen on the same id must still reach source 1, episode 1.
        val again = open(4001)
        waitUntil("playing from the cached detail") { again.playingUrl() == stream(4001, 1, 1) }
    }

    @Test
    fun missingVideoIdShowsTheErrorAndLeaves() {
        // start is called with a null id.
        val activity = open(null)
        assertEquals(app.getString(R.string.error_id_null), dialogMessage())
        assertNull(activity.playingUrl())
        ShadowDialog.getLatestDialog().requireViewById<View>(R.id.btn_confirm).performClick()
        // Confirming the error finishes the screen.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun withoutNetworkOffersARetry() {
        val cm = app.getSystemService(ConnectivityManager::class.java)!!
        // Clearing the active network overrides the Wi-Fi that setUp installed.
        shadowOf(cm).setActiveNetworkInfo(null)
        open(4001)
        assertEquals(app.getString(R.string.error_no_network), dialogMessage())
    }

    // ---------------------------------------------------------------- job 2: resolve and play

    @Test
    fun playsDirectlyOrThroughTheParserTheHomeConfigNames() {
        val activity = open(4001)
        // Source 1 has no parser in the home config: the episode URL plays as it is
        waitUntil("source 1") { activity.playingUrl() == stream(4001, 1, 1) }
        // About 1.5 s of playback, so the position check below shows the position carried over to
        // source 2.
        idle(1500)
        // Source 2 goes through the FLVCD-style parse service, from the position reached
        activity.tapRow(R.id.recyclerSource, 1)
        waitUntil("source 2") { activity.playingUrl() == stream(4001, 2, 1) }
        // Index 1 is the second source row, the one tapped.
        assertEquals(1, activity.sources().selectedIndex)
        assertTrue(activity.aliyun().currentPosition >= 1000)
    }

    @Test
    fun failedParseMovesToTheNextSource() {
        // 5001's first source names a parse service that is gone; its second uses the JSON parse
        val activity = open(5001)
        // Source 5 is the second source of 5001; reaching it shows that the fallback ran.
        waitUntil("second source") { activity.playingUrl() == stream(5001, 5, 1) }
        assertEquals(1, activity.sources().selectedIndex)
        // The move to the next source happens without any dialog.
        assertNull(dialogMessage())
    }

    @Test
    fun everySourceFailingToPlayShowsAllSourcesFailed() {
        // Prepare fails with an empty data source on every source of 2002 in turn, until the
        // screen gives up.
        AliPlayerFactory.failNextPrepares(ErrorCode.ERROR_DATASOURCE_EMPTY)
        open(2002)
        waitUntil("error") { dialogMessage() != null }
        assertEquals(app.getString(R.string.error_video_all_source_failed), dialogMessage())
    }

    @Test
    fun playerControlsPauseSeekSpeedUpAndGestures() {
        val activity = openPlaying(4001)
        val controls = activity.aliyun().child<VideoControlView>()
        // Play and pause
        controls.requireViewById<View>(R.id.layout_video_play).performClick()
        idle()
        assertFalse(activity.player().isPlaying())
        controls.requireViewById<View>(R.id.layout_video_play).performClick()
        idle()
        assertTrue(activity.player().isPlaying())
        // Seek with the bar (whole seconds)
        val bar = controls.requireViewById<SeekBar>(R.id.sb_video_bottom)
        val seek = shadowOf(bar).onSeekBarChangeListener
        // The bar counts seconds: progress 120 becomes a seek to 120 000 ms, and the asserted
        // range allows for the 600 ms idled after it.
        seek.onStartTrackingTouch(bar)
        bar.progress = 120
        seek.onStopTrackingTouch(bar)
        idle(600)
        assertTrue(activity.aliyun().currentPosition in 120_000..122_000)
        // A long press plays at 3x until the finger lifts
        val gestures = activity.aliyun().child<GestureOverlayView>()
        // A down with no up counts as a long press after 1 s. Over the next 2 s at 3x the position
        // should move about 6 000 ms, asserted as at least 5 000.
        touch(gestures, MotionEvent.ACTION_DOWN, 300f, 200f)
        idle(1000)
        val from = activity.aliyun().currentPosition
        idle(2000)
        assertTrue(activity.aliyun().currentPosition - from >= 5_000)
        // After the finger lifts, 2 s at normal speed move about 2 000 ms, asserted as at most 2
        // 500.
        touch(gestures, MotionEvent.ACTION_UP, 300f, 200f)
        val normal = activity.aliyun().currentPosition
        idle(2000)
        assertTrue(activity.aliyun().currentPosition - normal <= 2_500)
        // The more menu's speeds: 2x
        controls.requireViewById<View>(R.id.tv_video_speed).performClick()
        // The speed menu's rows use the speed's ordinal plus one as their view id. At 2x, 2 s of
        // looper time move about 4 000 ms, checked within 3 500..4 500.
        ShadowDialog.getLatestDialog().requireViewById<View>(rf.PlaybackSpeed.Twice.ordinal + 1).performClick()
        val twice = activity.aliyun().currentPosition
        idle(2000)
        assertTrue(activity.aliyun().currentPosition - twice in 3_500..4_500)
        // Dragging up on the left half raises the window brightness
        touch(gestures, MotionEvent.ACTION_DOWN, 50f, 400f)
        touch(gestures, MotionEvent.ACTION_MOVE, 52f, 300f)
        touch(gestures, MotionEvent.ACTION_MOVE, 54f, 100f)
        touch(gestures, MotionEvent.ACTION_UP, 54f, 100f)
        // A window's screenBrightness starts at -1, meaning no override, so a value of 0 or more
        // shows the gesture set it.
        assertTrue(activity.window.attributes.screenBrightness >= 0f)
    }

    @Test
    fun fullScreenLockAndPlayNext() {
        val activity = openPlaying(4001)
        val controls = activity.aliyun().child<VideoControlView>()
        controls.requireViewById<View>(R.id.layout_full_screen).performClick()
        assertTrue(controls.isFullScreen())
        // Full screen requests sensor landscape orientation.
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.requestedOrientation)
        // Locked: only the lock icon stays
        controls.requireViewById<View>(R.id.iv_video_lock).performClick()
        // While locked the bottom controls are hidden; a second tap on the lock shows them again.
        assertEquals(View.GONE, controls.requireViewById<View>(R.id.layout_bottom_control).visibility)
        controls.requireViewById<View>(R.id.iv_video_lock).performClick()
        assertEquals(View.VISIBLE, controls.requireViewById<View>(R.id.layout_bottom_control).visibility)
        // Play next
        controls.requireViewById<View>(R.id.layout_video_play_next).performClick()
        waitUntil("episode 2") { activity.playingUrl() == stream(4001, 1, 2) }
        // Back leaves full screen before it leaves the screen
        activity.onBackPressedDispatcher.onBackPressed()
        assertFalse(controls.isFullScreen())
        assertFalse(activity.isFinishing)
    }

    @Test
    fun decoderSwitchCheckedMeansSoftware() {
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        val switch = settings.requireViewById<android.widget.CompoundButton>(R.id.cbPlayer)
        // Unchecked shows hardware decoding and PlayerConfig agrees; one click switches both to
        // software.
        assertEquals("硬解", switch.text.toString())
        assertTrue(config.PlayerConfig.getInstance().isPlayerDecoderHard())
        switch.performClick()
        assertEquals("软解", switch.text.toString())
        assertFalse(config.PlayerConfig.getInstance().isPlayerDecoderHard())
    }

    // ---------------------------------------------------------------- job 3: episodes

    @Test
    fun episodeOrderAndChangeShowsTheInterstitialAndPlaysTheNewEpisode() {
        val activity = open(4001)
        waitUntil("episode 1") { activity.playingUrl() == stream(4001, 1, 1) }
        idle(1000)
        // The introduction panel
        activity.requireViewById<View>(R.id.linearDes).performClick()
        val intro = activity.requireViewById<com.solbelio.note.widget.VideoDesView>(R.id.videoDesView)
        assertTrue(intro.isOpened())
        assertTrue(texts(intro).any { it.contains("小镇少年们的纸飞机大赛。") })
        idle(1000)
        activity.requireViewById<View>(R.id.tvEpisodeOrder).performClick()
        // In reversed order the first row is episode 12, and the last row, episode 1, is marked
        // playing.
        assertEquals("第12集", activity.episodes().data.first().title)
        assertTrue(activity.episodes().data.last().isPlaying)
        // Drops the opening interstitial's log so the check below sees only the interstitial the
        // episode change shows.
        ShadowLog.clear()
        // Row 9 of the reversed list is episode 3
        activity.tapRow(R.id.episodeRecyclerView, 9)
        waitUntil("episode 3") { activity.playingUrl() == stream(4001, 1, 3) }
        assertTrue(activity.episodes().data[9].isPlaying)
        waitUntil("interstitial") { shown("详情页插屏广告") }
        // The end of an episode plays the next one
        AliPlayerFactory.setMediaDuration(3_000)
        activity.tapRow(R.id.episodeRecyclerView, 8)
        waitUntil("episode 4") { activity.playingUrl() == stream(4001, 1, 4) }
        waitUntil("episode 5 after the end of 4") { activity.playingUrl() == stream(4001, 1, 5) }
    }

    // ---------------------------------------------------------------- job 4: history

    @Test
    fun historyIsSavedAndPlaybackResumesFromIt() {
        // The controller is kept so the test can drive pause, stop and destroy itself.
        val controller = controllerFor(4001)
        val activity = controller.get()
        waitUntil("episode 1") { activity.playingUrl() == stream(4001, 1, 1) }
        idle(1000)
        // In normal order row 2 is episode 3, which is saved as index 2.
        activity.tapRow(R.id.episodeRecyclerView, 2)
        waitUntil("episode 3") { activity.playingUrl() == stream(4001, 1, 3) && activity.player().isPlaying() }
        // Five seconds of playback; the saved progress is checked as at least 4 000 ms.
        idle(5000)
        // Pausing the activity makes the screen write the history row.
        controller.pause()
        val saved = waitFor("history") { NoteRoomUtils.getDatabase().searchHistoryDao().findByVideoId(4001) }
        assertEquals(2, saved.episode)
        assertEquals(1, saved.sourceId)
        assertTrue(saved.progress >= 4000)
        // The first screen is torn down before the second one reads the row.
        controller.stop().destroy()
        val again = open(4001)
        waitUntil("episode 3 again") { again.playingUrl() == stream(4001, 1, 3) && again.player().isPlaying() }
        // The second screen resumes at or after the saved position, with row 2 marked playing.
        assertTrue(again.aliyun().currentPosition >= saved.progress)
        assertTrue(again.episodes().data[2].isPlaying)
    }

    // ---------------------------------------------------------------- job 5: favourite, watching

    @Test
    fun favoriteAndWatchingToggle() {
        val activity = open(4001)
        waitUntil("loaded") { activity.playingUrl() != null }
        activity.requireViewById<View>(R.id.btnFavorite).performClick()
        waitFor("favourite") { NoteRoomUtils.getDatabase().appConfigDao().getAllFavorites()?.firstOrNull() }
        idle(1100)
        activity.requireViewById<View>(R.id.btnFavorite).performClick()
        waitUntil("unfavourite") { NoteRoomUtils.getDatabase().appConfigDao().getAllFavorites().isNullOrEmpty() }

        idle(1100)
        activity.requireViewById<View>(R.id.btnWatching).performClick()
        // Watching rows are kept in noticeDetailDao under the video id.
        waitFor("watching") { NoteRoomUtils.getDatabase().noticeDetailDao().query(4001) }
        waitUntil("tip") { dialogMessage() == "本剧已经添加到“追剧表单”，请在首页查看" }
        ShadowDialog.getLatestDialog().dismiss()
        idle(1100)
        activity.requireViewById<View>(R.id.btnWatching).performClick()
        // The row goes on the IO thread; the screen learns it after, when the call returns to it.
        waitUntil("unwatched") {
            NoteRoomUtils.getDatabase().noticeDetailDao().query(4001) == null &&
                activity.getViewModel(VideoDetailViewModel::class.java).videoDetail?.isWatching == false
        }

        // A full list refuses the video and offers the list
        thread {
            repeat(100) { i -> NoteRoomUtils.getDatabase().noticeDetailDao().insert(VideoUpdateEntity().also { it.videoId = 9000L + i; it.name = "v$i" }) }
        }.join()
        idle(1100)
        activity.requireViewById<View>(R.id.btnWatching).performClick()
        waitUntil("full") { dialogMessage() == "“追剧表单”已满，请先取消其他剧，再添加本剧" }
        // The video is refused, so no row is written for 4001.
        assertNull(NoteRoomUtils.getDatabase().noticeDetailDao().query(4001))
        // Cancel on the full-list dialog opens the watching list.
        ShadowDialog.getLatestDialog().requireViewById<View>(R.id.btn_cancel).performClick()
        assertEquals(WatchingActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    // ---------------------------------------------------------------- job 6: locked episodes

    @Test
    fun lockedEpisodeUnlocksAfterTheReward() {
        val activity = open(4001)
        waitUntil("episode 1") { activity.playingUrl() == stream(4001, 1, 1) }
        idle(1000)
        // Row 10 is episode 11, one of the last three, which are locked.
        activity.tapRow(R.id.episodeRecyclerView, 10)
        idle(1000)
        val lock = activity.aliyun().child<AdPauseView>()
        assertEquals(View.VISIBLE, lock.requireViewById<View>(R.id.layout_unlock_ad).visibility)
        // The locked episode is not handed to the player before it is unlocked.
        assertNotEquals(stream(4001, 1, 11), activity.playingUrl())
        // The unlock tap runs the reward ad; once it pays out, episode 11 starts with no error
        // dialog.
        lock.requireViewById<View>(R.id.layoutUnLock).performClick()
        waitUntil("episode 11") { activity.playingUrl() == stream(4001, 1, 11) && activity.player().isPlaying() }
        assertNull(dialogMessage())
    }

    @Test
    fun lockedEpisodeClosedWithoutTheRewardStaysLocked() {
        // The unlock slot served by a unit that closes without granting a reward
        thread {
            val dao = AdRoomUtils.getDatabase().adDao()
            dao.insert(dao.query(1100000003L)!!.apply { adType = 4; adInfo.forEach { it.adType = 4 } })
        }.join()
        val activity = open(4001)
        waitUntil("episode 1") { activity.playingUrl() == stream(4001, 1, 1) }
        idle(1000)
        // Row 11 is episode 12, which is also locked.
        activity.tapRow(R.id.episodeRecyclerView, 11)
        idle(1000)
        activity.aliyun().child<AdPauseView>().requireViewById<View>(R.id.layoutUnLock).performClick()
        waitUntil("needs the reward") { dialogMessage() == "需要领取奖励！" }
        idle(2000)
        // Two more seconds pass and episode 12 still has not been handed to the player.
        assertNotEquals(stream(4001, 1, 12), activity.playingUrl())
    }

    @Test
    fun lockRules() {
        val vm = VideoDetailViewModel()
        fun detail(category: Int) = com.google.gson.Gson().fromJson(
            """{"id":1,"category":$category,"lockEps":2,"play_info":[{"id":1,"episodes":[{},{},{},{},{}]}]}""",
            com.solbelio.note.db.entity.VideoDetailModel::class.java
        )
        // Collects the indexes in 0..4 that isEpisodeLocked reports after setEpisodeIndex selects
        // each one.
        fun locked() = (0 until 5).filter { vm.setEpisodeIndex(it); vm.isEpisodeLocked() }
        vm.videoDetail = detail(2)
        assertEquals(emptyList<Int>(), locked()) // no unlock ad configured
        vm.adCached = true
        // With the ad cached, category 2 locks the last lockEps = 2 episodes: 3 and 4.
        assertEquals(listOf(3, 4), locked())
        vm.videoDetail = detail(3)
        // Category 3 locks the first two episodes instead.
        assertEquals(listOf(0, 1), locked())
        vm.getLockStates().put(0, false)
        // A false lock state for index 0 unlocks it, leaving only index 1 locked.
        assertEquals(listOf(1), locked())
    }

    // ---------------------------------------------------------------- job 7: in-player ads

    @Test
    fun bannerAndPauseAd() {
        val activity = openPlaying(4001)
        val banner = activity.requireViewById<ViewGroup>(R.id.adBannerRoot)
        // The banner counts as shown once its root is visible and holds a child.
        waitUntil("banner") { banner.visibility == View.VISIBLE && banner.childCount > 0 }
        val controls = activity.aliyun().child<VideoControlView>()
        val pauseAd = activity.aliyun().child<AdPauseView>()
        controls.requireViewById<View>(R.id.layout_video_play).performClick()
        // Pausing shows the pause ad with a loaded child; resuming hides it again.
        waitUntil("pause ad") { pauseAd.visibility == View.VISIBLE && pauseAd.requireViewById<ViewGroup>(R.id.pauseAdRoot).childCount > 0 }
        controls.requireViewById<View>(R.id.layout_video_play).performClick()
        idle()
        assertEquals(View.GONE, pauseAd.visibility)
    }

    // ---------------------------------------------------------------- job 8: share the app

    @Test
    fun shareSendsTheHomeShareUrlElseTheAppsOwn() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // commitNow attaches the fragment at once, so its list exists before the first tap.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, MeFragment()).commitNow()
        val rows = host.requireViewById<RecyclerView>(R.id.meRecycler)
        fun shared(): String? {
            idle(200)
            // Row 4 of the me list is share. It starts a chooser around an ACTION_SEND whose text
            // is the share URL.
            rows.findViewHolderForAdapterPosition(4)!!.itemView.performClick()
            val chooser = shadowOf(host).nextStartedActivity
            assertEquals(Intent.ACTION_CHOOSER, chooser.action)
            val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            assertEquals(Intent.ACTION_SEND, send.action)
            return send.getStringExtra(Intent.EXTRA_TEXT)
        }
        // With the home config cached, the share URL comes from the backend.
        assertEquals("${backend.baseUrl}share", shared())
        thread { NoteRoomUtils.getDatabase().homeDao().delete() }.join()
        // Once the home rows are deleted, the app's own address is sent.
        assertEquals("http://share.example/", shared())
    }

    // ---------------------------------------------------------------- helpers

    private fun <T> done(block: () -> Unit) = object : ResultCallback<T> {
        override fun onSuccess(t: T) = block()
        override fun onFailed(msg: String) {}
    }

    /** The intent VideoDetailActivity.start builds from a list screen. */
    private fun intentFor(videoId: Long?): Intent {
        // The host runs start, and the intent it fires is read back through its shadow.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        VideoDetailActivity.start(host, videoId)
        return shadowOf(host).nextStartedActivity
    }

    private fun controllerFor(videoId: Long?) =
        Robolectric.buildActivity(VideoDetailActivity::class.java, intentFor(videoId)).setup()

    /**
     * Returns the activity after create, start and resume.
     */
    private fun open(videoId: Long?): VideoDetailActivity = controllerFor(videoId).get()

    /**
     * For example, stream(4001, 1, 3) is baseUrl followed by hls/4001/1/3/index.m3u8.
     */
    private fun stream(video: Long, source: Int, episode: Int) = "${backend.baseUrl}hls/$video/$source/$episode/index.m3u8"

    private fun idle(ms: Long = 100) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Keeps the latest read, so the value returned is the non-null one that satisfied the wait.
     */
    private fun <T> waitFor(what: String, read: () -> T?): T {
        var value: T? = null
        waitUntil(what) { value = read(); value != null }
        return value!!
    }

    /**
     * Null when no dialog has been shown or the latest one is dismissed; the message is read from
     * tv_dialog_msg.
     */
    private fun dialogMessage(): String? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        ?.requireViewById<TextView>(R.id.tv_dialog_msg)?.text?.toString()

    /** Whether the ad manager reported the slot's ad on screen. */
    private fun shown(slotName: String) = ShadowLog.getLogsForTag("wbAd").any { it.msg == "$slotName CommonAdTools -> onAdOpened..." }

    /** Opens the video and waits until it plays and the interstitial the screen shows on opening has closed (its close resumes playback). */
    private fun openPlaying(videoId: Long): VideoDetailActivity {
        val activity = open(videoId)
        waitUntil("playing") { activity.player().isPlaying() }
        // The opening interstitial holds playback, and its completion log is the sign that it has
        // closed.
        waitUntil("opening interstitial closed") {
            ShadowLog.getLogsForTag("wbAd").any { it.msg == "详情页插屏广告 CommonAdTools -> onAdComplete..." }
        }
        idle(200)
        return activity
    }

    private fun touch(view: View, action: Int, x: Float, y: Float) {
        // Down time and event time both take the looper clock, which idle advances, so events sent
        // across idles are that far apart; 20 ms are idled after each event so its handlers run.
        val now = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0))
        idle(20)
    }

    /**
     * findViewById with !! fails at once if the player view is missing.
     */
    private fun VideoDetailActivity.player() = findViewById<MyAliyunVodPlayerView>(R.id.videoPlayer)!!
    private fun VideoDetailActivity.aliyun() = player().child<AliyunPlayerView>()
    private fun VideoDetailActivity.playingUrl() = aliyun().vodUrl
    private fun VideoDetailActivity.text(id: Int) = findViewById<TextView>(id)!!.text.toString()
    private fun VideoDetailActivity.list(id: Int) = findViewById<RecyclerView>(id)!!
    private fun VideoDetailActivity.sources() = list(R.id.recyclerSource).adapter as SourceListAdapter
    private fun VideoDetailActivity.episodes() = list(R.id.episodeRecyclerView).adapter as EpisodeAdapter

    private fun VideoDetailActivity.tapRow(listId: Int, position: Int) {
        val list = list(listId)
        // Idles before and after scrolling so the row is laid out and its view holder exists; the
        // final idle runs the work the click posts.
        idle(200)
        list.scrollToPosition(position)
        idle(200)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle()
    }

    /**
     * Only direct children are searched and the first of type T wins; first throws when none
     * matches.
     */
    private inline fun <reified T : View> ViewGroup.child(): T =
        (0 until childCount).map { getChildAt(it) }.filterIsInstance<T>().first()
}
