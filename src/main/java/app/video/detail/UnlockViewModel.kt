/*
 * Fetches an unlock list by one of two paths. In the background it signs a version-0 request and
 * calls fetchUnlockList. Otherwise the first block reads the API version from fetchVersion and,
 * when no upgrade is flagged, passes any cached model from hotSearchDao to the callback. The
 * second block signs an unlockMore request with that version. Results are dropped once the scope
 * is cancelled.
 */
package app.video.detail

import app.util.Md5Utils
import com.solbelio.note.base.BaseApplication
import com.solbelio.note.db.NoteRoomUtils
import com.solbelio.note.db.entity.UnlockMoreModel
import com.solbelio.note.request.UnlockRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import api.ApiService
import network.ResultCallback
import network.RetrofitUtils

class UnlockViewModel : BaseViewModel() {

    fun getUnlockList(callback: ResultCallback<UnlockMoreModel>) {
        if (BaseApplication.isBackground) {
            doAsync({
                val appId = getAppId()
                val time = getUtc8Millis()
                // The signature covers the secret and device id, but the request carries only
                // version, app id, time and the signature.
                val sign = Md5Utils.md5Objects(0, appId, getAppSecret(), time, getDeviceId())
                val request = UnlockRequest(0, appId, time, sign)

                RetrofitUtils.getInstance().createDefaultService(ApiService::class.java)
                    .fetchUnlockList(buildCommonRequest(request))
            }, object : ResultCallback<UnlockMoreModel> {
                override fun onSuccess(t: UnlockMoreModel) {
                    if (isScopeCancelled())
                        return
                    callback.onSuccess(t)
                }

                override fun onFailed(msg: String) {
                    if (isScopeCancelled())
                        return
                    callback.onFailed(msg)
                }
            })

            return
        }


        // The first block writes this and the second block reads it; it stays 0 if fetchVersion
        // throws before assigning it.
        var apiVersion = 0L
        doRequest({
            val version = fetchVersion(1000400005)
            apiVersion = version.apiVersion
            val hotSearchDao = NoteRoomUtils.getInstance().hotSearchDao()

            // A version flagged as upgraded yields null, so the cached model is skipped.
            val model = if (!version.isUpgrade) {
                val localModel = withContext(Dispatchers.IO) {
                    hotSearchDao.query()
                }
                if (localModel != null) {
                    callback.onSuccess(localModel)
                } else {
                    // When no row is found, the table is cleared.
                    hotSearchDao.delete()
                }
                localModel
            } else {
                //存在更新版本
                null
            }
            model
        }, {
            val appId = getAppId()
            val time = getUtc8Millis()
            val sign = Md5Utils.md5Objects(apiVersion, appId, getAppSecret(), time, getDeviceId())
            // The request takes the version as an Int, while the signature hashes the Long value.
            val request = UnlockRequest(apiVersion.toInt(), appId, time, sign)

            RetrofitUtils.getInstance().createDefaultService(ApiService::class.java)
                .unlockMore(buildCommonRequest(request))
        }, object : ResultCallback<UnlockMoreModel> {
            override fun onSuccess(t: UnlockMoreModel) {
                // The list is kept for the next call while the version stays the same.
                if (!t.data.isNullOrEmpty()) NoteRoomUtils.getInstance().hotSearchDao().insert(t)
                // The insert above runs before this check, so the cache is updated even after
                // cancellation.
                if (isScopeCancelled())
                    return
                callback.onSuccess(t)
            }

            override fun onFailed(msg: String) {
                if (isScopeCancelled())
                    return
                callback.onFailed(msg)
            }
        })

    }


}
