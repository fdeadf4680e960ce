/*
 * Loads and shows one ad at a time for a given adId, holding a single BaseAdLoader and the id it
 * was requested for. requestAd releases the previous loader, reads the AdItem from the database
 * and hands it to loadWithConfig. That method picks the first AdInfo with a unit id, refuses it
 * until its showTime has passed, builds a loader from adType and plan, and wraps the caller's
 * callback. On a load failure the failed AdInfo is removed and the next one is tried; on
 * completion the loader is released and a later showTime may be saved. The show methods do nothing
 * while the loader has no callback.
 */
package app.ads2

import android.app.Activity
import android.text.TextUtils
import android.util.Log
import android.view.ViewGroup
import ads.AdManager
import ads2.AppOpenAdProvider
import ads2.BannerAdProvider
import ads2.InterstitialAdProvider
import ads2.NativeAdProvider
import ads2.RewardedAdProvider
import app.ads.AdLoader2
import app.ads.TimeFormatter
import callback.AdCallback
import app.ironsource.IronSourceBannerAd
import app.ironsource.IronSourceFrameBannerAd
import app.ironsource.IronSourceInterstitialAd
import app.ironsource.IronSourceRewardedAd
import gg.BaseAdLoader
import model.AdInfo2 as AdInfo
import ad.entity.AdItem
import com.obleza.adutils.db.AdRoomUtils
import io.reactivex.ObservableEmitter

/**
 * 用于重用一些常用的广告方法
 */
class CommonAdManager {

    private var adLoader: BaseAdLoader? = null

    /** 当前请求的广告ID */
    private var requestedAdId: Long? = null

    /**
     * 请求广告
     * @param activity Activity
     * @param adId 广告ID
     * @param callback 回调
     */
    fun requestAd(activity: Activity, adId: Long, callback: AdCallback) {
        // Recorded so that showInGroup can later choose between Activity and in-view display by
        // this id.
        this.requestedAdId = adId
        val adName = AdManager.getAdTypeName(adId)
        Log.e("wbAd", "$adName -> CommonAdTools -> 开始请求...")
        // Releasing first means that if the lookup below fails, no old loader is left, and
        // isLoaded and isReady report false.
        releaseLoader()
        val adContent = AdRoomUtils.getDatabase().adDao().query(adId)
        if (adContent != null && !adContent.adInfo.isNullOrEmpty()) {
            loadWithConfig(activity, adId, adName, adContent, callback)
        } else {
            Log.e("wbAd", "$adName -> CommonAdTools ->当前并没有配置 -> $adName")
            callback.onAdLoadFailed(21)
        }
    }

