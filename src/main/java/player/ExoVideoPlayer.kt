/*
 * Adapts ExoPlayer to the VideoPlayer interface. setDataSource stores the URL and request headers,
 * calls prepare to build the single ExoPlayer instance, then loads the item paused. The inner
 * PlaybackListener turns player state changes into the registered callbacks and keeps the prepared
 * flag, which seekTo reads to decide whether to seek now or defer. release tears the instance
 * down, so the next setDataSource builds a fresh player with a new data-source setup.
 */
package player

import android.net.Uri
import android.util.Log
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource as HttpConnector
import app.m3u8.M3u8Config
import com.solbelio.note.base.BaseApplication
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
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import playback.PlaybackHub
import render.VideoSurface
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory

/**
 * 该播放器采用Exo播放器进行实现。
 */
class ExoVideoPlayer : VideoPlayer {

    /**
     * Read by applyHeaders on each request, so it must hold the current source's headers when
     * loading starts; setDataSource refills it for every new URL.
     */
    private val headers = HashMap<String, String>()
    private var retryListener: RetryCallback? = null
    private var errorListener: ErrorCallback? = null
    private var preparedListener: PreparedCallback? = null
    private var bufferingListener: BufferingCallback? = null
    private var seekListener: SeekChangedCallback? = null
    private var completeListener: CompleteCallback? = null
    private var exoPlayer: ExoPlayer? = null
    private var playbackListener: PlaybackListener? = null

    private var url: String? = null
    private var prepared = false
    private var hasError = false
    /**
     * Pending seek target stored while not prepared; 0 means nothing is pending.
     */
    private var seekPosition = 0L

    /**
     * Builds the player only once: later calls return early, so the local flag and the m3u8 check
     * only matter on the first call after construction or release.
     */
    override fun prepare(local: Boolean) {
        exoPlayer?.let {
            // 已经初始化后就不再重复初始化
            return
        }
        exoPlayer = when {
            local -> {
                // Local m3u8 playlists are read through a cache, choosing the DownloadApp cache
                // when native M3U8 is disabled and the PlaybackHub cache otherwise.
                if (url?.contains(".m3u8", true) == true) {
                    val connector = HttpConnector.Factory()
                    val cacheProvider = when {
                        !M3u8Config.instance.isNativeEnabled -> DownloadApp.cacheProvider.cache
                        else -> PlaybackHub.cacheProvider.cache
                    }
                    // With a null write sink, CacheDataSource reads cached data and fetches
                    // missing data upstream without writing it back into the cache.
                    val cacheSourceFactory = CacheDataSource.Factory()
                        .setCache(cacheProvider)
                        .setUpstreamDataSourceFactory(connector)
                        .setCacheWriteDataSinkFactory(null)
                    ExoPlayer.Builder(BaseApplication.context)
                        .setMediaSourceFactory(DefaultMediaSourceFactory(cacheSourceFactory))
                        .build()
                } else {
                    ExoPlayer.Builder(BaseApplication.context).build()
                }
            }

            else -> {
                // 请求时附带调用方传入的请求头
                val connector = HttpConnector
                    .Factory()
                    .setAllowCrossProtocolRedirects(true)
                // Each DataSpec passes through applyHeaders before it is opened, so every network
                // request carries the caller's headers.
                val factory = ResolvingDataSource.Factory(connector, ::applyHeaders)
                ExoPlayer.Builder(BaseApplication.context)
                    .setMediaSourceFactory(DefaultMediaSourceFactory(factory))
                    .build()
            }
        }
        // The listener survives repeated prepare calls and is only recreated after release clears
        // it.
        if (playbackListener == null) {
            playbackListener = PlaybackListener()
        }
        playbackListener?.let {
            exoPlayer?.addListener(it)
        }
    }

    /**
     * A null URL reports error 1000 and returns after clearing headers, leaving the previous
     * player and URL in place.
     */
    override fun setDataSource(url: String?, position: Long, supportDLNA: Boolean, headers: Map<String, String>?) {
        this.headers.clear()
        this.hasError = false
        if (url == null) {
            errorListener?.onError(1000)
            return
        }
        headers?.let {
            this.headers.putAll(it)
        }
        this.url = url
        prepared = false
        // supportDLNA is passed as prepare's local flag, so it picks the data-source setup only
        // when no player exists yet.
        prepare(supportDLNA)
        // Loads without auto-playing, so playback begins only after start or autoStart(true).
        exoPlayer?.setPlayWhenReady(false)
        val mediaItem = MediaItem.fromUri(Uri.parse(url))
        exoPlayer?.setMediaItem(mediaItem, position)
        exoPlayer?.prepare()
    }

    /**
     * Adds the stored headers to the request's spec and returns the new spec.
     */
    private fun applyHeaders(dataSpec: DataSpec): DataSpec {
        return dataSpec.withAdditionalHeaders(headers)
    }

    /**
     * Clears prepared, so seekTo calls are deferred until the next ready state.
     */
    override fun stop(clearPreparedState: Boolean) {
        prepared = false
        exoPlayer?.stop()
    }

