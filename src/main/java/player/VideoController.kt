/*
 * Declares what a control overlay offers its player view. Through it the view pushes play state,
 * duration, progress, loading and buffering, and switches error, replay, cover, lock and
 * fullscreen. It exposes the ad containers and the current speed label, and accepts the host's
 * next-episode, play-status and screen-status listeners. setPlayer hands it the PlayerInterface it
 * drives.
 */
package player

import android.view.ViewGroup
import android.widget.TextView
import listener.PlayNextListener
import listener.PlayStatusListener
import listener.ScreenStatusListener

/**
 * The controls drawn over a player: play state, progress, fullscreen, lock, ads and the listeners
 * the host sets.
 */
interface VideoController {

    var bufferPercent: Int

    val bufferAdRoot: ViewGroup

    val bufferAdTimeTextView: TextView

    val pauseAdRoot: ViewGroup

    val playSpeed: String

    fun setPlayer(player: PlayerInterface)

    fun setPlayState(isPlaying: Boolean)

    fun toggleFullscreen()

    fun isFullscreen(): Boolean

    fun setScreenStatus(status: Int)

    fun showError()

    fun hideError()

    fun showReplay()

    fun hideReplay()

    fun showCover()

    fun hideCover()

    fun lockControls()

    fun unlock()

    fun toggleLock()

    fun isLocked(): Boolean

    fun isUserPaused(): Boolean

    fun setUserPause(pause: Boolean)

    fun isAdPlaying(): Boolean

    fun setAdInfo(adUrl: String?, adTitle: String?, isClickable: Boolean = false)

    fun hideControls()

    fun setDuration(duration: Long)

    fun setProgress(position: Long)

    /**
     * Shows the player's current position again (after the ad countdown or the episode data
     * changed).
     */
    fun resetProgress()

    fun setLoading(isLoading: Boolean)

    fun reset()

    fun updateLayout()

    fun onPlayStart()

    fun stop()

    /**
     * Back was pressed on the controls; implementations add what leaving means for them.
     */
    fun onBack() {}

    fun setOnPlayNextListener(listener: PlayNextListener?)

    fun setOnPlayStatusListener(listener: PlayStatusListener?)

    fun setOnScreenStatusChangedListener(listener: ScreenStatusListener?)
}
