/*
 * Gives each screen its own CommonAdManager, which the screen drives in order with load, then
 * show, then destroy.
 */
package app.ads2

import android.app.Activity
import callback.AdCallback

/**
 * Loads and shows the ad of one slot for one screen. adType is the slot id (1100000000 + n, see
 * AdManager.getAdTypeName); the request, the show and the release go through a CommonAdManager of
 * its own, which reports to callback.
 */
class AdHelper(
    private val activity: Activity,
    private val adType: Int,
    private val callback: AdCallback
) {
    /**
     * Each helper owns a separate manager, so two helpers for the same slot never share a loaded
     * ad.
     */
    private val adManager = CommonAdManager()

    fun load() {
        adManager.requestAd(activity, adType.toLong(), callback)
    }

    /**
     * The activity passed here can differ from the one used by load, and only this one reaches the
     * manager.
     */
    fun show(activity: Activity) {
        adManager.showAd(activity)
    }

    /**
     * Call this when the screen ends, so the manager's loader is released.
     */
    fun destroy() {
        adManager.releaseLoader()
    }
}
