/*
 * Adapts an AliPlayer to the IMixPlayer contract. One state callback, set in init, records the
 * state for isPlaying and forwards it to whichever StateListener is set later. The other listener
 * setters wrap the caller's listener straight onto the AliPlayer. onReset stops the player, swaps
 * the UrlSource and prepares it.
 */
package mix

import android.content.Context
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import callback.CompletionListener
import callback.ErrorListener
import callback.InfoListener
import callback.LoadingListener
import callback.RenderingStartListener
import callback.StateListener
import callback.VodPreparedListener
import com.aliyun.player.AliPlayer
import com.aliyun.player.AliPlayerFactory
import com.aliyun.player.IPlayer
import com.aliyun.player.source.UrlSource
import contract.IMixPlayer
import player.CastScreenContract

/**
 * IMixPlayer on the Aliyun player. The start position given to onReset is applied once the
 * video is prepared.
 */
class MixPlayer(context: Context) : IMixPlayer {

    private val aliPlayer: AliPlayer = AliPlayerFactory.createAliPlayer(context)

    /**
     * The last state the player reported; it starts idle and changes only through the init
     * callback.
     */
    private var state = IPlayer.idle
    private var stateListener: StateListener? = null
    /**
     * The position given to the latest onReset; 0 or less means no start seek.
     */
    private var startPosition = 0L

    init {
        // Registered once here, so setOnStateChangedListener only swaps the forwarding target.
        aliPlayer.setOnStateChangedListener { newState ->
            state = newState
            stateListener?.onStateChanged(newState)
        }
    }

    override var speed: Float
        get() = aliPlayer.speed
        set(value) {
            aliPlayer.speed = value
        }

    /**
     * Both flags read the recorded state, so they turn true only after the player reports started.
     */
    override val isPlaying: Boolean
        get() = state == IPlayer.started

    override val isPlayingNow: Boolean
        get() = state == IPlayer.started

    override val loop: Boolean
        get() = aliPlayer.isLoop

    override val scaleMode: IPlayer.ScaleMode
        get() = aliPlayer.scaleMode

    override fun setupView(context: Context): View = RenderView(context)

    override fun onReset(url: String?, position: Long, downloaded: Boolean, headers: Map<String, String>?) {
        // Stopping first ends the previous source before the new one is set.
        aliPlayer.stop()
        // Stored before prepare, so the prepared callback sees the new start position.
        startPosition = position
        aliPlayer.setDataSource(UrlSource().apply { uri = url })
        aliPlayer.prepare()
    }

    override fun onPlaying() = aliPlayer.start()

    override fun start() = aliPlayer.start()

    override fun pause() = aliPlayer.pause()

    override fun stop() = aliPlayer.stop()

    override fun seekTo(position: Long) = aliPlayer.seekTo(position)

    override fun getDuration(): Long = aliPlayer.duration

    override fun setLoop(loop: Boolean) {
        aliPlayer.isLoop = loop
    }

    override fun setScaleMode(scaleMode: IPlayer.ScaleMode) {
        aliPlayer.scaleMode = scaleMode
    }

    override fun setOnErrorListener(listener: ErrorListener) {
        // Only the error message is passed on, not the error code.
        aliPlayer.setOnErrorListener { errorInfo -> listener.onError(errorInfo.msg) }
    }

    override fun setOnInfoListener(listener: InfoListener) {
        // The info code is flattened to its int value and passed along with the extra value.
        aliPlayer.setOnInfoListener { info -> listener.onInfo(info.code.value, info.extraValue) }
    }

    override fun setOnPreparedListener(listener: VodPreparedListener) {
        aliPlayer.setOnPreparedListener {
            // Example: onReset with 90000 seeks there once prepared, while 0 starts from the
            // beginning. The seek comes before the listener is told, and with no prepared listener
            // set no start seek happens.
            if (startPosition > 0) aliPlayer.seekTo(startPosition)
            listener.onPrepared()
        }
    }

    override fun setOnCompletionListener(listener: CompletionListener) {
        aliPlayer.setOnCompletionListener { listener.onCompletion() }
    }

    override fun setOnStateChangedListener(listener: StateListener) {
        // Stored only; the AliPlayer callback from init does the forwarding.
        stateListener = listener
    }

    override fun setOnLoadingStatusListener(listener: LoadingListener) {
        // An object is needed because the loading listener has three methods; each one forwards
        // its arguments unchanged.
        aliPlayer.setOnLoadingStatusListener(object : IPlayer.OnLoadingStatusListener {
            override fun onLoadingBegin() = listener.onLoadingBegin()

            override fun onLoadingProgress(percent: Int, netSpeed: Float) =
                listener.onLoadingProgress(percent, netSpeed)

            override fun onLoadingEnd() = listener.onLoadingEnd()
        })
    }

    override fun setOnRenderingStartListener(listener: RenderingStartListener) {
        aliPlayer.setOnRenderingStartListener { listener.onRenderingStart() }
    }

    /**
     * The surface the video is drawn on. It sits under the player view's layers and, like them,
     * receives the player view's events, none of which it needs.
     */
    private inner class RenderView(context: Context) : SurfaceView(context), CastScreenContract,
        SurfaceHolder.Callback {

        init {
            // The surface lifecycle then attaches the player's display and detaches it again.
            holder.addCallback(this)
        }

        override fun surfaceCreated(holder: SurfaceHolder) = aliPlayer.setDisplay(holder)

        override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

        /**
         * Detaches the display when the surface goes; the next surfaceCreated attaches it again.
         */
        override fun surfaceDestroyed(holder: SurfaceHolder) = aliPlayer.setDisplay(null)

        /**
         * Always answers false, whatever arguments arrive.
         */
        override fun init(vararg args: Any?): Boolean = false
        override fun onPrepared(vararg args: Any) {}
        override fun onRenderStart() {}
        override fun onStart() {}
        override fun onPlaying() {}
        override fun onPause() {}
        override fun onResume() {}
        override fun onStop() {}
        override fun onCompleted() {}
        override fun onRelease() {}
        override fun onDismiss() {}
        override fun onProgress(vararg args: Any?) {}
        override fun onPlayError(vararg args: Any?) {}
        override fun setLocked(vararg args: Any) {}
        override fun onFullScreenChanged(vararg args: Any) {}
        override fun onVisibilityRequest(requested: Boolean) {}
        override fun toggleControls() {}
        /**
         * Always reports not fullscreen.
         */
        override fun isFullScreen(): Boolean = false
    }
}
