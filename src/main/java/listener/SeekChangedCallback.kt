/*
 * A fun interface; a lambda receives the position as a Long.
 */
package listener

/**
 * Told when the player reports a new seek position, in milliseconds.
 */
fun interface SeekChangedCallback {
    fun onSeekChanged(progress: Long)
}
