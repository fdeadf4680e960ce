/*
 * A fun interface; a lambda receives the position and the fromUser flag.
 */
package listener

/**
 * Told which episode was picked in the player's episode panel.
 */
fun interface EpisodeSelectListener {
    fun onEpisodeSelected(position: Int, fromUser: Boolean)
}
