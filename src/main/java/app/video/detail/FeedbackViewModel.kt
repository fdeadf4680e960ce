/*
 * Sends user feedback and reads feedback and system-message state from a backend, using an
 * ApiService built by RetrofitUtils. hasNewSystemMsg starts its own coroutine in viewModelScope
 * and reports a plain boolean. The other three methods pass a request block, a result handler and
 * the caller's fail callback to the inherited doRequestNoPreExec. Device key, channel and version
 * are read from AppUtils on each call, and no state is kept between calls.
 */
package app.video.detail

import android.text.TextUtils
import androidx.lifecycle.viewModelScope
import app.util.AppUtils
import com.solbelio.note.model.FeedbackInfo
import com.solbelio.note.model.FeedbackInfoModel
import com.solbelio.note.model.FetchSystemNewMsg
import com.solbelio.note.model.SysMsg
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import network.RetrofitUtils
import api.ApiService

class FeedbackViewModel : BaseViewModel() {
    fun hasNewSystemMsg(complete: (Boolean) -> Unit) {
        val deviceId = AppUtils.appKey
        // When the app key is empty the method returns at once, and complete is never called.
        if (TextUtils.isEmpty(deviceId)) {
            return
        }
        viewModelScope.launch {
            try {
                // This waits three seconds in the coroutine before querying, and the wait does not
                // block the calling thread.
                delay(3000)
                // The network call runs on the IO dispatcher, and its result returns to the
                // coroutine's original dispatcher before complete runs.
                val sysmsgResp = withContext(Dispatchers.IO) {
                    // The host comes from the app.host.api system property, or from the default
                    // when that property is unset.
                    RetrofitUtils.getInstance().createDefaultService(ApiService::class.java)
                        .fetchSystemNewMsg(System.getProperty("app.host.api", "http://api.example/") + "hasnewmsg?platform=mobile-android",
                            deviceId!!,
                            AppUtils.channel)
                }
                // A null response, null data or null flag are each reported as false.
                val newMsg = sysmsgResp?.data?.hasNewMsg ?: false
                complete.invoke(newMsg)
            } catch (e: Exception) {
                e.printStackTrace()
                complete.invoke(false)
            }

        }
    }

    fun postFeedback(
        text: String,
        success: (FeedbackInfo) -> Unit,
        fail: (errorMsg: String) -> Unit,
    ) {
        doRequestNoPreExec({
            val map = HashMap<String, String>()
            map["device_id"] = AppUtils.appKey
            map["platform"] = "mobile-android"
            map["version_number"] = AppUtils.versionCode.toString()
            map["version_code"] = AppUtils.versionName
            map["msg"] = text
            map["channel"] = AppUtils.channel
            map["action_date"] = System.currentTimeMillis().toString()
            RetrofitUtils.getInstance().createDefaultService(ApiService::class.java)
                .sendFeedback(map)
        }, {
            val feedbackInfo = FeedbackInfo().apply {
                this.msg = text
                // The server is sent milliseconds, but this local copy stores seconds: 12345 ms
                // becomes 12. The server's reply is ignored.
                this.actionDate = System.currentTimeMillis() / 1000
                this.roleId = 1
            }
            success.invoke(feedbackInfo)
        }, fail)
    }

    fun requestSendSystemMsgRead(
        sysmsg: SysMsg,
        success: (feedbackInfo: FeedbackInfoModel) -> Unit,
        fail: (errorMsg: String) -> Unit,
    ) {
        doRequestNoPreExec({
            val map = HashMap<String, String>()
            map["device_id"] = AppUtils.appKey
            map["platform"] = "mobile-android"
            map["version_number"] = AppUtils.versionCode.toString()
            map["version_code"] = AppUtils.versionName
            // The !! throws if the message has no content.
            map["msg"] = sysmsg.content!!
            map["channel"] = AppUtils.channel
            map["action_date"] = System.currentTimeMillis().toString()
            // This adds news_id to the same field set and endpoint that postFeedback uses.
            map["news_id"] = sysmsg.id.toString()
            RetrofitUtils.getInstance().createDefaultService(ApiService::class.java)
                .sendFeedback(map)
        }, {
            success.invoke(it)
        }, fail)
    }

    fun fetchFeedback(
        success: (feedbackInfo: FeedbackInfoModel) -> Unit,
        fail: (errorMsg: String) -> Unit,
    ) {
        doRequestNoPreExec({
            RetrofitUtils.getInstance().createDefaultService(ApiService::class.java)
                .getFeedbackInfo(
                    deviceId = AppUtils.appKey,
                    platform = "mobile-android",
                    actionDate = System.currentTimeMillis(),
                    channelId = AppUtils.channel,
                )
        }, {
            success.invoke(it)
        }, fail)
    }
}
