/*
 * Loads one native ad with AdLoader and later renders it into a container through
 * NativeAdInflater. The ad arrives in the forNativeAd lambda. Failures, clicks, closes and
 * impressions arrive in the AdListener, and each is forwarded to the AdCallback given to loadAd.
 * showAd picks a layout by its type argument; reset destroys the held ad.
 */
package ads2

import android.annotation.SuppressLint
import android.app.Activity
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import ads.AdManager
import app.ads.NativeAdInflater
import gg.BaseAdLoader
import callback.AdCallback
import model.AdInfo2

class NativeAdProvider : BaseAdLoader() {

    /**
     * Assigned only by a successful load that arrives in time; destroyed and cleared by reset.
     */
    private var nativeAd: NativeAd? = null

    @SuppressLint("MissingPermission")
    override fun loadAd(
        activity: Activity,
        adInfo: AdInfo2,
        callback: AdCallback
    ) {
        super.loadAd(activity, adInfo, callback)
        // Video assets start muted.
        val videoOptions = VideoOptions.Builder().setStartMuted(true).build()
        val adOptions = NativeAdOptions.Builder().setVideoOptions(videoOptions).build()

        AdLoader.Builder(activity, extraInfo)
            .forNativeAd { nativeAd1 ->
                if (isTimeoutReported()) {
                    reset()
                    return@forNativeAd
                }
                markLoadSucceeded()
                markLoaded()
                nativeAd = nativeAd1
                // The callback also receives the placement from adInfo along with the ad.
                callback.onLoaded(nativeAd1, adInfo.placement)
            }
            .withAdListener(object : AdListener() {

                override fun onAdFailedToLoad(errorCode: LoadAdError) {
                    super.onAdFailedToLoad(errorCode)
                    if (isTimeoutReported()) {
                        reset()
                        return
                    }
                    markLoaded()
                    val errorCode1 = resolveErrorCode(errorCode)
                    notifyFailure(adInfo, errorCode1)
                    callback.onFailed(errorCode1)
                    reset()
                }

                override fun onAdClicked() {
                    super.onAdClicked()
                    callback.onClicked()
                }

                override fun onAdClosed() {
                    super.onAdClosed()
                    callback.onClosed()
                }

                // For native ads, onShown is reported by the impression event, not by a show call.
                override fun onAdImpression() {
                    super.onAdImpression()
                    callback.onShown()
                }
            })
            .withNativeAdOptions(adOptions)
            .build()
            .loadAd(AdManager.buildAdRequest())
    }

    @SuppressLint("InflateParams")
    override fun showAd(adRoot: ViewGroup, type: Int) {
        // A missing ad fails with code 1 and clears state; the container is made visible only once
        // an ad is held.
        if (nativeAd == null) {
            callback?.onFailed(1)
            reset()
        } else {
            adRoot.isVisible = true

            // Type 7 renders the open layout and starts a close countdown, 8 renders the pause
            // layout with the callback as its listener, and 9 renders the in-stream layout and
            // starts a skip countdown.
            when(type) {
                7 -> {
                    NativeAdInflater.renderOpenAd(adRoot, nativeAd!!)
                    adRoot.startCloseCountdown()
                }
                8 -> {
                    NativeAdInflater.renderPauseAd(
                        adRoot = adRoot,
                        nativeAd = nativeAd!!,
                        listener = callback
                    )
                }
                9 -> {
                    NativeAdInflater.renderInstreamAd(adRoot, nativeAd!!)
                    adRoot.startSkipCountdown()
                }
                else -> {
                    // Any other type fails with code 14 and destroys the ad, even though the
                    // container was already made visible.
                    callback?.onFailed(14)
                    reset()
                }
            }


        }
    }

    override fun reset() {
        super.reset()
        // The SDK ad is destroyed before the reference is dropped, which releases its resources.
        nativeAd?.destroy()
        nativeAd = null

    }



    private fun notifyFailure(adInfo: AdInfo2, errorCode: Int) {
        reportAdEvent(adInfo, errorCode)
    }

    private fun markLoaded() {
        cancelLoad()
    }
}
