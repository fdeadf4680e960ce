/*
 * Keeps every ActivityController it starts, in creation order, and moves them through the
 * lifecycle as the system would. start pauses the resumed screens before the new one comes up and
 * stops them after it. back resumes the screen below, and close tears down from the newest.
 * waitFor is the polling loop shared by nextStarted and the tests. States are read through
 * LifecycleOwner, so a screen that is not one never counts as shown.
 */
package start

import android.app.Activity
import android.app.Application
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import testing.TestBackend
import java.time.Duration

/**
 * Starts the app's screens the way the system does on this host: the backend stand-in first, the
 * content providers the manifest declares (Robolectric starts none; on a device they start with
 * the process, e.g. the one that starts ProcessLifecycleOwner), then each activity from the intent
 * the app or the launcher sends. [close] takes the screens it started down again.
 */
class Launch {
    /**
     * Every screen started, oldest first, including destroyed ones; back and close filter by state
     * instead of removing entries.
     */
    private val controllers = mutableListOf<ActivityController<out Activity>>()

    val app: Application get() = RuntimeEnvironment.getApplication()

    /**
     * This runs at construction, so the providers' onCreate comes before any activity is started.
     */
    init {
        TestBackend.start()
        val providers = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers
        // PackageInfo.providers is null when the manifest declares none, hence orEmpty.
        for (provider in providers.orEmpty()) {
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildContentProvider(Class.forName(provider.name) as Class<ContentProvider>).create(provider)
        }
    }

    /** The intent the launcher sends: MAIN/LAUNCHER of the app's package. */
    fun launcherIntent(): Intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!

    /**
     * Creates, starts and resumes the activity the intent names, as the system does: the screen
     * shown so far is paused first, then stopped, and destroyed when it has finished.
     */
    fun start(intent: Intent): ActivityController<out Activity> {
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        // This is taken before the new activity is built, since that activity will itself be
        // RESUMED afterwards.
        val shown = controllers.filter { state(it) == Lifecycle.State.RESUMED }
        shown.forEach { it.pause() }
        val started = Robolectric.buildActivity(cls, intent).setup()
        // A screen that finished itself while the new one came up is destroyed; the others are
        // only stopped and stay in the list.
        shown.forEach { if (it.get().isFinishing) it.stop().destroy() else it.stop() }
        return started.also { controllers += it }
    }

    /** The top screen has finished: the one below comes back and the finished one is destroyed. */
    fun back(): ActivityController<out Activity> {
        // At least two undestroyed screens are needed; with fewer, last() or the index below
        // throws.
        val open = controllers.filter { !it.get().isDestroyed }
        val top = open.last()
        val below = open[open.size - 2]
        top.pause()
        below.restart().resume()
        top.stop().destroy()
        return below
    }

    /** The next activity the app started, waiting for it up to [timeoutMs]. */
    fun nextStarted(timeoutMs: Long = 15_000): Intent? {
        var next: Intent? = null
        // Each nextStartedActivity call removes one intent, so the lambda keeps the one it found.
        // next stays null after the timeout.
        waitFor(timeoutMs) { shadowOf(app).nextStartedActivity.also { next = it } != null }
        return next
    }

    /**
     * Runs the main looper, moving its clock with real time, until [done] holds or [timeoutMs]
     * pass; the app's requests run on background threads meanwhile.
     */
    fun waitFor(timeoutMs: Long = 15_000, done: () -> Boolean): Boolean {
        val looper = shadowOf(Looper.getMainLooper())
        val deadline = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < deadline) {
            // Each turn moves the looper clock by STEP_MS and then sleeps STEP_MS of real time, so
            // the two clocks advance alike; a 3000 ms timeout gives about 60 turns.
            looper.idleFor(Duration.ofMillis(STEP_MS))
            if (done()) return true
            // The sleep gives background threads time to post their results before the next idle.
            Thread.sleep(STEP_MS)
        }
        return false
    }

    /** Pauses, stops and destroys the screens still up, so the process lifecycle counts start at 0 next time. */
    fun close() {
        for (controller in controllers.reversed()) {
            // Each screen gets only the steps its state still needs; destroyed screens and ones
            // that are not LifecycleOwners are left alone.
            when (state(controller)) {
                Lifecycle.State.RESUMED -> controller.pause().stop().destroy()
                Lifecycle.State.STARTED -> controller.stop().destroy()
                Lifecycle.State.CREATED -> controller.destroy()
                else -> Unit
            }
        }
        // A second of looper time lets work posted during the teardown run before the next test,
        // such as the process lifecycle's delayed report.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    private fun state(controller: ActivityController<out Activity>) =
        (controller.get() as? LifecycleOwner)?.lifecycle?.currentState

    companion object {
        const val STEP_MS = 50L
    }
}
