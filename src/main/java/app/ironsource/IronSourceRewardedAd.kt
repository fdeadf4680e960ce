/*
 * Runs IronSource's rewarded video through the loader's load, show and reset cycle. loadAd checks
 * placement capping, registers an anonymous listener that captures the activity, the callback and
 * this loader, and then either reports ready at once for a cached video or starts a load. The
 * rewardReady flag is shared between loadAd and the listener. While it is true, availability and
 * unavailability reports are ignored, so onReady fires once per cycle. When no video can be
 * offered, notifyUnavailable sends a reward of 10 and a close rather than a failure.
 */
package app.ironsource

import android.app.Activity
import android.util.Log
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.model.Placement
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener
import gg.BaseAdLoader
import callback.AdCallback
import model.AdInfo2

class IronSourceRewardedAd : BaseAdLoader() {
    /**
     * Set by the first availability report, by a cached video or by opening. Cleared by show
     * failure or close, but not by reset.
     */
    private var rewardReady: Boolean = false

    override fun showAdInActivity(activity: Activity) {
        super.showAdInActivity(activity)
        // When no video is available at show time, the callback still receives onReward(10) and
        // onAdClosed via notifyUnavailable.
        if (IronSource.isRewardedVideoAvailable()) {
            IronSource.showRewardedVideo()
        } else {
            notifyUnavailable()
        }
    }

    /**
     * Sends onReward(10), then onAdClosed, then resets, without calling onAdFailed. These are the
     * same callback calls a completed view produces through onAdRewarded and onAdClosed.
     */
    fun notifyUnavailable() {
        callback?.onReward(10)
        callback?.onAdClosed()
        reset()
    }

    override fun reset() {
        super.reset()
        // Removes the SDK-wide rewarded listener so later callbacks stop reaching this loader's
        // AdCallback.
        IronSource.removeRewardedVideoListener()
    }

    override fun loadAd(activity: Activity, adInfo: AdInfo2, callback: AdCallback) {
        super.loadAd(activity, adInfo, callback)
        // Capping also ends in reward and close via notifyUnavailable, before any listener is
        // registered.
        if (IronSource.isRewardedVideoPlacementCapped(extraInfo)) {
            notifyUnavailable()
            return
        } else {
            Log.e("wbAd", "ISRewardedAdUtils...准备加载广告")
            IronSource.setLevelPlayRewardedVideoListener(object : LevelPlayRewardedVideoListener {
                override fun onAdRewarded(placement: Placement?, info: AdInfo?) {
                    Log.e("wbAd", "ISRewardedAdUtils -> onAdRewarded..." + info?.adNetwork)
                    activity.runOnUiThread { callback.onReward(10) }
                }

                override fun onAdShowFailed(
                    error: IronSourceError?,
                    info: AdInfo?
                ) {
                    // Both flags are cleared on the SDK's calling thread. The UI-thread block then
                    // sends the error code, -9999 when error is null, and resets.
                    isAdLoaded = false
                    rewardReady = false
                    val errorCode = error?.errorCode
                    val errorMessage = error?.errorMessage
                    Log.e("wbAd", "ISRewardedAdUtils -> onAdShowFailed..." + errorCode + ", " + errorMessage)
                    activity.runOnUiThread {
                        val errorCode = error?.errorCode ?: -9999
                        // adInfo here is loadAd's AdInfo2 parameter, not the SDK's info argument.
                        sendError(adInfo, errorCode)
                        callback.onAdFailed(errorCode)
                        reset()
                    }
                }

                override fun onAdClicked(placement: Placement?, info: AdInfo?) {
                    activity.runOnUiThread { callback.onAdClicked() }
                }

                override fun onAdAvailable(info: AdInfo?) {
                    // rewardReady is set before the UI post, so a second report that arrives
                    // before the block runs is also dropped until a close or show failure clears
                    // the flag.
                    if (rewardReady) return
                    rewardReady = true
                    Log.e("wbAd", "ISRewardedAdUtils -> onAdAvailable..." + rewardReady)
                    activity.runOnUiThread {
                        if (isTimeoutReported()) {
                            reset()
                            return@runOnUiThread
                        }
                        markLoadSucceeded()
                        notifyLoaded()
                        callback.onReady()
                    }
                }

                override fun onAdUnavailable() {
                    // An unavailability report after a video was available or opened is ignored.
                    // Before that it becomes failure code 3, unless the timeout was already
                    // reported, in which case only reset runs.
                    if (rewardReady) return
                    Log.e("wbAd", "ISRewardedAdUtils -> onAdUnavailable..." + rewardReady)
                    activity.runOnUiThread {
                        if (isTimeoutReported()) {
                            reset()
                            return@runOnUiThread
                        }
                        notifyLoaded()
                        callback.onAdFailed(3)
                        reset()
                    }
                }

                override fun onAdOpened(info: AdInfo?) {
                    // Setting rewardReady on open makes unavailability reports during playback
                    // no-ops instead of failures.
                    rewardReady = true
                    isAdLoaded = true
                    activity.runOnUiThread { callback.onAdOpened() }
                }

                override fun onAdClosed(info: AdInfo?) {
                    Log.e("wbAd", "ISRewardedAdUtils -> onAdClosed..." + info?.adNetwork)
                    rewardReady = false
                    activity.runOnUiThread {
                        callback.onAdClosed()
                        reset()
                    }
                }
            })

            if (IronSource.isRewardedVideoAvailable()) {
                Log.e("wbAd", "ISRewardedAdUtils -> 有缓存广告，直接返回...")
                // Setting the flag here turns a later onAdAvailable for the same cached video into
                // a no-op, so onReady is delivered once.
                rewardReady = true
                markLoadSucceeded()
                notifyLoaded()
                callback.onReady()
            } else {
                IronSource.loadRewardedVideo()
            }
        }
    }

    override fun isLoadSucceeded(): Boolean {
        // As with the interstitial loader, success also requires the SDK to still report a video
        // available.
        return super.isLoadSucceeded() && IronSource.isRewardedVideoAvailable()
    }
}
