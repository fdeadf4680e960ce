/*
 * Loads one app-open ad through the Google Mobile Ads SDK, keeps it in appOpenAd with its load
 * time, and later shows it full screen. loadAd must run first. Its SDK callback stores the ad and
 * reports onLoaded or onFailed to the AdCallback, unless isTimeoutReported() is already true.
 * showAdInActivity shows the ad only while it is held and under an hour old, and passes show-time
 * events to AppOpenFullScreenCallback, which calls back into markLoaded and reset. reset drops the
 * held ad, so a new loadAd is needed after it.
 */
package ads2

import android.annotation.SuppressLint
import android.app.Activity
import android.util.Log
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.appopen.AppOpenAd.AppOpenAdLoadCallback
import ads.AdManager
import gg.BaseAdLoader
import callback.AdCallback
import model.AdInfo2
import java.util.Date

class AppOpenAdProvider : BaseAdLoader() {

    /**
     * Held from a successful load until reset; null means there is nothing to show.
     */
    private var appOpenAd: AppOpenAd? = null
    /**
     * Epoch milliseconds of the last successful load, read by isFresh; stays 0 until the first
     * load.
     */
    private var loadTime: Long = 0

    @SuppressLint("MissingPermission")
    override fun loadAd(
        activity: Activity,
        adInfo: AdInfo2,
        callback: AdCallback
    ) {
        super.loadAd(activity, adInfo, callback)
        val loadCallback: AppOpenAdLoadCallback = object : AppOpenAdLoadCallback() {

            // Unlike the failure path, this stores the ad and marks success even when
            // isTimeoutReported() is true; only markLoaded and the onLoaded callback are skipped
            // then, so a late ad can still be shown afterwards.
            override fun onAdLoaded(ad: AppOpenAd) {
                super.onAdLoaded(ad)
                markLoadSucceeded()
                Log.e("wbAd", "AdmobSplashAdUtils -> onAdLoaded...")
                if (!isTimeoutReported()) {
                    markLoaded()
                }
                this@AppOpenAdProvider.loadTime = System.currentTimeMillis()
                storeAd(ad)
                if (!isTimeoutReported()) {
                    callback.onLoaded(ad)
                }
            }

            // A failure that arrives after the timeout was reported only clears state; otherwise
            // the error is mapped by resolveErrorCode, reported for adInfo and passed to the
            // callback, and state is cleared last.
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                super.onAdFailedToLoad(loadAdError)
                Log.e("wbAd", "AdmobSplashAdUtils -> onAdFailedToLoad...")
                if (isTimeoutReported()) {
                    reset()
                    return
                }
                markLoaded()
                val errorCode = resolveErrorCode(loadAdError)
                notifyFailure(adInfo, errorCode)
                callback.onFailed(errorCode)
                this@AppOpenAdProvider.reset()
            }


        }

        // Loads with the application context, the unit id in extraInfo set up by super.loadAd, and
        // portrait orientation; results arrive in loadCallback.
        AppOpenAd.load(
            AdManager.appContext.applicationContext,
            extraInfo,
            AdManager.buildAdRequest(),
            AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
            loadCallback
        )
    }

    private fun isAdAvailable(): Boolean {
        return (appOpenAd != null
                && isFresh())
    }

    /** Whether the ad was loaded less than an hour ago.  */
    private fun isFresh(): Boolean {
        // Example: 59 minutes after loading the difference is 3,540,000 ms and the ad is fresh;
        // after 61 minutes it is 3,660,000 ms and isAdAvailable turns false.
        val dateDifference: Long = Date().time - loadTime
        val numMilliSecondsPerHour: Long = 3600000L
        return dateDifference < numMilliSecondsPerHour
    }

    override fun isLoadSucceeded(): Boolean {
        return isAdAvailable()
    }

    /**
     * The check and the show both run on the UI thread; a new AppOpenFullScreenCallback is
     * attached before each show so dismiss and failure events reach this provider.
     */
    override fun showAdInActivity(activity: Activity) {
        super.showAdInActivity(activity)
        activity.runOnUiThread {
            if (isAdAvailable()) {
                appOpenAd?.fullScreenContentCallback = AppOpenFullScreenCallback(this)
                appOpenAd?.show(activity)
            } else {
                // A missing or stale ad fails with code 15 and clears state, so a stale ad is not
                // kept.
                callback?.onFailed(15)
                reset()
            }
        }


    }

    override fun reset() {
        super.reset()
        appOpenAd = null
    }

    private fun storeAd(ad: AppOpenAd?) {
        appOpenAd = ad
    }

    internal fun markLoaded() {
        cancelLoad()
    }

    private fun notifyFailure(adInfo: AdInfo2, errorCode: Int) {
        reportAdEvent(adInfo, errorCode)
    }
}