    override fun setSurface(surface: VideoSurface?) {
        exoPlayer?.setVideoSurface(surface)
    }

    override fun start() {
        exoPlayer?.setPlayWhenReady(true)
    }

    override fun pause() {
        exoPlayer?.setPlayWhenReady(false)
    }

    override fun suspendPlayer() {
        exoPlayer?.pause()
    }

    override fun isPlaying(): Boolean = exoPlayer?.isPlaying ?: false

    /**
     * Before the player is ready, seekTo(5000) only stores 5000, and the listener seeks there once
     * playback reaches the ready state.
     */
    override fun seekTo(time: Long) {
        if (prepared) {
            exoPlayer?.seekTo(time)
        } else {
            seekPosition = time
        }
    }

    /**
     * stop runs first so prepared is cleared even when no player exists; the other cleanup only
     * runs if a player was built.
     */
    override fun release() {
        stop(true)
        exoPlayer?.let {
            playbackListener?.let { listener ->
                it.removeListener(listener)
            }
            it.release()
            exoPlayer = null
            prepared = false
            headers.clear()
            playbackListener = null
        }
    }

    override fun getBufferedPercentage(): Int = exoPlayer?.bufferedPercentage ?: 0

    override fun getBufferedPosition(): Long = exoPlayer?.bufferedPosition ?: 0

    override fun getCurrentPosition(): Long = exoPlayer?.currentPosition ?: 0

    override fun getDuration(): Long = exoPlayer?.duration ?: 0

    override fun hasErrorOccurred(): Boolean = hasError

    override fun retry() {
        retryListener?.onRetry()
    }

    override fun isPrepared(): Boolean = prepared

    override fun setVideoSize(width: Int, height: Int) {}

    override fun setOnRetryListener(listener: RetryCallback?) {
        retryListener = listener
    }

    override fun setOnErrorListener(listener: ErrorCallback?) {
        errorListener = listener
    }

    override fun setOnPreparedListener(listener: PreparedCallback?) {
        preparedListener = listener
    }

    override fun setOnBufferingListener(listener: BufferingCallback?) {
        bufferingListener = listener
    }

    override fun setOnSeekChangedListener(listener: SeekChangedCallback?) {
        seekListener = listener
    }

    override fun setOnCompleteListener(listener: CompleteCallback?) {
        completeListener = listener
    }

    /**
     * The numeric states match ExoPlayer's constants: 2 is STATE_BUFFERING, 3 STATE_READY and 4
     * STATE_ENDED.
     */
    inner class PlaybackListener : Player.Listener {

        override fun onPlaybackStateChanged(state: Int) {
            when (state) {
                // 缓冲中
                2 -> {
                    bufferingListener?.onBuffering(true)
                }
                // 已就绪
                3 -> {
                    Log.e("重新拉取数据", "exo -> OnPreparedListener...")
                    // The prepared callback and the pending seek fire only on the first ready
                    // state after loading, while buffering-end is reported on every ready state.
                    if (!prepared) {
                        prepared = true
                        // A pending target of 0 is never applied, so the item starts at the
                        // position given to setMediaItem.
                        if (seekPosition > 0) {
                            exoPlayer?.seekTo(seekPosition)
                            seekPosition = 0L
                        }
                        preparedListener?.onPrepared()
                    }
                    bufferingListener?.onBuffering(false)
                }
                // 播放结束
                4 -> {
                    // Reaching the end clears prepared, so seeks after completion wait for the
                    // next ready state.
                    prepared = false
                    completeListener?.onComplete()
                }
            }
        }

        override fun onPositionDiscontinuity(oldPosition: Player.PositionInfo, newPosition: Player.PositionInfo, reason: Int) {
            // Only user or API seeks are forwarded; auto transitions and other discontinuities are
            // ignored.
            if (reason == Player.DISCONTINUITY_REASON_SEEK) seekListener?.onSeekChanged(newPosition.positionMs)
        }

        override fun onSeekBackIncrementChanged(positionMs: Long) {
            seekListener?.onSeekChanged(positionMs)
        }

        override fun onSeekForwardIncrementChanged(positionMs: Long) {
            seekListener?.onSeekChanged(positionMs)
        }

        override fun onPlayerError(error: PlaybackException) {
            // The flag stays set until the next setDataSource clears it, so hasErrorOccurred keeps
            // returning true after the stop.
            hasError = true
            stop(true)
            errorListener?.onError(error.errorCode)
        }
    }

    override fun setResizeMode(mode: Int) {

    }

    override fun setClarity(clarity: Int) {

    }

    override fun setSpeed(speed: Float) {
        // Only speed changes; pitch stays at 1.
        val parameters = PlaybackParameters(speed, 1f)
        exoPlayer?.setPlaybackParameters(parameters)
    }

    override fun autoStart(autoPlay: Boolean) {
        if (autoPlay) {
            start()
        }
    }

}
