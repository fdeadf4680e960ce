/*
 * Runs a lambda once on the library's single-thread executor, discarding its result.
 */
package app.http

import com.blankj.utilcode.util.ThreadUtils

object AsyncTasks {
    fun <T> runAsync(async: () -> T) {
        ThreadUtils.executeBySingle(ResultTask(async))
    }
}
