package contract

/**
 * Episode changes asked for from the player controls.
 */
interface VodChangeEpisodeListener {
    /**
     * Play the next episode; false when there is none (the next button then hides).
     */
    fun onPlayNext(): Boolean

    /**
     * The episode list was opened from the controls.
     */
    fun onEpisodeChanged()
}
