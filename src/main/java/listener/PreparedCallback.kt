/*
 * A fun interface, so a no-argument lambda serves as the handler.
 */
package listener

/**
 * Told once per source, when the player is first ready to play.
 */
fun interface PreparedCallback {
    fun onPrepared()
}
