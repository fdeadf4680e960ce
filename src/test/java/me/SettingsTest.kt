/*
 * Tests the settings screen, the decoder screen and the cache cleaner against the stores they
 * write. openSettings sets latestNetAppVersion to 0, so the update row reads as current, and opens
 * the screen through the me tab's row at position 6. Switches are checked against PlayerConfig,
 * DownloadDbHelper and AppPrefs; the cache test seeds a file and one row in six Room tables, then
 * checks which ones the clean empties.
 */
package me

import android.content.Intent
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import app.util.AppPrefs
import com.solbelio.note.PathActivity
import com.solbelio.note.PlayerDecodeActivity
import com.solbelio.note.R
import com.solbelio.note.SettingActivity
import com.solbelio.note.db.NoteRoomUtils
import com.solbelio.note.model.PlayerDecodeEvent
import config.PlayerConfig
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import storage.DownloadDbHelper
import java.io.File
import testing.clickText

/** Jobs 4 and 5: the settings screen (SettingActivity), the decoder screen, and clearing cache and data. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest : MeTest() {
    /** Settings as the me tab's last row opens it; the last check found nothing newer. */
    private fun openSettings(): SettingActivity {
        AppPrefs.getInstance().latestNetAppVersion = 0
        val intent = fromMeTab(6)
        assertEquals(SettingActivity::class.java.name, intent.component!!.className)
        return launch.start(intent).get() as SettingActivity
    }

    private fun SettingActivity.switch(id: Int) = requireViewById<CompoundButton>(id)
    private fun SettingActivity.text(id: Int) = requireViewById<TextView>(id).text.toString()

    @Test fun theSwitchesAndRowsChangeWhatTheyName() {
        val settings = openSettings()
        assertTrue(settings.text(R.id.tvUpdateContent).startsWith("无更新"))
        assertEquals(app.getString(R.string.phone_store), settings.text(R.id.download_path_tv))

        settings.switch(R.id.cbPlayer).performClick()
        // MeTest leaves playerDecoder false, so one tap switches to software decoding and
        // PlayerConfig reports hardware decoding off.
        assertEquals("软解", settings.text(R.id.cbPlayer))
        assertFalse(PlayerConfig.getInstance().isPlayerDecoderHard())
        settings.switch(R.id.cbDownload).performClick()
        assertTrue(DownloadDbHelper.getInstance().isSdSwitchOn())

        // The download engine switch asks first; cancelling puts it back
        settings.switch(R.id.cbDownloadType).performClick()
        assertFalse(AppPrefs.getInstance().downloadType)
        val ask = settings.messageDialog!!
        assertTrue(ask.isShowing)
        clickText(ask.window!!.decorView, app.getString(R.string.cancel))
        assertTrue(AppPrefs.getInstance().downloadType)
        assertTrue(settings.switch(R.id.cbDownloadType).isChecked)
        assertEquals("下载方式一（默认）", settings.text(R.id.cbDownloadType))

        settings.requireViewById<View>(R.id.save_data_rl).performClick()
        assertEquals(PathActivity::class.java.name, started().component!!.className)
    }

    /**
     * Records each posted PlayerDecodeEvent's hardware flag, in the order posted.
     */
    class DecodeListener {
        val heard = mutableListOf<Boolean>()
        @Subscribe fun onDecode(event: PlayerDecodeEvent) { heard += event.isPlayerDecoderHard }
    }

    @Test fun theDecoderScreenStoresTheChoiceAndAnnouncesIt() {
        val listener = DecodeListener()
        EventBus.getDefault().register(listener)
        try {
            val screen = launch.start(Intent(app, PlayerDecodeActivity::class.java)).get()
            // Opening the screen already posts true, the hardware choice MeTest's reset leaves;
            // tapping software decoding posts false and sets playerDecoder to true.
            assertEquals(listOf(true), listener.heard)
            screen.requireViewById<View>(R.id.softDecodeLayout).performClick()
            assertEquals(listOf(true, false), listener.heard)
            assertTrue(AppPrefs.getInstance().playerDecoder)
            // Settings shows the same choice
            val settings = openSettings()
            assertTrue(settings.switch(R.id.cbPlayer).isChecked)
            assertEquals("软解", settings.text(R.id.cbPlayer))
        } finally {
            // Unregistered in finally so a failed assertion does not leave this listener on the
            // default bus for later tests.
            EventBus.getDefault().unregister(listener)
        }
    }

    @Test fun clearingTheCacheKeepsFavoritesHistoryAndDownloads() {
        // 300,000 bytes / 1024 is about 292.97 KB, which the screen shows as 293.0KB.
        File(app.externalCacheDir, "img/poster.bin").apply { parentFile!!.mkdirs() }.writeBytes(ByteArray(300_000))
        val db = NoteRoomUtils.getDatabase()
        val kept = listOf("favorite", "history", "downloadBean")
        val cleared = listOf("hotSearchTable", "limitTable", "videoDetailTable")
        (kept + cleared).forEach { db.addRow(it) }
        val settings = openSettings()
        assertEquals("293.0KB", settings.text(R.id.tvSettingClean))

        settings.requireViewById<View>(R.id.layoutClean).performClick()
        assertEquals("0M", settings.text(R.id.tvSettingClean))
        // The size label changes at once, but the tables empty later, hence the wait.
        assertTrue(launch.waitFor { cleared.all { db.count(it) == 0 } })
        assertEquals(kept.map { 1 }, kept.map { db.count(it) })
        assertTrue(app.externalCacheDir?.listFiles().isNullOrEmpty())
    }

    private fun NoteRoomUtils.count(table: String): Int =
        query("SELECT COUNT(*) FROM `$table`", null).use { it.moveToFirst(); it.getInt(0) }

    /** One row with its NOT NULL columns at 0. */
    private fun NoteRoomUtils.addRow(table: String) {
        val sql = openHelper.writableDatabase
        val columns = sql.query("PRAGMA table_info(`$table`)").use { c ->
            generateSequence { if (c.moveToNext()) c else null }.filter { it.getInt(3) != 0 }.map { "`${it.getString(1)}`" }.toList()
        }
        // A table with no NOT NULL column gets a DEFAULT VALUES row; otherwise columns `a` and `b`
        // give (`a`, `b`) VALUES (0, 0).
        sql.execSQL(if (columns.isEmpty()) "INSERT INTO `$table` DEFAULT VALUES"
            else "INSERT INTO `$table` (${columns.joinToString()}) VALUES (${columns.joinToString { "0" }})")
    }
}
