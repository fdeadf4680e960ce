/*
 * Wraps a lambda as a ThreadUtils task that returns its value from doInBackground and ignores
 * success, cancel and failure.
 */
package app.http

import com.blankj.utilcode.util.ThreadUtils

class ResultTask<T>(private val async: () -> T) : ThreadUtils.Task<Any?>() {
    override fun doInBackground(): Any? {
        return async()
    }

    override fun onSuccess(result: Any?) {

    }

    override fun onCancel() {

    }

    override fun onFail(throwable: Throwable?) {
    }
}
