/*
 * Prepares and drives the app for the offline download tests: a test calls setUp first, uses the
 * device, screen and waiting helpers, and calls tearDown last. setUp resets process-wide stores,
 * fakes Wi-Fi and free disk through Robolectric shadows, runs the token and home requests the
 * start screens run, and clears both download engines. Robolectric does not run started services,
 * so runServices takes each start intent from the application, keeps one controller per service
 * class and delivers the intent to it; await and pass call it on every turn.
 */
package offline

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.app.Service
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.download.DownloadHelper
import app.http.M3u8PathManager
import app.m3u8.DownloadStorage
import app.util.AppPrefs
import app.video.detail.MainViewModel
import app.video.detail.SplashViewModel
import backend.BackendStandIn
import com.blankj.utilcode.util.SPUtils
import com.obleza.adutils.db.AdRoomUtils
import com.obleza.downloader.utils.ContextProvider
import com.blankj.utilcode.util.Utils
import com.solbelio.note.R
import com.solbelio.note.VideoDetailActivity
import com.solbelio.note.VideoDownloadActivity
import com.solbelio.note.db.NoteRoomUtils
import download.DownloadApp
import network.ResultCallback
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowStatFs
import storage.DownloadDbHelper
import testing.TestBackend
import java.io.File
import java.time.Duration
import testing.texts

/**
 * The app as the download jobs find it: the backend stand-in up, a token and the home config
 * fetched as the start screens fetch them, a Wi-Fi network, a disk with room, and nothing left
 * from earlier tests in the app's process-wide state (the JVM runs many tests in one "process").
 * Services the app starts are run as the system would run them: one instance per class, each
 * start intent delivered to it.
 */
class DownloadEnv {
    val app: Application get() = RuntimeEnvironment.getApplication()
    lateinit var backend: BackendStandIn
    /**
     * Insertion-ordered map from class to controller, so a later start reaches the same instance;
     * tearDown destroys them all.
     */
    private val services = LinkedHashMap<Class<*>, ServiceController<out Service>>()
    /**
     * Every delivered start intent, in order; its size also serves as the start id.
     */
    val startedServices = mutableListOf<Intent>()

    fun setUp(legacyEngine: Boolean = false) {
        backend = TestBackend.start()
        backend.clearSegmentFailures()
        // The app's process-wide holders of the application point at this test's application.
        val earlier = Utils.getApp()
        Utils.init(app)
        // Robolectric creates no manifest provider before the application (as Android does): this one sets the downloader's context
        Robolectric.setupContentProvider(ContextProvider::class.java, "com.solbelio.note.downloader-context")
        AppPrefs.getInstance().clearAll()
        SPUtils.getInstance().clear()
        EventBus.getDefault().removeAllStickyEvents()
        AdRoomUtils.getDatabase().adDao().deleteAll()
        wifi(earlier)
        disk(freeBytes = 20L shl 30)
        fetchTokenAndHome()
        clearDownloads()
        // The preference picks the engine: false selects the legacy DownloadHelper, which then
        // needs init with an event forwarder.
        AppPrefs.getInstance().setDownloadType(!legacyEngine)
        if (legacyEngine) DownloadHelper.init(app, com.solbelio.note.base.TaskEventForwarder())
    }

    fun tearDown() {
        // runCatching lets every controller be destroyed even if one throws.
        services.values.forEach { runCatching { it.destroy() } }
        services.clear()
        backend.clearSegmentFailures()
        System.clearProperty("http.proxyHost")
        idle()
    }

    // ------------------------------------------------------------ device state

    private fun connectivity(app: Application) = app.getSystemService(ConnectivityManager::class.java)!!

    /** Wi-Fi with validated internet, on this application and on [others] that hold old contexts. */
    fun wifi(vararg others: Application?) = network(ConnectivityManager.TYPE_WIFI, NetworkCapabilities.TRANSPORT_WIFI, *others)

    fun mobileData() = network(ConnectivityManager.TYPE_MOBILE, NetworkCapabilities.TRANSPORT_CELLULAR)

