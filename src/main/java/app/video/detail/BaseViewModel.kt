/*
 * Base class for view models that run network calls on viewModelScope and hand the results to
 * callbacks. Outgoing objects are turned into Gson JSON and AES-encrypted into a CommonRequest.
 * Replies come back as a CommonResponse whose ticket decrypts to the AES key for its body, and the
 * decrypted JSON is parsed by Gson. The token and its expiry live in AppPrefs: saveToken writes
 * them and hasValidToken reads them. doBaseHttp refreshes the token before a request when it has
 * expired, and retries once after a 444 reply. fetchVersion keeps a per-type version number in
 * Room and compares it with the server's.
 */
package app.video.detail

import android.text.TextUtils
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solbelio.note.R
import com.solbelio.note.base.BaseApplication
import com.solbelio.note.db.NoteRoomUtils
import com.solbelio.note.db.entity.VersionEntity
import com.solbelio.note.model.BaseModel
import com.solbelio.note.model.CheckResponse
import com.solbelio.note.model.CommonResponse
import com.solbelio.note.model.PlayInfoModel
import com.solbelio.note.model.VersionResponse
import com.solbelio.note.request.CheckAppRequest
import com.solbelio.note.request.CommonRequest
import com.solbelio.note.request.VersionRequest
import app.util.AppPrefs
import app.util.AppUtils
import app.util.CipherHelper
import app.util.Md5Utils
import app.util.NetworkSecurity
import app.util.ObjectSink
import app.util.ReflectionUtils
import network.ResultCallback
import network.RetrofitUtils
import api.ApiService
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Calendar
import java.util.TimeZone

/**
 * Subclasses get every request helper below; they may override hasValidToken and release.
 */
open class BaseViewModel : ViewModel() {
    /**
     * timeInMillis is epoch milliseconds, so this is the current instant. It is signed and sent as
     * the request time in refreshToken and fetchVersion.
     */
    fun getUtc8Millis(): Long {
        val utc = Calendar.getInstance(TimeZone.getTimeZone("UTC+8"))
        return utc.timeInMillis
    }

    /**
     * Inverse of parseResponse: obj is serialized to JSON, the JSON is AES-encrypted into body,
     * and ticket comes from CipherHelper's stored key under the public key.
     */
    fun buildCommonRequest(obj: Any): CommonRequest {
        val content = Gson().toJson(obj)
        val requestBody = CommonRequest()
        requestBody.body = CipherHelper.encryptAes(content)
        requestBody.ticket = CipherHelper.encryptStoredWithPublicKey()
        return requestBody
    }

    /**
     * These three AppUtils certificate values, with getUtc8Millis, feed every MD5 signature built
     * in this class.
     */
    fun getDeviceId(): String {
        return AppUtils.getCertificate06()
    }
    fun getAppId(): String {
        return AppUtils.getCertificate03()
    }
    fun getAppSecret(): String {
        return AppUtils.getCertificate04()
    }

    // The same values under the names other callers use, read as properties. Every signed request
    // hashes its fields, then app id, secret, time and device id, and sends the app id; the names
    // below follow that order: MainViewModel signs (deviceId, appKey, timestamp, nonce) and sends
    // deviceId, VideoDetailViewModel2 signs (token, appId, utc8Millis, deviceId) and sends token.
    val appSecret: String
        @JvmName("appSecretValue") get() = getAppSecret()
    /**
     * The property deviceId and the function deviceId() differ: the property returns getAppId(),
     * the function returns getDeviceId().
     */
    val deviceId: String
        @JvmName("deviceIdValue") get() = getAppId()
    val appKey: String get() = getAppSecret()
    val timestamp: Long get() = getUtc8Millis()
    val nonce: String get() = getDeviceId()
    fun token(): String = getAppId()
    fun appId(): String = getAppSecret()
    fun deviceId(): String = getDeviceId()
    fun utc8Millis(): Long = getUtc8Millis()

    /** [buildCommonRequest] under the names other view models call it by. */
    @JvmName("buildCommonRequestOf")
    fun Any.buildCommonRequest(): CommonRequest = buildCommonRequest(this)
    fun setRequestBody(obj: Any): CommonRequest = buildCommonRequest(obj)
    fun toCommonRequest(obj: Any): CommonRequest = buildCommonRequest(obj)

