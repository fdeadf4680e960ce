/*
 * Functional interface; MyAliyunVodPlayerView hands one straight to its AliyunPlayerView without
 * storing it.
 */
package callback

/**
 * Player callback: the video is prepared and can start.
 */
fun interface VodPreparedListener {
    fun onPrepared()
}
