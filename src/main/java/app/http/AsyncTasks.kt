package app.http

import com.blankj.utilcode.util.j1_2

object AsyncTasks {
    fun <T> runAsync(async: () -> T) {
        j1_2.U(ResultTask(async))
    }
}
