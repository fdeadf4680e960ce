/*
 * Single-method callback, so a Kotlin lambda can stand in for it wherever an episode tap is
 * handled.
 */
package callback

/**
 * Told which episode was tapped in the fullscreen episode list: the position as shown and the
 * position in the original order.
 */
fun interface EpisodeClickListener {
    fun onEpisodeClick(position: Int, realPosition: Int)
}
