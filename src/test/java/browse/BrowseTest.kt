package browse

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.AppPrefs
import app.video.detail.BaseViewModel
import kotlinx.coroutines.runBlocking
import com.solbelio.note.base.BaseApplication
import com.solbelio.note.db.NoteRoomUtils
import com.solbelio.note.widget.LoadingView
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testing.TestBackend
import java.time.Duration

/**
 * What the browse tests share: the backend stand-in, a clean database, preferences and flags
 * before each test, and ways to wait for the app's network results and to reach rows and texts.
 */
abstract class BrowseTest {
    protected val app: Application get() = RuntimeEnvironment.getApplication()
    protected val db: NoteRoomUtils get() = NoteRoomUtils.getDatabase()
    protected val backend get() = TestBackend.start()

    @Before fun cleanState() {
        TestBackend.start()
        System.clearProperty("http.proxyHost")
        BaseApplication.isBackground = false
        BaseApplication.primarySearch = true
        with(AppPrefs.getInstance()) {
            setToken("")
            setTokenExpireTime(0L)
            isRefuseNotification = false
        }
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

    /** Runs the main looper (and its clock) until [done] holds; calls run on OkHttp/IO threads. */
    protected fun waitFor(what: String, done: () -> Boolean) {
        val looper = shadowOf(Looper.getMainLooper())
        val end = System.currentTimeMillis() + 15_000
        while (true) {
            looper.idleFor(Duration.ofMillis(50))
            if (done()) return
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            Thread.sleep(10)
        }
    }

    /**
     * Scrolls the list to [position] and lays it out (the test window gives lists no height), so
     * that row is bound and can be clicked; at the last position a load-more footer comes in sight.
     */
    protected fun RecyclerView.row(position: Int): View {
        scrollToPosition(position)
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    protected fun RecyclerView.showEnd(): View = row(adapter!!.itemCount - 1)

    protected fun <V : View> View.find(id: Int): V = findViewById<V>(id)!!

    protected fun <V : View> Activity.find(id: Int): V = window.decorView.find(id)

    protected fun texts(view: View): List<String> = when (view) {
        is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotEmpty() && view.visibility == View.VISIBLE })
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    protected fun clickText(root: View, text: String) {
        fun find(view: View): View? = when {
            view is TextView && view.text?.toString() == text -> view
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        (find(root) ?: throw AssertionError("no \"$text\" in ${texts(root)}")).performClick()
    }

    protected fun latestDialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /** The loading view's message, or null while it is hidden or showing progress. */
    protected fun LoadingView.message(): String? =
        if (visibility != View.VISIBLE) null else findViewById<View>(com.solbelio.note.R.id.errorLayout)
            ?.takeIf { it.visibility == View.VISIBLE }?.let { find<TextView>(com.solbelio.note.R.id.tv_error).text.toString() }

    protected fun nextStarted(activity: Activity): Intent? =
        shadowOf(activity).nextStartedActivity ?: shadowOf(app).nextStartedActivity
}
