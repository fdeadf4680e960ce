/*
 * Functional interface; infoType selects what extraValue means, so one method carries every info
 * kind.
 */
package callback

/**
 * Player callback: an info event (position, buffered position, download speed...) and its value.
 */
fun interface InfoListener {
    fun onInfo(infoType: Int, extraValue: Long)
}