    /**
     * Opens a CommonResponse envelope: the ticket gives the AES key that decrypts the body, which
     * is parsed as cls. A missing body or ticket, a failed step or any exception gives null.
     */
    fun <T> parseResponse(response: CommonResponse?, cls: Class<T>): T? {
        return try {
            if (response?.body == null || response.ticket == null) return null
            val key = CipherHelper.decryptWithPrivateKey(response.ticket) ?: return null
            val jsonBody = CipherHelper.decryptAesWithKey(response.body, key) ?: return null
            Gson().fromJson(jsonBody, cls)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Unlike parseResponse, no ticket is involved: the AES key is the fixed getCertificate07
     * value. Any exception is printed and gives null.
     */
    fun decryptBody(body: String?): String? {
        var jsonBody: String? = null

        try {
            val key = AppUtils.getCertificate07()
            jsonBody = CipherHelper.decryptAesWithKey(body, key)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return jsonBody
    }

    /**
     * A null or empty input returns null without decrypting, and so does a body that decrypts to
     * null or empty. A body decrypting to "[]" gives an empty list.
     */
    fun parsePlayInfoList(string: String?): ArrayList<PlayInfoModel>? {
        if(!TextUtils.isEmpty(string)){
            val jsonBody = decryptBody(string)
            if(!TextUtils.isEmpty(jsonBody)){
                // The anonymous TypeToken subclass keeps the generic argument, so Gson builds
                // PlayInfoModel elements rather than maps.
                val type = object : TypeToken<ArrayList<PlayInfoModel>>(){}.type
                return Gson().fromJson(jsonBody, type) as ArrayList<PlayInfoModel>
            }
        }
        return null
    }

    /**
     * Runs exe on Dispatchers.IO, then calls success or fail back on viewModelScope's dispatcher.
     * A null result counts as failure, and so does an exception.
     */
    fun <T> doAsync(
        exe: suspend () -> T?,
        success: (T) -> Unit,
        fail: () -> Unit
    ){
        viewModelScope.launch {
            try {
                val await = withContext(Dispatchers.IO){ exe() }
                // The scope can be cancelled while exe runs; in that case neither callback is
                // called.
                if(isScopeCancelled()) return@launch
                if(await == null){
                    fail()
                }else{
                    success(await)
                }
            }catch (e: Exception){
                e.printStackTrace()
                if(isScopeCancelled()) return@launch
                fail()
            }
        }
    }

    /**
     * Unlike doBaseHttp, this does no token handling and no decryption: exc must return the parsed
     * model itself.
     */
    fun <T : BaseModel> doRequest(
        preExec: suspend () -> Any?,
        exc: suspend () -> T?,
        success: (T) -> Unit,
        fail: (String) -> Unit
    ): Job?{
        // The proxy check runs before launching, so fail is called at once on the caller's thread
        // and no Job is returned.
        if(NetworkSecurity.isProxyDetected()){
            fail(AppUtils.getString2(R.string.error_not_user_proxy))
            return null
        }
        return viewModelScope.launch {
            try {
                // A non-null preExec result ends the call with neither success nor fail. The
                // preExec block must then have delivered its own result.
                val before = preExec()
                if(before != null){
                    return@launch
                }
                // exc runs on the scope's dispatcher, not IO. Blocking work inside it has to
                // switch dispatcher itself.
                val await = exc()
                // isActive here belongs to the launched coroutine, so a cancelled Job or a cleared
                // ViewModel suppresses the callbacks.
                if(!isActive){
                    return@launch
                }
                if(await == null){
                    fail(AppUtils.getString2(R.string.error_net))
                }else{
                    success(await)
                }
            }catch (e: Exception){
                e.printStackTrace()
                if(!isActive){
                    return@launch
                }
                fail(AppUtils.getString2(R.string.error_net))
            }
        }
    }

    /**
     * The preExec given here always yields null, so exc always runs.
     */
    fun <T : BaseModel> doRequestNoPreExec(
        exc: suspend () -> T?,
        success: (T) -> Unit,
        fail: (String) -> Unit
    ){
        doRequest(
            {
                withContext(Dispatchers.IO){ null }
            },
            exc, success, fail,
        )
    }

    /**
     * Returns false when no token is stored. Otherwise it compares now with the stored expiry in
     * milliseconds. Subclasses may override this to change when doBaseHttp refreshes.
     */
    open fun hasValidToken(): Boolean{
        val appPrefs = AppPrefs.getInstance()
        if(TextUtils.isEmpty(appPrefs.getToken2()))
            return false
        val tokenExpireTime = appPrefs.getTokenExpireTime2()
        return System.currentTimeMillis() < tokenExpireTime
    }

    /**
     * Runs on IO and returns the new token, or null on any failure. Failures include an empty
     * reply, a ticket that does not decrypt, empty data and any exception.
     */
    suspend fun refreshToken(): String? = withContext(Dispatchers.IO) {
        try {
            val appId = getAppId()
            val appSecret = getAppSecret()
            val utc8Millis = getUtc8Millis()
            val deviceId = getDeviceId()
            val certificate05 = AppUtils.getCertificate05()
            // The signature covers certificate05, app id, secret, time and device id in that
            // order. Only app id, time and the hash are sent, so the server must recompute the
            // hash from its own copies.
            val md5CheckApp = Md5Utils.md5Strings(certificate05, appId, appSecret, utc8Millis.toString(), deviceId)
            val body = CheckAppRequest(appId, utc8Millis, md5CheckApp)
            val response = RetrofitUtils.getInstance()
                .getDefaultService(ApiService::class.java)
                .checkApp(body) as CommonResponse?
            if (response == null || TextUtils.isEmpty(response.body) || TextUtils.isEmpty(
                    response.ticket
                )
            ) {
                return@withContext null
            }
            // The ticket decrypts under the private key to the AES key for this reply's body.
            val key2 = CipherHelper.decryptWithPrivateKey(response.ticket)
            if (TextUtils.isEmpty(key2)) {
                //无效密钥
                return@withContext null
            }
            val jsonBody = CipherHelper.decryptAesWithKey(response.body, key2)
            ObjectSink.acceptSecondary("token -> ***")
            val result = Gson().fromJson(
                jsonBody,
                CheckResponse::class.java
            )
            if (TextUtils.isEmpty(result.data)) {
                //无效token
                return@withContext null
            }
            // Saving before returning means the next hasValidToken call sees the new expiry.
            saveToken(result)
            return@withContext result.data
        }catch (e: Exception){
            e.printStackTrace()
            return@withContext null
        }
    }

    /**
     * Full envelope request. The steps run in order: proxy check, preExec, token refresh when
     * expired, exc, a single 444 retry, then ticket and body decryption and parsing into T. The
     * result goes to callback. With refreshTokenFlag false, both token steps are skipped.
     */
    fun <T : BaseModel> doBaseHttp(
        preExec: suspend () -> Any?,
        exc: suspend () -> CommonResponse?,
        callback: ResultCallback<T>,
        refreshTokenFlag: Boolean = true,
    ): Job?{
        if(NetworkSecurity.isProxyDetected()){
            callback.onFailed(AppUtils.getString2(R.string.error_not_user_proxy))
            return null
        }
        return viewModelScope.launch {
            try {
                val before = preExec()
                if(before != null){
                    return@launch
                }
                // The refresh happens only when the flag is set. A failed refresh stops the
                // request before exc runs.
                if(!hasValidToken() && refreshTokenFlag){
                    val tokenValue = refreshToken()
                    if(TextUtils.isEmpty(tokenValue)){
                        callback.onFailed("用户身份已过期，请清空缓存后再尝试！")
                        return@launch
                    }
                }
                val await = exc()
                if(!isActive){
                    return@launch
                }
                if(await == null){
                    callback.onFailed(AppUtils.getString2(R.string.error_net))
                }else{
                    // 444 means the token expired: refresh it and run the request again
                    if(await.code == 444 && refreshTokenFlag){
                        ObjectSink.acceptSecondary("doHttp请求过程中出现444，身份验证过期")
                        // The retry below passes false, so a second 444 goes on to normal envelope
                        // handling and cannot loop.
                        val newToken = refreshToken()
                        if(!isActive){
                            return@launch
                        }
                        if(TextUtils.isEmpty(newToken)){
                            ObjectSink.acceptSecondary("刷新token失败。。。")
                            callback.onFailed("用户身份已过期，请清空缓存后再尝试！")
                        }else{
                            ObjectSink.acceptSecondary("刷新token成功。。。重新执行接口")
                            // The retry starts a new coroutine with refreshTokenFlag false.
                            // The Job returned by this call does not cover the retry.
                            doBaseHttpNoPreExec(exc, callback, false)
                        }
                        return@launch
                    }
                    // Any reply other than 444 must carry both ticket and body; otherwise it is
                    // reported as a network error.
                    if(TextUtils.isEmpty(await.ticket) || TextUtils.isEmpty(await.body)){
                        if(!isActive){
                            return@launch
                        }
                        callback.onFailed(AppUtils.getString2(R.string.error_net))
                        return@launch
                    }
                    if(!isActive){
                        return@launch
                    }
                    val key2 = CipherHelper.decryptWithPrivateKey(await.ticket)
                    if(key2 == null){
                        if(!isActive){
                            return@launch
                        }
                        callback.onFailed(AppUtils.getString2(R.string.error_net))
                        return@launch
                    }
                    val jsonBody = CipherHelper.decryptAesWithKey(await.body, key2)
                    ObjectSink.acceptSecondary("jsonBody -> $jsonBody")
                    if(jsonBody == null){
                        if(!isActive){
                            return@launch
                        }
                        callback.onFailed(AppUtils.getString2(R.string.error_net))
                    }else{
                        if(!isActive){
                            return@launch
                        }
                        // T is read from callback's class at runtime. The callback must therefore
                        // be a subclass with a concrete argument, such as an anonymous object of
                        // ResultCallback<SomeModel>; otherwise type is null and the request fails.
                        val type = ReflectionUtils.getTypeArgument(callback, 0)
                        if(type == null){
                            callback.onFailed(AppUtils.getString2(R.string.error_net))
                            return@launch
                        }
                        val result: T = Gson().fromJson(jsonBody, type) as T
                        // Only the exact string "false" counts as a business failure. A null or
                        // "true" success goes on to onSuccess.
                        if("false" == result.success){
                            val msg = result.msg
                            // A null msg falls back to the generic network error text.
                            callback.onFailed(msg ?: AppUtils.getString2(R.string.error_net))
                            return@launch
                        }
                        // otherwise the model is delivered to onSuccess
                        callback.onSuccess(result)
                    }
                }
            }catch (e: java.lang.Exception){
                e.printStackTrace()
                if(!isActive){
                    return@launch
                }
                callback.onFailed(AppUtils.getString2(R.string.error_net))
            }
        }
    }

    /**
     * A preExec that always yields null, so doBaseHttp never stops early here.
     */
    fun <T : BaseModel> doBaseHttpNoPreExec(
        exc: suspend () -> CommonResponse?,
        callback: ResultCallback<T>,
        refreshTokenFlag: Boolean = true,
    ){
        doBaseHttp({
            withContext(Dispatchers.IO){
                null
            }
        }, exc, callback, refreshTokenFlag)
    }

    /**
     * The envelope request of [doBaseHttp] with a cache step: block runs first and a non-null
     * result (a cache hit the block has already delivered) ends the call; otherwise request is sent
     * and its decrypted reply goes to callback.
     */
    fun <T : BaseModel> doAsync(
        block: suspend () -> Any?,
        request: suspend () -> CommonResponse?,
        callback: ResultCallback<T>,
    ): Job? = doBaseHttp(block, request, callback)

    /** [doBaseHttpNoPreExec]: request is always sent. */
    fun <T : BaseModel> doAsync(
        request: suspend () -> CommonResponse?,
        callback: ResultCallback<T>,
    ) = doBaseHttpNoPreExec(request, callback)

    /** [doBaseHttp] for callers that pass a ResultCallback to doRequest. */
    fun <T : BaseModel> doRequest(
        preExec: suspend () -> Any?,
        exc: suspend () -> CommonResponse?,
        callback: ResultCallback<T>,
    ): Job? = doBaseHttp(preExec, exc, callback)

    /**
     * Returns the stored version for vType and whether the server has a different one. A change is
     * written back to Room before returning.
     */
    suspend fun fetchVersion(vType: Int): VersionResponse = withContext(Dispatchers.IO) {
        try {
            val versionDao = NoteRoomUtils.getDatabase().homeGenreDao()
            var version: VersionEntity? = versionDao.query(vType)
            // On first use of a type, version 1 is inserted, so later comparisons always have a
            // stored row.
            if (version == null) {
                version = VersionEntity()
                version.type = vType
                version.version = 1
                versionDao.insert(version)
            }
            val localVersion = version.version
            // Offline, the stored version is returned with false, and no request is made.
            if (!NetworkSecurity.isNetworkAvailable()) {
                return@withContext VersionResponse(localVersion, false)
            }
            val appId = getAppId()
            val appSecret = getAppSecret()
            val utc8Millis = getUtc8Millis()
            val deviceId = getDeviceId()
            // The signature covers type, local version, app id, secret, time and device id. The
            // request carries every field except the secret and device id.
            val mdStr = Md5Utils.md5Strings(vType.toString(), version.version.toString(), appId, appSecret, utc8Millis.toString(), deviceId)
            val versionRequest = VersionRequest(vType.toString(), version.version.toString(), appId, utc8Millis.toString(), mdStr)
            val jsonStr = Gson().toJson(versionRequest)
            ObjectSink.acceptPrimary("versionRequest -> $jsonStr")
            val commonRequest = CommonRequest()
            commonRequest.body = CipherHelper.encryptAes(jsonStr)
            commonRequest.ticket = CipherHelper.encryptStoredWithPublicKey()
            val defaultService = RetrofitUtils.getInstance().getDefaultService(ApiService::class.java)
            val response = defaultService.version(commonRequest) as CommonResponse?
            val versionResponse = VersionResponse(localVersion, true)
            // A null reply returns the object built with localVersion and true, unchanged.
            if (response == null) {
                return@withContext versionResponse
            }
            if (response.body == null || response.ticket == null) {
                versionResponse.upgrade = false
                return@withContext versionResponse
            }
            val key = CipherHelper.decryptWithPrivateKey(response.ticket)
            if (key == null) {
                return@withContext versionResponse
            }
            val jsonBody = CipherHelper.decryptAesWithKey(response.body, key) ?: return@withContext versionResponse
            ObjectSink.acceptSecondary("version -> $jsonBody")
            val result = Gson().fromJson(jsonBody, VersionResponse::class.java)
            val resultVersion = result.apiVersion
            // A server version of -1 forces upgrade to false, whatever the stored value is.
            if (resultVersion == -1L) {
                versionResponse.upgrade = false
                return@withContext versionResponse
            }
            // Example: stored 3 and server 5 give upgrade true, with 5 saved to Room and returned
            // as apiVersion. Stored 5 and server 5 give false, and nothing is written.
            versionResponse.upgrade = resultVersion != version.version
            if (versionResponse.upgrade) {
                version.version = resultVersion
                versionDao.insert(version)
                versionResponse.apiVersion = result.apiVersion
            }
            return@withContext versionResponse
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Reached only after an exception: it reports version 1 with false.
        return@withContext VersionResponse(1, false)
    }

    /**
     * viewModelScope is cancelled when the ViewModel is cleared, so this turns true after
     * onCleared.
     */
    fun isScopeCancelled(): Boolean = !viewModelScope.isActive

    // The same check read as a property (VideoListViewModel).
    val isScopeCancelled: Boolean
        @JvmName("scopeCancelled") get() = isScopeCancelled()

    /** True once the ViewModel is cleared: clearing cancels viewModelScope. */
    fun isCleared(): Boolean = isScopeCancelled()

    /** Frees what a subclass holds; runs when the ViewModel is cleared. */
    open fun release() {}

    /**
     * super.onCleared runs first; release then lets subclasses free what they hold.
     */
    override fun onCleared() {
        super.onCleared()
        release()
    }

    /**
     * duration is in seconds. Example: duration 7200 stores now + 7,200,000 ms as the expiry that
     * hasValidToken checks.
     */
    fun saveToken(token: CheckResponse) {
        val tokenExpire = System.currentTimeMillis() + token.duration * 1000
        val appPrefs = AppPrefs.getInstance()
        appPrefs.setTokenExpireTime(tokenExpire)
        appPrefs.setToken(token.data ?: "")
        appPrefs.setIsAllowPosition(token.ap)
        BaseApplication.setUmengReady(token.eo)
        appPrefs.setTf(token.tf)
        // A user id is stored only when none exists yet, so later tokens never replace it.
        if (TextUtils.isEmpty(appPrefs.getUserId2()) && !TextUtils.isEmpty(token.uid)) {
            appPrefs.setUserId(token.uid ?: "")
        }
    }
}
