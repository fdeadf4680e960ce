/*
 * Offers accept and clear calls that take any object and do nothing with it.
 */
package app.util

object ObjectSink {
    //<editor-fold desc="公开接口">
    fun acceptPrimary(obj: Any)=Unit
    fun acceptSecondary(obj: Any)=Unit
    fun clear()=Unit
    //</editor-fold>
}
