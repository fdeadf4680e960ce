/*
 * Checks what MainActivity shows and stores on launch. This covers the home fragment's genre tabs,
 * the home model and genre version written to the database, and the notification permission
 * prompt. It also covers the update dialog, the upgrade screen or the notice dialog, chosen by the
 * backend's upgrade data. Tab names come from the TabLayout inside the single HomeFragment, so
 * home() throws until exactly one is added. Tests that edit backend content restore it in finally
 * blocks, because that content is shared by every test.
 */
package browse

import android.content.pm.PackageManager
import app.home.HomeFragment
import app.util.AppPrefs
import com.google.android.material.tabs.TabLayout
import com.solbelio.note.MainActivity
import com.solbelio.note.R
import com.solbelio.note.UpgradeActivity
import com.solbelio.note.base.BaseApplication
import com.solbelio.note.model.UpdateModel
import com.solbelio.note.widget.LoadingView
import dialog.NoticeDialog
import dialog.UpdateDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.waitUntil
import testing.clickText
import testing.texts

/** Job 1: the home feed MainActivity's first tab loads (MainViewModel.loadHomeData). */
@RunWith(RobolectricTestRunner::class)
class HomeFeedTest : BrowseTest() {
    /**
     * single() throws when there is no HomeFragment or more than one.
     */
    private fun home(main: MainActivity) = main.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
    private fun tabNames(main: MainActivity): List<String> {
        val tabs = home(main).requireView().find<TabLayout>(R.id.tabLayout)
        return (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() }
    }

    @Test fun homeShowsTheGenreTabsStoresTheModelAndOffersTheUpdateAndThePrompt() {
        val main = start(MainActivity::class.java)
        waitUntil("genre tabs") { tabNames(main).isNotEmpty() }
        assertEquals(listOf("推荐", "电影", "剧集", "综艺", "动漫"), tabNames(main))
        // Five genres are stored, one per tab shown.
        assertEquals(5, db.homeDao().query()!!.genres!!.size)
        assertEquals(2L, db.homeGenreDao().query(1000400001)!!.version)
        // With the backend's default upgrade data, the latest showing dialog is the update dialog.
        assertTrue(latestDialog() is UpdateDialog)
        // The notifications prompt: refused, its rationale is shown, and refusing there is kept.
        val request = shadowOf(main).lastRequestedPermission
        assertEquals("android.permission.POST_NOTIFICATIONS", request.requestedPermissions.single())
        // The test feeds a denial to the activity itself; the denial is what brings up the
        // rationale dialog.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        // Tapping the refusal text in that dialog must set isRefuseNotification, which cleanState
        // reset to false.
        clickText(latestDialog()!!.window!!.decorView, "拒绝")
        assertTrue(AppPrefs.getInstance().isRefuseNotification)
    }

    @Test fun theStoredHomeServesWhileItsVersionHolds() {
        val first = start(MainActivity::class.java)
        waitUntil("genre tabs") { tabNames(first).size == 5 }
        val stored = db.homeDao().query()!!
        // The fifth genre is removed from the stored copy, which is saved again. The next launch
        // showing four tabs proves the stored model was served while its version still matched.
        stored.genres!!.removeAt(4)
        db.homeDao().insert(stored)
        val again = start(MainActivity::class.java)
        waitUntil("genre tabs") { tabNames(again).isNotEmpty() }
        assertEquals(listOf("推荐", "电影", "剧集", "综艺"), tabNames(again))
    }

    @Test fun anUpdateOfAnotherTypeOpensTheUpgradeScreenAndWithoutOneTheNoticeShows() {
        val upgrade = backend.content.data.getAsJsonObject("upgrade")
        try {
            // With type 1, launch starts UpgradeActivity instead of showing the update dialog.
            upgrade.addProperty("type", 1)
            val main = start(MainActivity::class.java)
            var upgradeScreen: android.content.Intent? = null
            waitUntil("upgrade screen") {
                // Each pass drains started intents until it meets the upgrade screen's intent or
                // runs out. Later passes of waitUntil keep draining.
                generateSequence { shadowOf(main).nextStartedActivity }.firstOrNull { it.component?.className == UpgradeActivity::class.java.name }
                    ?.let { upgradeScreen = it }
                upgradeScreen != null
            }
            // The intent carries the update model under main_to_update, with the type set above.
            assertEquals(1, upgradeScreen!!.getParcelableExtra<UpdateModel>("main_to_update")!!.type)
            // With versionNumber 0 there is no update to offer, so the next launch shows the
            // notice dialog instead.
            upgrade.addProperty("versionNumber", 0)
            start(MainActivity::class.java)
            waitUntil("notice") { latestDialog() is NoticeDialog }
            assertTrue(texts(latestDialog()!!.window!!.decorView).contains("线路三已上线，播放更流畅。"))
        } finally {
            // Both fields go back to their defaults, type 0 and version 2, for the tests that
            // follow.
            upgrade.addProperty("type", 0)
            upgrade.addProperty("versionNumber", 2)
        }
    }

    @Test fun aFailedHomeCallOffersARetry() {
        // Failure is set before launch, so the very first home call fails.
        failCalls(true)
        val main = start(MainActivity::class.java)
        val loading = home(main).requireView().find<LoadingView>(R.id.loadingView)
        waitUntil("error") { loading.message() != null }
        assertEquals(app.getString(R.string.error_not_user_proxy), loading.message())
        failCalls(false)
        clickText(loading, app.getString(R.string.retry))
        waitUntil("genre tabs") { tabNames(main).size == 5 }
    }

    @Test fun inBackgroundModeOrAfterARefusalThereIsNoPrompt() {
        // In background mode the home feed still loads, but no permission is requested.
        BaseApplication.isBackground = true
        val main = start(MainActivity::class.java)
        waitUntil("genre tabs") { tabNames(main).size == 5 }
        assertNull(shadowOf(main).lastRequestedPermission)
        BaseApplication.isBackground = false
        // A stored refusal also suppresses the request on the next launch.
        AppPrefs.getInstance().isRefuseNotification = true
        assertNull(shadowOf(start(MainActivity::class.java)).lastRequestedPermission)
    }
}
