/*
 * A fun interface, so a no-argument lambda can start the ad.
 */
package listener

/**
 * Told when the player asks for the ad that unlocks the current episode.
 */
fun interface UnlockAdListener {
    fun onUnlockAd()
}
