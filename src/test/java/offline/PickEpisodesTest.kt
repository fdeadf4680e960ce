/*
 * Exercises VideoDownloadActivity against DownloadEnv's backend and its network, disk and ad
 * settings. One test switches source through the select-count dialog, queues two episodes, and
 * checks their rows, cache keys and the screen's counter. Another walks the refusals a tap can
 * meet, each on a freshly built screen from the same intent. The third stores ad slots in the ad
 * database and confirms the prompt to see which ad the screen shows.
 */
package offline

import ad.entity.AdItem
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.google.android.gms.ads.rewarded.RewardedAd
import com.obleza.adutils.db.AdRoomUtils
import com.solbelio.note.R
import com.solbelio.note.SettingActivity
import com.solbelio.note.VideoDownloadActivity
import com.solbelio.note.db.NoteRoomUtils
import com.solbelio.note.model.VideoSourceModel
import download.DownloadApp
import model.AdInfo2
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
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import storage.DownloadDbHelper

/**
 * Picking episodes on the download screen (VideoDownloadActivity, opened from the detail
 * screen): the source switch, the checks each tap goes through, the enqueue to the engine the
 * settings choose, and the download reward prompt.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowForegroundServiceBehavior::class])
class PickEpisodesTest {
    private val env = DownloadEnv()
    private val dao get() = NoteRoomUtils.getInstance().downloadDao()

    @Before fun setUp() = env.setUp()

    @After fun tearDown() = env.tearDown()

    /**
     * The episode adapter's backing list; each VideoSourceModel's state is read here, 4 once
     * downloaded.
     */
    private fun rows(activity: VideoDownloadActivity) =
        @Suppress("UNCHECKED_CAST") ((env.episodes(activity).adapter as com.chad.library.adapter.base.BaseQuickAdapter<VideoSourceModel, *>).data)

    @Test
    fun episodesOfTheChosenSourceAreResolvedAndDownloadedOnce() {
        val screen = env.openDownloadScreen(2001).get()
        // The second source is parsed by the home config's FLVCD-style service.
        screen.findViewById<View>(R.id.tvSelectCount)!!.performClick()
        env.clickRow(env.dialog()!!.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler)!!, 1)
        env.idle()
        env.clickRow(env.episodes(screen), 0)
        // Waits for the first insert before the second tap so the two taps don't overlap.
        env.await("first episode queued") { dao.getAll().size == 1 }
        env.clickRow(env.episodes(screen), 1)
        env.await("two episodes downloaded") { dao.getAll().size == 2 && dao.getAll().all { it.state == 4 } }

        val base = env.backend.baseUrl
        val downloads = dao.getAll().sortedBy { it.episodeIndex }
        assertEquals(listOf("${base}hls/2001/2/1/index.m3u8", "${base}hls/2001/2/2/index.m3u8"), downloads.map { it.downloadUrl })
        assertEquals(listOf("${base}page/2001/2/1", "${base}page/2001/2/2"), downloads.map { it.fromUrl })
        // Every row is from source 2, fully downloaded, with more than 3 × 188 = 564 bytes
        // counted.
        assertTrue(downloads.all { it.sourceId == 2 && it.percentDownloaded == 100f && it.contentLength > 3 * 188 })
        // The playlist and its three segments sit in the download cache.
        val keys = DownloadApp.getLazyDownload().keys
        for (episode in 1..2) for (segment in 0..2) assertTrue(keys.contains("${base}hls/2001/2/$episode/seg$segment.ts"))
        assertEquals(listOf(4, 4), rows(screen).take(2).map { it.state })
        // tv_cache_file formatted with 2 matches the two downloaded episodes.
        assertEquals(screen.getString(R.string.tv_cache_file, 2), screen.findViewById<TextView>(R.id.tvRomSize)!!.text.toString())

        // A second tap on a downloaded episode adds nothing.
        env.clickRow(env.episodes(screen), 0)
        // Allows 500 ms for any late insert or service request before counting.
        env.pass(500)
        assertEquals(2, dao.getAll().size)
        // Only the two original add requests exist.
        assertEquals(2, env.addRequests().size)
    }

    @Test
    fun tapsAreRefusedWithoutNetworkBehindAProxyOnMobileDataAndWithoutRoom() {
        // This screen's intent is reused to build later screens after each network change.
        val first = env.openDownloadScreen(2003)
        val intent = first.get().intent
        env.noNetwork()
        env.clickRow(env.episodes(first.get()), 0)
        assertEquals(first.get().getString(R.string.error_net), ShadowToast.getTextOfLatestToast())

        env.wifi()
        // The http.proxyHost system property is what makes the screen see a proxy; it is cleared
        // right after so later taps aren't refused for it.
        System.setProperty("http.proxyHost", "10.0.0.8")
        env.clickRow(env.episodes(first.get()), 0)
        assertTrue(env.dialogTexts().contains("请关闭代理后再次尝试播放！"))
        System.clearProperty("http.proxyHost")

        // Mobile data is refused until the settings allow it; the dialog leads there.
        env.mobileData()
        // A new screen is built after switching to mobile data, and its list is awaited before
        // tapping.
        val second = Robolectric.buildActivity(VideoDownloadActivity::class.java, intent).setup().get()
        env.await("episodes") { env.episodes(second).adapter!!.itemCount > 0 }
        env.clickRow(env.episodes(second), 0)
        assertTrue(env.dialogTexts().contains("当前不允许使用流量下载，如需修改，请前往\"系统设置\"进行更改！"))
        env.dialog()!!.findViewById<View>(R.id.btn_confirm)!!.performClick()
        assertEquals(SettingActivity::class.java.name, shadowOf(second).nextStartedActivity.component!!.className)

        // On Wi-Fi with less room than an episode's estimate (270 MB or more) nothing is queued.
        env.wifi()
        // 200 shl 20 is 200 MiB, below the 270 MB estimate, so the tap ends in the
        // dl_left_no_store toast.
        env.disk(freeBytes = 200L shl 20)
        val third = Robolectric.buildActivity(VideoDownloadActivity::class.java, intent).setup().get()
        env.await("episodes") { env.episodes(third).adapter!!.itemCount > 0 }
        env.clickRow(env.episodes(third), 0)
        env.await("parse") { ShadowToast.getTextOfLatestToast() == third.getString(R.string.dl_left_no_store) }
        // A short wait lets any late work show up before checking that nothing was added.
        env.pass(300)
        assertTrue(dao.getAll().isEmpty())
        assertTrue(env.addRequests().isEmpty())
    }

    /** One download slot as SplashViewModel stores the server's ad config. */
    private fun storeSlot(adId: Long, type: Int) {
        // The single AdInfo2 shares the slot's id and type, and its unitId is built from the id,
        // so 1100000005 gives unit-1100000005.
        AdRoomUtils.getDatabase().adDao().insert(AdItem().apply {
            this.adId = adId
            adType = type
            adInfo = arrayListOf(AdInfo2().apply { this.adId = adId; plan = 1; adType = type; unitId = "unit-$adId" })
        })
    }

    /**
     * Builds a new screen, waits for a CommonDialog2 prompt, confirms it and waits until it
     * closes, then returns the screen.
     */
    private fun confirmRewardPrompt(intent: Intent): VideoDownloadActivity {
        val screen = Robolectric.buildActivity(VideoDownloadActivity::class.java, intent).setup().get()
        env.await("reward prompt") { env.dialog() is dialog.CommonDialog2 }
        val prompt = env.dialog()!!
        prompt.findViewById<View>(R.id.btn_confirm)!!.performClick()
        env.await("prompt closed") { !prompt.isShowing }
        return screen
    }

    private fun adLogs() = ShadowLog.getLogsForTag("wbAd").map { it.msg }

    @Test
    fun rewardPromptShowsTheRewardedAdAndTheInterstitialWhenNoRewardIsConfigured() {
        val intent = env.openDownloadScreen(2003).get().intent
        // With no download ad stored, no dialog appears at all.
        assertNull("no prompt without a download ad", env.dialog())

        // A slot of type 5 is the one that leads to the rewarded ad.
        storeSlot(1100000005L, 5)
        confirmRewardPrompt(intent)
        env.await("reward earned") { adLogs().contains("下载激励广告 CommonAdTools -> onUserEarnedReward...") }
        assertNull(env.dialog())

        // Closed before its reward: the screen says the reward is needed.
        RewardedAd.closeNextBeforeReward()
        confirmRewardPrompt(intent)
        env.await("reward needed") { env.dialogTexts().contains("需要领取奖励！") }

        // Clearing every ad row leaves only the type 4 slot, so the interstitial is the ad shown.
        AdRoomUtils.getDatabase().adDao().deleteAll()
        storeSlot(1100000006L, 4)
        // Clearing the logs keeps lines from the earlier rounds out of this round's checks.
        ShadowLog.clear()
        confirmRewardPrompt(intent)
        env.await("download interstitial shown") { adLogs().contains("下载插屏广告 CommonAdTools -> onAdOpened...") }
        // No rewarded ad may open in this round.
        assertFalse(adLogs().any { it.startsWith("下载激励广告 CommonAdTools -> onAdOpened") })
        assertNull(env.dialog())
    }
}
