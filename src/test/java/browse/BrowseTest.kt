/*
 * Sets up shared state for Robolectric tests of the browsing screens. Before each test it starts
 * the test backend, clears the proxy property and the app flags, empties the Room database, resets
 * the stored token and fetches a new one. After each test it resets the flags again. Subclasses
 * launch activities through start and reach bound rows through the RecyclerView.row extension.
 * They read outcomes from the latest showing dialog, from the loading view's message and from the
 * next started intent.
 */
package browse

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.AppPrefs
import app.video.detail.BaseViewModel
import kotlinx.coroutines.runBlocking
import com.solbelio.note.base.BaseApplication
import com.solbelio.note.db.NoteRoomUtils
import com.solbelio.note.widget.LoadingView
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testing.TestBackend

/**
 * What the browse tests share: the backend stand-in, a clean database, preferences and flags
 * before each test, and ways to reach rows, dialogs and the loading view's message (waiting and
 * reading texts: testing/Screens.kt).
 */
abstract class BrowseTest {
    protected val app: Application get() = RuntimeEnvironment.getApplication()
    protected val db: NoteRoomUtils get() = NoteRoomUtils.getDatabase()
    /**
     * Each read calls TestBackend.start() again. Tests use it to reach the content the backend
     * serves and its base URL.
     */
    protected val backend get() = TestBackend.start()

    @Before fun cleanState() {
        TestBackend.start()
        // The proxy property is cleared before the token refresh below, since a set proxy makes
        // the app's calls fail.
        System.clearProperty("http.proxyHost")
        BaseApplication.isBackground = false
        BaseApplication.primarySearch = true
        with(AppPrefs.getInstance()) {
            // Token and expiry are reset, so no token from an earlier test carries over into the
            // refresh below.
            setToken("")
            setTokenExpireTime(0L)
            isRefuseNotification = false
        }
        // Every table is emptied, so the home feed, versions, hot words and history stored by one
        // test are never read by the next.
        db.clearAllTables()
        // The app reaches these screens after the splash screen has fetched its token.
        runBlocking { BaseViewModel().refreshToken() }
    }

    @After fun resetFlags() {
        System.clearProperty("http.proxyHost")
        BaseApplication.isBackground = false
        BaseApplication.primarySearch = true
        AppPrefs.getInstance().isRefuseNotification = false
    }

    /** Makes the app's BaseViewModel refuse every call, as it does behind a proxy. */
    protected fun failCalls(fail: Boolean) {
        if (fail) System.setProperty("http.proxyHost", "127.0.0.1") else System.clearProperty("http.proxyHost")
    }

    protected fun <A : Activity> start(cls: Class<A>, intent: Intent = Intent(app, cls)): A =
        Robolectric.buildActivity(cls, intent).setup().get()

    /**
     * Scrolls the list to [position] and lays it out (the test window gives lists no height), so
     * that row is bound and can be clicked; at the last position a load-more footer comes in sight.
     */
    protected fun RecyclerView.row(position: Int): View {
        scrollToPosition(position)
        // Exact 1080x1920 specs give the list a size, so the scroll takes effect in this layout
        // pass. The !! below throws if the row is still not bound.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    protected fun RecyclerView.showEnd(): View = row(adapter!!.itemCount - 1)

    protected fun <V : View> View.find(id: Int): V = findViewById<V>(id)!!

    protected fun <V : View> Activity.find(id: Int): V = window.decorView.find(id)

    /**
     * Only a dialog that is still showing counts. A dismissed latest dialog gives null, which lets
     * tests wait for a new one.
     */
    protected fun latestDialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /** The loading view's message, or null while it is hidden or showing progress. */
    protected fun LoadingView.message(): String? =
        if (visibility != View.VISIBLE) null else findViewById<View>(com.solbelio.note.R.id.errorLayout)
            ?.takeIf { it.visibility == View.VISIBLE }?.let { find<TextView>(com.solbelio.note.R.id.tv_error).text.toString() }

    /**
     * The activity's own started intents are checked first, then those started through the
     * application context. Each call consumes one intent, so tests call it through
     * generateSequence until they reach the one they want.
     */
    protected fun nextStarted(activity: Activity): Intent? =
        shadowOf(activity).nextStartedActivity ?: shadowOf(app).nextStartedActivity
}
