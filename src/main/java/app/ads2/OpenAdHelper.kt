/*
 * Wraps one lazily created CommonAdManager that every caller shares. load requests an ad unless
 * one is already loaded, show displays it, and cancel releases the loader. ForwardingAdCallback
 * passes each ad event on to an optional caller callback after the base handling.
 */
package app.ads2

import android.app.Activity
import callback.AdCallback

object OpenAdHelper {
    private val loaderHolder: CommonAdManager by lazy {
        CommonAdManager()
    }

    fun load(activity: Activity, callback: AdCallback? = null) {
        // A loaded ad reports success at once and skips a second request.
        if (loaderHolder.isLoaded) {
            callback?.onSuccess();
            return
        }
        loaderHolder.requestAd(activity,
            1100000001L,
            ForwardingAdCallback(callback))
    }

    fun show(activity: Activity) {
        // Show does nothing for a finishing or destroyed activity, or when no ad is loaded.
        if (!activity.isFinishing && !activity.isDestroyed) {
            if (!loaderHolder.isLoaded) {
                return;
            }
            loaderHolder.showAd(activity);
        }
    }

    fun isReady(): Boolean {
        return loaderHolder.isLoaded
    }

    fun cancel() {
        loaderHolder.releaseLoader()
    }

    class ForwardingAdCallback(private val callback: AdCallback?) : AdCallback() {

        override fun onStart() {
            super.onStart()
            callback?.onStart()
        }

        override fun onShown() {
            super.onShown()
            callback?.onShown()
        }

        override fun onClosed() {
            super.onClosed()
            callback?.onClosed()
        }

        override fun onFailed(code: Int) {
            super.onFailed(code)
            callback?.onFailed(code)
        }

        override fun onSuccess(data: Any?, vararg tag: Int) {
            super.onSuccess(data, *tag)
            // The caller's onSuccess is called without the data or tags.
            callback?.onSuccess()
        }
    }
}
