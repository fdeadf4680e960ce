/*
 * Functional interface, letting a lambda react when the first video frame appears.
 */
package callback

/**
 * Player callback: the first frame was rendered.
 */
fun interface RenderingStartListener {
    fun onRenderingStart()
}
