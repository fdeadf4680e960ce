/*
 * A fun interface; a lambda receives the new fullscreen flag.
 */
package listener

/**
 * Told when the player switches to (true) or from (false) fullscreen.
 */
fun interface FullScreenStatusListener {
    fun onFullScreenChanged(isFullScreen: Boolean)
}
