/*
 * Functional interface, so a lambda can receive each new int state value.
 */
package callback

/**
 * Player callback: the player moved to a new state (IPlayer state constants).
 */
fun interface StateListener {
    fun onStateChanged(newState: Int)
}
