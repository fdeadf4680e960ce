/*
 * Hosts an ExoPlayer inside a ConstraintLayout and exposes it through PlayerInterface. Callers
 * register callbacks, then call setDataSource or prepare, which builds the player on first use and
 * loads the URL paused at the given position; start and pause only toggle playWhenReady. The inner
 * PlayerListener turns ExoPlayer state, seek, size and error events into the registered callbacks
 * and keeps the prepared and hasError flags. Video size and resizeMode both feed
 * updateAspectRatio, which rewrites the inner view's dimension ratio. release frees the player,
 * and a later setDataSource builds a fresh one.
 */
package com.solbelio.note.widget.videoplayer.player

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.ViewExoPlayerBinding
import playback.PlaybackHub as CacheApp
import com.solbelio.note.R
import download.DownloadApp
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.ResolvingDataSource
import listener.BufferingCallback
import listener.CompleteCallback
import listener.ErrorCallback
import listener.PreparedCallback
import listener.RetryCallback
import listener.SeekChangedCallback
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource as HttpConnector
import app.m3u8.M3u8Config
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.video.VideoSize
import player.PlayerInterface
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import app.util.AppPrefs
import app.util.DisplayUtil

/**
 * Each callback is nullable and stored as given, so registering null silences that event;
 * callbacks should be set before setDataSource so none of the load's events are missed.
 */
class ExoPlayerView(context: Context, attributeSet: AttributeSet) : ConstraintLayout(context, attributeSet), PlayerInterface {

    private val binding: ViewExoPlayerBinding

    /**
     * Becomes true on the first ready state after each load; cleared by setDataSource, stop,
     * completion and release.
     */
    private var prepared = false
    /**
     * Starts at 16:9 until onVideoSizeChanged reports the real video size.
     */
    private var aspectWidth: Int = 16
    private var aspectHeight: Int = 9

    /**
     * Selects a branch in updateAspectRatio: 0, 1, or any other value.
     */
    private var resizeMode = 0

    private var errorListener: ErrorCallback? = null
    private var preparedListener: PreparedCallback? = null
    private var completeListener: CompleteCallback? = null
    private var bufferingListener: BufferingCallback? = null
    private var retryListener: RetryCallback? = null
    private var seekChangedListener: SeekChangedCallback? = null

    private var player: ExoPlayer? = null

    private var playerListener: PlayerListener? = null

    /**
     * Set by onPlayerError and reset only when setDataSource is called again.
     */
    private var hasError = false

    /**
     * Replaced on every setDataSource and read by headersInterceptor on each request, so only the
     * non-cache player sends these headers.
     */
    private val headers: HashMap<String, String> by lazy { HashMap<String, String>() }

    init {
        val inflater = LayoutInflater.from(context)
        // The layout is attached to this view, so the returned root is this view and binding reads
        // the inflated children from it.
        binding = ViewExoPlayerBinding.bind(inflater.inflate(R.layout.view_exo_player, this, true))
    }

    override fun setClarity(index: Int) {

    }

    override fun setOnBufferingListener(listener: BufferingCallback?) {
        bufferingListener = listener
    }

    override fun setOnCompleteListener(listener: CompleteCallback?) {
        completeListener = listener
    }

    override fun setOnErrorListener(listener: ErrorCallback?) {
        errorListener = listener
    }

    override fun setOnPreparedListener(listener: PreparedCallback?) {
        preparedListener = listener
    }

    override fun setOnRetryListener(listener: RetryCallback?) {
        retryListener = listener
    }

    override fun setOnSeekChangedListener(listener: SeekChangedCallback?) {
        seekChangedListener = listener
    }

    override fun setDataSource(url: String?, position: Long, enableCache: Boolean, headers: Map<String, String>?) {
        this.headers.clear()
        hasError = false

        // A null url reports error code 1000 without touching the player; the old headers have
        // already been cleared.
        if (url == null) {
            setKeepScreenOn(false)
            errorListener?.onError(1000)
            return
        }
        headers?.let {
            this.headers.putAll(it)
        }

        // Clearing the flag lets the next ready state fire onPrepared again for this new item.
        prepared = false
        // The player is built only when none exists, so enableCache is honoured only on the first
        // load after construction or release.
        initPlayer(enableCache)
        // The item loads paused; playback begins only after start, autoStart(true) or
        // setPlayWhenReady(true).
        player?.setPlayWhenReady(false)
        val mediaItem = MediaItem.fromUri(url)
        player?.setMediaItem(mediaItem, position)
        player?.prepare()
    }

