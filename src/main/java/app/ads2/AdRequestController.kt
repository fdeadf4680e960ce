/*
 * Holds the load state for one ad slot, identified by adId, and decides when a subclass's fetchAd
 * runs. requestAd reuses a loader that already succeeded and turns requests away while loading is
 * set. Otherwise it fills adContent from the database, copies its plan and interval into
 * currentPlan and requestIntervalMs, calls destroy and passes the first AdInfo to
 * requestAdWithDelay. Under plan A, or under plan B before preloaded is set, fetchAd runs at once;
 * otherwise delayTimer postpones it until requestIntervalMs has passed since lastRequestTime.
 */
package app.ads2

import android.app.Activity
import android.util.Log
import android.view.ViewGroup
import app.ads.AdLoader2
import app.ads.Analytics
import callback.AdCallback
import gg.BaseAdLoader
import model.AdInfo2 as AdInfo
import ad.entity.AdItem
import timer.CountdownHandle
import com.obleza.adutils.db.AdRoomUtils

/**
 * 广告相关操作类
 */
abstract class AdRequestController(
    val adId: Long
) {
    /** ********************** 广告加载控制 Start *********************** */

    /** 广告内容 */
    var adContent: AdItem? = null

    /** A计划 */
    var planA: Int = 0

    /** B计划 */
    val planB: Int = 1

    /** 广告执行方案 */
    var currentPlan: Int = planA

    /**
     * 是否已经获取过广告
     */
    var preloaded: Boolean = false

    /** 最后一次请求新广告的时间 */
    var lastRequestTime: Long = 0L

    /** 请求时间间隔 */
    var requestIntervalMs: Long = 10000L

    /** 广告加载器 */
    var adLoader: BaseAdLoader? = null

    /** 广告是否已开启 */
    var enabled: Boolean = false

    /** 广告是否正在加载中 */
    var loading: Boolean = false

    /** 广告加载回调 */
    var callback: AdCallback? = null

    /** 广告延迟加载计时器 */
    var delayTimer: CountdownHandle? = null

    /** ********************** 广告加载控制 End *********************** */


    /** ********************** 广告子类核心方法 start *********************** */

    /**
     * 请求广告
     */
    open fun fetchAd(activity: Activity?, adInfo: AdInfo?, isC: Boolean = false) {}

    /**
     * 展示Activity广告
     */
    open fun showAd(activity: Activity? = null) {}

    /**
     * 展示View广告
     */
    open fun showAd(group: ViewGroup? = null) {}

    /** ********************** 广告子类核心方法 end *********************** */

    /** ********************** 公共方法 Start *********************** */

    /**
     * 查询缓存的广告内容
     */
    protected open fun queryCachedAdContent(): AdItem? {
        // requestAd calls this only when adContent has no AdInfo entries, so a filled adContent is
        // never read again.
        return AdRoomUtils.getDatabase().adDao().query(adId)
    }

    /**
     * 清除广告内容
     */
    protected open fun clearAdContent() {
        this.adContent = null
    }

    /**
     * 标记广告开始加载
     */
    fun startLoading() {
        loading = true
    }

    /**
     * 标记广告加载结束
     */
    fun stopLoading() {
        loading = false
    }

    /**
     * 释放当前广告
     */
    open fun destroy(isDestroyCallback: Boolean = false) {
        // Cancels any pending delayed fetch and resets the loader but leaves adContent alone, so
        // the same config can be reused; the callback is kept unless isDestroyCallback is true.
        delayTimer?.dispose()
        adLoader?.reset()
        loading = false
        if (isDestroyCallback) {
            callback = null
        }
    }

    /**
     * 请求广告
     */
    open fun requestAd(activity: Activity?, callback: AdCallback?) {
        Log.e("wbAd", "广告请求...$adId")
        this.callback = callback
        // A loader whose last load succeeded is reused: the new callback gets onAdLoaded(null) at
        // once and no fetch starts.
        if (adLoader?.isLoadSucceeded == true) { // 当前广告已缓存
            loading = false
            Log.d("wbAd", "使用缓存广告...")
            this.callback?.onAdLoaded(null)
            return
        }
        // A request made while a fetch is in flight starts nothing, but its callback has already
        // replaced the earlier one.
        if (loading) { // 当前广告正在加载中
            Log.d("wbAd", "广告正在加载中...")
            Analytics.reportAdLoading(adId)
            return
        }
        // When neither memory nor the database holds any AdInfo, the request fails with code 15.
        if (adContent?.adInfo.isNullOrEmpty()) {
            adContent = queryCachedAdContent()
            if (adContent?.adInfo.isNullOrEmpty()) {
                Log.d("wbAd", "没有可用的广告请求...")
                loading = false
                this.callback?.onAdLoadFailed(15)
                return
            }
            // A missing plan falls back to 1, which equals planB, so the interval logic applies;
            // intervalSeconds 3 gives requestIntervalMs 3000, and a missing value gives 5000.
            this.currentPlan = adContent?.plan ?: 1
            Log.d("wbAd", "当前广告执行方案...${if (this.currentPlan == planA) "A计划" else "B计划"}")
            this.requestIntervalMs = (adContent?.intervalSeconds ?: 5) * 1000L
            Log.d("wbAd", "广告时间间隔...${adContent?.intervalSeconds ?: 5}s")
        }
        // Runs before each new fetch, so an older timer cannot fire a second fetchAd.
        this.destroy()
        requestAdWithDelay(activity, adContent?.adInfo?.firstOrNull())
    }

    open fun loadAd(activity: Activity?) {
        val adInfo = adContent?.adInfo?.firstOrNull()
        requestAdWithDelay(activity, adInfo)
    }

    /**
     * 延迟请求广告
     */
    private fun requestAdWithDelay(activity: Activity?, adInfo: AdInfo?) {
        // Set before every branch, including the delayed one, so requests made while the timer
        // waits are turned away.
        loading = true
        if (currentPlan == planA) { // A 计划方案，无需执行间隔时间
            Log.d("wbAd", "A计划 不使用广告请求间隔，直接请求新广告")
            fetchAd(activity, adInfo)
        } else {
            if (preloaded) {// 已经预加载过
                Log.d("wbAd", "B计划 准备加载广告..." + this.adId)
                val currentTime = System.currentTimeMillis()
                Log.d("wbAd", "距离上次请求时间..." + (currentTime - lastRequestTime).div(1000) + "s")
                // The delay applies only when the elapsed time is positive and below the interval.
                // With a 10000 ms interval and a request 4000 ms ago, the delay is 6000 ms; at
                // 12000 ms, or with a clock that moved backwards, the fetch runs at once.
                if (requestIntervalMs > currentTime - lastRequestTime && currentTime - lastRequestTime > 0) { // 需要延时加载
                    this.delayTimer?.dispose()
                    val delayTime = requestIntervalMs - (currentTime - lastRequestTime)
                    Log.d("wbAd", "延迟${(delayTime).toDouble().div(1000.0)}s加载...")
                    this.delayTimer = AdLoader2.scheduleDelayedTask(delayTime, {}) {
                        fetchAd(activity, adInfo)
                    }
                } else {
                    Log.d("wbAd", "直接可以请求新广告")
                    fetchAd(activity, adInfo)
                }
            } else {  // 还未加载过
                Log.d("wbAd", "B计划 不使用广告请求间隔，直接请求新广告")
                fetchAd(activity, adInfo)
            }
        }
    }

    /**
     * 广告是否可用
     */
    fun isAdReady(): Boolean {
        // Reads isAdLoaded, while requestAd checks isLoadSucceeded; false when no loader exists.
        return adLoader?.isAdLoaded ?: false
    }
    /** ********************** 公共方法 End *********************** */
}
