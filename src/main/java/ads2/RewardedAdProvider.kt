/*
 * Loads one rewarded ad, keeps it in rewardedAd and shows it with a reward listener. When the ad
 * loads in time, it is stored and given a RewardedFullScreenCallback bound to the same AdCallback
 * and adInfo. Failures are mapped, reported and passed on. Earned rewards reach the callback
 * through onRewarded with the reward amount.
 */
package ads2

import android.annotation.SuppressLint
import android.app.Activity
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import ads.AdManager
import gg.BaseAdLoader
import callback.AdCallback
import model.AdInfo2

class RewardedAdProvider : BaseAdLoader() {

    private var rewardedAd: RewardedAd? = null

    @SuppressLint("MissingPermission")
    override fun loadAd(
        activity: Activity,
        adInfo: AdInfo2,
        callback: AdCallback
    ) {
        super.loadAd(activity, adInfo, callback)
        RewardedAd.load(activity, extraInfo, AdManager.buildAdRequest(), object : RewardedAdLoadCallback() {
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                super.onAdFailedToLoad(loadAdError)
                if (isTimeoutReported()) {
                    reset()
                    return
                }
                markLoaded()
                val errorCode = resolveErrorCode(loadAdError)
                notifyFailure(adInfo, errorCode)
                callback.onFailed(errorCode)
                this@RewardedAdProvider.reset()
            }

            override fun onAdLoaded(ad: RewardedAd) {
                super.onAdLoaded(ad)
                // Unlike the interstitial provider, a late ad here is not stored: reset runs and
                // no callback fires.
                if (isTimeoutReported()) {
                    reset()
                    return
                }
                markLoadSucceeded()
                markLoaded()
                storeAd(ad)
                ad.fullScreenContentCallback = RewardedFullScreenCallback(this@RewardedAdProvider, callback, adInfo)
                callback.onLoaded(ad)
            }
        })
    }

    override fun showAdInActivity(activity: Activity) {
        super.showAdInActivity(activity)
        // A missing ad fails with code 14; unlike the other providers, this path does not call
        // reset.
        if (rewardedAd == null) {
            callback?.onFailed(14)
        } else {
            rewardedAd?.show(activity) { item: RewardItem -> onUserEarnedReward(item) }
        }
    }

    override fun reset() {
        super.reset()
        rewardedAd = null
    }

    private fun storeAd(ad: RewardedAd?) {
        rewardedAd = ad
    }

    /**
     * Only the amount is forwarded; the reward type is not passed on.
     */
    private fun onUserEarnedReward(item: RewardItem) {
        callback?.onRewarded(item.amount)
    }

    internal fun markLoaded() {
        cancelLoad()
    }

    internal fun notifyFailure(adInfo: AdInfo2, errorCode: Int) {
        reportAdEvent(adInfo, errorCode)
    }
}
