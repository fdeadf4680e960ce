/*
 * Six speeds, 0.5x to 3x. MoreView gives each an option id of ordinal + 1, so the declaration
 * order matters.
 */
package rf

/**
 * The playback speeds the player offers; value is the rate handed to the player.
 */
enum class PlaybackSpeed(val value: Float) {
    Half(0.5f),
    One(1.0f),
    OneQuartern(1.25f),
    OneHalf(1.5f),
    Twice(2.0f),
    Third(3.0f)
}
