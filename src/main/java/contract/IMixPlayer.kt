/*
 * Defines what a player engine must offer so the player view can drive it without knowing the
 * engine. setupView gives the surface the video is drawn on, onReset opens and prepares a url, and
 * the start, pause, seek and loop calls control playback after that. Events come back through the
 * typed listener setters.
 */
package contract

import android.content.Context
import android.view.View
import callback.CompletionListener
import callback.ErrorListener
import callback.InfoListener
import callback.LoadingListener
import callback.RenderingStartListener
import callback.StateListener
import callback.VodPreparedListener
import com.aliyun.player.IPlayer

/**
 * The player behind the player view: it opens a url, reports its events through the callbacks
 * and draws on the view returned by setupView. Times are in milliseconds.
 */
interface IMixPlayer {

    /**
     * Playback rate, where 1.0 is normal speed.
     */
    var speed: Float

    val isPlaying: Boolean

    /**
     * True while the video is actually playing (started, not paused or stopped).
     */
    val isPlayingNow: Boolean

    /**
     * Read-only here; setLoop changes it, and scaleMode is changed the same way through
     * setScaleMode.
     */
    val loop: Boolean

    val scaleMode: IPlayer.ScaleMode

    /**
     * The view the video is drawn on; the player view puts it under its layers.
     */
    fun setupView(context: Context): View

    /**
     * Opens url (a local file when downloaded) and prepares it to start at position.
     */
    fun onReset(url: String?, position: Long, downloaded: Boolean, headers: Map<String, String>?)

    /**
     * Starts or resumes playback.
     */
    fun onPlaying()

    /**
     * start, pause and stop are the bare engine controls; onPlaying is the combined
     * start-or-resume call.
     */
    fun start()

    fun pause()

    fun stop()

    fun seekTo(position: Long)

    fun getDuration(): Long

    fun setLoop(loop: Boolean)

    fun setScaleMode(scaleMode: IPlayer.ScaleMode)

    /**
     * ErrorListener receives only a message string, with no error code.
     */
    fun setOnErrorListener(listener: ErrorListener)

    /**
     * InfoListener's value is a Long, wide enough for positions in milliseconds.
     */
    fun setOnInfoListener(listener: InfoListener)

    fun setOnPreparedListener(listener: VodPreparedListener)

    fun setOnCompletionListener(listener: CompletionListener)

    fun setOnStateChangedListener(listener: StateListener)

    /**
     * LoadingListener has three methods, so it takes an object, not a lambda.
     */
    fun setOnLoadingStatusListener(listener: LoadingListener)

    fun setOnRenderingStartListener(listener: RenderingStartListener)
}
