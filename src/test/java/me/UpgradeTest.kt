/*
 * Tests the update offer in its forms: UpdateDialog on BaseActivity screens, the UpgradeActivity
 * page, the check Settings runs, and the recheck on a connectivity broadcast. Each test edits the
 * backend's shared upgrade object (versionNumber, type, foreceUpdate) and restore resets it to 2,
 * 0 and false. Type 0 leads to the dialog and an in-app download, type 1 to UpgradeActivity.
 * updateDialog waits until the activity's updateDialog is showing and returns it.
 */
package me

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.provider.OpenableColumns
import android.provider.Settings
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import app.util.AppPrefs
import com.solbelio.note.CommonProblemActivity
import com.solbelio.note.MainActivity
import com.solbelio.note.R
import com.solbelio.note.SettingActivity
import com.solbelio.note.UpgradeActivity
import com.solbelio.note.base.BaseApplication
import com.solbelio.note.model.UpdateModel
import dialog.UpdateDialog
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.URL
import testing.texts

/**
 * Job 3: app upgrades from the home data, Settings and BaseActivity's reconnect check, against the
 * upgrade the stand-in publishes (data.json "upgrade": version 2, type 0, in-app APK download).
 */
@RunWith(RobolectricTestRunner::class)
class UpgradeTest : MeTest() {
    private val upgrade get() = backend.content.data.getAsJsonObject("upgrade")

    @After fun restore() {
        upgrade.addProperty("versionNumber", 2)
        upgrade.addProperty("type", 0)
        upgrade.addProperty("foreceUpdate", false)
    }

    private fun updateDialog(activity: Activity): UpdateDialog {
        // The cast means it works only for screens extending BaseActivity; it fails the test if no
        // dialog shows within the default wait.
        assertTrue("no update dialog", launch.waitFor { (activity as app.base.BaseActivity).updateDialog?.isShowing == true })
        return (activity as app.base.BaseActivity).updateDialog!!
    }

    private fun openSettings() = launch.start(Intent(app, SettingActivity::class.java)).get() as SettingActivity
    private val SettingActivity.updateText get() = requireViewById<TextView>(R.id.tvUpdateContent).text.toString()

