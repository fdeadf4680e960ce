/*
 * Reuses a stored token while it has not expired: it compares the saved expiry with the current
 * epoch milliseconds and returns the saved token. When it does, it first reports the saved
 * allow-position flag to the callback; otherwise it returns null silently.
 */
package app.video.detail

import android.text.TextUtils

import app.util.AppPrefs
import app.util.LogUtils

import network.ResultCallback

class CheckAppCacheCoroutine(
    private val callback: ResultCallback<Boolean>
) {

    suspend operator fun invoke(): String? {
        val appPrefs = AppPrefs.getInstance()
        val expireTime = appPrefs.getTokenExpireTime2()
        val now = System.currentTimeMillis()

        // An expiry equal to now counts as expired, and an empty token also falls through to null,
        // so the callback is not called on either path.
        if (now < expireTime) {
            val token = appPrefs.getToken2()
            LogUtils.log("未超时，但是可能需要更新token...")
            if (!TextUtils.isEmpty(token)) {
                val allowPosition = AppPrefs.getInstance().getIsAllowPosition()
                callback.onSuccess(allowPosition)
                return token
            }
        }

        return null
    }
}
