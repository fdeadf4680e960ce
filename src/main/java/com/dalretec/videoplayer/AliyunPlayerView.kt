/*
 * Hosts a video player inside a ConstraintLayout and stacks overlay views on top of it: cover,
 * controls, gestures, error, pause ad, cast screen and loading. Player callbacks arrive through
 * weakly bound listener classes and become calls such as onPlayerInfo, onPrepared2 and
 * onPlaybackCompleted. Most of these either update one overlay or loop over every child through
 * CastScreenContract. Shared state (vodUrl, currentPosition, headers, downloaded, vodSuspended) is
 * set by playUrl and startPlayback and read again on retry. Two RxTimers handles hide the controls
 * and close the "more" dialog after delayMillis without input, and each reschedule disposes the
 * previous handle first.
 */
package com.dalretec.videoplayer

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.media.AudioManager
import android.os.Build
import android.provider.Settings
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.SeekBar
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import callback.CompletionListener
import callback.ErrorListener
import callback.InfoListener
import callback.LoadingListener
import callback.RenderingStartListener
import callback.StateListener
import callback.VodPreparedListener
import com.aliyun.player.IPlayer
import com.aliyun.player.bean.InfoCode
import com.blankj.utilcode.util.VolumeUtils
import com.cicada.player.utils.Logger
import player.CastScreenContract
import contract.IMixPlayer
import rf.PlaybackSpeed
import contract.VodChangeEpisodeListener
import app.util.RxTimers
import dialog.MoreDialog
import app.gesture.GestureOverlayView
import gesture.VolumeController
import listener.CastScreenListener
import listener.ErrorStatusListener
import listener.FullScreenStatusListener
import listener.UnlockAdListener
import listener.VodCompleteListener
import listener.VodErrorListener
import mix.MixPlayer
import state.MoreViewState
import timer.CountdownHandle
import app.ad.AdPauseView
import app.ad.CastScreenView
import app.ad.ErrorStatusView
import app.ad.LoadingStatusView
import widget.MoreView
import app.ad.VideoControlView
import app.ad.VodCoverView
import java.lang.ref.WeakReference

/**
 * Every child, the player's own view included, is cast to CastScreenContract in the broadcast
 * loops, so each added view must implement it or the cast throws.
 */
