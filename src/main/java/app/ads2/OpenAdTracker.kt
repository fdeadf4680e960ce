/*
 * Runs the same load, show and cancel flow over a lazily created CommonAdManager, but also records
 * a step trail in a shared StringBuilder and sends analytics events. The steps are 1 load, 2
 * success, 3 failure, 4 ready check, 5 show, 6 shown, 7 closed and -1 cancel. A close or a failure
 * calls cancel, which logs the trail, releases the loader and clears the trail.
 */
package app.ads2

import android.app.Activity
import app.ads.Analytics
import callback.AdCallback

/**
 * 启动开屏广告追踪器，Activity直接调用
 */
object OpenAdTracker {
    private val tracker: CommonAdManager by lazy {
        CommonAdManager()
    }

    private val trace = StringBuilder()

    fun checkReady(): Boolean {
        // Only a trail already under way gets step 4, so the check at the start of load adds
        // nothing to an empty trail.
        if (trace.isNotEmpty()) {
            trace.append(" -> ").append("step:4")
        }
        return tracker.isLoaded
    }

    fun load(activity: Activity, idKey: Long, callback: AdCallback?) {
        if (checkReady()) {
            callback?.onSuccess();
            return;
        }
        trace.append("step:1")
        Analytics.logEventObject("open_ad_status_event",
            "open_ad_load_status", "load")
        tracker.requestAd(activity, idKey,
            TrackingAdCallback(callback))
    }

    fun cancel() {
        // The trail is logged with the -1 marker. A run without ready checks sends "step:1 ->
        // step:2 -> step:5 -> step:6 -> step:7 -> step:-1".
        val msg = trace.append(" -> ").append("step:-1");
        Analytics.logEventObject("open_ad_status_event",
            "open_ad_load_show_progress", msg)
        tracker.releaseLoader()
        // Clearing lets the next load begin a fresh trail at step:1.
        trace.clear()
    }

    fun show(activity: Activity) {
        if (!activity.isFinishing && !activity.isDestroyed) {
            if (!tracker.isLoaded) {
                return;
            }
            trace.append(" -> ").append("step:5")
            tracker.showAd(activity);
        }
    }

    class TrackingAdCallback(private val callback: AdCallback?) : AdCallback() {

        override fun onStart() {
            super.onStart()
            callback?.onStart()
        }

        override fun onShown() {
            super.onShown()
            trace.append(" -> ").append("step:6")
            Analytics.logEvent("open_ad_status_event",
                "open_ad_load_show_times")
            callback?.onShown()
        }

        override fun onClosed() {
            super.onClosed()
            trace.append(" -> ").append("step:7")
            callback?.onClosed()
            // Closing ends the cycle: cancel logs and resets the trail and releases the loader.
            cancel()
        }

        override fun onFailed(code: Int) {
            super.onFailed(code)
            trace.append(" -> ").append("step:3")
            Analytics.logEventObject("open_ad_status_event",
                "open_ad_load_status", "fail: ${code}")
            callback?.onFailed(code)
            // A failure also ends the cycle through cancel, after the caller has heard onFailed.
            cancel()
        }

        override fun onSuccess(data: Any?, vararg tag: Int) {
            super.onSuccess(data, *tag)
            trace.append(" -> ").append("step:2")
            Analytics.logEventObject("open_ad_status_event",
                "open_ad_load_status", "success")
            callback?.onSuccess()
        }
    }
}
