/*
 * Asks the server whether an app upgrade exists and passes the reply to a ResultCallback through
 * the base class's doBaseHttpNoPreExec.
 */
package app.video.detail

import com.solbelio.note.model.UpgradeResponse
import com.solbelio.note.request.CheckAppRequest
import app.util.Md5Utils
import api.ApiService
import network.RetrofitUtils
import network.ResultCallback

class SettingViewModel : BaseViewModel() {

    fun checkUpgrade(callback: ResultCallback<UpgradeResponse>) {
        doBaseHttpNoPreExec({
            val appId = getAppId()
            val appSecret = getAppSecret()
            val timestamp = getUtc8Millis()
            val deviceId = getDeviceId()

            // The MD5 covers appId, appSecret, timestamp and deviceId in this order; the secret is
            // only hashed and never placed in the request.
            val sign =
                Md5Utils.md5Objects(
                    appId,
                    appSecret,
                    timestamp,
                    deviceId,
                )
            // The request carries appId, timestamp and sign.
            val request = CheckAppRequest(appId, timestamp, sign)
            val default = RetrofitUtils.getInstance().createDefaultService(ApiService::class.java)
            // appId is also passed as a separate argument.
            default.checkUpgrade(appId, buildCommonRequest(request))
        }, callback)
    }
}
