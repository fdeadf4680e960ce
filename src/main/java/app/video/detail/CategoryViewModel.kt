/*
 * Holds the filter screen's data: the album list for a combination of class, area, year and sort
 * filters, the tag groups for a tag id, and the stored genre list. The first two methods share a
 * pattern. They pass doAsync a block that reads a LiveData-held cache and returns the cached value
 * or null, then a block that builds a signed request, then a callback that stores a good reply in
 * that cache before calling success. Every callback first checks isScopeCancelled and stays silent
 * once the scope is gone. Genres come from the local Room database, not the network.
 */
package app.video.detail

import android.util.SparseArray
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import api.ApiService
import com.solbelio.note.R
import com.solbelio.note.base.BaseApplication
import com.solbelio.note.db.NoteRoomUtils
import com.solbelio.note.model.CategorySearchModel
import com.solbelio.note.model.CategorySearchResultModel
import com.solbelio.note.model.CategorySearchTagModel
import com.solbelio.note.model.Genre
import com.solbelio.note.request.CategoryContentRequest
import com.solbelio.note.request.CategoryTagRequest
import kotlinx.coroutines.launch
import network.ResultCallback
import network.RetrofitUtils
import app.util.AppUtils
import app.util.Md5Utils

class CategoryViewModel : BaseViewModel() {

    /**
     * Cache of tag results keyed by tagId. It stays null until the first getSearchTagList call
     * creates it.
     */
    val searchTagData = MutableLiveData<SparseArray<CategorySearchModel>>()

    /**
     * Cache of album lists keyed by the filter string built in getCategoryList. It stays null
     * until the first getCategoryList call creates it.
     */
    val categoryListData =
        MutableLiveData<HashMap<String, CategorySearchResultModel.AlbumResponse>>()

    /**
     * Tag groups whose classes value equals this id become the tags row; every other group becomes
     * the years row.
     */
    val defaultId = 1

    fun getCategoryList(
        classId: Int,
        areaId: Int,
        yearId: Int,
        sortId: Int,
        success: (CategorySearchResultModel.AlbumResponse) -> Unit,
        fail: (String) -> Unit
    ) {

        // Each filter combination gets its own cache slot; for example classId 3, areaId 0, yearId
        // 0 and sortId 2 give "3_0_0_2".
        val key = "${classId}_${areaId}_${yearId}_${sortId}"

        doAsync({
            // Serve a cached album list for this filter combination if present
            var response: CategorySearchResultModel.AlbumResponse? = null
            // A hit calls success at once and returns the value; a miss returns null. The map is
            // created on the first call, so the put in onSuccess has a map to write into.
            if (this.categoryListData.value != null) {
                response = categoryListData.value?.get(key)
                if (response != null) {
                    if (this.isScopeCancelled()) return@doAsync null
                    success(response)
                }
            } else {
                this.categoryListData.value = HashMap()
            }
            response
        }, {
            val appId = getAppId()
            val currentTime = getUtc8Millis()
            // The signature covers the four ids, the constant 12, appId, the secret, the time and
            // the device id, in that order. The request sends the ids, 12, appId and the time but
            // not the secret, so these values and their order must match the request.
            val sign = Md5Utils.md5Objects(
                classId,
                areaId,
                yearId,
                sortId,
                12,
                appId,
                getAppSecret(),
                currentTime,
                getDeviceId()
            )

            val request =
                CategoryContentRequest(classId, areaId, yearId, sortId, 12, appId, currentTime, sign)

            // The background flag picks between the two endpoints; both get the same classId and
            // request body.
            if (BaseApplication.isBackground) {
                RetrofitUtils.getInstance().createDefaultService(ApiService::class.java)
                    .getCategoryContentVip(classId, buildCommonRequest(request))
            } else {
                RetrofitUtils.getInstance().createDefaultService(ApiService::class.java)
                    .getCategoryContent(classId, buildCommonRequest(request))
            }
        }, object : ResultCallback<CategorySearchResultModel> {

            override fun onSuccess(data: CategorySearchResultModel) {
                // A reply without an album is reported as a network error and is not cached.
                if (data.album == null) {
                    if (this@CategoryViewModel.isScopeCancelled()) return
                    fail(AppUtils.getString2(R.string.error_net))
                    return
                }
                if (this@CategoryViewModel.isScopeCancelled()) return
                // The album is cached before success runs, so a later call with the same key is
                // served from the map.
                categoryListData.value?.put(key, data.album!!)
                success(data.album!!)

            }

            override fun onFailed(msg: String) {
                if (this@CategoryViewModel.isScopeCancelled()) return
                fail(msg)
            }
        })
    }

