/*
 * Sends analytics events to Umeng's MobclickAgent and mirrors each one to Logcat under the
 * "analysis" tag. Every call reads AdManager.appContext. The ad report methods turn an ad id into
 * an event name through mapAdIdToName, then post their maps from the io thread through
 * AdLoader2.subscribeSimple. The Disposable it returns is not kept, so these reports cannot be
 * cancelled, and any error in them is dropped.
 */
package app.ads

import ads.AdManager
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.umeng.commonsdk.statistics.common.DeviceConfig
import model.AdInfo2

object Analytics {
    /**
     * Reads the package info once, on the first getVersionCode call, and reuses the result after
     * that.
     */
    private val versionCodeLazy = lazy { appVersionCode() }

    fun logEvent(event: String, key: String) {
        MobclickAgent.onEvent(AdManager.appContext, event, key)
        Log.d("analysis", "$event -> $key")
    }

    fun logEventObject(event: String, key: String, value: Any) {
        val map = HashMap<String, Any>()
        map[key] = value
        MobclickAgent.onEventObject(AdManager.appContext, event, map)
        Log.d("analysis", "$event -> $map")
    }

    fun logEventParams(event: String, params: Map<String, Any>) {
        MobclickAgent.onEventObject(AdManager.appContext, event, params)
        Log.d("analysis", "$event -> $params")
    }

    fun deviceInfoJson(): String {
        val result = mutableListOf<String>()
        try {
            // If the first lookup throws, both fields come out empty. If only the MAC lookup
            // throws, just mac is empty.
            result.add(DeviceConfig.getDeviceIdForGeneral(AdManager.appContext))
            result.add(DeviceConfig.getMac(AdManager.appContext))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return String.format(
            "{\"device_id\": \"%s\", \"mac\": \"%s\"}",
            result.getOrElse(0) { "" }, result.getOrElse(1) { "" }
        )
    }

    private fun appVersionCode(): Int {
        try {
            val pInfo =
                AdManager.appContext.packageManager.getPackageInfo(AdManager.appContext.packageName, 0)
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // longVersionCode is truncated to Int on API 28 and later.
                pInfo.longVersionCode.toInt()
            } else {
                @Suppress("DEPRECATION")
                pInfo.versionCode
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            // A missing package gives version 0, and getVersionCode then returns 0 for the rest of
            // the process.
            return 0
        }
    }

    fun getVersionCode(): Int {
        return versionCodeLazy.value
    }

    fun reportFillAdError(errorCode: Int) {
        val map = HashMap<String, Any>()
        // The code is sent as a String. It shares the event_fillAd name with reportFillAdRequest,
        // so the two differ only by key.
        map["errorCode"] = errorCode.toString()
        logEventParams("event_fillAd", map)
    }

    fun reportFillAdRequest() {
        val map = HashMap<String, Any>()
        map["request"] = 1
        logEventParams("event_fillAd", map)
    }

    fun reportAdRequest() {
        val map = HashMap<String, Any>()
        map["ad_request"] = 1
        logEventParams("event_app", map)
    }

    fun initUmeng(umengKey: String, channel: String) {
        UMConfigure.preInit(AdManager.appContext, umengKey, channel)
        UMConfigure.submitPolicyGrantResult(AdManager.appContext, true)

        UMConfigure.setLogEnabled(false)

        // Uncaught exceptions are collected only when AdManager is not in test mode.
        MobclickAgent.setCatchUncaughtExceptions(!AdManager.isTestMode)
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)

        UMConfigure.setProcessEvent(true)
        // The full init comes last, after preInit and the policy grant, with the phone device
        // type.
        UMConfigure.init(AdManager.appContext, umengKey, channel,
            UMConfigure.DEVICE_TYPE_PHONE, "")
    }

