/*
 * Holds process-wide ad SDK state in a singleton and wires analytics, Google Mobile Ads, Facebook
 * ad settings and IronSource together. init stores the Application, test mode, channel and ads
 * switch, then configures test devices and starts Mobile Ads, whose asynchronous callback sets
 * mediationReady to true. IronSource is started separately through initIronSource with an
 * Activity, and its impression callbacks are forwarded to analytics. getPositionId reads testMode
 * and adsEnabled to pick an ad unit ID, and the Room helpers replace or clear the cached ad list.
 */
package ads

import android.app.Activity
import android.app.Application
import android.util.Log
import app.ads.Analytics
import com.facebook.ads.AdSettings
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.initialization.InitializationStatus
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.impressionData.ImpressionData
import com.ironsource.mediationsdk.integration.IntegrationHelper
import com.obleza.adutils.db.AdRoomUtils
import model.AdInfo2
import ad.entity.AdItem
import java.util.HashMap

public object AdManager {

    /**
     * lateinit: getAppContext, configureTestDevices in test mode and initMobileAds throw
     * UninitializedPropertyAccessException if they run before setAppContext or init.
     */
    private lateinit var application: Application

    /**
     * Set true only by the Mobile Ads initialization callback or setMediationReady; init resets it
     * to false, so it reads false until that callback arrives.
     */
    private var mediationReady: Boolean = false
    /**
     * Only init (to false) and setInitDone change this flag.
     */
    private var initDone: Boolean = false

    private var adsEnabled: Boolean = true

    private var channel: String? = null

    private var testMode: Boolean = false

    /**
     * 初始化
     * 初始化友盟统计、AdMob
     * 配置测试模式
     */
    public fun init(context: Application, umengAppId: String, channel: String,
                    testMode: Boolean = false, adsEnabled: Boolean = true) {
        // Both flags are cleared first, so a repeated init reports not-ready until the new Mobile
        // Ads callback runs.
        mediationReady = false
        initDone = false
        // Order matters: the context and test mode must be stored before configureTestDevices and
        // initMobileAds, which read them.
        setAppContext(context)

        setTestMode(testMode)
        this.channel = channel
        this.adsEnabled = adsEnabled
        Analytics.initUmeng(umengAppId, channel)
        configureTestDevices()
        initMobileAds()
    }

    public fun pauseIronSource(activity: Activity) {
        IronSource.onPause(activity)
    }

    public fun resumeIronSource(activity: Activity) {
        IronSource.onResume(activity)
    }

    public fun configureTestDevices() {
        if (testMode) {
            // In test mode the same kind of device list is registered with the Mobile Ads request
            // configuration and, below, with the Facebook AdSettings, along with debug and
            // integration-error callback modes.
            val ids: List<String> = listOf(
                    "B53B7E170565BA0164FE1579F2FE84E1",
                    "4E0B508D75ED24EC25202750DE4EFCFC",
                    "BB7376830A029AD4F32E096CF202D584",
                    "585AB3C75F8A644E6F425845E59872CB")
            val conf = RequestConfiguration.Builder().setTestDeviceIds(ids).build()
            MobileAds.setRequestConfiguration(conf)
            AdSettings.setDebugBuild(testMode)
            AdSettings.setIntegrationErrorMode(AdSettings.IntegrationErrorMode.INTEGRATION_ERROR_CALLBACK_MODE)
            AdSettings.turnOnSDKDebugger(getAppContext())
            AdSettings.setTestMode(testMode)
            AdSettings.addTestDevices(listOf("8C0874B281AB6D3C387DA109189A2F76",
                    "9678B3F09CC750E4C23CEDD4C70F73CB",
                    "4E0B508D75ED24EC25202750DE4EFCFC"))
        } else {
            // Outside test mode only the Facebook test device list is cleared; the Mobile Ads
            // request configuration is not touched here.
            AdSettings.clearTestDevices()
        }
    }


    /**
     * 初始化 MobileAds（Google AdMob）。
     */
    public fun initMobileAds() {
        // Starts from the current configuration via toBuilder, so test device IDs set by
        // configureTestDevices are kept while the child-directed and under-age tags are set to
        // false.
        val requestConfiguration = MobileAds.getRequestConfiguration().toBuilder()
                .setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE)
                .setTagForUnderAgeOfConsent(RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_FALSE)
                .build()
        MobileAds.setRequestConfiguration(requestConfiguration)