    fun getSearchTagList(
        tagId: Int,
        success: (CategorySearchModel) -> Unit,
        fail: (String) -> Unit
    ) {
        doAsync({
            var response: CategorySearchModel? = null
            if (this.searchTagData.value != null) {

                response = searchTagData.value?.get(tagId, null)

                // A cached entry missing any of classes, tags or years counts as a miss, so it is
                // fetched again.
                if (response != null) {
                    // Only a complete cached entry is used
                    if (response.classes.isNullOrEmpty() ||
                        response.tags.isNullOrEmpty() ||
                        response.years.isNullOrEmpty()
                    ) {
                        response = null
                    } else {
                        success(response)
                        return@doAsync response

                    }
                }
            } else {
                this.searchTagData.value = SparseArray()
            }
            response
        }, {
            val appId = getAppId()
            val currentTime = getUtc8Millis()
            val sign = Md5Utils.md5Objects(tagId, appId, getAppSecret(), currentTime, getDeviceId())

            val request = CategoryTagRequest(tagId, appId, currentTime, sign)

            RetrofitUtils.getInstance().createDefaultService(ApiService::class.java)
                .getCategoryTags(tagId, buildCommonRequest(request))
        }, object : ResultCallback<CategorySearchModel> {

            override fun onSuccess(data: CategorySearchModel) {

                // A null or empty group list is reported as a network error and nothing is cached.
                if (data.data == null || data.data!!.isEmpty()) {
                    if (this@CategoryViewModel.isScopeCancelled()) return

                    fail(AppUtils.getString2(R.string.error_net))

                    return
                } else {
                    if (this@CategoryViewModel.isScopeCancelled()) return
                    // Each group becomes one list: a header entry with the group's own name and
                    // id, then one entry per child. For example, a group with classes 1 and two
                    // children gives tags three entries. If several groups are not the default,
                    // the last one processed replaces the years written by the earlier ones.
                    for (data1 in data.data!!) {

                        val year = ArrayList<CategorySearchTagModel>()
                        val ck = CategorySearchTagModel()
                        ck.name = data1.name
                        ck.id = data1.id
                        year.add(ck)

                        for (childItem in data1.data) {
                            val child = CategorySearchTagModel()
                            child.name = childItem.name
                            child.id = childItem.id
                            year.add(child)
                        }

                        if (data1.classes == defaultId) {
                            data.tags = year
                        } else {
                            data.years = year
                        }

                    }

                    // The raw groups are dropped once they have been turned into tags and years,
                    // so only the converted form is cached.
                    data.data = null

                    this@CategoryViewModel.searchTagData.value?.put(tagId, data)

                    success(data)
                }
            }

            override fun onFailed(msg: String) {
                if (this@CategoryViewModel.isScopeCancelled()) return
                fail(msg)
            }
        })
    }

    fun loadGenres(success: (ArrayList<Genre>) -> Unit, fail: (String) -> Unit) {

        viewModelScope.launch {

            try {
                // Genres with id 0 are left out. A missing stored row gives null and reports
                // empty_list; any exception during the query, filter or cast reports the same
                // message.
                val genres = NoteRoomUtils.getInstance().homeDao()
                    .query()?.genres
                    ?.filter { it.genre_id != 0 } as ArrayList<Genre>?
                if (genres == null) {

                    fail(AppUtils.getString2(R.string.empty_list))

                } else {

                    success(genres)
                }
            } catch (e: Exception) {

                e.printStackTrace()

                fail(AppUtils.getString2(R.string.empty_list))
            }
        }

    }
}
