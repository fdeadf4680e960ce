package offline

import android.content.Context
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.os.Process
import android.os.storage.StorageManager
import android.view.View
import android.widget.TextView
import app.download.DownloadHelper
import app.http.M3u8PathManager
import app.util.AppPrefs
import com.solbelio.note.PathActivity
import com.solbelio.note.R
import com.solbelio.note.SettingActivity
import com.solbelio.note.db.NoteRoomUtils
import download.DownloadApp
import downloadsd.DownloadAppSD
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.StorageVolumeBuilder
import storage.DownloadDbHelper
import java.io.File
import java.time.Duration
import testing.clickText

/**
 * Where downloads go and which engine fetches them, both chosen in the settings: the storage
 * screen (PathActivity) with its phone and SD card options, and the download engine switch, which
 * removes the other engine's downloads once confirmed.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowForegroundServiceBehavior::class])
class StoragePlaceTest {
    private val env = DownloadEnv()
    private val dao get() = NoteRoomUtils.getInstance().downloadDao()

    @Before fun setUp() {
        env.setUp()
        // The last update check found nothing newer, so the settings open without asking again.
        AppPrefs.getInstance().latestNetAppVersion = 0
    }

    @After fun tearDown() = env.tearDown()

    private fun openSettings() = Robolectric.buildActivity(SettingActivity::class.java, Intent(env.app, SettingActivity::class.java)).setup().get()

    private fun SettingActivity.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    /** Taps [view] once the one-second guard against double taps has passed. */
    private fun tap(view: View) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        view.performClick()
        env.idle()
    }

    @Test
    fun sdCardIsRefusedWhileDownloadsRunAndOnceChosenTheSettingsShowIt() {
        val card = StorageVolumeBuilder("sd", File(env.app.cacheDir, "sdcard"), "SD card", Process.myUserHandle(), Environment.MEDIA_MOUNTED)
            .setIsRemovable(true).build()
        shadowOf(env.app.getSystemService(Context.STORAGE_SERVICE) as StorageManager).addStorageVolume(card)
        env.backend.segmentDelayMs = 3000
        val screen = env.openDownloadScreen(2003).get()
        env.clickRow(env.episodes(screen), 0)
        env.await("downloading") { dao.getAll().singleOrNull()?.state == 3 }

        val settings = openSettings()
        assertEquals(env.app.getString(R.string.phone_store), settings.text(R.id.download_path_tv))
        settings.findViewById<View>(R.id.save_data_rl)!!.performClick()
        val path = Robolectric.buildActivity(PathActivity::class.java, shadowOf(settings).nextStartedActivity).setup().get()
        val sdCard = path.findViewById<View>(R.id.out_store_rl)!!
        assertTrue(sdCard.isShown)

        // While a download runs the choice is refused: the dialog says so, and nothing changes.
        tap(sdCard)
        env.await("dialog") { env.dialog() != null }
        assertTrue(env.dialogTexts().contains(path.getString(R.string.switch_path_msg)))
        clickText(env.dialog()!!.window!!.decorView, path.getString(R.string.confirm))
        env.idle()
        assertNull(env.dialog())
        assertFalse(DownloadDbHelper.getInstance().isSdCardSelected())
        assertEquals(env.app.getString(R.string.phone_store), settings.text(R.id.download_path_tv))

        // Once it has finished, the card is chosen and the settings hear of it.
        env.backend.segmentDelayMs = 0
        env.await("downloaded") { dao.getAll().single().state == 4 }
        tap(sdCard)
        env.await("card chosen") { DownloadDbHelper.getInstance().isSdCardSelected() }
        assertEquals(env.app.getString(R.string.sd_store), settings.text(R.id.download_path_tv))
        tap(path.findViewById(R.id.phone_rl)!!)
        env.await("phone chosen") { !DownloadDbHelper.getInstance().isSdCardSelected() }
        assertEquals(env.app.getString(R.string.phone_store), settings.text(R.id.download_path_tv))
    }

    @Test
    fun withoutACardTheCardsDownloadServiceKeepsToThePhonesDownloads() {
        // What the card's download service (MDownloadServiceSD) opens when it is started again
        // while no card is present: the phone's manager (in use since setUp cleared its
        // downloads), whose cache already holds the folder.
        assertSame(DownloadApp.getDownloadManager(), DownloadAppSD.getDownloadManager())
    }

    @Test
    fun confirmedEngineSwitchRemovesTheOtherEnginesDownloads() {
        var screen = env.openDownloadScreen(2003).get()
        env.clickRow(env.episodes(screen), 0)
        env.await("downloaded") { dao.getAll().singleOrNull()?.state == 4 }
        val segment = "${env.backend.baseUrl}hls/2003/1/1/seg0.ts"
        assertTrue(DownloadApp.getLazyDownload().keys.contains(segment))

        // To the second engine: the first one's downloads go with their data.
        val settings = openSettings()
        val switch = settings.findViewById<View>(R.id.cbDownloadType)!!
        switch.performClick()
        clickText(settings.messageDialog!!.window!!.decorView, settings.getString(R.string.confirm))
        env.idle()
        assertEquals("下载方式二", settings.text(R.id.cbDownloadType))
        assertFalse(AppPrefs.getInstance().downloadType)
        assertTrue(dao.getAll().isEmpty())
        env.await("data removed") { !DownloadApp.getLazyDownload().keys.contains(segment) }

        // The second engine downloads; switching back removes its tasks and their folder.
        screen = env.openDownloadScreen(2003).get()
        env.clickRow(env.episodes(screen), 0)
        val url = "${env.backend.baseUrl}hls/2003/1/1/index.m3u8"
        env.await("legacy task done") { DownloadHelper.getTaskByUrl(url)?.state == 7 }
        val folder = File(M3u8PathManager.downloadPath()!!, "云上小馆_1_0/TsList")
        assertTrue(folder.exists())
        switch.performClick()
        clickText(settings.messageDialog!!.window!!.decorView, settings.getString(R.string.confirm))
        env.idle()
        env.await("legacy tasks cleared") { settings.text(R.id.cbDownloadType) == "下载方式一（默认）" }
        assertTrue(AppPrefs.getInstance().downloadType)
        assertNull(DownloadHelper.getTaskByUrl(url))
        env.await("folder removed") { !folder.exists() }
    }
}
