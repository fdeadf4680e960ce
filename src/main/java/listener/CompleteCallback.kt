/*
 * A fun interface, so the end-of-playback handler can be a lambda.
 */
package listener

/**
 * Told when playback reaches the end of the source.
 */
fun interface CompleteCallback {
    fun onComplete()
}
