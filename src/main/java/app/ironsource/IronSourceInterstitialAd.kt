/*
 * Runs IronSource's interstitial through the loader's load, show and reset steps. loadAd first
 * checks placement capping with extraInfo. It then registers a listener and either reports ready
 * at once when an interstitial is already cached or asks the SDK to load one. The listener
 * forwards readiness, failures, clicks, opens and closes to the AdCallback on the UI thread. Show
 * failure, load failure and close each end in reset, which removes the SDK listener.
 * isLoadSucceeded also requires the SDK to still report an interstitial ready.
 */
package app.ironsource

import android.app.Activity
import android.util.Log
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener
import gg.BaseAdLoader
import callback.AdCallback
import model.AdInfo2

class IronSourceInterstitialAd : BaseAdLoader() {

    override fun showAdInActivity(activity: Activity) {
        super.showAdInActivity(activity)
        // Readiness is checked again at show time. When nothing is ready, the callback gets code 0
        // and the loader resets instead of showing.
        if (IronSource.isInterstitialReady()) {
            IronSource.showInterstitial()
        } else {
            callback?.onAdFailed(0)
            reset()
        }
    }

    override fun reset() {
        super.reset()
        // The interstitial listener is registered on the IronSource SDK as a whole, so removing it
        // stops later SDK callbacks from reaching this loader's AdCallback.
        IronSource.removeInterstitialListener()
    }

    override fun loadAd(activity: Activity, adInfo: AdInfo2, callback: AdCallback) {
        super.loadAd(activity, adInfo, callback)
        // A capped placement is reported as onAdClosed rather than as a failure, and no listener
        // is set and no load starts.
        if (IronSource.isInterstitialPlacementCapped(extraInfo)) {
            callback.onAdClosed()
            reset()
            return
        } else {
            Log.e("wbAd", "ISInterstitialAdUtils...准备加载广告")
            // The listener is set before the ready check so that callbacks from the load or from a
            // later show reach this loader.
            IronSource.setLevelPlayInterstitialListener(IronSourceInterstitialListener(activity, this, callback, adInfo))
            if (IronSource.isInterstitialReady()) {
                // A cached interstitial finishes the load synchronously: markLoadSucceeded,
                // notifyLoaded and onReady run without waiting for onAdReady.
                markLoadSucceeded()
                notifyLoaded()
                callback.onReady()
            } else {
                IronSource.loadInterstitial()
            }
        }
    }

    override fun isLoadSucceeded(): Boolean {
        // Both conditions must hold. A load marked successful whose interstitial the SDK no longer
        // reports ready yields false.
        return super.isLoadSucceeded() && IronSource.isInterstitialReady()
    }

    private class IronSourceInterstitialListener(
        private val activity: Activity,
        private val mIronSourceInterstitialAdUtils: IronSourceInterstitialAd,
        private val callback: AdCallback,
        private val adCode: AdInfo2
    ) : LevelPlayInterstitialListener {
        override fun onAdReady(adInfo: AdInfo?) {
            activity.runOnUiThread {
                Log.e("wbAd", "ISInterstitialAdUtils...onAdReady")
                // markLoadSucceeded runs before the timeout check. So an ad that becomes ready
                // late is still marked successful, but notifyLoaded and onReady are skipped and no
                // reset happens.
                mIronSourceInterstitialAdUtils.markLoadSucceeded()
                if (mIronSourceInterstitialAdUtils.isTimeoutReported()) {
                    return@runOnUiThread
                }
                mIronSourceInterstitialAdUtils.notifyLoaded()
                callback.onReady()
            }

        }

        override fun onAdShowSucceeded(adInfo: AdInfo?) {
            // Set on the SDK's calling thread; onAdShowFailed clears it.
            mIronSourceInterstitialAdUtils.isAdLoaded = true
        }

        override fun onAdShowFailed(error: IronSourceError?, adInfo: AdInfo?) {
            activity.runOnUiThread {
                mIronSourceInterstitialAdUtils.isAdLoaded = false
                val code = error?.errorCode ?: -9999
                mIronSourceInterstitialAdUtils.sendError(adCode, code)
                callback.onAdFailed(code)
                mIronSourceInterstitialAdUtils.reset()
            }
        }

        override fun onAdLoadFailed(error: IronSourceError?) {
            activity.runOnUiThread {
                Log.e("wbAd", "ISInterstitialAdUtils...onAdLoadFailed ${error?.errorMessage}")
                if (mIronSourceInterstitialAdUtils.isTimeoutReported()) {
                    mIronSourceInterstitialAdUtils.reset()
                    return@runOnUiThread
                }
                // Load failures without an error object report 999, while show failures use -9999.
                // Here sendError comes before notifyLoaded.
                val code = error?.errorCode ?: 999
                mIronSourceInterstitialAdUtils.sendError(adCode, code)
                mIronSourceInterstitialAdUtils.notifyLoaded()
                callback.onAdFailed(code)
                mIronSourceInterstitialAdUtils.reset()
            }
        }

        override fun onAdClicked(adInfo: AdInfo?) {
            Log.e("IS回调", "插屏 -> onAdClicked..." + adInfo?.adNetwork)
            activity.runOnUiThread { callback.onAdClicked() }
        }

        override fun onAdOpened(adInfo: AdInfo?) {
            activity.runOnUiThread { callback.onAdOpened() }
        }

        /**
         * Closing forwards onAdClosed and then resets, which removes the listener. Callbacks from
         * any later show reach this loader only after loadAd registers a listener again.
         */
        override fun onAdClosed(adInfo: AdInfo?) {
            Log.e("IS回调", "插屏 -> onAdClosed..." + adInfo?.adNetwork)
            activity.runOnUiThread {
                callback.onAdClosed()
                mIronSourceInterstitialAdUtils.reset()
            }
        }

    }
}