    @Test fun theUpdateDialogFetchesTheApkIntoTheAppStorageAndHandsItToTheInstaller() {
        val main = launch.start(Intent(app, MainActivity::class.java)).get()
        val dialog = updateDialog(main)
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.btnRight)!!.visibility)
        // btnAlwaysShow starts the update here; the dialog closes, the APK is downloaded and the
        // unknown-sources settings screen is requested.
        dialog.findViewById<View>(R.id.btnAlwaysShow)!!.performClick()
        assertFalse(dialog.isShowing)

        // Installing needs the "unknown apps" permission first; once granted the APK goes to the installer
        val ask = started()
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, ask.action)
        assertEquals("package:" + app.packageName, ask.dataString)
        val apk = File(app.getExternalFilesDir("Apk"), "update.apk")
        assertArrayEquals(URL(backend.baseUrl + "apk/update.apk").readBytes(), apk.readBytes())
        // RESULT_OK delivered to MainActivity acts as the user granting the permission; only then
        // does the install intent follow.
        shadowOf(main).receiveResult(ask, Activity.RESULT_OK, null)
        val install = started()
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        assertEquals("content://com.solbelio.note.fileprovider/apk/update.apk", install.dataString)
        // A FileProvider content URI with a read grant, so the installer can open the file without
        // access to its path.
        assertTrue(install.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        // The provider serves that file: its name and size
        app.contentResolver.query(install.data!!, null, null, null, null)!!.use {
            assertTrue(it.moveToFirst())
            assertEquals("update.apk", it.getString(it.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)))
            assertEquals(apk.length(), it.getLong(it.getColumnIndexOrThrow(OpenableColumns.SIZE)))
        }
    }

    @Test fun aForcedUpdateHidesCancelBlocksBackAndFinishesTheMainScreen() {
        // With foreceUpdate true, btnRight is GONE and back does nothing, leaving the update tap
        // as the only way on.
        upgrade.addProperty("foreceUpdate", true)
        val dialog = updateDialog(launch.start(Intent(app, MainActivity::class.java)).get())
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.btnRight)!!.visibility)
        dialog.onBackPressed()
        dialog.findViewById<View>(R.id.btnAlwaysShow)!!.performClick()
        // It stays up and shows the download's progress
        assertTrue(launch.waitFor { dialog.findViewById<ProgressBar>(R.id.pbUpdate)!!.progress == 100 })
        assertTrue(dialog.isShowing)
        assertEquals("100%", dialog.findViewById<TextView>(R.id.tvPercent)!!.text.toString())

        // As a page: the home screen closes behind it, and back only warns
        upgrade.addProperty("type", 1)
        val main = launch.start(Intent(app, MainActivity::class.java)).get()
        // Drains started activities until one targets UpgradeActivity; started() fails the test if
        // none comes.
        val page = generateSequence { started() }.first { it.component?.className == UpgradeActivity::class.java.name }
        assertTrue(page.getParcelableExtra<UpdateModel>("main_to_update")!!.foreceUpdate)
        assertTrue(main.isFinishing)
        val upgradeScreen = launch.start(page).get() as UpgradeActivity
        assertEquals(app.getString(R.string.exit), upgradeScreen.requireViewById<TextView>(R.id.tv_update_cancel).text.toString())
        upgradeScreen.onBackPressed()
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast())
        assertFalse(upgradeScreen.isFinishing)
    }

    @Test fun withNoNewerVersionSettingsSaysTheAppIsCurrent() {
        // Version 0 is not newer, so Settings only toasts, shows no dialog, starts nothing and
        // leaves MeTest's -1 in latestNetAppVersion.
        upgrade.addProperty("versionNumber", 0)
        val settings = openSettings()
        assertTrue(launch.waitFor { ShadowToast.getTextOfLatestToast() == "已是最新版本！" })
        assertTrue(settings.updateText.startsWith("无更新"))
        assertNull(settings.updateDialog)
        assertNull(shadowOf(app).nextStartedActivity)
        assertEquals(-1, AppPrefs.getInstance().latestNetAppVersion)
    }

    @Test fun anUpdatePageFromSettingsOpensItsLinkOutside() {
        // From Settings, type 1 opens UpgradeActivity and stores the offered version 2; its update
        // button starts a view intent for the APK address and finishes the page.
        upgrade.addProperty("type", 1)
        openSettings()
        val page = started()
        assertEquals(UpgradeActivity::class.java.name, page.component!!.className)
        assertEquals(2, AppPrefs.getInstance().latestNetAppVersion)
        val upgradeScreen = launch.start(page).get() as UpgradeActivity
        assertTrue(texts(upgradeScreen.window.decorView).containsAll(listOf("发现新版本", "修复已知问题。", "立即更新")))
        upgradeScreen.requireViewById<View>(R.id.tv_update).performClick()
        val link = started()
        assertEquals(Intent.ACTION_VIEW, link.action)
        assertEquals(backend.baseUrl + "apk/update.apk", link.dataString)
        assertTrue(upgradeScreen.isFinishing)
    }

    @Test fun thereIsNoCheckInTheBackgroundOrInCoverMode() {
        // With isBackground true, opening Settings runs no check; two seconds of waiting give one
        // time to show before asserting none did.
        BaseApplication.isBackground = true
        val settings = openSettings()
        launch.waitFor(2_000) { false }
        assertTrue(settings.updateText.startsWith("无更新"))
        assertNull(settings.updateDialog)
        BaseApplication.isBackground = false
        // In cover mode, set by isNodePage, a tap on the update row only toasts that the app is
        // current.
        AppPrefs.getInstance().isNodePage = true
        settings.requireViewById<View>(R.id.layoutUpdate).performClick()
        assertEquals("已是最新版本！", ShadowToast.getTextOfLatestToast())
        launch.waitFor(2_000) { false }
        assertNull(settings.updateDialog)
        // Out of cover mode the same tap checks
        AppPrefs.getInstance().isNodePage = false
        settings.requireViewById<View>(R.id.layoutUpdate).performClick()
        updateDialog(settings)
    }

    @Test fun aReconnectOffersTheKnownUpdateAgainButNotInCoverMode() {
        val settings = openSettings()
        val dialog = updateDialog(settings)
        // btnRight closes the dialog but the offered version 2 stays stored, which the reconnect
        // check offers again on the FAQ screen.
        dialog.findViewById<View>(R.id.btnRight)!!.performClick()
        assertEquals(2, AppPrefs.getInstance().latestNetAppVersion)
        val faq = launch.start(Intent(app, CommonProblemActivity::class.java)).get()
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        updateDialog(faq).findViewById<View>(R.id.btnRight)!!.performClick()

        // The FAQ screen's dialog exists from the offer above; in cover mode the broadcast must
        // leave it hidden.
        AppPrefs.getInstance().isNodePage = true
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        launch.waitFor(2_000) { false }
        assertFalse((faq as app.base.BaseActivity).updateDialog!!.isShowing)
    }
}
