/*
 * Screen helpers for activities. They rescale DisplayMetrics so layouts sized against a design
 * width fill the real screen, and put the metrics back to system values. They also toggle
 * immersive fullscreen, read screen and status-bar sizes, and detect a relaunch from the launcher
 * into an existing task. The scaled density and the saved system UI flags live in fields of this
 * singleton, so applyDensity computes its values once per process. setFullscreen(false) relies on
 * an earlier setFullscreen(true) having saved the flags.
 */
package app.util

import android.app.Activity
import android.content.ComponentCallbacks
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Point
import android.os.Build
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat

object DisplayUtil {
    /**
     * All three density fields at zero mean nothing has been computed yet; after the first
     * successful applyDensity they are reused for every Resources passed in.
     */
    private var savedScaledDensity = 0f
    private var savedDensity = 0f
    private var savedDensityDpi = 0
    private var savedSystemUiVisibility: Int = 0

    /**
     * 根据屏幕宽度（竖屏走宽度、横屏走高度）返回与屏幕对应的density等参数的可调整的Resources，宽度动态适配时可使用
     */
    fun applyDensity(context: Context, resources: Resources?, designWidth: Int): Resources? {
        if (resources != null && designWidth > 0) {
            try {
                val metrics = resources.displayMetrics
                // Once computed, the values are copied as they are, even if the orientation or
                // screen size has changed since.
                if (savedScaledDensity != 0f || savedDensity != 0f || savedDensityDpi != 0) {
                    metrics.density = savedDensity
                    metrics.scaledDensity = savedScaledDensity
                    metrics.densityDpi = savedDensityDpi
                } else {
                    // In portrait the width is divided by designWidth, in landscape the height;
                    // for example, a 1080-pixel-wide portrait screen with designWidth 360 gives
                    // density 3.0 and densityDpi 480, and a system scaledDensity/density ratio of
                    // 1.15 gives scaledDensity 3.45.
                    val screenSize = if (isPortrait(resources)) metrics.widthPixels else metrics.heightPixels
                    savedDensity = screenSize.toFloat() / designWidth
                    savedScaledDensity = metrics.scaledDensity / metrics.density * savedDensity
                    savedDensityDpi = (160 * savedDensity).toInt()
                    context.applicationContext.unregisterComponentCallbacks(object : ComponentCallbacks {
                        override fun onLowMemory() {}

                        override fun onConfigurationChanged(newConfig: Configuration) {
                            metrics.scaledDensity = context.applicationContext.resources.displayMetrics.scaledDensity
                        }
                    })
                    metrics.density = savedDensity
                    metrics.scaledDensity = savedScaledDensity
                    metrics.densityDpi = savedDensityDpi
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return resources
    }

    /**
     * Copies the unscaled system values onto both the activity's and the application's metrics;
     * the saved fields stay set, so a later applyDensity brings back the same scale.
     */
    fun restoreDensity(activity: Activity) {
        try {
            val systemDm = Resources.getSystem().displayMetrics
            val applicationDm = activity.application.resources.displayMetrics
            val activityDm = activity.resources.displayMetrics
            activityDm.density = systemDm.density
            activityDm.scaledDensity = systemDm.scaledDensity
            activityDm.densityDpi = systemDm.densityDpi
            applicationDm.density = systemDm.density
            applicationDm.scaledDensity = systemDm.scaledDensity
            applicationDm.densityDpi = systemDm.densityDpi
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun logScreenMetrics(activity: Activity) {
        val metrics = activity.resources.displayMetrics
        Log.e("screen", "width: ${metrics.widthPixels}\nheight: ${metrics.heightPixels}" +
                "\ndensity: ${metrics.density}\ndensityDpi: ${metrics.densityDpi}")
    }

    fun getScreenSize(context: Context): IntArray {
        // Throws NullPointerException when no Activity can be found from the context, because of
        // the !! on the window manager.
        val activity = AppUtils.findActivity(context)
        val wm = activity?.windowManager!!
        val display = Point()
        // getSize reports the area usable by the app, which can leave out system decorations such
        // as the navigation bar.
        wm.defaultDisplay.getSize(display)
        return intArrayOf(display.x, display.y)
    }

    fun getStatusBarHeight(): Int {
        val system = Resources.getSystem()
        // The framework dimen is looked up by name; if it were absent the id would be 0 and
        // getDimensionPixelSize would throw Resources.NotFoundException.
        val statusBarId = system.getIdentifier("status_bar_height", "dimen", "android")
        return system.getDimensionPixelSize(statusBarId)
    }

    fun setFullscreen(activity: Activity, fullscreen: Boolean) {
        try {
            val decorView = activity.window.decorView
            val newSystemUiVisibility = if (fullscreen) {
                // Flags are saved only on entering fullscreen, so calls need to alternate true
                // then false for the restore to bring back the flags from before fullscreen.
                savedSystemUiVisibility = decorView.systemUiVisibility
                (View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
            } else savedSystemUiVisibility
            // Zero is never written, so when the saved flags were 0, leaving fullscreen does not
            // change the decor view.
            if (newSystemUiVisibility != 0) {
                decorView.systemUiVisibility = newSystemUiVisibility
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 当前Activity不是任务栈根且由启动器入口启动时，结束当前Activity
     *
     * @return 如果已重复启动过程序，返回true
     */
    fun finishDuplicateLauncher(activity: Activity): Boolean {
        try {
            // Only a non-root activity started with MAIN plus LAUNCHER is finished, such as a
            // launcher tap while the task already exists; callers should stop their own setup when
            // this returns true.
            if (!activity.isTaskRoot) {
                val intent = activity.intent
                val action = intent.action
                if (action != null && intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                        && Intent.ACTION_MAIN == action) {
                    activity.finish()
                    return true
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    fun isPortrait(resources: Resources?): Boolean {
        // Null resources or a null configuration count as portrait.
        return resources?.configuration?.let { it.orientation == Configuration.ORIENTATION_PORTRAIT } ?: true
    }

    fun setLightSystemUi(activity: Activity) {
        // The light status bar flag exists from API 23, so below that nothing changes; the
        // assignment replaces every other visibility flag on the decor view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val decorView = activity.window.decorView
            decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
    }

    /**
     * 取消ContentView的FitsSystemWindows属性设置
     */
    fun clearFitSystemWindows(activity: Activity) {
        try {
            val contentViewGroup = activity.findViewById<ViewGroup>(android.R.id.content)
            // Only the first child of the content frame is changed, and a missing child is
            // skipped.
            contentViewGroup.getChildAt(0)?.let { ViewCompat.setFitsSystemWindows(it, false) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
