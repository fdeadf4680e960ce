/*
 * A fun interface, so a no-argument lambda can handle the request.
 */
package listener

/**
 * Told when a retry of the current source is requested.
 */
fun interface RetryCallback {
    fun onRetry()
}
