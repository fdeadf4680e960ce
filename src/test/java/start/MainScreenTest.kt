/*
 * Robolectric tests that start the launcher through Launch, check that the first activity it
 * starts is MainActivity, then start that screen and drive it. Each test works on the controller
 * built in setUp, and tearDown closes the Launch. The tests cover tab titles and pager sync, the
 * feedback badge opening FeedbackActivity, the home fragment after a recreate, the double-back
 * exit, and the restart event plus reopen-ad events after a background round trip. Results that
 * arrive asynchronously are polled with launch.waitFor.
 */
package start

import adapter.MainFragmentAdapter
import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import app.util.AppPrefs
import com.google.android.material.tabs.TabLayout
import com.solbelio.note.FeedbackActivity
import com.solbelio.note.MainActivity
import com.solbelio.note.R
import com.solbelio.note.model.MainRestartEvent
import com.umeng.analytics.MobclickAgent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

/** MainActivity, reached from the launcher once the cover mode is off. */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    private lateinit var launch: Launch
    private lateinit var main: ActivityController<out Activity>
    private val screen: Activity get() = main.get()

    @Before
    fun setUp() {
        launch = Launch()
        // Both prefs are written before the launcher intent starts, because setUp then asserts
        // that the launcher's next start is MainActivity.
        AppPrefs.instance.isNodePage = false
        AppPrefs.instance.notifySystemId = 0
        launch.start(launch.launcherIntent())
        val next = launch.nextStarted()!!
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        main = launch.start(next)
    }

    @After
    fun tearDown() = launch.close()

    @Test
    fun fourTabsSwitchedBySelectionAndTheFeedbackBadge() {
        val tabs = screen.requireViewById<TabLayout>(R.id.tabLayout)
        val pager = screen.requireViewById<ViewPager2>(R.id.viewPager)
        val titles = (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.customView!!.requireViewById<TextView>(R.id.tvTab).text.toString() }
        assertEquals(listOf("首页", "分类", "解锁", "我的"), titles)
        // Swiping is off, so the pager can move only through tab selection: selecting tab index 3
        // must set currentItem to 3.
        assertFalse(pager.isUserInputEnabled)
        tabs.getTabAt(3)!!.select()
        assertEquals(3, pager.currentItem)

        val badge = screen.requireViewById<View>(R.id.layoutNotify)
        // The badge appears asynchronously, so this polls until it is visible instead of reading
        // it once.
        assertTrue(launch.waitFor { badge.visibility == View.VISIBLE })
        badge.performClick()
        // Read at once: a late reply of the screen's second new-message check may show it again.
        assertEquals(View.GONE, badge.visibility)
        assertEquals(FeedbackActivity::class.java.name, launch.nextStarted()!!.component!!.className)
    }

    @Test
    fun afterARecreateTheHomeTabIsTheOneThePagerShows() {
        main.recreate()
        val pager = screen.requireViewById<ViewPager2>(R.id.viewPager)
        assertTrue(launch.waitFor { (pager.adapter as MainFragmentAdapter).homeFragment.isAdded })
    }

    @Test
    fun backTwiceWithinTheWaitExits() {
        screen.onBackPressed()
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast())
        assertFalse(screen.isFinishing)
        // After the wait the next press prompts again.
        Thread.sleep(2_700)
        // The condition is never true, so waitFor runs for its whole 200 limit.
        launch.waitFor(200) { false }
        screen.onBackPressed()
        assertFalse(screen.isFinishing)
        screen.onBackPressed()
        assertTrue(screen.isFinishing)
    }

    /**
     * Counts MainRestartEvent deliveries and is registered only for the duration of one test.
     */
    class RestartListener {
        var heard = 0

        @Subscribe
        fun onRestart(event: MainRestartEvent) {
            heard++
        }
    }

    /**
     * True when any recorded event with that id has params[key] equal to value.
     */
    private fun reopenEvent(key: String, value: String) = MobclickAgent.getRecordedEvents()
        .any { it.id == "reopen_ad_status_event" && it.params[key] == value }

    @Test
    fun returningFromTheBackgroundPostsTheRestartAndShowsTheReopenAd() {
        val listener = RestartListener()
        EventBus.getDefault().register(listener)
        try {
            // Clearing first keeps events recorded during setUp's start from satisfying the checks
            // below.
            MobclickAgent.clearRecordedEvents()
            main.pause().stop()
            assertTrue(launch.waitFor { reopenEvent("reopen_ad_load_status", "success") })
            main.restart().resume()
            // One background round trip must post exactly one restart event.
            assertEquals(1, listener.heard)
            assertTrue(launch.waitFor { reopenEvent("reopen_ad_load_progress", "loadSuccess") })
        } finally {
            // Unregistering in finally keeps the listener from outliving a failed assertion into
            // later tests.
            EventBus.getDefault().unregister(listener)
        }
    }
}
