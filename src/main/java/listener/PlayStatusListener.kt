/*
 * A fun interface; a lambda receives the new play state flag.
 */
package listener

/**
 * Told when the user switches between playing (true) and paused (false).
 */
fun interface PlayStatusListener {
    fun onPlayStateChanged(isPlaying: Boolean)
}
