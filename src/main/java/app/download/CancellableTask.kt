/*
 * Lets the owner of running work stop it through cancel or onCancel.
 */
package app.download

/**
 * Running work for one task url that its owner can stop.
 */
interface CancellableTask {
    fun cancel()

    fun onCancel()
}
