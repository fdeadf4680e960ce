/*
 * Thin wrappers over android.util.Log. log and the one-argument d both log at debug level under
 * TAG, and e passes an optional throwable on so that its stack trace is logged too.
 */
package app.util

import android.util.Log

/**
 * Logging through android.util.Log. Calls without a tag log under [TAG].
 */
object LogUtils {
    private const val TAG = "LogUtils"

    fun log(msg: String) {
        Log.d(TAG, msg)
    }

    fun d(msg: String) {
        Log.d(TAG, msg)
    }

    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    fun i(msg: String) {
        Log.i(TAG, msg)
    }

    fun e(tag: String, msg: String, tr: Throwable? = null) {
        Log.e(tag, msg, tr)
    }
}
