package player

import android.net.Uri
import android.util.Log
import app.m3u8.HttpConnector
import app.m3u8.M3u8Config
import com.solbelio.note.base.BaseApplication
import download.DownloadApp
import l7.b4_2
import l7.e4_2
import l7.f4_2
import l7.s_2
import l7.w2_2
import l9.u_2
import l9.v0_2
import listener.BufferingCallback
import listener.CompleteCallback
import listener.ErrorCallback
import listener.PreparedCallback
import listener.RetryCallback
import listener.SeekChangedCallback
import m9.c_2
import playback.PlaybackHub
import render.VideoSurface
import s8.p_2

/**
 * 该播放器采用Exo播放器进行实现。
 */
class ExoVideoPlayer : VideoPlayer {

    private val headers = HashMap<String, String>()
    private var retryListener: RetryCallback? = null
    private var errorListener: ErrorCallback? = null
    private var preparedListener: PreparedCallback? = null
    private var bufferingListener: BufferingCallback? = null
    private var seekListener: SeekChangedCallback? = null
    private var completeListener: CompleteCallback? = null
    private var exoPlayer: s_2? = null
    private var playbackListener: PlaybackListener? = null

    private var url: String? = null
    private var prepared = false
    private var hasError = false
    private var seekPosition = 0L

    override fun prepare(local: Boolean) {
        exoPlayer?.let {
            // 已经初始化后就不再重复初始化
            return
        }
        exoPlayer = when {
            local -> {
                if (url?.contains(".m3u8", true) == true) {
                    val connector = HttpConnector.Builder()
                    val cacheProvider = when {
                        !M3u8Config.instance.isNativeEnabled -> DownloadApp.cacheProvider.cache
                        else -> PlaybackHub.cacheProvider.cache
                    }
                    val cacheSourceFactory = c_2.d_2()
                        .j(cacheProvider)
                        .p(connector)
                        .m(null)
                    s_2.c_2(BaseApplication.context)
                        .e0(p_2(cacheSourceFactory))
                        .w()
                } else {
                    s_2.c_2(BaseApplication.context).w()
                }
            }

            else -> {
                // 请求时附带调用方传入的请求头
                val connector = HttpConnector
                    .Builder()
                    .setAllowCrossProtocolRedirects(true)
                val factory = v0_2.a_2(connector, ::applyHeaders)
                s_2.c_2(BaseApplication.context)
                    .e0(p_2(factory))
                    .w()
            }
        }
        if (playbackListener == null) {
            playbackListener = PlaybackListener()
        }
        playbackListener?.let {
            exoPlayer?.u0(it)
        }
    }

    override fun openUrl(url: String?, position: Long, supportDLNA: Boolean, headers: Map<String, String>?) {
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
        prepare(supportDLNA)
        exoPlayer?.s0(false)
        val mediaItem = w2_2.d(Uri.parse(url))
        exoPlayer?.K0(mediaItem, position)
        exoPlayer?.prepare()
    }

    private fun applyHeaders(dataSpec: u_2): u_2 {
        return dataSpec.g(headers)
    }

    override fun stopPlayback(clearPreparedState: Boolean) {
        prepared = false
        exoPlayer?.stop()
    }

    override fun setSurface(surface: VideoSurface?) {
        exoPlayer?.z(surface)
    }

    override fun start() {
        exoPlayer?.s0(true)
    }

    override fun pause() {
        exoPlayer?.s0(false)
    }

    override fun pauseNow() {
        exoPlayer?.pause()
    }

    override fun isPlaying(): Boolean = exoPlayer?.isPlaying ?: false

    override fun seekTo(time: Long) {
        if (prepared) {
            exoPlayer?.seekTo(time)
        } else {
            seekPosition = time
        }
    }

    override fun release() {
        stopPlayback(true)
        exoPlayer?.let {
            playbackListener?.let { listener ->
                it.W0(listener)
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

    override fun isError(): Boolean = hasError

    override fun notifyRetry() {
        retryListener?.onRetry()
    }

    override fun isReady(): Boolean = prepared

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

    inner class PlaybackListener : f4_2.g_2 {

        override fun G(state: Int) {
            when (state) {
                // 缓冲中
                2 -> {
                    bufferingListener?.onBuffering(true)
                }
                // 已就绪
                3 -> {
                    Log.e("重新拉取数据", "exo -> OnPreparedListener...")
                    if (!prepared) {
                        prepared = true
                        if (seekPosition > 0) {
                            exoPlayer?.seekTo(seekPosition)
                        }
                        preparedListener?.onPrepared()
                    }
                    bufferingListener?.onBuffering(false)
                }
                // 播放结束
                4 -> {
                    prepared = false
                    completeListener?.onComplete()
                }
            }
        }

        override fun P(positionMs: Long) {
            seekListener?.onSeekChanged(positionMs)
        }

        override fun l0(positionMs: Long) {
            seekListener?.onSeekChanged(positionMs)
        }

        override fun I(error: b4_2) {
            hasError = true
            stopPlayback(true)
            errorListener?.onError(error.b)
        }
    }

    override fun setResizeMode(mode: Int) {

    }

    override fun setClarity(clarity: Int) {

    }

    override fun setSpeed(speed: Float) {
        val parameters = e4_2(speed, 1f)
        exoPlayer?.f(parameters)
    }

    override fun autoStart(autoPlay: Boolean) {
        if (autoPlay) {
            start()
        }
    }

}
