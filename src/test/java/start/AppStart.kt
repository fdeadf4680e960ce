/*
 * Runs the app from its launcher intent through each screen that it starts itself, using Launch
 * both to start screens and to wait for the next one. Each intent returned by nextStarted goes
 * back into Launch.start. The loop stops once none arrives within SETTLE_MS or MAX_SCREENS screens
 * have been shown. report prints the visible texts, any new toast and the dialogs still showing,
 * and falls back to resource ids when there is no text. savePng then draws the window's decor view
 * into a PNG.
 */
package start

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import testing.TestBackend
import java.io.File
import testing.texts

/**
 * Starts the app as the launcher does (not a test: run it with `mvn -B test -Pstart`).
 * The backend stand-in comes up first; Robolectric creates BaseApplication from the manifest, the
 * MAIN/LAUNCHER activity is started, and each activity the app starts next is started in turn
 * until none starts within [SETTLE_MS]. Each screen's visible texts are printed and its picture is
 * saved as target/start/NN-Name.png (skipped where native graphics cannot render); the app's log
 * goes to target/start/log.txt.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    companion object {
        /** How long a screen may stay without starting another before the run ends. */
        const val SETTLE_MS = 8_000L
        /**
         * An upper bound on screens, so an app that keeps starting activities still ends the run.
         */
        const val MAX_SCREENS = 10
    }

    /**
     * The toast count at the last report, so only a toast shown since then is printed.
     */
    private var toasts = 0

    @Test
    fun start() {
        File("target/start").mkdirs()
        // Log output goes to this file, which stays open for the rest of the run.
        ShadowLog.stream = java.io.PrintStream(File("target/start/log.txt"), "UTF-8")
        val launch = Launch()
        println("backend stand-in at ${TestBackend.start().baseUrl}, application ${launch.app.javaClass.name}")
        var intent: Intent? = launch.launcherIntent()
        var screen = 0
        while (intent != null && screen < MAX_SCREENS) {
            val controller = launch.start(intent)
            screen++
            val next = launch.nextStarted(SETTLE_MS)
            // The screen may have recreated itself meanwhile (its night mode): report the current one.
            report(screen, controller.get())
            intent = next
        }
        println("== no new screen started within $SETTLE_MS ms; the app stays here")
    }

    private fun report(screen: Int, activity: Activity) {
        val name = activity.javaClass.simpleName
        println("== screen $screen: $name${if (activity.isFinishing) " (finishing)" else ""}")
        val root = activity.window.decorView
        val shown = texts(root)
        shown.forEach { println("   $it") }
        if (shown.isEmpty()) println("   (no text; views shown: ${ids(root).joinToString(", ")})")
        // shownToastCount grows over the whole run; comparing it with the stored count tells
        // whether this screen showed a toast. Only the latest toast's text is printed.
        if (ShadowToast.shownToastCount() > toasts) println("   toast: ${ShadowToast.getTextOfLatestToast()}")
        toasts = ShadowToast.shownToastCount()
        // Only dialogs still showing are listed, so closed ones from earlier screens are left out.
        for (dialog in ShadowDialog.getShownDialogs().filter { it.isShowing }) {
            println("   dialog: ${texts(dialog.window!!.decorView).joinToString(" | ")}")
        }
        // %02d pads the screen number: screen 3 showing MainActivity is saved as
        // 03-MainActivity.png.
        savePng(root, String.format("%02d-%s.png", screen, name))
    }

    /**
     * Hidden views and their whole subtrees are skipped; a group lists its own id before its
     * children's, depth first.
     */
    private fun ids(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> listOfNotNull(idName(view)) + (0 until view.childCount).flatMap { ids(view.getChildAt(it)) }
        else -> listOfNotNull(idName(view))
    }

    private fun idName(view: View): String? =
        if (view.id > 0 && view.id ushr 24 == 0x7f) view.resources.getResourceEntryName(view.id) else null

    private fun savePng(root: View, fileName: String) {
        try {
            // A window that has not been laid out has no size, and a zero-sized bitmap cannot be
            // made. The return prints the reason and leaves.
            if (root.width <= 0 || root.height <= 0) return println("   (no picture: the window has no size)")
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            val file = File("target/start", fileName).apply { parentFile.mkdirs() }
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("   picture: ${file.path}")
        } catch (e: Throwable) {
            println("   (no picture: ${e.javaClass.simpleName}: ${e.message})")
        }
    }
}
