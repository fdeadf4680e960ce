/*
 * Loads an album by id and version. It uses the stored copy when the versions match, and otherwise
 * fetches the album with a signed request and stores the result. doAsync is given a cache lambda,
 * a network lambda and a ResultCallback that calls success or fail unless the scope was cancelled.
 */
package app.video.detail

import api.ApiService
import app.util.Md5Utils
import com.solbelio.note.base.BaseApplication
import com.solbelio.note.db.NoteRoomUtils
import com.solbelio.note.db.entity.AlbumModel
import com.solbelio.note.request.ViewAllRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import network.ResultCallback
import network.RetrofitUtils

class AlbumListViewModel : BaseViewModel() {

    fun loadAlbum(
        id: Long,
        version: Int,
        success: (AlbumModel) -> Unit,
        fail: (String) -> Unit
    ) {
        val dao = NoteRoomUtils.getInstance().albumDao()
        doAsync({
            // In the background the cache lambda returns null without reading the database.
            if (BaseApplication.isBackground()) {
                return@doAsync null
            }
            val albumModel = withContext(Dispatchers.IO) {
                dao.query(id)
            }
            // 本地缓存版本一致时直接使用，否则返回null走网络请求
            if (albumModel != null && albumModel.version == version) {
                // Success is called here directly, without the scope-cancel check that the
                // callback uses.
                success(albumModel)
                return@doAsync albumModel
            }
            return@doAsync null
        }, {
            // The stored row for this id is deleted before the request, so a stale version is not
            // kept.
            dao.delete(id)
            val appId = getAppId()
            val utcMillis = getUtc8Millis()
            // The sign is an MD5 over id, version, app id, secret, timestamp and device id.
            val sign = Md5Utils.md5Objects(id,
                version,
                appId, appSecret, utcMillis, getDeviceId())
            val apiService = RetrofitUtils.instance.createDefaultService(ApiService::class.java)
            val commonRequest = buildCommonRequest(ViewAllRequest(id, version,
                appId,
                utcMillis,
                sign))
            return@doAsync apiService.viewAll(id, commonRequest)
        }, object : ResultCallback<AlbumModel> {
            override fun onSuccess(data: AlbumModel) {
                // The id comes from the argument so the stored row matches the requested id. The
                // row is saved even when the scope is cancelled.
                data.id = id;
                dao.insert(data)
                if (isScopeCancelled()) {
                    return
                }
                success(data);
            }

            override fun onFailed(msg: String) {
                if (isScopeCancelled()) {
                    return
                }
                fail(msg)
            }

        });
    }
}
