/*
 * Creates and loads one banner AdView per loadAd call and later places it into a container the
 * caller supplies. Load results pass through the AdListener. Once isTimeoutReported() is true,
 * late results are dropped; otherwise the load is marked finished before the AdCallback is called.
 * showAd only attaches the view already loaded. reset detaches that view from its parent, hides
 * the parent and destroys the view.
 */
package ads2

import android.annotation.SuppressLint
import android.app.Activity
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import ads.AdManager
import gg.BaseAdLoader
import callback.AdCallback
import model.AdInfo2

class BannerAdProvider : BaseAdLoader() {

    private var adView: AdView? = null

    @SuppressLint("MissingPermission")
    override fun loadAd(
        activity: Activity,
        adInfo: AdInfo2,
        callback: AdCallback
    ) {
        super.loadAd(activity, adInfo, callback)
        // A new view is built for each load, with the fixed FULL_BANNER size and the unit id from
        // extraInfo.
        adView = AdView(activity)
        adView!!.setAdSize(AdSize.FULL_BANNER)
        adView?.adUnitId = extraInfo
        val adRequest = AdManager.buildAdRequest()
        adView?.adListener = object : AdListener() {

            override fun onAdClicked() {
                super.onAdClicked()
                callback.onClicked()
            }

            override fun onAdClosed() {
                super.onAdClosed()
                callback.onClosed()
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                super.onAdFailedToLoad(loadAdError)
                if (isTimeoutReported()) {
                    reset()
                    return
                }
                // The callback gets the raw SDK code, while the report below gets the code mapped
                // by resolveErrorCode; reset runs before the report, which uses the adInfo
                // captured by this closure.
                markLoaded()
                callback.onFailed(loadAdError.code)
                reset()

                val errorCode = resolveErrorCode(loadAdError)
                notifyFailure(adInfo, errorCode)

            }

            override fun onAdLoaded() {
                super.onAdLoaded()
                // A load that arrives after the timeout destroys the view instead of handing it
                // over.
                if (isTimeoutReported()) {
                    reset()
                    return
                }
                markLoadSucceeded()
                markLoaded()
                callback.onLoaded(adView)
            }
        }

        adView?.loadAd(adRequest)
    }

    override fun showAd(adRoot: ViewGroup, type: Int) {
        // Without a loaded view the call fails with code 1 and clears state; otherwise the
        // container is emptied, made visible and given the view.
        if (adView == null) {
            callback?.onFailed(1)
            reset()
        } else {
            adRoot.removeAllViews()
            adRoot.isVisible = true
            adRoot.addView(adView)
        }
    }

    private fun getAdaptiveSize(): AdSize {
        val outMetrics = AdManager.appContext.resources.displayMetrics

        val widthPixels = outMetrics.widthPixels.toFloat()
        val density = outMetrics.density

        val adWidth = (widthPixels / density).toInt()
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(AdManager.appContext, adWidth)
    }

    override fun reset() {
        super.reset()
        adView?.let {
            // The whole parent is cleared, not just this view, and then hidden so no empty banner
            // space remains.
            val adRoot = it.parent as ViewGroup?
            if (adRoot != null) {
                adRoot.removeAllViews()
                adRoot.isGone = true
            }
            it.destroy()
            adView = null
        } ?: return
    }

    private fun notifyFailure(adInfo: AdInfo2, errorCode: Int) {
        reportAdEvent(adInfo, errorCode)
    }

    private fun markLoaded() {
        cancelLoad()
    }


}