    override fun isPrepared(): Boolean {
        return prepared
    }

    // Opens url at position (see setDataSource); it plays once setPlayWhenReady(true) or start().
    fun prepare(url: String?, position: Long, enableCache: Boolean, headers: Map<String, String>?) =
        setDataSource(url, position, enableCache, headers)

    /**
     * Same flag as isPrepared.
     */
    fun isReady(): Boolean = prepared

    fun setPlayWhenReady(playWhenReady: Boolean) {
        player?.setPlayWhenReady(playWhenReady)
    }

    override fun hasErrorOccurred(): Boolean {
        return hasError
    }

    /**
     * With no player, each getter here reports 0 instead of throwing.
     */
    override fun getBufferedPercentage(): Int {
        return if (player != null) {
            player!!.getBufferedPercentage()
        } else {
            0
        }
    }

    override fun getBufferedPosition(): Long {
        return if (player != null) {
            player!!.getBufferedPosition()
        } else {
            0L
        }
    }

    override fun getCurrentPosition(): Long {
        return if (player != null) {
            player!!.currentPosition
        } else {
            0L
        }
    }

    override fun getDuration(): Long {
        return player?.duration ?: 0L
    }

    override fun isPlaying(): Boolean {
        return player?.isPlaying ?: false
    }

    override fun pause() {
        player?.setPlayWhenReady(false)
    }

    /**
     * Does not reload the media; it only notifies the retry callback, which must call
     * setDataSource itself.
     */
    override fun retry() {
        retryListener?.onRetry()
    }

    override fun seekTo(positionMillisecond: Long) {
        player?.seekTo(positionMillisecond)
    }

    override fun setResizeMode(resizeMode: Int) {
        this.resizeMode = resizeMode
        updateAspectRatio()
    }

