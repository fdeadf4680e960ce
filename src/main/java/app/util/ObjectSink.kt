package app.util

import qf.a_2
import qf.l_2

object ObjectSink {
    //<editor-fold desc="公开接口">
    fun acceptPrimary(obj: Any)=Unit
    fun acceptSecondary(obj: Any)=Unit
    fun clear()=Unit
    //</editor-fold>

    private class SilentListener(l: l_2) : a_2(l) {
        override fun b(requestCode: Int, errorMsg: String?): Boolean {
            return false
        }
    }
}
