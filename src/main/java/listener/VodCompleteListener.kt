/*
 * A fun interface; a lambda returns the handled flag.
 */
package listener

/**
 * Asked at the end of a video; true means the host took over (for example played the next one).
 */
fun interface VodCompleteListener {
    fun isCompletionHandled(): Boolean
}
