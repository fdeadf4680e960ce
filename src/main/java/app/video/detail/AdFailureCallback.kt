/*
 * Turns a no-argument failure call into callback(false, -1L).
 */
package app.video.detail

class AdFailureCallback(private val callback: (Boolean, Long) -> Unit) : () -> Unit {
    override fun invoke() = callback(false, -1L)
}