class AliyunPlayerView(
    context: Context, attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    /**
     * Assigned in setupPlayer during init, so every method after construction may use it without a
     * null check.
     */
    private lateinit var player: IMixPlayer                  // 阿里云播放器
    private var vodChangeEpisodeListener: VodChangeEpisodeListener? = null   // 视频切换监听
    private var fullScreenListener: FullScreenStatusListener? = null      // 横竖屏监听

    private var moreDialog: MoreDialog? = null   // 更多弹窗

    //当前播放位置，这个要在播放时更新
    var currentPosition = 0L
        private set
    /**
     * Set by pausePlayback and setVodSuspend, cleared by resumePlayback and resetState. While
     * true, playIfNotSuspended refuses to start and onPlayerInfo drops every info update.
     */
    private var vodSuspended: Boolean = false
    private var downloaded = false    // 是否播放已缓存到本地的视频

    /**
     * Last CurrentDownloadSpeed value from onPlayerInfo. setLoadingProgress shows it next to the
     * loading percent.
     */
    private var downloadSpeed: Long = 0
    /**
     * Value that setWindowBrightness divides by 100. initViews replaces the starting 50 with the
     * system setting, and the gesture and the more-menu seek bar both write back into it.
     */
    private var brightness = 50

    // 视频播放地址
    var vodUrl: String? = null
        private set

    // 地址请求头
    private var headers: Map<String, String>? = null

    // 定义变量保存倒计时任务取消标记
    private var controlsHideTask: CountdownHandle? = null
    /**
     * Auto-dismiss handle for the more dialog. It is disposed while the user touches or the view
     * is shown, and rescheduled on release or hide.
     */
    private var moreDialogTask: CountdownHandle? = null

    // 控制延迟时间
    private val delayMillis = 2500L

    // 调节亮度和音量
    private var volumeController: VolumeController? = null

    private var vodErrorListener: VodErrorListener? = null
    private var vodPreparedListener: VodPreparedListener? = null
    private var castScreenListener: CastScreenListener? = null
    private var vodCompleteListener: VodCompleteListener? = null
    private var loadUnlockAdListener: UnlockAdListener? = null

    // 长按加速前的播放速度
    private var speed: Float = PlaybackSpeed.One.value

    /**
     * Enabled from construction, so once init registers it, it takes every back press and routes
     * it to onBackPressed instead of the activity's default.
     */
    private val backPressCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            this@AliyunPlayerView.onBackPressed()
        }
    }

    /**
     * Created in init before initViews runs, because setupControlView registers its listener on
     * it.
     */
    private var controlView: VideoControlView

    // 手势覆盖视图
    private val gestureView by lazy { GestureOverlayView(context) }

    // 初始化视频封面
    private val coverView by lazy { VodCoverView(context) }

    // 初始化视频错误显示（错误提示视图）
    private val errorStatusView by lazy { ErrorStatusView(context) }

    //播放间隙贴片
    private val adView by lazy { AdPauseView(context) }

    // 初始化投屏控制视图(投屏设备名称，连接中，错误提示)
    private val castScreenView by lazy { CastScreenView(context) }

    private val loadingView by lazy { LoadingStatusView(context) }
    /**
     * Kept as a Lazy so the music-stream volume is read once, on first access, which happens when
     * init copies it into volume.
     */
    private val initVolumeLazy = lazy { VolumeUtils.getVolume(AudioManager.STREAM_MUSIC) }
    private val initVolume by initVolumeLazy

    // 音量指示
    private var volume: Int = -1

    init {
        // Turns off the player library's console logging for this context before any player is
        // created in setupPlayer.
        Logger.getInstance(context).enableConsoleLog(false)  // 是否打印播放器日志
        controlView = VideoControlView(context)
        initViews()
        // The activity is passed as lifecycle owner, so the callback is removed together with the
        // activity. Contexts that are not AppCompatActivity get no back handling here.
        if (context is AppCompatActivity) {  // 拦截返回键
            context.onBackPressedDispatcher.addCallback(context, backPressCallback)
        }
        volume = initVolume  // 获取初始音量
    }

    /**
     * Order sets the stacking: setupPlayer puts the video surface at index 0, then each
     * addViewFullSize appends on top. The loading view ends up topmost and the gesture view sits
     * just above the video.
     */
    fun initViews() {
        keepScreenOn = true
        setupPlayer()
        setupGesture()
        setupControlView()
        setupCoverView()
        setupErrorView()
        setupReserved()
        setupAdView()
        setupCastScreen()
        setupLoadingView()
        setupVolumeController()

        // Reads the system brightness last, after setupVolumeController, so the gesture and more
        // menu start from the current setting.
        brightness = getCurrentBrightValue()
    }

    fun setupLoadingView() {
        addViewFullSize(loadingView)
    }

    fun setupReserved() {

    }

    fun setupCoverView() {
        addViewFullSize(coverView)
    }

    fun setupVolumeController() {
        // 初始化音量控制器
        (context as? Activity)?.let { volumeController = VolumeController(it) }
    }

    fun setupControlView() {
        addViewFullSize(controlView)
        // 添加控制条的事件处理
        controlView.setControlClickCallback(object : VideoControlView.ControlListener {
            override fun onBackClick() = onBackPressed()
            override fun onSeekTrackingChanged(isTracking: Boolean) = onControlsTouched(isTracking)
            override fun onEpisodeClick() = resetControlsForEpisode()
            override fun onLockToggled(isLocked: Boolean) = onLockStateChanged(isLocked)
            override fun onFullScreenToggled(isFullScreen: Boolean) = setFullScreen(isFullScreen)
            override fun showMore() = showMoreMenu()
            override fun onPlayClick() = togglePlayPause()

            // Result comes from the episode listener; without one it returns true.
            override fun onNextClick(): Boolean {
                return vodChangeEpisodeListener?.onPlayNext() ?: true
            }

            // A drag that reaches the end is pulled back 5000 ms, so the seek does not land on the
            // last frame. With duration 60000, a seek to 60000 goes to 55000, while 40000 passes
            // through unchanged.
            override fun seekTo(pos: Long) = player.seekTo(if (pos >= duration) pos - 5000 else pos)
            // Screen clicks are forwarded as a cast-back event to the outer cast listener, if set.
            override fun onScreenClick() = castScreenListener?.onCastBack() ?: Unit
        })
    }

    fun setupCastScreen() {
        // Relays cast-view actions to the listener given through setCastScreenListener. onCastBack
        // is dropped here, and isCastPlaying reports false when no listener is set.
        castScreenView.setCastScreenListener(object : CastScreenListener {
            override fun onCastBack() = Unit

            override fun isCastPlaying(): Boolean {
                return castScreenListener?.isCastPlaying() ?: false
            }

            override fun onCastStop() {
                castScreenListener?.onCastStop()
            }

            override fun onCastStateChanged(isPlaying: Boolean) {
                castScreenListener?.onCastStateChanged(isPlaying)
            }

            override fun seekTo(time: Long) {
                castScreenListener?.seekTo(time)
            }
        })
        addViewFullSize(castScreenView)
    }

    fun setupAdView() {
        // 播放间隙的广告
        adView.setLoadUnlockAdListener(object : UnlockAdListener {
            override fun onUnlockAd() {
                loadUnlockAdListener?.onUnlockAd()
            }
        })
        addViewFullSize(adView)
    }

    fun setupErrorView() {
        addViewFullSize(errorStatusView)
        errorStatusView.setErrorStatusListener(object : ErrorStatusListener {
            override fun onCancel() {
            }

            // Does nothing until a URL has been set. It shows loading, then after 500 ms either
            // hides loading if the error view reports the stream as playable, or rebuilds the
            // player from the stored url, position, downloaded flag and headers.
            override fun onRetry() {
                if (vodUrl != null) {
                    loadingView.showLoadingState(true)
                    loadingView.postDelayed({
                        if (errorStatusView.checkPlayable()) {
                            loadingView.hide()
                        } else {
                            player.onReset(vodUrl, currentPosition, downloaded, headers)
                            loadingView.init()
                        }
                    }, 500)
                }
            }
        })
    }

    fun setupGesture() {
        addViewFullSize(gestureView)

        // 设置手势监听器
        gestureView.setOnGestureListener(object : GestureOverlayView.GestureListener {
            // Flags recording which gesture is in progress, so onGestureEnd knows whether to
            // restore speed, commit a seek or hide the brightness and volume panel.
            private var isLongPress = false
            private var isVertical = false
            private var isHorizontal = false
            override fun onGestureEnd() {
                // 结束长按加速
                if (isLongPress) {
                    isLongPress = false
                    setLongPressSpeed(false)
                    return
                }

                // 更新控制条进度
                if (isHorizontal) {
                    isHorizontal = false
                    // Commits the position the seek overlay last showed, then restarts the
                    // auto-hide timer that onHorizontalDistance cancelled.
                    val seekPosition = controlView.getSeekPosition()
                    player.seekTo(seekPosition)
                    scheduleHideTimer()
                }

                // 隐藏亮度和音量
                if (isVertical) {
                    isVertical = false
                    volumeController?.hide()
                    volumeController?.release()
                }
            }

            // 快进快退  startX 开始位置 endX最终位置的x坐标
            override fun onHorizontalDistance(startX: Float, endX: Float) {
                isHorizontal = true
                // Local copies shadow the view's properties for the calculation below.
                val totalDuration = duration
                val currentPosition = currentPosition
                var seekPosition: Long = 0
                if (player.isPlayingNow) { // 播放中可滑动调节进度
                    val deltaX = (endX - startX).toLong()
                    // Scales the finger travel to a time offset relative to the view width. With
                    // width 1000, a 20-minute video (1,200,000 ms) and a 100 px swipe, that gives
                    // 120,000 ms before calcSeekPosition damps it.
                    val deltaPosition = deltaX * totalDuration / width
                    seekPosition = calcSeekPosition(totalDuration, currentPosition, deltaPosition)
                }
                // The controls stay visible while scrubbing; onGestureEnd restarts the timer.
                cancelHideTimer()
                controlView.showSeekOverlay(seekPosition)
            }

            // 调节亮度
            override fun onLeftVerticalDistance(startY: Float, endY: Float) {
                isVertical = true
                volumeController?.let { vol ->
                    val deltaY = ((endY - startY) * 100 / height).toInt()
                    vol.showBrightness(this@AliyunPlayerView, brightness)
                    brightness = vol.adjustBrightness(deltaY)
                    setWindowBrightness(brightness)
                }
            }

            // 长按加速
            override fun onLongPress() {
                isLongPress = true
                setLongPressSpeed(true)
            }

            // 调节系统音量(上下滑动)
            override fun onRightVerticalDistance(startY: Float, endY: Float) {
                isVertical = true
                // 获取系统最大音量
                val maxVolume = VolumeUtils.getMaxVolume(AudioManager.STREAM_MUSIC)
                // 控制系统音量变化百分比
                val scale = (volumeController?.getVolumeBarLength() ?: 1f) / maxVolume
                // 控制视频音量变化百分比
                val maxSize = height
                var showLength: Int
                // Outside the open range 0 to 100 the whole view height is used as the bar length.
                if (!(scale <= 0f) && !(scale >= 100f)) {
                    showLength = (maxSize * scale).toInt()
                } else {
                    showLength = height
                }
                // 使用手指变动的百分比作为控制条的长度
                var fingerY = endY
                if (scale > 0f && scale < 100f) {
                    fingerY *= scale
                }
                var length = 0f
                if (!(fingerY < 0f)) {
                    length = showLength.toFloat()
                    if (!(fingerY > length)) length = fingerY
                }
                // 控制音量的百分比
                val per = ((showLength - length) * 100 / showLength).toInt()
                // 使用控制条控制音量
                volumeController?.let { vol ->
                    volume = maxVolume * per / 100
                    vol.showVolume(this@AliyunPlayerView, per, volume)
                    // Flag 0 sets the music stream without showing the system volume UI.
                    VolumeUtils.setVolume(AudioManager.STREAM_MUSIC, volume, 0)
                    vol.setVolumeProgress(per)
                    Log.e("音量", "调整后的音量= $volume")
                }
            }

            // 双击播放、暂停
            override fun onDoubleTap() = togglePlayPause(true)
            // 显示隐藏控制视图
            override fun onSingleTap() = toggleControls()
        })
    }

    // 是否特定的手机
    val isSpecialDevice: Boolean
        get() {
            // True when Build.DEVICE matches one of a fixed list of names, or one of two device
            // and manufacturer pairs, all compared without case. setFullScreen skips the window
            // fullscreen and system UI flags for these.
            var result: Boolean
            val device = Build.DEVICE
            result = if ("mx5".equals(device, ignoreCase = true)
                || "Redmi Note2".equals(device, ignoreCase = true)
                || "Z00A_1".equals(device, ignoreCase = true)
                || "hwH60-L02".equals(device, ignoreCase = true)
                || "hermes".equals(device, ignoreCase = true)
            ) {
                true
            } else false
            result = result or ("V4".equals(
                device,
                ignoreCase = true
            ) && "Meitu".equals(Build.MANUFACTURER, ignoreCase = true))
            result = result or ("m1metal".equals(
                device,
                ignoreCase = true
            ) && "Meizu".equals(Build.MANUFACTURER, ignoreCase = true))
            return result
        }

    // 获取当前亮度
    private fun getCurrentBrightValue(): Int {
        val contentResolver = context.contentResolver
        return try {
            // Falls back to 255 when the setting is absent and returns 0 if the read throws.
            Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS, 255)
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }
    }

    /**
     * Handles one layer per press, in order: dismiss the more dialog, leave fullscreen, stop
     * casting, and only then finish the hosting activity.
     */
    fun onBackPressed() {
        if (moreDialog?.isShowing == true) {
            dismissMoreDialog() // 隐藏更多弹窗
        } else if (controlView.isFullScreen()) {
            setFullScreen(false)  // 退出全屏
        } else if (castScreenView.isShowing()) {
            castScreenView.stopCasting() // 关闭投屏
        } else {
            (context as AppCompatActivity).finish() // 关闭当前activity
        }

    }

    /**
     * 显示隐藏控制视图
     */
    fun toggleControls() {
        // Cancels first, so a pending hide cannot fire right after a manual toggle. The timer is
        // only rescheduled when the controls are being shown.
        cancelHideTimer()
        if (controlView.visibility == VISIBLE) { // 控制界面是显示的
            controlView.hide()
        } else {
            controlView.show()
            scheduleHideTimer()
        }
    }

    /**
     * 播放器状态改变
     */
    fun onPlayerStateChanged(newState: Int) {
        // Only paused and started are acted on; every other player state is ignored.
        when (newState) {
            IPlayer.paused -> {
                onPlaybackPaused()
            }

            IPlayer.started -> {
                onPlaybackResumed()
            }
        }
    }

    fun onPlaybackCompleted() {
        // Resets the stored position, so a later retry or replay starts from 0.
        currentPosition = 0L
        // With no listener the completion counts as handled and every child gets onStart;
        // otherwise the controls stay up with the play-complete state.
        val isHandle = vodCompleteListener?.isCompletionHandled() ?: true
        if (isHandle) {
            for (i in 0 until childCount) {
                (getChildAt(i) as CastScreenContract).onStart()
            }
        } else {
            cancelHideTimer() // 播放完成
            controlView.showPlayComplete()
        }
    }

    fun onPlaybackPaused() {
        for (i in 0 until childCount) {
            (getChildAt(i) as CastScreenContract).onPause()
        }
    }

    fun onPlaybackResumed() {
        for (i in 0 until childCount) {
            (getChildAt(i) as CastScreenContract).onPlaying()
        }
    }

    fun onPrepared2() {
        // Progress bar receives the start position kept from startPlayback and the duration the
        // prepared player now reports.
        controlView.onPrepared(currentPosition, duration)  // 更新进度条，视频长度
        coverView.onPrepared()
        playIfNotSuspended()
        vodPreparedListener?.onPrepared()
    }

    fun onRenderingStarted() {
        for (i in 0 until childCount) {
            (getChildAt(i) as CastScreenContract).onRenderStart()
        }
        // Controls shown while loading start their auto-hide countdown once the first frame is
        // drawn.
        scheduleHideTimer()
    }


    //*************************************** 播放器方法 ******************************************//

    fun playIfNotSuspended() {
        // A suspended view stays prepared but does not start until resumePlayback or
        // setVodSuspend(false) and a later start.
        if (vodSuspended) {
            Log.e("AliyunPlayer", "视频播放器被挂起 无法播放...")
            return
        }
        player.onPlaying()
    }

    fun startPlayback(
        url: String,
        title: String?,
        position: Long = 0L,
        index: Int,
        downloaded: Boolean = false,
        headers: Map<String, String>? = null
    ) {
        // Clears the previous URL, headers, position and suspension before the new values are
        // stored.
        resetState()
        this.vodUrl = url
        this.currentPosition = position
        this.headers = headers
        cancelHideTimer()
        controlView.init(title, index)
        // 设置视频封面
        coverView.init()
        // 初始化投屏信息
        castScreenView.init()
        // 初始化错误提示
        if (errorStatusView.init(downloaded)) return
        // 播放视频
        player.onReset(url, position, downloaded, headers)
        // Loading view is initialised after the player reset, so buffering callbacks from the new
        // source update a fresh loading state.
        loadingView.init()
    }

    /**
     * 重置播放状态
     */
    fun resetState() {
        // Leaves the downloaded flag as it was; only playUrl assigns it.
        this.vodSuspended = false
        this.vodUrl = null
        this.headers = null
        this.currentPosition = 0L
    }

    /**
     * 重置所有，恢复到初始状态
     */
    fun resetAll() {
        resetState()
        // Every child, including the player view, gets onRelease. The player itself is not stopped
        // here.
        for (i in 0 until childCount) {
            // 重置子控件状态
            (getChildAt(i) as CastScreenContract).onRelease()
        }
    }

    /**
     * 播放新视频
     */
    fun playUrl(
        url: String,
        title: String?,
        position: Long = 0L,
        index: Int,
        downloaded: Boolean = false,
        headers: Map<String, String>? = null
    ) {
        resetState()
        // Stops the current stream and removes any pause ad before startPlayback sets up the new
        // URL.
        player.stop()
        adView.onDismiss()
        this.downloaded = downloaded
        Log.e("播放器", "当前是否播放已下载的视频 -> $downloaded")
        startPlayback(url, title, position, index, downloaded, headers)
    }

    /**
     * 开始播放
     */
    fun startPlayer() {
        player.start()
    }

    /**
     * 暂停播放
     */
    fun pausePlayback() {
        // Marks the view suspended, so a prepare or info callback arriving now cannot restart
        // playback or move the progress bar.
        vodSuspended = true
        player.pause()
    }

    /**
     * 恢复播放
     */
    fun resumePlayback() {
        vodSuspended = false
        player.start()
    }

    /**
     * Read from the player on every access, not cached.
     */
    val duration: Long get() = player.getDuration()

    /**
     * 播放和暂停
     */
    fun togglePlayPause(onlyControl: Boolean = false) {
        val isPlaying = player.isPlaying // 是否播放
        if (isPlaying) {
            player.pause()
        } else {
            player.start()
        }
        // Passes the state before the toggle, so true means playback was just paused.
        adView.loadAd(isPlaying)
        if (!onlyControl) scheduleHideTimer() // 隐藏进度条
    }

    fun resetControlView() = controlView.hideScreenLayout()

    fun onLoadingBegin2() = loadingView.showLoadingState(true)

    fun hideLoading() = loadingView.hide()

    fun setLoadingProgress(progress: Int) {
        // Pairs the percent with the last download speed from onPlayerInfo; the speed given to the
        // loading callback is not used.
        loadingView.onProgress(progress, downloadSpeed)
    }

    //*************************************** 投屏方法 ********************************************//

    fun startCastScreen() {  // 开始投屏
        castScreenView.onConnected()
    }

    fun seekCastScreen(progress: Long) {  // 投屏进度条拖动
        castScreenView.updatePosition(progress)
    }

    fun isPlayingNow() = player.isPlayingNow

    fun castToDevice(msg: String) { // 投屏信息显示
        castScreenView.showError(msg)
    }

    fun setCastScreenEnabled(isPlaying: Boolean) {
        castScreenView.updatePlayIcon(isPlaying)
    }

    fun onCastStarted(deviceName: String) {
        loadingView.hide()
        // Local playback is paused and the cast view shows the device name and duration while
        // connecting.
        player.pause()
        castScreenView.showConnecting(deviceName, duration)
    }

    fun enterCastMode() {
        // Auto-hide is cancelled so the controls do not toggle while the cast layer is requested
        // visible.
        cancelHideTimer()
        for (i in 0 until childCount) {
            (getChildAt(i) as CastScreenContract).onVisibilityRequest(true)
        }
    }

    fun exitCastMode() {
        for (i in 0 until childCount) {
            (getChildAt(i) as CastScreenContract).onVisibilityRequest(false)
        }
    }

    //*************************************** 其他方法 ********************************************//

    /**
     * 长按加速减速
     */
    fun setLongPressSpeed(isLongPress: Boolean) {
        // Remembers the current speed before switching to the fast one, so the release branch can
        // restore it and sync the control bar.
        if (isLongPress) { // 开启长按加速
            cancelHideTimer()
            controlView.hide() // 隐藏
            gestureView.showFastLayout()  // 显示
            speed = player.speed
            player.speed = PlaybackSpeed.Third.value
        } else {
            gestureView.hideFastLayout()
            player.speed = speed
            controlView.setSpeed(speed)
        }
    }

    fun onControlsTouched(isTouched: Boolean) {
        if (isTouched) {
            // Disposes directly while the user drags the seek bar; releasing reschedules the full
            // delay.
            controlsHideTask?.dispose()
        } else {
            scheduleHideTimer()
        }
    }

    fun onLockStateChanged(isLocked: Boolean) {
        for (i in 0 until childCount) {
            (getChildAt(i) as CastScreenContract).setLocked(isLocked)
        }
        // Lock changes reach every child first, then the controls get a fresh auto-hide countdown.
        scheduleHideTimer()
    }

    fun setFullScreen(isFullScreen: Boolean) {
        for (i in 0 until childCount) {
            (getChildAt(i) as CastScreenContract).onFullScreenChanged(isFullScreen)
        }

        val activity = context as? Activity
        if (activity != null) {
            if (isFullScreen) {
                // Sensor landscape lets the device rotate between both landscape sides.
                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                if (!isSpecialDevice) {
                    activity.window.setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN
                    )
                    // 隐藏状态栏和虚拟按键
                    systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)

                }
                (layoutParams as ConstraintLayout.LayoutParams).apply {
                    height = ViewGroup.LayoutParams.MATCH_PARENT
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                }
            } else {
                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                activity.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
                // 竖屏时按16:9显示
                (layoutParams as ConstraintLayout.LayoutParams).apply {
                    // A height of 0 is match-constraint in ConstraintLayout, so the 16:9 ratio
                    // derives the height from the width, e.g. 1080 px wide gives about 607 px
                    // tall.
                    height = 0
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                    dimensionRatio = "16:9"
                }
            }
        }
        scheduleHideTimer()
        // The external listener is told after the children, the window and the layout have
        // changed.
        fullScreenListener?.onFullScreenChanged(isFullScreen)
    }

    fun showCoverAndStop() {
        // 停止播放，并显示视频封面
        player.stop()
        controlView.hide()
        coverView.show()
        errorStatusView.hide()
        // Cover, stopped player and loading indicator are shown together with the error view
        // hidden.
        loadingView.showLoadingState(true)
    }

    fun showMoreMenu() {
        val activity = context as? Activity ?: return
        // Returns early for a non-Activity context or a finishing or destroyed activity, so no
        // dialog is created on a dead window.
        if (activity.isFinishing || activity.isDestroyed) return
        // Dialog, content view and listeners are built only once and reused; later calls just
        // rebind the state and show it again.
        if (moreDialog == null) {
            moreDialog = MoreDialog(activity)
            // 初始化更多菜单界面
            val moreView = MoreView(activity)
            moreDialog?.setContentView(moreView)
            moreView.setOnMoreViewCheckedChangedListener(object :
                MoreView.OnMoreViewCheckedChangedListener {
                override fun onSpeedChanged(newSpeed: PlaybackSpeed) {
                    controlView.setSpeed(newSpeed)
                    player.speed = newSpeed.value
                    scheduleMoreDialogTimer()
                }

                override fun onLoopChanged(isLoop: Boolean) {
                    player.setLoop(isLoop)
                    scheduleMoreDialogTimer()
                }

                override fun onScaleModeChanged(mScaleMode: IPlayer.ScaleMode) {
                    setScaleMode(mScaleMode)
                    scheduleMoreDialogTimer()
                }
            })
            moreView.setOnTouchDownListener(object : MoreView.OnTouchDownListener {
                override fun onTouchDown() {
                    // 触摸按下关闭定时器
                    if (moreDialogTask != null) moreDialogTask?.dispose()
                }

                override fun onTouchUp() {
                    scheduleMoreDialogTimer()
                }
            })
            moreView.setBrightness(brightness)
            moreView
                .setOnLightSeekChangeListener { _: SeekBar?, progress: Int, _: Boolean ->
                    setWindowBrightness(progress)
                    brightness = progress
                }
            moreView.setOnShowMoreViewDisplayListener(object : MoreView.OnShowMoreViewDisplayListener {
                override fun onShow() {
                    // 页面显示关闭定时器
                    moreDialogTask?.dispose()
                }

                override fun onHide() {
                    scheduleMoreDialogTimer()
                }
            })
        }

        // Rebuilt from the live player on every open, so speed, loop and scale changes made
        // elsewhere show in the menu.
        val moreViewState = MoreViewState().apply {
            setBrightness(brightness)
            setSpeed(player.speed)
            setLoop(player.loop)
            setScaleMode(player.scaleMode)
        }
        (moreDialog?.contentView() as MoreView?)?.bind(moreViewState)
        moreDialog?.show()

        // 显示并启动定时器
        scheduleMoreDialogTimer()
    }

    /**
     * 开始隐藏控制视图的计时器 ->  如果用户没有操作，时间到自动隐藏
     */
    fun scheduleHideTimer() {
        // Cancels any earlier countdown, so only one hide task is pending at a time. The callback
        // toggles, which hides the controls if they are visible.
        cancelHideTimer()
        controlsHideTask = RxTimers.timer(delayMillis) {
            toggleControls()
        }
    }

    fun cancelHideTimer() {
        // Checks isDisposed, so calling it again or with no task is harmless.
        controlsHideTask?.let { if (!it.isDisposed) it.dispose() }
    }

    fun dismissMoreDialog() {
        moreDialog?.dismiss() // 隐藏更多弹窗
    }

    fun scheduleMoreDialogTimer() {
        // Restarts the 2.5 s countdown from zero on each change or touch-up inside the menu.
        moreDialogTask?.dispose()
        moreDialogTask = RxTimers.timer(delayMillis) { dismissMoreDialog() }
    }


    /**
     * 释放视频资源
     */
    fun releaseView() {
        // Children get onDismiss before removeAllViews, because once they are removed childCount
        // is 0 and the loop reaches none of them.
        cancelHideTimer()
        for (i in 0 until childCount) {
            (getChildAt(i) as CastScreenContract).onDismiss()
        }
        removeAllViews()
    }


    /**
     * 切换集数时复位控制UI
     */
    fun resetControlsForEpisode() {
        cancelHideTimer()
        // Controls are dismissed before the episode listener is told, so the next episode starts
        // from a clean control bar.
        controlView.onDismiss()
        vodChangeEpisodeListener?.onEpisodeChanged()
    }

    /**
     * 视频播放异常
     */
    fun onPlayerError(errorInfo: String) {
        // Only an explicit false from the listener suppresses the error; with no listener every
        // child gets onPlayError.
        if (vodErrorListener?.shouldShowError(errorInfo) == false) return // 检查错误是否应该显示错误界面
        for (i in 0 until childCount) {
            (getChildAt(i) as CastScreenContract).onPlayError(errorInfo)
        }
    }

    fun onFatalError(msg: String) {
        loadingView.hide()
        // Stops playback, tears down casting and the ad, and leaves the cover with a confirm-style
        // error message.
        player.stop()
        coverView.show()
        adView.onDismiss()
        castScreenView.stopCasting()
        errorStatusView.showConfirm(msg)
    }

    fun onPlayerInfo(infoType: Int, extraValue: Long) {
        // While suspended, no info update reaches the view; the stored position and download speed
        // both freeze.
        if (vodSuspended) return  // 临时中断标志
        if (infoType == InfoCode.CurrentPosition.value) {
            // Position is stored even while the user drags the seek bar, so retry and onPrepared2
            // use the real playback position; only the bar update is skipped.
            currentPosition = extraValue  // 更新进度条进度
            if (controlView.isSeeking()) return
            controlView.updateProgress(currentPosition)
        } else if (infoType == InfoCode.BufferedPosition.value) {
            if (controlView.isSeeking()) return
            controlView.setBufferedPosition(extraValue)
        } else if (infoType == InfoCode.CurrentDownloadSpeed.value) {
            downloadSpeed = extraValue
        }
    }

    /**
     * 设置窗口亮度
     */
    private fun setWindowBrightness(brightness: Int) {
        val window = (context as? Activity)?.window ?: return
        val lp = window.attributes
        // Converts to the window's 0..1 fraction, e.g. 50 becomes 0.5. This affects only this
        // window, not the system setting.
        lp.screenBrightness = (brightness / 100f)
        window.setAttributes(lp)
    }

    /**
     * 播放器尺寸调节
     */
    private fun setScaleMode(scaleMode: IPlayer.ScaleMode) {
        // Player and control bar are updated together so the scale shown matches the one applied.
        player.setScaleMode(scaleMode)
        controlView.setRadio(scaleMode)
    }

    fun setupPlayer() {
        player = MixPlayer(context)
        // Index 0 keeps the video surface beneath every overlay added by the other setup methods.
        addViewAt(0, player.setupView(context))

        // Each listener holds the view through a WeakReference and only forwards calls; a callback
        // is dropped when the reference is empty.
        player.setOnErrorListener(BoundErrorListener(this))
        player.setOnInfoListener(BoundInfoListener(this))
        player.setOnPreparedListener(BoundPreparedListener(this))
        player.setOnCompletionListener(BoundCompletionListener(this))
        player.setOnStateChangedListener(BoundStateListener(this))
        player.setOnLoadingStatusListener(BoundLoadingListener(this))
        player.setOnRenderingStartListener(BoundRenderingListener(this))
    }


    /**
     * Damps the swipe offset by video length, using whole minutes: 1 h or more divides by 10, over
     * 30 min by 5, over 10 min by 3, over 3 min by 2, otherwise no damping. A 20-minute video
     * turns 120,000 ms into 40,000 ms.
     */
    fun calcSeekPosition(duration: Long, currentPosition: Long, deltaX: Long): Long {
        // 计算滑动时间 单位毫秒（根据视频时长调节采样值）
        val allTime: Long = duration / 1000 / 60
        // hour is checked first, so minute only matters for videos under an hour.
        val hour = (allTime / 60).toInt()
        val minute = (allTime % 60).toInt()
        var sampleValue: Long = deltaX
        if (hour >= 1) { // 大于1小时
            sampleValue = deltaX / 10
        } else {
            if (minute > 30) { // 大于30分钟
                sampleValue = deltaX / 5
            } else if (minute > 10) { // 大于10分钟
                sampleValue = deltaX / 3
            } else if (minute > 3) { // 大于3分钟
                sampleValue = deltaX / 2
            }
        }
        // 进度变化 已有进度= 滑动时间 + 采样时间
        var position = currentPosition + sampleValue
        // Clamps the result: a swipe before the start gives 0, and one past the end gives duration
        // - 5 ms, e.g. 600,000 becomes 599,995.
        if (position < 0) {
            position = 0
        }
        if (position > duration) {
            position = duration - 5
        }
        return position
    }

    /**
     * Appends to the top of the stack, so views added later draw over earlier ones.
     */
    fun addViewFullSize(view: View) {
        addView(
            view,
            RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
            )
        )
    }

    fun addViewAt(index: Int, view: View) {
        addView(
            view,
            index,
            RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
            )
        )
    }

    fun isVodSuspended(): Boolean = vodSuspended

    fun setVodSuspend(suspended: Boolean) {
        // Only the flag changes; the player is neither paused nor started here.
        vodSuspended = suspended
    }

    fun setCastScreenListener(listener: CastScreenListener) {
        castScreenListener = listener
    }

    fun setFullScreenStatusListener(listener: FullScreenStatusListener) {
        fullScreenListener = listener
    }

    fun setOnLoadUnlockAdListener(listener: UnlockAdListener) {
        loadUnlockAdListener = listener
    }

    fun setVodChangeEpisodeListener(listener: VodChangeEpisodeListener) {
        vodChangeEpisodeListener = listener
    }

    fun setVodCompleteListener(listener: VodCompleteListener) {
        vodCompleteListener = listener
    }

    fun setVodErrorListener(listener: VodErrorListener) {
        vodErrorListener = listener
    }

    fun setVodPreparedListener(listener: VodPreparedListener) {
        vodPreparedListener = listener
    }

    companion object {

        class BoundErrorListener(displayer: AliyunPlayerView) : ErrorListener {
            /**
             * Each Bound class wraps the view the same way and calls exactly one view method per
             * callback.
             */
            private val ref by lazy { WeakReference(displayer) }

            override fun onError(msg: String) {
                ref.get()?.onPlayerError(msg)
            }
        }

        class BoundCompletionListener(displayer: AliyunPlayerView) : CompletionListener {
            private val ref by lazy { WeakReference(displayer) }

            override fun onCompletion() {
                ref.get()?.onPlaybackCompleted()
            }
        }

        class BoundPreparedListener(displayer: AliyunPlayerView) : VodPreparedListener {
            private val ref by lazy { WeakReference(displayer) }

            override fun onPrepared() {
                // Routed to onPrepared2, which updates the overlays, starts playback unless
                // suspended, and then tells the outside listener.
                ref.get()?.onPrepared2()
            }
        }

        class BoundLoadingListener(displayer: AliyunPlayerView) : LoadingListener {
            private val ref by lazy { WeakReference(displayer) }

            override fun onLoadingBegin() {
                ref.get()?.onLoadingBegin2()
            }

            override fun onLoadingProgress(percent: Int, netSpeed: Float) {
                // Only the percent is passed on; netSpeed is dropped in favour of the download
                // speed from info callbacks.
                ref.get()?.setLoadingProgress(percent)
            }

            override fun onLoadingEnd() {
                ref.get()?.hideLoading()
            }

        }

        class BoundRenderingListener(displayer: AliyunPlayerView) : RenderingStartListener {
            private val ref by lazy { WeakReference(displayer) }

            override fun onRenderingStart() {
                ref.get()?.onRenderingStarted()
            }
        }

        class BoundInfoListener(displayer: AliyunPlayerView) : InfoListener {
            private val ref by lazy { WeakReference(displayer) }

            override fun onInfo(infoType: Int, extraValue: Long) {
                // Position, buffered position and download speed all arrive through this one
                // callback and are sorted by infoType in onPlayerInfo.
                ref.get()?.onPlayerInfo(infoType, extraValue)
            }

        }

        class BoundStateListener(displayer: AliyunPlayerView) : StateListener {
            private val ref by lazy { WeakReference(displayer) }

            override fun onStateChanged(newState: Int) {
                ref.get()?.onPlayerStateChanged(newState)
            }
        }
    }

}
