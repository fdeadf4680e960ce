/*
 * A fun interface, so a lambda taking the integer code can serve as the handler.
 */
package listener

/**
 * Told when playback fails; type is the player error code (1000 for a missing url).
 */
fun interface ErrorCallback {
    fun onError(type: Int)
}