    fun reportAdShown(adInfo: AdInfo2?) {
        val info = adInfo ?: return

        // Two events go out under the same ad event name: first advertiser with request 1, then
        // the version. For example, version code 42 gives "appVer_42". In between, reportAdRequest
        // adds an app-level count.
        AdLoader2.subscribeSimple<Int> { emitter ->
            val eventMap = HashMap<String, Any>()
            val adEvent = mapAdIdToName(info.adId)
            eventMap["advertiser"] = advertiserName(info.plan)
            eventMap["request"] = 1
            logEventParams(adEvent, eventMap)
            reportAdRequest()

            val versionMap = HashMap<String, Any>()
            versionMap["version"] = "appVer_${getVersionCode()}"
            logEventParams(adEvent, versionMap)
            
            emitter.onComplete()
        }
    }

    fun reportAdClick(adId: Long?) {
        val id = adId ?: return

        AdLoader2.subscribeSimple<Int> { emitter ->
            val eventMap = HashMap<String, Any>()
            val adEvent = mapAdIdToName(id)
            eventMap["click"] = 1
            logEventParams(adEvent, eventMap)
            
            emitter.onComplete()
        }
    }

    fun reportAdError(adId: Long, advertiser: Int, errorCode: Int) {
        AdLoader2.subscribeSimple<Int> { emitter ->
            val eventMap = HashMap<String, Any>()
            val adEvent = mapAdIdToName(adId)
            // For example, advertiser 9 with errorCode 3 gives "unknown_3".
            eventMap["errorCode"] = advertiserName(advertiser) + "_$errorCode"
            logEventParams(adEvent, eventMap)
            
            emitter.onComplete()
        }
    }

    fun reportAdLoading(adId: Long?) {
        val id = adId ?: return

        AdLoader2.subscribeSimple<Int> { emitter ->
            val eventMap = HashMap<String, Any>()
            val adEvent = mapAdIdToName(id)
            eventMap["status"] = "loading"
            logEventParams(adEvent, eventMap)
            
            emitter.onComplete()
        }
    }

    fun reportAdResult(adId: Long?, success: Boolean, code: Int = -9999) {
        val id = adId ?: return

        AdLoader2.subscribeSimple<Int> { emitter ->
            val eventMap = HashMap<String, Any>()
            val adEvent = mapAdIdToName(id)
            // success wins whatever the code is. Otherwise code 13 is reported as timeout, and any
            // other code, including the default -9999, as fail.
            eventMap["status"] = if (success) "success" else if (code == 13) "timeout" else "fail"
            logEventParams(adEvent, eventMap)
            
            emitter.onComplete()
        }
    }

    fun reportAdTimeout(adId: Long?) {
        val id = adId ?: return

        AdLoader2.subscribeSimple<Int> { emitter ->
            val eventMap = HashMap<String, Any>()
            val adEvent = mapAdIdToName(id)
            eventMap["status"] = "timeout"
            logEventParams(adEvent, eventMap)
            
            emitter.onComplete()
        }
    }

    /**
     * Ids not listed all report under "ad_unknown", so their counts merge.
     */
    private fun mapAdIdToName(id: Long): String {
        return when (id) {
            1100000000L -> "ad_open"
            1100000001L -> "ad_interstitial_video"
            1100000002L -> "ad_pause"
            1100000003L -> "ad_reward_lock"
            1100000004L -> "ad_interstitial_lock"
            1100000005L -> "ad_reward_download"
            1100000006L -> "ad_interstitial_download"
            1100000007L -> "ad_interstitial_download_play"
            1100000008L -> "ad_instream"
            1100000009L -> "ad_interstitial_reopen"
            1100000011L -> "ad_banner"
            else -> "ad_unknown"
        }
    }

    /**
     * Values outside 1 to 5 give "unknown".
     */
    fun advertiserName(advertiser: Int): String {
        return when (advertiser) {
            1 -> "google"
            2 -> "facebook"
            3 -> "om"
            4 -> "applovin"
            5 -> "iron source"
            else -> "unknown"
        }
    }
}
