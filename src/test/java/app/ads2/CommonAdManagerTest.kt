package app.ads2

import ad.entity.AdItem
import ads.AdManager
import android.app.Activity
import android.app.Application
import android.os.Looper
import android.widget.FrameLayout
import android.widget.TextView
import callback.AdCallback
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.ironsource.mediationsdk.IronSource
import com.obleza.adutils.db.AdRoomUtils
import com.solbelio.note.R
import model.AdInfo2
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * CommonAdManager.requestAd as the screens call it, against the SDK stand-ins, with the slots
 * stored in the ad database the way SplashViewModel stores the server's config.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CommonAdManagerTest {
    /**
     * A new activity is built for each test in setUp; ads are requested and shown against it.
     */
    private lateinit var activity: Activity

    /** Listens like the screens do (AdStateListener, AdPauseView) and records what it hears. */
    private class Recorder(private val onLoad: (Any?) -> Unit = {}) : AdCallback() {
        // The callbacks in the order they arrive; tests compare the whole list, so an extra or
        // misplaced callback fails them.
        val events = mutableListOf<String>()
        // The last object passed to onAdLoaded; the banner test checks that this is the same view
        // that was put into its container.
        var ad: Any? = null

        // super runs first so the base callback's own handling is kept. onLoad runs only after
        // "loaded" is recorded, so whatever showAd triggers ("shown", "closed") follows it in
        // events.
        override fun onAdLoaded(ad: Any?, vararg tag: Int) {
            super.onAdLoaded(ad, *tag)
            events += "loaded"
            this.ad = ad
            onLoad(ad)
        }

        // The code goes into the entry so the refused-request test can tell the cases apart, e.g.
        // "failed 21".
        override fun onAdError(code: Int) {
            super.onAdError(code)
            events += "failed $code"
        }

        override fun onAdOpened() {
            super.onAdOpened()
            events += "shown"
        }

        override fun onAdClose() {
            super.onAdClose()
            events += "closed"
        }

        override fun onClicked() {
            super.onClicked()
            events += "clicked"
        }

        // The rewarded test expects "reward 1" between "shown" and "closed".
        override fun onRewardVerify(type: Int) {
            super.onRewardVerify(type)
            events += "reward $type"
        }
    }

    @Before
    fun setUp() {
        AdManager.setAppContext(RuntimeEnvironment.getApplication())
        AdManager.setTestMode(false)
        AdManager.clearAdCache()
        // Pending failures from failNextLoads are cleared so a count left by another test cannot
        // fail this test's first load.
        MobileAds.clearLoadFailures()
        IronSource.clearLoadFailures()
        // setup() takes the activity through create, start and resume before any ad is requested.
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    @After
    fun tearDown() {
        MobileAds.clearLoadFailures()
        IronSource.clearLoadFailures()
        IronSource.removeInterstitialListener()
        IronSource.removeRewardedVideoListener()
        // OpenAdTracker is reached statically, so its loaded ad would otherwise carry over into
        // the next test.
        OpenAdTracker.cancel()
    }

    /** One slot with one unit, as SplashViewModel.buildAdList builds it from the server's group. */
    private fun storeSlot(adId: Long, type: Int, plan: Int, showTime: Long = 0L) {
        val item = AdItem().apply {
            this.adId = adId
            adType = type
            this.plan = 0
            adInfo = ArrayList()
        }
        item.adInfo.add(AdInfo2().apply {
            this.adId = adId
            this.plan = plan
            adType = type
            unitId = "unit-$adId"
            this.showTime = showTime
        })
        AdRoomUtils.getDatabase().adDao().insert(item)
    }

    /**
     * Loads finish through posted main-looper tasks, so tests idle before asserting; the refusals
     * with codes 21, 22 and 24 arrive without it.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun openAdLoadsInSplashAndShowsInMain() {
        storeSlot(1100000010L, 11, 1)
        val heard = mutableListOf<String>()
        // SplashActivity's listener: it moves on from onAdClosed(id, ext) and gives up on
        // onAdFailed(code); MainActivity then shows the ad that is ready.
        OpenAdTracker.load(activity, 1100000010L, object : AdCallback() {
            override fun onAdFailed(adId: Int) {
                super.onAdFailed(adId)
                heard += "failed $adId"
            }

            override fun onAdClosed(id: Any?, vararg ext: Int) {
                super.onAdClosed(id, *ext)
                heard += "loaded"
            }

            override fun onClosed() {
                super.onClosed()
                heard += "closed"
            }
        })
        idle()
        assertEquals(listOf("loaded"), heard)
        // After the ad is shown and closed, checkReady turns false: a loaded open ad is shown
        // once.
        assertTrue(OpenAdTracker.checkReady())
        OpenAdTracker.show(activity)
        idle()
        assertEquals(listOf("loaded", "closed"), heard)
        assertFalse(OpenAdTracker.checkReady())
    }

    @Test
    fun interstitialIsShownOnceLoadedAndClosed() {
        storeSlot(1100000004L, 4, 1)
        val manager = CommonAdManager()
        // The recorder shows the ad the moment it loads, so one idle covers load, show and close.
        val recorder = Recorder { manager.showAd(activity) }
        manager.requestAd(activity, 1100000004L, recorder)
        idle()
        assertEquals(listOf("loaded", "shown", "closed"), recorder.events)
        // After closing, the manager no longer reports an ad loaded.
        assertFalse(manager.isLoaded)
    }

    @Test
    fun rewardedGivesItsReward() {
        storeSlot(1100000003L, 5, 1)
        val manager = CommonAdManager()
        val recorder = Recorder { manager.showAd(activity) }
        manager.requestAd(activity, 1100000003L, recorder)
        idle()
        assertEquals(listOf("loaded", "shown", "reward 1", "closed"), recorder.events)
    }

    @Test
    fun bannerIsPutInItsContainer() {
        storeSlot(1100000011L, 6, 1)
        val root = FrameLayout(activity)
        activity.setContentView(root)
        val manager = CommonAdManager()
        val recorder = Recorder { manager.showInGroup(root) }
        manager.requestAd(activity, 1100000011L, recorder)
        idle()
        // A banner reports only "loaded"; putting it into the container produces no "shown".
        assertEquals(listOf("loaded"), recorder.events)
        assertTrue(recorder.ad is AdView)
        // The loaded AdView itself, not a copy, is the container's first child.
        assertSame(recorder.ad, root.getChildAt(0))
    }

    @Test
    fun nativePauseAdIsRenderedClickedAndClosedByItsButton() {
        storeSlot(1100000002L, 8, 1)
        val root = FrameLayout(activity)
        activity.setContentView(root)
        val manager = CommonAdManager()
        val recorder = Recorder { manager.showInGroup(root) }
        manager.requestAd(activity, 1100000002L, recorder)
        idle()
        // The native ad reports "shown" as soon as showInGroup renders it.
        assertEquals(listOf("loaded", "shown"), recorder.events)
        val headline = root.findViewById<TextView>(R.id.ad_headline)!!
        assertEquals("Test ad", headline.text.toString())
        // A tap on the ad is its click; the ad stays shown until its close button.
        headline.performClick()
        idle()
        assertEquals(listOf("loaded", "shown", "clicked"), recorder.events)
        root.findViewById<android.view.View>(R.id.layoutClose)!!.performClick()
        assertEquals(listOf("loaded", "shown", "clicked", "closed"), recorder.events)
        assertFalse(manager.isLoaded)
    }

    @Test
    fun refusedRequestsGiveTheirCodes() {
        // Slot 1100000005 is never stored and gives 21; a type 3 slot gives 22; a unit whose
        // showTime is a minute ahead gives 24. All three are refused without idling.
        val manager = CommonAdManager()
        val recorder = Recorder()
        manager.requestAd(activity, 1100000005L, recorder)
        storeSlot(1100000006L, 3, 1)
        manager.requestAd(activity, 1100000006L, recorder)
        storeSlot(1100000007L, 4, 1, System.currentTimeMillis() + 60_000L)
        manager.requestAd(activity, 1100000007L, recorder)
        assertEquals(listOf("failed 21", "failed 22", "failed 24"), recorder.events)

        storeSlot(1100000001L, 4, 5)
        IronSource.failNextLoads(509)
        CommonAdManager().requestAd(activity, 1100000001L, recorder)
        idle()
        storeSlot(1100000008L, 9, 1)
        MobileAds.failNextLoads(3)
        CommonAdManager().requestAd(activity, 1100000008L, recorder)
        idle()
        assertEquals(listOf("failed 21", "failed 22", "failed 24", "failed 509", "failed 3"), recorder.events)
    }
}
