/*
 * Functional interface, so callers can pass a lambda taking the failure message.
 */
package callback

/**
 * Player callback: playback failed with the given message.
 */
fun interface ErrorListener {
    fun onError(msg: String)
}
