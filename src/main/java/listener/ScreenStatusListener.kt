/*
 * A fun interface; a lambda receives the new fullscreen flag.
 */
package listener

/**
 * Told when the player enters (true) or leaves (false) fullscreen.
 */
fun interface ScreenStatusListener {
    fun onScreenStatusChanged(isFullscreen: Boolean)
}
