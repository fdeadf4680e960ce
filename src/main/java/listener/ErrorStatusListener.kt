/*
 * Has two methods, so it cannot be a lambda; implement both button actions.
 */
package listener

/**
 * Buttons of the error view: retry the source, or give up.
 */
interface ErrorStatusListener {
    fun onRetry()
    fun onCancel()
}
