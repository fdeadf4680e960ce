/*
 * A fun interface, so a no-argument lambda can handle the request.
 */
package listener

/**
 * Told when the user asks for the next episode.
 */
fun interface PlayNextListener {
    fun onPlayNext()
}
