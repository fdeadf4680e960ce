/*
 * Backs a search screen: it loads a default-word model from a local cache and from the network,
 * runs paged keyword searches, and keeps a local history of searched keywords. Network calls are
 * signed with an MD5 over the app id, secret, a UTC+8 timestamp and the device id, and the same
 * app id and timestamp are sent in the request alongside the signature. Results reach the caller
 * only through the success and fail lambdas. Every network callback and the history-list read
 * check isScopeCancelled first, so none of them calls back after the scope ends. History writes,
 * reads, trims and clears all go through the same dao, and each read trims the table to ten
 * entries.
 */
package app.video.detail

import android.text.TextUtils
import androidx.lifecycle.viewModelScope
import com.solbelio.note.R
import com.solbelio.note.base.BaseApplication
import com.solbelio.note.db.NoteRoomUtils
import com.solbelio.note.db.entity.HotSearchModel
import com.solbelio.note.db.entity.SearchHistoryEntity
import com.solbelio.note.model.SearchRequest
import com.solbelio.note.model.SearchResultModel
import com.solbelio.note.request.HotSearchRequest
import app.util.AppUtils
import app.util.Md5Utils
import app.util.ObjectSink
import app.util.RxTimers
import api.ApiService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import network.ResultCallback
import network.RetrofitUtils

class SearchViewModel : BaseViewModel() {

    /**
     * 搜索默认词
     */
    fun getHotSearch(
        success: (HotSearchModel) -> Unit,
        fail: (String) -> Unit
    ) {
        doAsync({
            val checkResult = fetchVersion(1000400004)
            // When the version check reports an upgrade, this step returns null without reading
            // the cache or calling success.
            if (checkResult.isUpgrade) {
                return@doAsync null
            }
            val data = withContext(Dispatchers.IO) {
                NoteRoomUtils.getDatabase().albumDao().query()
            }
            // A null cached row leads to a delete on the cached table, while a present row is
            // handed to success straight away from this step.
            if (data == null) {
                withContext(Dispatchers.IO) {
                    NoteRoomUtils.getDatabase().albumDao().delete()
                }
            } else {
                success(data)
            }
            return@doAsync data
        }, {
            val appId = getAppId()
            val timestampUTC8 = getUtc8Millis()
            val apiSign = Md5Utils.md5Objects(
                appId,
                getAppSecret(),
                timestampUTC8,
                getDeviceId()
            )
            val request = HotSearchRequest(
                appId,
                timestampUTC8,
                apiSign
            )
            RetrofitUtils.instance.createDefaultService(ApiService::class.java)
                .hotSearch(
                    appId,
                    request.buildCommonRequest()
                )
        }, object :
            ResultCallback<HotSearchModel> {
            override fun onSuccess(t: HotSearchModel) {
                // The cache is refreshed by deleting the stored rows and then inserting this
                // response. The write starts before the cancellation check, so it still runs when
                // the scope is cancelled.
                RxTimers.subscribeIgnoringResult<Unit>({
                    with(NoteRoomUtils.getDatabase().albumDao()) {
                        delete()
                        insert(t)
                    }
                    // The emitter is completed only if it has not been disposed.
                    if (!it.isDisposed) {
                        it.onComplete()
                    }
                })
                if (isScopeCancelled()) {
                    return
                }
                success(t)
            }

            override fun onFailed(msg: String) {
                if (isScopeCancelled()) {
                    return
                }
                fail(msg)
            }
        })
    }

    /**
     * 搜索 api
     */
    fun getSearchResult(
        keyword: String?,
        page: Int,
        success: (SearchResultModel) -> Unit,
        fail: (String) -> Unit
    ) {
        // A null or empty keyword returns at once and neither callback is called. A keyword made
        // only of spaces is still sent.
        if (TextUtils.isEmpty(keyword)) {
            return
        }
        // The signature covers the keyword, the literal 0, page, the literal 10, app id, secret,
        // timestamp and device id. The request repeats the keyword, 0, page, 10, app id and
        // timestamp, so a change to any of these values must be made in both places.
        doBaseHttpNoPreExec(exc = {
            val appId = getAppId()
            val timestampUTC8 = getUtc8Millis()
            val apiSign = Md5Utils.md5Objects(
                keyword,
                0,
                page,
                10,
                appId,
                getAppSecret(),
                timestampUTC8,
                getDeviceId()
            )
            val request = SearchRequest(
                keyword!!,
                0,
                page,
                10,
                appId,
                timestampUTC8,
                apiSign
            )
            // The application flag selects which of the two search endpoints is used
            if (BaseApplication.isPrimarySearch()) {
                RetrofitUtils.instance.createDefaultService(ApiService::class.java)
                    .search(request.buildCommonRequest())
            } else {
                RetrofitUtils.instance.createDefaultService(ApiService::class.java)
                    .searchBackup(request.buildCommonRequest())
            }
        }, callback = object :
            ResultCallback<SearchResultModel> {
            override fun onSuccess(t: SearchResultModel) {
                if (isScopeCancelled()) {
                    return
                }
                success(t)
            }

            override fun onFailed(msg: String) {
                if (isScopeCancelled()) {
                    return
                }
                fail(msg)
            }
        }
        )
    }

    fun insertHistory(keyword: String?) {
        // Blank or whitespace-only keywords are ignored, but a kept keyword is stored untrimmed,
        // with the current time as its timestamp.
        if (TextUtils.isEmpty(keyword?.trim())) {
            return
        }
        viewModelScope.launch {
            try {
                withContext(Dispatchers.IO) {
                    val record = SearchHistoryEntity()
                    record.keywords = keyword
                    record.timestamp = System.currentTimeMillis()
                    NoteRoomUtils.getDatabase().unlockMoreDao().insert(record)
                }
            } catch (e: Exception) {
                // Database errors are only printed, and the caller gets no signal that the insert
                // failed.
                e.printStackTrace()
            }
        }
    }

    fun getHistorySearchList(success: (ArrayList<String>) -> Unit, fail: (String) -> Unit) {
        viewModelScope.launch {
            val result = withContext(Dispatchers.IO) {
                // A null count is treated as 0. When more than ten rows exist, the surplus is
                // deleted before reading: with 13 rows, deleteOldest(3) leaves 10, and then the
                // ten most recent keywords are read.
                val count = NoteRoomUtils.getDatabase().unlockMoreDao().count() ?: 0
                if (count > 10) {
                    ObjectSink.acceptSecondary("删除多余条目")
                    NoteRoomUtils.getDatabase().unlockMoreDao().deleteOldest(
                        ((count - 10).toInt())
                    )
                }
                NoteRoomUtils.getDatabase().unlockMoreDao().queryRecent(10) as ArrayList<String>?
            }
            // This check runs after the IO work, so a cancelled scope gets no callback even though
            // trimming has already happened.
            if (isScopeCancelled()) {
                return@launch
            }

            // An empty history is reported through fail with the network error string, not as an
            // empty success.
            if (result.isNullOrEmpty()) {
                fail(AppUtils.getString2(R.string.error_net))
            } else {
                success(result)
            }
        }
    }

    fun deleteSearchHistory() {
        viewModelScope.launch {
            try {
                withContext(Dispatchers.IO) {
                    NoteRoomUtils.getDatabase().unlockMoreDao().clear()
                }
            } catch (e: Exception) {
                // As with insertion, a failure to clear is printed and swallowed.
                e.printStackTrace()
            }
        }
    }

}
