/*
 * Runs the splash screen's two network steps through the base view model's doBaseHttp and doAsync
 * helpers. checkApp pairs a cached-token check with an MD5-signed token request, and
 * CheckAppCallback handles its response. In loadAdList, the block fetches an ad version and hands
 * locally stored ads to the caller, while the request signs an ad request with that version.
 * buildAdList turns the response into AdItem groups and replaces AdManager's ad cache with them.
 */
package app.video.detail

import android.util.Log

import com.solbelio.note.R
import com.solbelio.note.model.AdModel
import com.solbelio.note.model.CheckResponse
import com.solbelio.note.request.AdRequest
import com.solbelio.note.request.CheckAppRequest

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import ad.entity.AdItem
import model.AdInfo2

import ads.AdManager

import app.util.AppUtils
import app.util.LogUtils
import app.util.Md5Utils

import network.ResultCallback
import network.RetrofitUtils

import api.ApiService

class SplashViewModel : BaseViewModel() {

    /**
     * ① 启动页 → 请求 token
     */
    fun checkApp(callback: ResultCallback<Boolean>) {
        LogUtils.log("splash 请求token...")

        doBaseHttp<CheckResponse>(
            {
                // When a saved token is still valid, this lambda reports success itself and
                // returns the token; otherwise it returns null.
                CheckAppCacheCoroutine(callback).invoke()
            },
            {
                val value3 = AppUtils.certificate03
                val value4 = AppUtils.certificate04

                val timeMillisUTC8 = getUtc8Millis()

                val value5 = AppUtils.certificate05
                val value6 = AppUtils.certificate06
                
                // The hash covers five values in a fixed order, and the same timeMillisUTC8 is
                // also sent in the request, so both must use one timestamp.
                val signParam = Md5Utils.md5Strings(
                    value5, value3, value4, timeMillisUTC8.toString(), value6
                )
                val request = CheckAppRequest(value3, timeMillisUTC8, signParam)

                val service = RetrofitUtils.instance.createDefaultService(ApiService::class.java)
                service.checkApp(request)
            },
            CheckAppCallback(callback, this),
            false
        )
    }

    /**
     * ② 请求广告列表
     */
    fun loadAdList(callback: ResultCallback<List<AdItem>>) {
        // The block writes this value and the request lambda reads it, so the request carries the
        // fetched version only if the block ran first; otherwise it sends 0.
        var lastVersion = 0L

        doAsync<AdModel>(
            block = {
                val apiResponse = fetchVersion(1000400010)
                lastVersion = apiResponse.apiVersion

                if (apiResponse.isUpgrade) {
                    // When isUpgrade is set, the block ends with null before reading the cache, so
                    // the caller gets no cached ads from this step.
                    return@doAsync null
                }

                val cachedList = withContext(Dispatchers.IO) {
                    LoadCachedAdsCoroutine().run()
                } as ArrayList<AdItem>?

                val list = if (cachedList.isNullOrEmpty()) {
                    // A null or empty cache becomes an empty list, so the caller still gets
                    // onSuccess with zero items. If the network response also succeeds, the same
                    // callback can get onSuccess a second time.
                    ArrayList()
                } else {
                    cachedList
                }

                Log.e(
                    "wbAd",
                    "wbAd -> 广告接口 -> 缓存广告个数：${list.size}"
                )

                callback.onSuccess(list)

                list
            },
            request = {
                val appId = getAppId()
                val appSecret = getAppSecret()

                val timestamp = getUtc8Millis()

                val sign = Md5Utils.md5Objects(
                    lastVersion,
                    appId,
                    appSecret,
                    timestamp.toString(),
                    getDeviceId()
                )

                val data = AdRequest(lastVersion.toString(), appId, timestamp, sign)

                val service = RetrofitUtils.instance.createDefaultService(ApiService::class.java)
                val request = buildCommonRequest(data)
                service.loadAds(lastVersion.toString(), request)
            },
            callback = object : ResultCallback<AdModel> {
                // A response that yields no groups is reported as the error_net failure rather
                // than as an empty success.
                override fun onSuccess(data: AdModel) {

                    val urlList = buildAdList(data)

                    LogUtils.log("wbAd -> 广告更新 -> 广告个数：${urlList.size}")

                    if (urlList.isEmpty()) {
                        // Once the scope is cancelled, no result or error reaches the caller.
                        if (isScopeCancelled()) {
                            return
                        }

                        callback.onFailed(AppUtils.getString2(R.string.error_net))
                        return
                    }

                    if (isScopeCancelled()) {
                        return
                    }

                    callback.onSuccess(urlList)
                }

                override fun onFailed(msg: String) {
                    if (isScopeCancelled()) {
                        return
                    }
                    callback.onFailed(msg)
                }
            }
        )
    }

    private fun buildAdList(data: AdModel): ArrayList<AdItem> {
        // The cache is cleared before the empty check, so an empty response leaves AdManager with
        // no ads.
        AdManager.clearAdCache()
        validateAdModel(data)

        val advertising = data.advertising
        if (advertising.isNullOrEmpty()) {
            return ArrayList()
        }

        val resultList = ArrayList<AdItem>()

        for (group in advertising) {
            val advertises = group.advertises
            // A group with no advertisers adds no AdItem; for example, of two groups where one has
            // an empty list, only one item is returned.
            if (advertises.isNullOrEmpty()) continue

            // Group-level fields come from the group, while adRule, promptTime and plan are shared
            // by every item from the same model.
            val item = AdItem().apply {
                adId = group.ad_id
                adType = group.template
                adRule = data.adInterval
                promptTime = data.countDown
                intervalSeconds = group.interval
                plan = data.plan
                adInfo = ArrayList()
            }

            for (ad in group.advertises) {
                val adInfo = AdInfo2().apply {
                    plan = ad.advertisers
                    adType = group.template
                    unitId = ad.advertising_id
                    timeoutSeconds = ad.req_timeout
                    cacheNext = ad.cache_next
                    skipSeconds = ad.auto_close
                    // Each AdInfo2 takes its show delay from its group's interval.
                    showDelaySeconds = item.intervalSeconds
                    adId = group.ad_id
                }
                // adInfo was assigned a fresh list just above, so the !! cannot throw.
                item.adInfo!!.add(adInfo)
            }

            resultList.add(item)
        }

        // This is reached whenever advertising is non-empty, even if every group was skipped, and
        // then an empty list is cached.
        AdManager.cacheAds(resultList)
        return resultList
    }

    private fun validateAdModel(model: AdModel) {
    }
}
