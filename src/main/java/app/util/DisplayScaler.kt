/*
 * Overwrites a Resources object's display metrics so that designWidth dp span the screen width in
 * portrait, or its height otherwise. The scaled values are computed on the first call past the
 * guards, cached in the object's fields, and reapplied unchanged by every later call. Errors are
 * printed and the same resources returned.
 */
package app.util

import android.content.ComponentCallbacks
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources

object DisplayScaler {
    /**
     * All three at zero means nothing is cached yet; they are set together once and never reset
     * here.
     */
    private var fontScale: Float = 0f
    private var density: Float = 0f
    private var densityDpi: Int = 0

    fun adaptResources(context: Context, resources: Resources?, designWidth: Int): Resources? {
        if (resources == null || designWidth <= 0) {
            return resources
        }
        try {
            val displayMetrics = resources.displayMetrics
            if (fontScale == 0f && density == 0f && densityDpi == 0) {
                // Example: 1080 px wide in portrait with designWidth 360 gives density 3.0 and
                // densityDpi 480; fontScale keeps the user's text ratio, so scaledDensity 3.3 over
                // density 3.0 yields 3.3.
                density = (if (isPortrait(resources)) displayMetrics.widthPixels else displayMetrics.heightPixels) / designWidth.toFloat()
                fontScale = density * (displayMetrics.scaledDensity / displayMetrics.density)
                densityDpi = (160 * density).toInt()
                context.applicationContext.unregisterComponentCallbacks(object : ComponentCallbacks {
                    override fun onConfigurationChanged(newConfig: Configuration) {
                        displayMetrics.scaledDensity = context.applicationContext.resources.displayMetrics.scaledDensity
                    }

                    override fun onLowMemory() {

                    }
                })
                displayMetrics.density = density
                displayMetrics.scaledDensity = fontScale
                displayMetrics.densityDpi = densityDpi
            } else {
                displayMetrics.density = density
                displayMetrics.scaledDensity = fontScale
                displayMetrics.densityDpi = densityDpi
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return resources
    }

    // Treated as portrait when the orientation can't be read
    fun isPortrait(resources: Resources?): Boolean {
        val configuration = resources?.configuration ?: return true
        return configuration.orientation == Configuration.ORIENTATION_PORTRAIT
    }

}
