/*
 * Converts between dp, px and sp using the display density, and reads the window size in pixels,
 * using WindowMetrics on Android R and later and Display.getSize before that. The context-free
 * variants read BaseApplication.context, so they always use the application's resources.
 */
package app.util

import android.content.Context
import android.graphics.Point
import android.os.Build
import android.view.WindowManager
import com.solbelio.note.base.BaseApplication

object ScreenUtils2 {
    fun getScreenSize(context: Context): Point {
        val point = Point()

        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // From R on, width and height come from the current window's bounds, right minus left and
        // bottom minus top.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowMetrics = wm.currentWindowMetrics
            val bounds = windowMetrics.bounds
            point.set(bounds.right - bounds.left, bounds.bottom - bounds.top)
        } else {
            wm.defaultDisplay.getSize(point)
        }
        return point
    }

    fun getScreenWidth(context: Context): Int {
        return getScreenSize(context).x
    }

    fun getScreenHeight(context: Context): Int {
        return getScreenSize(context).y
    }

    fun dpToPx(context: Context, dpVale: Float): Int {
        val scale = context.resources.displayMetrics.density
        // Adding 0.5f before truncating rounds to the nearest pixel; for example, 10 dp at density
        // 2.625 gives 26.25 + 0.5 = 26.75, which becomes 26.
        return (dpVale * scale + 0.5f).toInt()
    }
    fun dpToPx(dpVale: Float): Int = dpToPxWithoutContext(dpVale)

    fun dpToPxWithoutContext(dpVale: Float): Int {
        val scale = BaseApplication.context.resources.displayMetrics.density
        return (dpVale * scale + 0.5f).toInt()
    }

    fun pxToDp(pxValue: Float): Int {
        val scale = BaseApplication.context.resources.displayMetrics.density
        return (pxValue / scale + 0.5f).toInt()
    }

    fun pxToSp(pxValue: Float): Float {
        val scaledDensity = BaseApplication.context.resources.displayMetrics.scaledDensity
        // The result stays a Float, so the added 0.5f is kept; for example, 30 px at scaledDensity
        // 3 gives 10.5.
        return pxValue / scaledDensity + 0.5f
    }
}