    override fun setSpeed(speed: Float) {
        try {
            // Pitch stays at 1 while speed changes. An invalid speed such as 0 makes ExoPlayer
            // throw, which is caught and logged, so the old speed remains.
            val playbackParameters = PlaybackParameters(speed, 1f)
            player?.setPlaybackParameters(playbackParameters)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun autoStart(autoPlay: Boolean) {
        if (autoPlay) {
            start()
        }
    }

    override fun start() {
        player?.setPlayWhenReady(true)
    }

    override fun suspendPlayer() {
        pause()
    }

    /**
     * Stops the player but keeps the instance, so a new setDataSource can reuse it.
     */
    override fun stop(isSuspend: Boolean) {
        prepared = false
        player?.stop()
    }

    override fun release() {
        // Stopping first clears prepared before the player is released and dropped.
        stop(true)
        releasePlayer()
    }

    inner class PlayerListener : Player.Listener {
        /**
         * Called when the player state changed.
         *
         * @param playbackState The new state.
         */
        override fun onPlaybackStateChanged(playbackState: Int) {
            when (playbackState) {
                // buffering
                2 -> {
                    bufferingListener?.onBuffering(true)
                }

                // ready
                3 -> {
                    // Buffering mid-playback brings the state back to ready; the guard makes
                    // onPrepared fire once per load while the buffering callback still fires each
                    // time.
                    if (!prepared) {
                        prepared = true
                        onPlaybackPrepared()
                    }

                    bufferingListener?.onBuffering(false)
                }

                // ended
                4 -> {
                    onPlaybackComplete()
                }
            }
        }

        /**
         * Called after a seek, with the position the player moved to.
         */
        override fun onPositionDiscontinuity(oldPosition: Player.PositionInfo, newPosition: Player.PositionInfo, reason: Int) {
            // Only user seeks are reported, not transitions between items or automatic position
            // jumps.
            if (reason == Player.DISCONTINUITY_REASON_SEEK) seekChangedListener?.onSeekChanged(newPosition.positionMs)
        }

        /**
         * Called when the video size changes.
         */
        override fun onVideoSizeChanged(videoSize: VideoSize) {
            aspectWidth = videoSize.width
            aspectHeight = videoSize.height

            updateAspectRatio()
        }

        override fun onPlayerError(error: PlaybackException) {
            hasError = true
            onPlaybackError(error.errorCode)
        }
    }

    private fun onPlaybackComplete() {
        prepared = false
        setKeepScreenOn(false)

        completeListener?.onComplete()
    }

    private fun onPlaybackError(errorCode: Int) {
        // Errors stop playback and clear prepared; the player instance stays for a retry.
        stop(false)
        setKeepScreenOn(false)

        errorListener?.onError(errorCode)
    }

    private fun onPlaybackPrepared() {
        prepared = true
        setKeepScreenOn(true)

        preparedListener?.onPrepared()
    }

    private fun initPlayer(enableCache: Boolean) {
        if (player == null) {
            if (enableCache) {
                // This path reads through a CacheDataSource over plain HTTP. isCacheStatus picks
                // which of the two cache objects is used, and the null write-sink factory makes
                // the cache read-only, so newly fetched data is not stored. The headers map is not
                // applied here.
                if (AppPrefs.getInstance().downloadType2) {
                    val connector = HttpConnector.Factory()

                    player = ExoPlayer.Builder(context)
                        .setMediaSourceFactory(
                            DefaultMediaSourceFactory(
                                CacheDataSource.Factory()
                                    .setCache(if (M3u8Config.getInstance().isCacheStatus) CacheApp.getLazyCache() else DownloadApp.getLazyDownload())
                                    .setUpstreamDataSourceFactory(connector)
                                    .setCacheWriteDataSinkFactory(null)
                            )
                        )
                        .build()
                }
                else {
                    // With caching on but downloadType2 off, the default builder is used and no
                    // custom headers are sent.
                    player = ExoPlayer.Builder(context)
                        .build()
                }
            }
            else {
                // The non-cache path follows redirects between http and https, and wraps the HTTP
                // factory so every request passes through headersInterceptor.
                val connector = HttpConnector.Factory()
                connector.setAllowCrossProtocolRedirects(true)

                player = ExoPlayer.Builder(context)
                    .setMediaSourceFactory(DefaultMediaSourceFactory(ResolvingDataSource.Factory(connector, ::headersInterceptor)))
                    .build()
            }

            // The listener is created once per player lifetime and cleared again in releasePlayer.
            if (playerListener == null) {
                playerListener = PlayerListener()
            }

            player?.addListener(playerListener!!)
            binding.exoPlayer.setPlayer(player)
            binding.exoPlayer.setResizeMode(3)
            // The built-in controller is disabled, so all playback control comes through this
            // class's methods.
            binding.exoPlayer.setUseController(false)
        }
    }

    /**
     * Because it reads the headers map when each request is made, headers from the latest
     * setDataSource apply to later requests, including segment requests of the same stream.
     */
    private fun headersInterceptor(dataSpec: DataSpec): DataSpec {
        return dataSpec.withAdditionalHeaders(headers)
    }

    private fun releasePlayer() {
        player?.let {
            // The listener is removed before release so no events arrive for a released player.
            playerListener?.let { player?.removeListener(it) }
            player?.release()
            player = null
            prepared = false
            playerListener = null
        }
    }

    /**
     * Worked example for a 1920x1080 video on a 1080-pixel-wide screen: mode 0 gives
     * "w,1920:1080"; mode 1 gives "w,1080:1080"; any other mode computes 1080*1080/1920 = 607.5
     * and gives "w,1080:607.5".
     */
    private fun updateAspectRatio() {
        val ratio: String = when(resizeMode) {
            0 -> {
                binding.exoPlayer.setResizeMode(3)
                "w,$aspectWidth:$aspectHeight"
            }

            1 -> {
                binding.exoPlayer.setResizeMode(3)
                "w,${DisplayUtil.getScreenSize(context)[0]}:$aspectHeight"
            }

            else -> {
                binding.exoPlayer.setResizeMode(4)
                val size = DisplayUtil.getScreenSize(context)
                val height = 1f * aspectHeight * size[0] / aspectWidth
                "w,${size[0]}:$height"
            }
        }

        // The params are assigned back so the view lays itself out again with the new ratio.
        val layoutParams = binding.exoPlayer.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.dimensionRatio = ratio
        binding.exoPlayer.layoutParams = layoutParams
    }
}
