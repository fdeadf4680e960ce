/*
 * Robolectric tests of the splash screen's hand-off: each test builds an intent, starts the splash
 * through a Launch helper, and checks which activity it starts next and what it left behind. setUp
 * resets the shared preferences and the ad and analytics records, so every test starts with cover
 * mode on and no token. route is the one path all tests take; it requires that the splash started
 * another activity and is finishing.
 */
package start

import android.content.Intent
import app.ads2.OpenAdTracker
import app.util.AppPrefs
import com.google.android.gms.ads.MobileAds
import com.obleza.adutils.db.AdRoomUtils
import com.solbelio.note.MainActivity
import com.solbelio.note.NodeMainActivity
import com.solbelio.note.VideoDetailActivity
import com.solbelio.note.base.BaseApplication
import com.umeng.analytics.MobclickAgent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** SplashActivity from the launcher: the app check, the ad list, the open ad, then the route. */
@RunWith(RobolectricTestRunner::class)
class SplashTest {
    private lateinit var launch: Launch

    /**
     * Runs before every test because AppPrefs, MobileAds, OpenAdTracker and MobclickAgent are
     * shared across tests, and leftover state would change the route or the recorded events.
     */
    @Before
    fun setUp() {
        launch = Launch()
        AppPrefs.instance.apply {
            isNodePage = true
            token = ""
            tokenExpireTime = 0L
        }
        MobileAds.clearLoadFailures()
        OpenAdTracker.cancel()
        MobclickAgent.clearRecordedEvents()
    }

    /**
     * Clears the proxy property that failedCheckStillRoutes sets, so it cannot make checks in
     * later tests fail.
     */
    @After
    fun tearDown() {
        System.clearProperty("http.proxyHost")
        launch.close()
    }

    private fun route(intent: Intent): Intent {
        val splash = launch.start(intent)
        // Throws if the splash started nothing, which fails the test.
        val next = launch.nextStarted()!!
        assertTrue(splash.get().isFinishing)
        return next
    }

    @Test
    fun launcherChecksTheAppLoadsTheAdsAndOpensTheNotesCover() {
        // Set to true first so that the assertFalse below shows the check reply turned it off.
        BaseApplication.isUmengReady = true
        val next = route(launch.launcherIntent())
        assertEquals(NodeMainActivity::class.java.name, next.component!!.className)
        // checkApp stored its token, and the flag the reply carries (eo false in the stand-in data).
        assertEquals(32, AppPrefs.instance.token.length)
        // The expiry must lie ahead of the current clock; a zero left over from setUp would fail
        // here.
        assertTrue(AppPrefs.instance.tokenExpireTime > System.currentTimeMillis())
        assertFalse(BaseApplication.isUmengReady)
        // The ad list is cached in the ad database, and the open ad was asked for before the route.
        assertEquals("open-1", AdRoomUtils.getDatabase().adDao().query(1100000010L)!!.adInfo!![0].unitId)
        assertTrue(MobclickAgent.getRecordedEvents().any { it.id == "open_ad_status_event" && it.params["open_ad_load_status"] == "load" })
    }

    @Test
    fun failedCheckStillRoutes() {
        // Behind a proxy the check fails and no ads are asked for; the route goes on.
        System.setProperty("http.proxyHost", "127.0.0.2")
        val next = route(launch.launcherIntent())
        assertEquals(NodeMainActivity::class.java.name, next.component!!.className)
        assertEquals("", AppPrefs.instance.token)
    }

    @Test
    fun pushExtraOpensTheVideoDetail() {
        AppPrefs.instance.isNodePage = false
        val next = route(launch.launcherIntent().putExtra("videoId", "1001"))
        assertEquals(VideoDetailActivity::class.java.name, next.component!!.className)
        assertEquals(1001L, next.getLongExtra("videoId", 0L))
    }

    @Test
    fun withoutCoverModeOrPushOpensTheMainScreen() {
        AppPrefs.instance.isNodePage = false
        val next = route(launch.launcherIntent())
        assertEquals(MainActivity::class.java.name, next.component!!.className)
    }
}
