/*
 * A fun interface; the lambda gets the message and returns whether to show it.
 */
package listener

/**
 * Asked with the player's error message before a playback error is shown; false keeps the error
 * view hidden.
 */
fun interface VodErrorListener {
    fun shouldShowError(msg: String): Boolean
}
