package listener

/**
 * Asked before a playback error is shown; false keeps the error view hidden.
 */
fun interface VodErrorListener {
    fun shouldShowError(): Boolean
}
