/*
 * A fun interface, so a lambda taking the flag can be passed.
 */
package listener

/**
 * Told when the player enters (true) or leaves (false) the buffering state.
 */
fun interface BufferingCallback {
    fun onBuffering(isBuffering: Boolean)
}
