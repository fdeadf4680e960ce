/*
 * A single-method callback, so Kotlin callers can pass a lambda.
 */
package vh

/**
 * Asked to show the cast (screen mirroring) entry.
 */
fun interface ShowTouPingCallback {
    fun onShowTouPing()
}