        // Initialization completes asynchronously; until onInitialized runs, isMediationReady
        // stays false.
        MobileAds.initialize(getAppContext()) { status ->
            onInitialized(status)
        }
    }

    private fun onInitialized(status: InitializationStatus) {
        // Mutes ad audio app-wide and marks mediation ready; the status argument is not inspected,
        // so this happens whatever the adapter states are.
        MobileAds.setAppMuted(true)
        mediationReady = true
    }

    public fun initIronSource(activity: Activity, appKey: String) {
        // Consent and metadata are set before IronSource.init so they are in place for that
        // initialization, and the impression listener is added first so impressions from the
        // session are reported.
        IronSource.setConsent(true)
        IronSource.setMetaData("do_not_sell", "false")
        IronSource.setMetaData("is_child_directed", "false")
        IronSource.setMetaData("Facebook_IS_CacheFlag", "ALL")
        IronSource.setAdaptersDebug(testMode)
        IronSource.addImpressionDataListener { impressionData: ImpressionData? ->
            reportImpression(impressionData)
        }
        IronSource.init(activity, appKey)
    }

    /**
     * 上报 IronSource 展示数据。
     */
    private fun reportImpression(impressionData: ImpressionData?) {
        // A null impression is dropped without logging anything.
        if (impressionData == null) {
            return
        }
        // Flattens the impression into string values, including revenue and the full raw data as
        // text, and sends them as one IronSourceAdEvent.
        val allEventParams = HashMap<String, String>()
        allEventParams["adNetwork"] = impressionData.adNetwork
        allEventParams["adUnit"] = impressionData.adUnit
        allEventParams["instanceName"] = impressionData.instanceName
        allEventParams["country"] = impressionData.country
        allEventParams["revenue"] = impressionData.revenue.toString()
        allEventParams["allData"] = impressionData.allData.toString()
        Analytics.logEventParams("IronSourceAdEvent", allEventParams)
    }

    /**
     * 清空本地 Room 缓存后写入广告列表。
     */
    public fun cacheAds(ads: ArrayList<AdItem>) {
        val adRoomUtils = AdRoomUtils.getInstance()
        val dao = adRoomUtils.adDao()
        // The table is emptied before inserting, so the new list replaces earlier entries rather
        // than merging with them; an empty list leaves the cache empty.
        dao.deleteAll()
        dao.insert(ads)
    }

    /**
     * 设置广告开关。
     */
    public fun setAdsEnabled(enabled: Boolean) {
        adsEnabled = enabled
    }

    /**
     * 验证 IronSource 集成。
     */
    public fun validateIntegration(activity: Activity) {
        IntegrationHelper.validateIntegration(activity)
    }

    /**
     * 清空本地广告缓存（Room）。
     */
    public fun clearAdCache() {
        val adRoomUtils = AdRoomUtils.getInstance()
        adRoomUtils.adDao().deleteAll()
    }

    /**
     * 根据广告位统计类型返回可读名称。
     */
    public fun getAdTypeName(adType: Long): String {
        // Matches exact Long codes only; for example 1100000007L is not among these eleven values
        // and returns 未知.
        return when (adType) {
            1100000000L -> "开屏广告"
            1100000010L -> "新开屏广告"
            1100000001L -> "详情页插屏广告"
            1100000002L -> "详情页暂停广告"
            1100000008L -> "详情页插播广告"
            1100000011L -> "详情页Banner广告"
            1100000003L -> "解锁激励广告"
            1100000004L -> "解锁插屏广告"
            1100000005L -> "下载激励广告"
            1100000006L -> "下载插屏广告"
            1100000009L -> "Reopen广告"
            else -> "未知"
        }
    }

    /**
     * 构建 AdRequest。
     */
    public fun buildAdRequest(): AdRequest {
        // No targeting or extras are added; the request uses the global Mobile Ads configuration
        // set in configureTestDevices and initMobileAds.
        val builder = AdRequest.Builder()
        return builder.build()
    }

    /**
     * 根据 AdInfo2 类型与是否 Admob 选择 AdUnitId。
     * 测试模式且未禁用广告时返回示例 ID；否则返回 adInfo 中配置的广告位 ID。
     */
    public fun getPositionId(adInfo: AdInfo2): String {
        // This default sample ID survives only when plan is 1 and adType matches no listed case,
        // for example plan 1 with adType 6.
        var adUnitId = "ca-app-pub-3940256099942544/6300978111"
        // Sample IDs are used only when test mode is on and ads are enabled; test mode with ads
        // disabled, like non-test mode, returns adInfo.unitId.
        if (testMode && adsEnabled) {
            if (adInfo.plan == 1) {
                when (adInfo.adType) {
                    4 -> adUnitId = "ca-app-pub-3940256099942544/1033173712"
                    5 -> adUnitId = "ca-app-pub-3940256099942544/5224354917"
                    7, 8, 9 -> adUnitId = "ca-app-pub-3940256099942544/2247696110"
                    11 -> adUnitId = "ca-app-pub-3940256099942544/3419835294"
                    else -> {
                    }
                }
            } else {
                // Plans other than 1 get numeric placement IDs: adType 4 and 5 have their own, and
                // every other type, for example 7, falls to the else value.
                when (adInfo.adType) {
                    4 -> adUnitId = "5024156"
                    5 -> adUnitId = "5958103"
                    else -> adUnitId = "5024158"
                }
            }
        } else {
            adUnitId = adInfo.unitId
        }
        // Logging happens in test mode whichever branch picked the ID.
        if (testMode) {
            Log.e("wbAd", "positionId -> $adUnitId")
        }
        return adUnitId
    }

    /**
     * 错误码映射。
     */
    public fun mapErrorCode(errorCode: Int): Int {
        // Traced: 3001 and 1002 give 0, 1000 gives 2, 1001 gives 3, 2000 to 2002 reach the inner
        // when and give 0, and any other code such as 500 gives 1.
        return when (errorCode) {
            3001 -> 0
            1000 -> 2
            1001 -> 3
            1002 -> 0
            else -> when (errorCode) {
                2000, 2001, 2002 -> 0
                else -> 1
            }
        }
    }

    public fun isTestMode(): Boolean {
        return testMode
    }

    public fun setTestMode(testMode: Boolean) {
        this.testMode = testMode
    }

    public fun getAppContext(): Application {
        return application
    }

    public fun setAppContext(applicationContext: Application) {
        application = applicationContext
    }

    /** Property forms of getAppContext and isTestMode, as the ad callers read them. */
    public val appContext: Application @JvmName("appContextOf") get() = application

    public val isTestMode: Boolean @JvmName("testModeOf") get() = testMode

    public fun getAdsEnabled(): Boolean {
        return adsEnabled
    }

    public fun isMediationReady(): Boolean {
        return mediationReady
    }

    /**
     * Lets callers override the readiness flag directly, independent of the Mobile Ads callback.
     */
    public fun setMediationReady(ready: Boolean) {
        mediationReady = ready
    }

    public fun isInitDone(): Boolean {
        return initDone
    }

    public fun setInitDone(done: Boolean) {
        initDone = done
    }
}
