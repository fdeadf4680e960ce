/*
 * Builds a Launch before each test, which starts the test backend and the manifest's content
 * providers. It closes the Launch afterwards so no activity from this test stays up. The one test
 * checks what BaseApplication.onCreate leaves in place. It then takes the launcher screen into the
 * background and back, reading BaseApplication's flags.
 */
package start

import ads.AdManager
import app.widget.AppLoadMoreView
import com.chad.library.adapter.base.module.LoadMoreModuleConfig
import com.solbelio.note.base.BaseApplication
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** BaseApplication.onCreate in the main process, as Robolectric creates it from the manifest. */
@RunWith(RobolectricTestRunner::class)
class BootstrapTest {
    private lateinit var launch: Launch

    @Before
    fun setUp() {
        launch = Launch()
    }

    @After
    fun tearDown() = launch.close()

    @Test
    fun mainProcessInitialisesAndFollowsTheProcessLifecycle() {
        val app = launch.app
        assertTrue(app is BaseApplication)
        assertSame(app, BaseApplication.context)
        assertSame(app, AdManager.getAppContext())
        assertTrue(LoadMoreModuleConfig.defLoadMoreView is AppLoadMoreView)

        val splash = launch.start(launch.launcherIntent())
        assertTrue(BaseApplication.isResumed)
        // The whole app leaves the foreground: ProcessLifecycleOwner reports it after its delay.
        splash.pause().stop()
        // Polled because the flag drops only later; 3 s is the longest the test allows before
        // failing.
        assertTrue(launch.waitFor(3_000) { !BaseApplication.isResumed })
        splash.restart().resume()
        assertTrue(BaseApplication.isResumed)
        assertFalse(BaseApplication.isBackground)
    }
}
