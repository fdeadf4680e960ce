/*
 * Sets up what each me-tab test starts from: a new Launch, the preferences these screens read
 * reset, this test's device id as the user id, and an emptied Room database, with the launch
 * closed after each test. fromMeTab opens MainActivity, selects tab index 3, taps a row and
 * returns the intent that tap started, which the test then launches itself.
 */
package me

import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import app.util.AppPrefs
import com.google.android.material.tabs.TabLayout
import com.solbelio.note.MainActivity
import com.solbelio.note.R
import com.solbelio.note.base.BaseApplication
import com.solbelio.note.db.NoteRoomUtils
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import start.Launch
import storage.DownloadDbHelper
import testing.TestBackend
import kotlin.concurrent.thread

/**
 * What the me-tab tests share: the app started as the system does (start.Launch) against the
 * backend stand-in, a device of its own on the stand-in (the user id the feedback calls send), the
 * preferences these screens read set back to their defaults, and a clean database.
 */
abstract class MeTest {
    protected lateinit var launch: Launch
    protected val app get() = launch.app
    protected val backend get() = TestBackend.start()
    /**
     * System.nanoTime() gives each test instance its own id, so history left on the backend by one
     * test is not seen by the next.
     */
    protected val device = "s15-device-" + System.nanoTime()

    @Before fun setUpApp() {
        // FileProvider keeps each authority's folders in a static cache: drop the previous test's
        FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.let { (it.get(null) as MutableMap<*, *>).clear() }
        launch = Launch()
        BaseApplication.isBackground = false
        with(AppPrefs.getInstance()) {
            isNodePage = false
            userId = device
            latestNetAppVersion = -1
            playerDecoder = false
            downloadType = true
            isNoMoreDisplay = 0L
            isRefuseNotification = true
        }
        DownloadDbHelper.getInstance().setSdStorage(false)
        // Run on a separate thread and joined, because Room rejects clearAllTables on the main
        // thread.
        thread { NoteRoomUtils.getDatabase().clearAllTables() }.join()
    }

    @After fun closeApp() {
        launch.close()
        BaseApplication.isBackground = false
    }

    /** The intent the me tab's row sends: MainActivity started, its last tab chosen, the row tapped. */
    protected fun fromMeTab(row: Int): Intent {
        val main = launch.start(Intent(app, MainActivity::class.java)).get()
        main.requireViewById<TabLayout>(R.id.tabLayout).getTabAt(3)!!.select()
        lateinit var list: RecyclerView
        assertTrue(launch.waitFor { main.findViewById<RecyclerView>(R.id.meRecycler)?.also { list = it } != null })
        // RecyclerView creates no view holders before a measure and layout pass; a 1080 by 1920
        // pass creates the rows in that area, so a row far down the list would still give null
        // below.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        return started()
    }

    /** The next activity the app started other than the system's permission prompt. */
    protected fun started(): Intent {
        var next: Intent? = null
        assertTrue("no screen started", launch.waitFor {
            // Each nextStartedActivity call removes an intent, so permission prompts and anything
            // else drained here are gone for later calls.
            next = generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.action != PackageManager.ACTION_REQUEST_PERMISSIONS }
            next != null
        })
        return next!!
    }

    protected fun shownDialog(): Dialog? = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing }
}