    /**
     * Each distinct application gets a connected NetworkInfo of the legacy type and capabilities
     * on its active network with the transport, INTERNET and VALIDATED, so code reading either API
     * sees the same network.
     */
    private fun network(type: Int, transport: Int, vararg others: Application?) {
        for (application in (listOf(app) + others.filterNotNull()).distinct()) {
            val cm = connectivity(application)
            shadowOf(cm).setDefaultNetworkActive(true)
            shadowOf(cm).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED)
            )
            shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
                shadowOf(it).addTransportType(transport)
                shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            })
        }
    }

    fun noNetwork() {
        val cm = connectivity(app)
        // Affects only this application; others passed to wifi keep their network.
        shadowOf(cm).setActiveNetworkInfo(null)
        shadowOf(cm).setDefaultNetworkActive(false)
    }

    /** The storage the download folders are on, with [freeBytes] available. */
    fun disk(freeBytes: Long) {
        // Counts 4096-byte blocks with the total set to twice the free count: 20 GiB gives
        // 5,242,880 free blocks of 10,485,760.
        val blocks = (freeBytes / 4096).toInt()
        // Registered on every folder a download may use, deduplicated, so whichever path is
        // checked reports the same room.
        val paths = listOfNotNull(app.getExternalFilesDir(null), DownloadDbHelper.getInstance().phoneRoot(), M3u8PathManager.downloadPath()?.let { File(it) })
        for (path in paths.distinct()) ShadowStatFs.registerStats(path, blocks * 2, blocks, blocks)
    }

    // ------------------------------------------------------------ app state

    /** What SplashActivity and MainActivity fetch before any screen reaches a video. */
    private fun fetchTokenAndHome() {
        var token: Boolean? = null
        // A failure also ends the wait, with false, so setUp goes on without a token.
        SplashViewModel().checkApp(object : ResultCallback<Boolean> {
            override fun onSuccess(t: Boolean) { token = t }
            override fun onFailed(msg: String) { token = false }
        })
        await("token") { token != null }
        var home = false
        // Ends on failure or on success with a non-null model; a success with a null model keeps
        // waiting until the timeout fails the test.
        MainViewModel().loadHome({ _, _, _, model -> home = model != null }, { home = true })
        await("home") { home }
    }

    /** Both engines' downloads removed with their data, as the settings' engine switch does. */
    private fun clearDownloads() {
        DownloadStorage.selectSdStorage {}
        var cleared = false
        // The legacy engine is cleared asynchronously and waited on through its callback; the
        // newer engine and the Room download rows are then removed directly.
        DownloadHelper.clearAll { cleared = true }
        await("legacy downloads cleared") { cleared }
        DownloadApp.getDownloadManager().removeAllDownloads()
        NoteRoomUtils.getInstance().downloadDao().getAll().forEach { NoteRoomUtils.getInstance().downloadDao().delete(it) }
        idle()
    }

    // ------------------------------------------------------------ driving

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper (and its clock) and the started services until [done], for up to [ms]. */
    fun await(what: String, ms: Long = 20_000, done: () -> Boolean) {
        // The deadline is wall time; each turn advances the looper's clock 50 ms but sleeps only
        // 10 ms, so app timers of several seconds run well within it.
        val end = System.currentTimeMillis() + ms
        while (!done()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            runServices()
            Thread.sleep(10)
        }
        idle()
    }

    /** Lets [ms] of app time pass. */
    fun pass(ms: Long) {
        // Bounded by wall time, so app time, advanced 50 ms per turn, usually moves further than
        // ms.
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            runServices()
            Thread.sleep(10)
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun runServices() {
        while (true) {
            // nextStartedService removes the intent from the queue, so each start is delivered
            // once.
            val intent = shadowOf(app).nextStartedService ?: break
            startedServices += intent
            val cls = Class.forName(intent.component!!.className) as Class<Service>
            // The first start of a class builds and creates its service; later starts reuse it, so
            // onCreate runs once per class.
            val controller = services.getOrPut(cls) { Robolectric.buildService(cls, intent).create() }
            // Flags 0 and the running count as start id: the third intent delivered gets start id
            // 3.
            controller.withIntent(intent).startCommand(0, startedServices.size)
        }
    }

    /** The download requests the app sent to either engine's service. */
    fun addRequests() = startedServices.filter {
        // Either engine's add request: the newer one by its add-download action, the legacy one by
        // an int extra action of 1.
        it.action == "com.google.android.exoplayer.downloadService.action.ADD_DOWNLOAD" || it.getIntExtra("action", -1) == 1
    }

    fun <T : Service> service(cls: Class<T>): T? = services[cls]?.get() as T?

    // ------------------------------------------------------------ screens

    /** The detail screen of [videoId] loaded, then its download button: the download screen. */
    fun openDownloadScreen(videoId: Long): ActivityController<VideoDownloadActivity> {
        val detail = Robolectric.buildActivity(VideoDetailActivity::class.java,
            Intent(app, VideoDetailActivity::class.java).putExtra("videoId", videoId)).setup()
        // As a user would, the download is opened once the detail's player has its address (its parse is done).
        await("detail of $videoId") { NoteRoomUtils.getInstance().limitDao().query(videoId) != null && playerOf(detail.get())?.vodUrl != null }
        detail.get().findViewById<View>(R.id.btnDl)!!.performClick()
        // The download button's intent is taken from the detail activity's shadow and built into
        // its own controller.
        val intent = shadowOf(detail.get()).nextStartedActivity
        val screen = Robolectric.buildActivity(VideoDownloadActivity::class.java, intent).setup()
        // Waits for the episode list to fill, so callers can tap rows at once.
        await("episodes of $videoId") { episodes(screen.get()).adapter!!.itemCount > 0 }
        return screen
    }

    /**
     * Depth-first search of the view tree, returning the first player view found or null.
     */
    private fun playerOf(view: View): com.dalretec.videoplayer.AliyunPlayerView? = when (view) {
        is com.dalretec.videoplayer.AliyunPlayerView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { playerOf(view.getChildAt(it)) }
        else -> null
    }

    private fun playerOf(activity: Activity) = playerOf(activity.window.decorView)

    fun episodes(activity: Activity): RecyclerView = activity.findViewById(R.id.recyclerEpisode)!!

    /** Taps row [position] of [list], scrolled into view. */
    fun clickRow(list: RecyclerView, position: Int) {
        list.scrollToPosition(position)
        // The scroll takes effect only on a layout pass; measuring and laying out at 1080 by 1920
        // gives the row a view holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle()
    }

    /** The dialog on top, if it is showing. */
    fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /**
     * Texts in the showing dialog's views, empty when none shows.
     */
    fun dialogTexts(): List<String> = dialog()?.window?.decorView?.let { texts(it) } ?: emptyList()
}