    /**
     * 加载广告
     */
    private fun loadWithConfig(
        activity: Activity,
        adId: Long,
        adName: String,
        adContent: AdItem,
        callback: AdCallback
    ) {
        // The retry below shrinks adContent.adInfo, so each call picks the next entry that has a
        // non-empty unit id.
        val adInfo = pickAdInfo(adContent)
        // 取广告配置
        if (adInfo == null) {
            Log.e("wbAd", "$adName -> CommonAdTools ->当前并没有配置 -> $adName")
            callback.onAdLoadFailed(21)
            return
        }
        // showTime holds the earliest epoch millis at which this slot may load; before that the
        // request fails with 24, and the remaining time is only logged.
        if (System.currentTimeMillis() < adInfo.showTime) {
            val remainTimeStr =
                TimeFormatter.formatDuration(adInfo.showTime - System.currentTimeMillis())
            Log.e("wbAd", "$adName -> CommonAdTools -> 未到展示时间...$remainTimeStr")
            callback.onAdLoadFailed(24)
            return
        }
        // Stored in the field before loadAd, so the show and status methods see the loader while
        // its load is running.
        adLoader = createAdLoader(adInfo)
        if (adLoader == null) {
            Log.e("wbAd", "$adName CommonAdTools -> 找不到对应的AdLoader")
            callback.onAdLoadFailed(22)
            return
        }
        Log.e("wbAd", "$adName CommonAdTools -> 执行广告加载...")
        adLoader?.loadAd(activity, adInfo, object : AdCallback() {
            override fun onAdLoaded(data: Any?, vararg from: Int) {
                super.onAdLoaded(data, *from)
                Log.d(
                    "wbAd",
                    "$adName CommonAdTools -> onAdLoaded...${adLoader?.isLoadSucceeded}"
                )
                callback.onAdLoaded(data)
            }

            override fun onAdLoadFailed(code: Int) {
                super.onAdLoadFailed(code)
                Log.d("wbAd", "$adName CommonAdTools -> onAdLoadFailed -> $code")
                // Counts the entries that have a unit id; with one or none there is no fallback,
                // so the failure goes to the caller. The loader is kept for adIds 1100000009 and
                // 1100000001 and released for all other ids.
                if ((adContent.adInfo?.count { !TextUtils.isEmpty(it.unitId) } ?: 0) <= 1) {
                    callback.onAdLoadFailed(code)
                    if (adContent.adId != 1100000009L && adContent.adId != 1100000001L) {
                        releaseLoader()
                    }
                    return
                }
                // 移除当前已经请求失败的广告单元ID
                adContent.adInfo?.remove(adInfo)
                loadWithConfig(activity, adId, adName, adContent, callback)
            }

            override fun onAdOpened() {
                super.onAdOpened()
                Log.d("wbAd", "$adName CommonAdTools -> onAdOpened...")
                callback.onAdOpened()
            }

            override fun onAdClicked() {
                super.onAdClicked()
                Log.d("wbAd", "$adName CommonAdTools -> onAdClicked...")
                callback.onAdClicked()
            }

            override fun onAdComplete() {
                super.onAdComplete()
                Log.d("wbAd", "$adName CommonAdTools -> onAdComplete...")
                callback.onAdComplete()
                releaseLoader()
                // pickAdInfo copied intervalSeconds into showDelaySeconds. When it is positive,
                // every AdInfo in the item gets showTime = now + delay; a delay of 30 puts it
                // 30000 ms ahead. The item is then saved, so loadWithConfig fails with 24 until
                // that time.
                if (adInfo.showDelaySeconds > 0) { // 当前需要显示间隔
                    AdLoader2.subscribeSimple { emitter: ObservableEmitter<Int> ->
                        // 更新广告时间，用于显示间隔
                        val showTime = System.currentTimeMillis() + adInfo.showDelaySeconds * 1000L
                        if (showTime > 0) {
                            Log.d(
                                "wbAd",
                                "$adName  开始更新显示时间..." + TimeFormatter.formatDateTime(showTime)
                            )
                        }
                        val currentShowTime = showTime
                        adContent.adInfo?.forEach {
                            it?.showTime = currentShowTime
                        }
                        AdRoomUtils.getDatabase().adDao().insert(adContent)
                        // In test mode the row is read back only to log the stored showTime of its
                        // first entry.
                        if (AdManager.isTestMode) {
                            val cachedContent =
                                AdRoomUtils.getDatabase().adDao().query(adId)
                            if (showTime > 0) {
                                Log.d(
                                    "wbAd",
                                    "$adName  更新后的时间..." + TimeFormatter
                                        .formatDateTime(cachedContent?.adInfo?.firstOrNull()?.showTime ?: 0L)
                                )
                            }
                        }
                        emitter.onNext(1)
                    }
                }
            }

            override fun onUserEarnedReward(reward: Int) {
                super.onUserEarnedReward(reward)
                Log.d("wbAd", "$adName CommonAdTools -> onUserEarnedReward...")
                callback.onUserEarnedReward(reward)
            }
        })
    }

