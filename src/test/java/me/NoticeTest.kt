/*
 * Tests the notice dialog MainActivity shows from the home data. The backend's content object is
 * shared across tests, so noUpdate sets the upgrade's versionNumber to 0 before each test and
 * restore puts the upgrade and notice fields back afterwards. openMain starts MainActivity, waits
 * until the home fragment's tab row has tabs as the sign that the home data has arrived, and
 * returns the notice dialog showing then, or null.
 */
package me

import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import app.home.HomeFragment
import app.util.AppPrefs
import com.google.android.material.tabs.TabLayout
import com.solbelio.note.MainActivity
import com.solbelio.note.R
import dialog.NoticeDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testing.texts

/**
 * Job 2: the notice popup the home data brings (MainViewModel.loadHomeData -> MainActivity.showNotice
 * -> NoticeDialog.show2). The stand-in's upgrade is made current meanwhile, as the notice shows only
 * when there is no update to offer.
 */
@RunWith(RobolectricTestRunner::class)
class NoticeTest : MeTest() {
    private val upgrade get() = backend.content.data.getAsJsonObject("upgrade")
    private val config get() = backend.content.data.getAsJsonObject("notice")

    @Before fun noUpdate() = upgrade.addProperty("versionNumber", 0)

    @After fun restore() {
        upgrade.addProperty("versionNumber", 2)
        config.addProperty("version", 3)
        config.getAsJsonObject("notice").addProperty("version", 3)
        config.getAsJsonObject("notice").addProperty("neverNotify", 0)
    }

    /** MainActivity opened, its home data loaded; the notice dialog it shows, or null. */
    private fun openMain(): NoticeDialog? {
        val main = launch.start(Intent(app, MainActivity::class.java)).get() as MainActivity
        val home = main.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
        assertTrue(launch.waitFor { home.view?.findViewById<TabLayout>(R.id.tabLayout)?.tabCount ?: 0 > 0 })
        return ShadowDialog.getShownDialogs().filterIsInstance<NoticeDialog>().lastOrNull { it.isShowing }
    }

    private val NoticeDialog.button get() = findViewById<TextView>(R.id.btnAlwaysShow)!!

    @Test fun theButtonCountsDownBeforeItOpensTheLinkAndTheNoticeCanBeClosed() {
        val notice = openMain()!!
        assertTrue(texts(notice.window!!.decorView).contains("线路三已上线，播放更流畅。"))
        assertEquals(View.GONE, notice.findViewById<View>(R.id.cbNotice)!!.visibility)
        // While locked, the label carries a count in full-width parentheses; only its start is
        // checked, so the count's value does not matter.
        assertTrue(notice.button.text.startsWith("知道了（"))
        // Locked while it counts down: neither back nor the button closes it
        notice.onBackPressed()
        notice.button.performClick()
        assertTrue(notice.isShowing)
        assertNull(shadowOf(app).nextStartedActivity)

        // Up to 6 seconds for the count to end; after that the same tap closes the dialog and
        // starts a view intent for the notice link.
        assertTrue(launch.waitFor(6_000) { notice.button.text == "知道了" })
        notice.button.performClick()
        assertFalse(notice.isShowing)
        val link = started()
        assertEquals(Intent.ACTION_VIEW, link.action)
        assertEquals(backend.baseUrl + "notice/3", link.dataString)
    }

    @Test fun dontShowAgainHoldsForItsVersionOnly() {
        // neverNotify 1 makes the don't-show-again box visible, where the first test finds it
        // GONE.
        config.getAsJsonObject("notice").addProperty("neverNotify", 1)
        val notice = openMain()!!
        notice.findViewById<CheckBox>(R.id.cbNotice)!!.performClick()
        // Ticking the box stores the notice's version, 3, in isNoMoreDisplay: the next open shows
        // nothing, and only once both version fields are raised to 4 does the dialog return.
        assertEquals(3L, AppPrefs.getInstance().isNoMoreDisplay)
        assertTrue(launch.waitFor(6_000) { notice.button.text == "知道了" })
        notice.onBackPressed()
        assertFalse(notice.isShowing)

        assertNull(openMain())
        config.addProperty("version", 4)
        config.getAsJsonObject("notice").addProperty("version", 4)
        assertTrue(openMain()!!.isShowing)
    }
}
