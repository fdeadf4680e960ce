/*
 * Loads one interstitial ad, keeps it in interstitialAd and shows it over an activity. The load
 * callback maps and reports failures. On success it attaches an InterstitialFullScreenCallback
 * bound to the same AdCallback and adInfo, so show-time events reach the caller. isLoadSucceeded
 * needs both the base flag and a held ad; reset drops the ad.
 */
package ads2

import android.annotation.SuppressLint
import android.app.Activity
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import ads.AdManager
import gg.BaseAdLoader
import callback.AdCallback
import model.AdInfo2

class InterstitialAdProvider : BaseAdLoader() {

    private var interstitialAd: InterstitialAd? = null

    @SuppressLint("MissingPermission")
    override fun loadAd(
        activity: Activity,
        adInfo: AdInfo2,
        callback: AdCallback
    ) {
        super.loadAd(activity, adInfo, callback)
        val adRequest = AdManager.buildAdRequest()
        InterstitialAd.load(activity, extraInfo, adRequest, object : InterstitialAdLoadCallback() {

            override fun onAdFailedToLoad(error: LoadAdError) {
                super.onAdFailedToLoad(error)
                if (isTimeoutReported()) {
                    reset()
                    return
                }
                markLoaded()
                val errorCode = resolveErrorCode(error)
                notifyFailure(adInfo, errorCode)
                callback.onFailed(errorCode)
                this@InterstitialAdProvider.reset()
            }

            override fun onAdLoaded(ad: InterstitialAd) {
                super.onAdLoaded(ad)
                // After a reported timeout the ad is still stored and marked successful, but
                // markLoaded and onLoaded are skipped, so isLoadSucceeded can turn true without
                // the caller being told.
                if (!isTimeoutReported()) {
                    markLoaded()
                }
                markLoadSucceeded()
                ad.fullScreenContentCallback = InterstitialFullScreenCallback(this@InterstitialAdProvider, callback, adInfo)
                storeAd(ad)
                if (!isTimeoutReported()) {
                    callback.onLoaded(ad)
                }
            }

        })

    }


    /**
     * True only when the base loader reports loaded and an ad is still held, so it turns false
     * after reset.
     */
    override fun isLoadSucceeded(): Boolean {
        return super.isLoadSucceeded() && interstitialAd != null
    }

    override fun showAdInActivity(activity: Activity) {
        super.showAdInActivity(activity)
        // A missing ad fails with code 1 and clears state.
        if (interstitialAd == null) {
            callback?.onFailed(1)
            reset()
        } else {
            interstitialAd?.show(activity)
        }
    }

    override fun reset() {
        super.reset()
        interstitialAd = null
    }

    private fun storeAd(ad: InterstitialAd?) {
        interstitialAd = ad
    }

    private fun markLoaded() {
        cancelLoad()
    }

    internal fun notifyFailure(adInfo: AdInfo2, errorCode: Int) {
        reportAdEvent(adInfo, errorCode)
    }
}