    /**
     * 创建广告加载器
     */
    private fun createAdLoader(adInfo: AdInfo): BaseAdLoader? {
        // Chooses the loader by adType, then by plan. Only plans 1 and 5 give a loader, and adType
        // 11 accepts only plan 1. Any other pair returns null, which loadWithConfig reports as
        // code 22.
        return when (adInfo.adType) {
            4 -> when (adInfo.plan) { //插屏广告
                1 -> InterstitialAdProvider()
                5 -> IronSourceInterstitialAd()
                else -> null
            }

            5 -> when (adInfo.plan) { //激励广告
                1 -> RewardedAdProvider()
                5 -> IronSourceRewardedAd()
                else -> null
            }

            6 -> when (adInfo.plan) { //横幅广告
                1 -> BannerAdProvider()
                5 -> IronSourceBannerAd()
                else -> null
            }

            7 -> when (adInfo.plan) { //插屏广告
                1 -> InterstitialAdProvider()
                5 -> IronSourceInterstitialAd()
                else -> null
            }

            8, 9 -> when (adInfo.plan) { //横幅广告
                1 -> NativeAdProvider()
                5 -> IronSourceFrameBannerAd()
                else -> null
            }

            11 -> when (adInfo.plan) {
                1 -> AppOpenAdProvider()
                else -> null
            }

            else -> null
        }
    }

    /**
     * 从广告配置列表中获取使用的广告信息
     */
    private fun pickAdInfo(adContent: AdItem): AdInfo? {
        // Skips entries whose unitId is null or empty; returns null when none remain.
        val adInfo = adContent.adInfo.find { !TextUtils.isEmpty(it?.unitId) }
        // Writes the interval onto the chosen AdInfo, so onAdComplete can read it from there.
        adInfo?.showDelaySeconds = adContent.intervalSeconds
        return adInfo
    }

    /** 是否已经加载完毕 */
    fun isLoaded(): Boolean {
        return adLoader?.isLoadSucceeded ?: false
    }

    /** isLoaded() read as a property, as the open-ad helpers do. */
    val isLoaded: Boolean
        /**
         * The JvmName keeps this getter from clashing with the isLoaded() method, which has the
         * same JVM signature.
         */
        @JvmName("loadedNow") get() = isLoaded()

    /** 是否可以使用 */
    fun isReady(): Boolean {
        return adLoader?.isAdLoaded ?: false
    }

    /**
     * 在Activity中展示广告
     */
    fun showInGroup(group: ViewGroup? = null) {
        if (adLoader?.callback == null) return
        // A null group, or a context with no valid Activity, fails with 23 and resets the loader
        // but keeps it in the field, unlike the unknown-id branch, which releases it.
        if (group == null) {
            adLoader?.callback?.onAdLoadFailed(23)
            adLoader?.reset()
            return
        }
        val activity = TimeFormatter.findActivity(group.context)
        if (activity == null || adLoader?.isActivityInvalid(activity) == true) {
            adLoader?.callback?.onAdLoadFailed(23)
            adLoader?.reset()
            return
        }
        // Ids 1100000002, 1100000008 and 1100000011 draw into the group with 8, 9 and 6; the other
        // listed ids show in the Activity, and any other id fails with 23.
        when (requestedAdId) {
            1100000000L,
            1100000010L,
            1100000001L -> {
                adLoader?.showAdInActivity(activity)
            }

            1100000002L -> {
                adLoader?.showAd(group, 8)
            }

            1100000008L -> {
                adLoader?.showAd(group, 9)
            }

            1100000011L -> {
                adLoader?.showAd(group, 6)
            }

            1100000003L,
            1100000004L,
            1100000005L,
            1100000006L,
            1100000009L -> {
                adLoader?.showAdInActivity(activity)
            }

            else -> {
                adLoader?.callback?.onAdLoadFailed(23)
                releaseLoader()
            }
        }
    }

    /**
     * 展示广告
     */
    fun showAd(activity: Activity) {
        if (adLoader?.callback == null) return
        // An invalid Activity fails with 23 and, unlike showInGroup, releases the loader
        // completely.
        if (adLoader?.isActivityInvalid(activity) == true) {
            adLoader?.callback?.onAdLoadFailed(23)
            releaseLoader()
            return
        }
        adLoader?.showAdInActivity(activity)
    }

    /**
     * 释放所有广告资源
     */
    fun releaseLoader() {
        // Setting the field to null after the reset makes isLoaded, isReady and both show methods
        // see no loader until requestAd builds a new one.
        adLoader?.reset()
        adLoader = null
    }

    /** releaseLoader() under the name the download screen calls. */
    fun release() {
        releaseLoader()
    }

}
