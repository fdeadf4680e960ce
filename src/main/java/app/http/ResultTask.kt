package app.http

import com.blankj.utilcode.util.j1_2

class ResultTask<T>(private val async: () -> T) : j1_2.g_2() {
    override fun f(): Any? {
        return async()
    }

    override fun m(result: Any?) {

    }

    override fun j() {

    }

    override fun l(throwable: Throwable?) {
    }
}
