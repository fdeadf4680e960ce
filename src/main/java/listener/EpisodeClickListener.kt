/*
 * A fun interface; a lambda receives the index and the isLast flag.
 */
package listener

/**
 * Told which episode was tapped in an episode list; index is in the original order.
 */
fun interface EpisodeClickListener {
    fun onEpisodeClick(index: Int, isLast: Boolean)
}
