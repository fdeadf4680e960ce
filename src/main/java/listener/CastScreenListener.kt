/*
 * Only isCastPlaying returns a value; the other four are notifications or commands.
 */
package listener

/**
 * Cast-to-TV session controls: back to the cast screen, play state, stop, seek.
 */
interface CastScreenListener {
    fun onCastBack()
    fun isCastPlaying(): Boolean
    fun onCastStop()
    fun onCastStateChanged(isPlaying: Boolean)
    fun seekTo(time: Long)
}
