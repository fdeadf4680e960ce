/*
 * Loads category content pages and search tag lists from the API, caching each accepted response
 * in LiveData-held maps. Both loaders pass doAsync three stages: a cache lookup, a block that
 * builds a signed request and calls the service, and a result callback. The lookup answers the
 * caller directly on a hit. The callback validates, caches and forwards the response, returning
 * early when isScopeCancelled is set. onCleared empties both caches.
 */
package app.video.detail

import android.util.SparseArray
import androidx.lifecycle.MutableLiveData
import api.ApiService
import app.util.Md5Utils
import app.util.AppUtils as ResUtils
import com.solbelio.note.R
import com.solbelio.note.base.BaseApplication
import com.solbelio.note.model.CategorySearchModel
import com.solbelio.note.model.CategorySearchResultModel
import com.solbelio.note.request.CategoryContentRequest
import com.solbelio.note.request.CategoryTagRequest
import network.ResultCallback
import network.RetrofitUtils

internal class VideoListViewModel : BaseViewModel() {
    //分类搜索列表数据
    val tagListData = MutableLiveData<SparseArray<CategorySearchModel>>()
    /**
     * Cache of category pages keyed by the joined request parameters; created as an empty map on
     * the first lookup.
     */
    val categoryListData = MutableLiveData<HashMap<String, CategorySearchResultModel>>()

    fun getCategoryList(
        categoryId: Int,
        tagId: Int,
        page: Int,
        sort: Int,
        callback: ResultCallback<CategorySearchResultModel>,
    ) {
        // The key joins all four parameters, so categoryId 3, tagId 5, page 1, sort 0 gives
        // "3_5_1_0", and each page and sort order is cached separately.
        val tmpKey = "${categoryId}_${tagId}_${page}_$sort"
        doAsync({
            if (categoryListData.value != null) {
                val data = categoryListData.value?.get(tmpKey)
                if (data != null) {
                    if (isScopeCancelled) {
                        return@doAsync null
                    }
                    callback.onSuccess(data)
                    return@doAsync data
                }
            } else {
                // No map yet means nothing is cached, so one is created for the response handler
                // to fill and the lookup falls through to null.
                categoryListData.value = hashMapOf()
            }
            return@doAsync null
        }, {
            val appId = getAppId()
            val timestamp = getUtc8Millis()

            // The signature covers the same values as the request plus the app secret and device
            // id, which are not placed in the request body itself.
            val sign = Md5Utils.md5Objects(
                categoryId,
                tagId,
                page,
                sort,
                12,
                appId,
                getAppSecret(),
                timestamp,
                getDeviceId()
            )

            val request = CategoryContentRequest(
                categoryId,
                tagId,
                page,
                sort,
                12,
                appId,
                timestamp,
                sign
            )
            val service = RetrofitUtils.getInstance().createDefaultService(ApiService::class.java)
            // The background flag picks between two service endpoints called with the same
            // arguments.
            return@doAsync if (BaseApplication.isBackground) {
                service.getCategoryContentBackground(
                    categoryId,
                    setRequestBody(request)
                )
            } else {
                service.getCategoryContent(
                    categoryId,
                    setRequestBody(request)
                )
            }
        }, object : ResultCallback<CategorySearchResultModel> {
            override fun onSuccess(t: CategorySearchResultModel) {
                // A response with no album is reported as a network error and is not cached, so
                // the next call with the same key requests it again.
                if (t.album == null) {
                    if (isScopeCancelled) {
                        return
                    }
                    callback.onFailed(ResUtils.getString2(R.string.error_net))
                    return
                }
                if (isScopeCancelled) {
                    return
                }
                // Only validated responses reach the cache, under the key computed before the
                // request.
                categoryListData.value?.put(tmpKey, t)
                callback.onSuccess(t)
            }

            override fun onFailed(msg: String) {
                if (isScopeCancelled) {
                    return
                }
                callback.onFailed(msg)
            }

        })
    }

    /**
     * 获取搜索标签列表数据
     */
    fun getSearchTagList(
        tagId: Int,
        callback: ResultCallback<CategorySearchModel>,
    ) {
        doAsync({
            if (tagListData.value != null) {
                val tmpData = tagListData.value?.get(tagId, null)
                // A cached tag list counts as a hit only when its data is non-empty.
                if (tmpData != null && !tmpData.data.isNullOrEmpty()) {
                    callback.onSuccess(tmpData)
                    return@doAsync tmpData
                }
            } else {
                tagListData.value = SparseArray()
            }
            return@doAsync null
        }, {
            val appId = getAppId()
            val timestamp = getUtc8Millis()

            val sign = Md5Utils.md5Objects(
                tagId,
                appId,
                getAppSecret(),
                timestamp,
                getDeviceId()
            )

            val request = CategoryTagRequest(
                tagId,
                appId,
                timestamp,
                sign
            )
            val service = RetrofitUtils.getInstance().createDefaultService(ApiService::class.java)
            return@doAsync service.getCategoryTag(tagId, setRequestBody(request))
        }, object : ResultCallback<CategorySearchModel> {
            override fun onSuccess(t: CategorySearchModel) {
                // Null or empty tag data is reported as a failure and left uncached.
                if (t.data.isNullOrEmpty()) {
                    if (isScopeCancelled) {
                        return
                    }
                    callback.onFailed(ResUtils.getString2(R.string.error_net))
                    return
                }
                if (isScopeCancelled) {
                    return
                }
                tagListData.value?.put(tagId, t)
                callback.onSuccess(t)
            }

            override fun onFailed(msg: String) {
                if (isScopeCancelled) {
                    return
                }
                callback.onFailed(msg)
            }

        })
    }

    override fun onCleared() {
        super.onCleared()
        // Clearing the maps instead of replacing them keeps the LiveData values non-null, so later
        // lookups do not create a new map.
        tagListData.value?.clear()
        categoryListData.value?.clear()
    }

}
