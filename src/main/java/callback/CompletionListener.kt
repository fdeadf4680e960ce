/*
 * Single-method callback the player fires once a video reaches its end.
 */
package callback

/**
 * Player callback: the video played to its end.
 */
fun interface CompletionListener {
    fun onCompletion()
}
