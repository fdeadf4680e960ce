/*
 * Combines a player view and a controller view into one layout, forwards the controller's and
 * player's events to this view's public listener fields, and runs a mid-roll ad countdown. playUrl
 * or playOnly prepares the player and installs the player listeners. When the player reports
 * prepared, scheduleAds turns adConfig (filled by loadAdInfo) and the video duration into ad marks
 * in seconds, stored in adPositions. ProgressHandler then polls on the main looper about once a
 * second and starts a per-second countdown as a mark approaches. adConfig, adPositions and
 * pendingAdPosition are shared between the view and the handler, and stopping or completing
 * playback removes the handler's pending messages.
 */
package com.solbelio.note.widget.videoplayer

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.AttributeSet
import android.util.SparseIntArray
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import app.binding.ViewVideoPlayerviewBinding
import com.obleza.adutils.db.AdRoomUtils
import com.solbelio.note.R
import java.lang.ref.WeakReference
import ad.entity.AdItem
import app.util.AppUtils
import app.util.ObjectSink
import app.util.RxTimers
import com.solbelio.note.widget.videoplayer.controller.VideoControllerView
import player.VideoController as ControllerInterface
import listener.BufferingCallback
import listener.CompleteCallback
import listener.EpisodeSelectListener as EpisodeClickCallback
import listener.ErrorCallback
import listener.PlayNextListener as PlayNextCallback
import listener.PlayStatusListener as PlayStatusCallback
import listener.PreparedCallback
import listener.RetryCallback
import listener.ScreenStatusListener as ScreenStatusCallback
import listener.SeekChangedCallback
import listener.LeboDialogListener as ShowLeboDialogCallback
import vh.ShowTouPingCallback

class VideoPlayerView(
    context: Context, attrs: AttributeSet
) : RelativeLayout(context, attrs) {

    /**
     * Wall-clock time in milliseconds when the latest buffering period began; zero until buffering
     * is first reported.
     */
    private var bufferStartTime: Long = 0
    /**
     * Lengths of the buffering periods seen since the last prepare, in whole seconds; cleared by
     * playUrl, playOnly and onPrepared.
     */
    val bufferTimes = ArrayList<Long>()

    var onRetryListener: RetryCallback? = null
    var onShowTouPingListener: ShowTouPingCallback? = null
    var onPlayNextListener: PlayNextCallback? = null
    var onScreenStatusChangedListener: ScreenStatusCallback? = null
    var onEpisodeClickListener: EpisodeClickCallback? = null

    private val binding: ViewVideoPlayerviewBinding
    /**
     * Set by pausePlayback and cleared by togglePlayPause; updateControllerVisibility reads it.
     */
    private var paused = false

    interface VideoCompleteListener {
        /**
         * Return true to take over completion handling; the view then skips showCompleted and
         * leaves keep-screen-on unchanged.
         */
        fun onVideoComplete(): Boolean
    }

    var onVideoCompleteListener: VideoCompleteListener? = null

    // 播放停止时回调当前进度
    interface VideoPrepareStopListener {
        /**
         * Receives the player position in milliseconds, read on completion, on error and in
         * stopPlayback.
         */
        fun onPrepareStop(progress: Long)
    }

    var onVideoPrepareStopListener: VideoPrepareStopListener? = null

    fun interface VideoPreparedListener {
        fun onVideoPrepared()
    }

    var onVideoPreparedListener: VideoPreparedListener? = null

    // 缓冲状态监听
    interface BufferingListener {
        fun onBuffering(isBuffering: Boolean)
    }

    var onBufferingListener: BufferingListener? = null

    // 错误监听
    interface VideoErrorListener {
        fun onError(errorType: Int?)
    }

    var onVideoErrorListener: VideoErrorListener? = null

    init {
        binding = ViewVideoPlayerviewBinding.bind(
            LayoutInflater.from(context)
                .inflate(R.layout.view_video_playerview, this, true)
        )
    }

    /**
     * Wiring happens here rather than in init because the controller and player views come from
     * the inflated layout. The controller gets the player view, and its callbacks are relayed to
     * this view's listener fields.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        // 绑定播放器视图到控制器
        binding.controller.setPlayer(binding.playerView)
        binding.controller.setOnPlayStatusListener(object : PlayStatusCallback {
            override fun onPlayStateChanged(isPlaying: Boolean) {
                // Starting playback triggers an immediate ad check instead of waiting for the
                // one-second poll. Pausing only calls the empty hook.
                if (isPlaying) {
                    ensureProgressHandler().checkAdNow()
                } else {
                    onPlayPausedHook()
                }
            }
        })
        binding.controller.setOnPlayNextListener(object : PlayNextCallback {
            override fun onPlayNext() {
                onPlayNextListener?.onPlayNext()
            }
        })
        binding.controller.setOnScreenStatusChangedListener { isFullscreen ->
            notifyScreenStatus(isFullscreen)
        }
        binding.controller.setOnShowLeboDialogListener(object : ShowLeboDialogCallback {
            override fun onShowLeboDialog() {
                onShowTouPingListener?.onShowTouPing()
            }
        })
    }

    private fun notifyScreenStatus(isFullscreen: Boolean) {
        onScreenStatusChangedListener?.onScreenStatusChanged(isFullscreen)
    }

    /**
     * The view argument is ignored; the hosting activity, if found, handles the back press.
     */
    private fun handleBackClick(view: View) {
        val activity = AppUtils.findActivity(context)
        activity?.onBackPressed()
    }

    // 广告规则间隔，由 playUrl 传入
    private var adInterval: Int = -1

    private var progressHandler: ProgressHandler? = null

    /**
     * Ad mark, in seconds, that the handler must skip. It is set by scheduleAds when playback
     * starts too close to a mark; -1 means none.
     */
    private var pendingAdPosition = -1

    /**
     * An empty or null url returns before anything changes, unlike playOnly, which resets the
     * controller for that case. seekTo is passed to the player unchanged and is also formatted by
     * the controller for the log line.
     */
    fun playUrl(
        url: String?,
        title: String?,
        seekTo: Long,
        ruleTime: Int = -1,
        loadAd: Boolean = false,
        headers: Map<String, String>?
    ) {
        // 检查URL
        if (TextUtils.isEmpty(url)) {
            return
        }
        adInterval = ruleTime
        bufferTimes.clear()
        setKeepScreenOn(true)
        ObjectSink.acceptSecondary("playUrl -> $url， seekTo: ${binding.controller.formatTimeString(seekTo)}")
        binding.playerView.prepare(url, seekTo, loadAd, headers)
        setupPlayerListeners()
        // 显示控制器
        binding.controller.showController()
        // Only playUrl passes the title and url to the controller; playOnly leaves the
        // controller's video info as it was.
        binding.controller.setVideoInfo( url, title, loadAd)
        binding.controller.updateControls()
    }

    // 只播放视频，无视频标题配置
    fun playOnly(url: String?, seekTo: Long, loadAd: Boolean = false,  headers: Map<String, String>? = null) {
        ObjectSink.acceptSecondary("playOnly -> $url")
        // An empty url clears the controller's playback and loading state instead of preparing.
        if (TextUtils.isEmpty(url)) {
            resetPlayerState()
            return
        }
        bufferTimes.clear()
        setKeepScreenOn(true)
        binding.playerView.prepare(url, seekTo, loadAd, headers)
        setupPlayerListeners()
        // 显示控制器
        binding.controller.showController()
        binding.controller.updateControls()
    }

    /**
     * Creates the handler on first use and attaches it to this view. If the handler exists but was
     * never given a reference, it is attached again.
     */
    private fun ensureProgressHandler(): ProgressHandler {
        var handler = progressHandler
        if (handler == null) {
            handler = ProgressHandler().also {
                progressHandler = it
                it.attach(this)
            }
        } else if (handler.viewRef == null) {
            handler.attach(this)
        }
        return handler!!
    }

    /**
     * Runs on the main looper, so its messages touch views on the UI thread. It holds the view
     * only weakly, so a queued message does not keep the view alive. Every message is dropped once
     * the view is gone.
     */
    class ProgressHandler : Handler(Looper.getMainLooper()) {
        companion object {
            // 检查插播广告时机的消息
            const val MSG_AD_CHECK = 2

            const val MSG_AD_END = 3
            const val MSG_AD_COUNTDOWN = 4
        }

        var viewRef: WeakReference<VideoPlayerView>? = null

        fun attach(view: VideoPlayerView) {
            viewRef = WeakReference(view)
        }

        // 隐藏广告倒计时的显示View
        fun updateAdView(controller: ControllerInterface?) {
            // 清空广告倒计时文本
            controller?.bufferAdTimeTextView?.text = null
            // Hides and clears the countdown text and its container and resets the controller's
            // progress; this is used on every path that does not start a countdown.
            controller?.bufferAdTimeTextView?.visibility = View.GONE
            // 隐藏广告倒计时的通用布局
            controller?.bufferAdRoot?.visibility = View.GONE
            controller?.resetProgress()
        }

        /**
         * Removes any pending check first, so at most one MSG_AD_CHECK is queued. It does nothing
         * when the view has no ad config.
         */
        fun scheduleAdCheck() {
            cancelAdCheck()
            val view = viewRef?.get() ?: return
            if (view.adConfig == null) {
                return
            }
            sendEmptyMessageDelayed(MSG_AD_CHECK, 1000L)
        }

        /**
         * Same guard as scheduleAdCheck, but the check runs on the next loop pass instead of after
         * one second.
         */
        fun checkAdNow() {
            cancelAdCheck()
            val view = viewRef?.get() ?: return
            if (view.adConfig == null) {
                return
            }
            sendEmptyMessage(MSG_AD_CHECK)
        }

        /**
         * Posts MSG_AD_END once, replacing any pending one, when the countdown reaches zero.
         */
        fun triggerAdCountdown() {
            removeMessages(MSG_AD_END)
            val view = viewRef?.get() ?: return
            if (view.adConfig == null) {
                return
            }
            sendEmptyMessage(MSG_AD_END)
        }

        /**
         * Seconds left in the countdown shown before an ad; set from remainSeconds when the
         * countdown starts.
         */
        private var countdownSeconds = 0

        // 安排倒计时刷新任务，每秒更新一次显示
        fun scheduleCountdownTick() {
            removeMessages(MSG_AD_COUNTDOWN)
            val view = viewRef?.get() ?: return
            if (view.adConfig == null) {
                return
            }
            sendEmptyMessageDelayed(MSG_AD_COUNTDOWN, 1000L)
        }

        /**
         * MSG_AD_CHECK decides whether to keep polling or start a countdown. Once a countdown
         * starts, no new check is queued until resetAdProgress or checkAdNow queues one.
         */
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val view = viewRef?.get() ?: return
            val player = view.binding.playerView
            val controller = view.binding.controller
            when (msg.what) {
                MSG_AD_CHECK -> {
                    try {
                        // While paused, polling goes on every second so the check resumes when
                        // playback does.
                        if (!player.isPlaying) {
                            // 若当前不在播放状态，则不必处理广告的逻辑
                            updateAdView(controller)
                            scheduleAdCheck()
                            return
                        }
                        // 广告规则间隔时间
                        val adRule: Int = view.adConfig?.adRule ?: 0
                        // 广告个数
                        val adCount: Int = view.adPositions?.size() ?: 0
                        // 当前进度（秒）
                        val longCurrentProgress: Long = player.currentPosition / 1000L
                        // 计算当前广告序列，用于确定显示广告的时机
                        val adIndex: Int = (longCurrentProgress / adRule).toInt()
                        // 非法序号跳过
                        if (adIndex < 0 || adIndex >= adCount) {
                            // adIndex is the number of whole rule intervals already played. With
                            // adRule 120 and 130 s played, adIndex is 1, so the mark checked is
                            // 240. A position past the last mark lands here.
                            updateAdView(controller)
                            scheduleAdCheck()
                            return
                        }
                        // Marks are stored in index order by scheduleAds, so valueAt(adIndex) is
                        // the next mark after the current position.
                        val adPosition = view.adPositions?.valueAt(adIndex) ?: 0
                        // 广告时间点为0，就不必后续处理了
                        if (adPosition <= 0L) {
                            ObjectSink.acceptPrimary("已经没有广告要展示")
                            updateAdView(controller)
                            scheduleAdCheck()
                            return
                        }

                        // 该广告时间点已被标记为跳过，继续等待下一次检查
                        if (adPosition == view.pendingAdPosition) {
                            // Each poll that reaches this mark hits the skip, so the countdown is
                            // never shown for it.
                            updateAdView(controller)
                            scheduleAdCheck()
                            return
                        }

                        // 计算距离广告时间点的秒数
                        val remainSeconds: Long = adPosition - longCurrentProgress
                        // 已经到达或超过广告时间点
                        if (remainSeconds <= 0L) {
                            updateAdView(controller)
                            scheduleAdCheck()
                            return
                        }

                        // Prompt time defaults to 3 seconds if the config has disappeared since
                        // scheduling.
                        val paramPromptTime: Int = view.adConfig?.promptTime ?: 3

                        // 临近广告时间点时回调
                        if (remainSeconds <= paramPromptTime + 10) {
                            // This hook fires on every poll within promptTime + 10 seconds of the
                            // mark. With promptTime 3, that is from 13 s before the mark, so it
                            // can run several times for one mark.
                            view.onAdShown()
                        }

                        // 尚未到提示时间，继续等待
                        if (remainSeconds > paramPromptTime) {
                            // With promptTime 3, a mark 10 s away just polls again. At 3 s away
                            // the code falls through and starts the countdown.
                            updateAdView(controller)
                            scheduleAdCheck()
                            return
                        }

                        ObjectSink.acceptPrimary("instreamAd -> 开始展示广告倒计时")
                        // Example: 117 s played, mark at 120, so countdownSeconds becomes 3. The
                        // ticks then show 2 and 1, and the third tick posts MSG_AD_END.
                        countdownSeconds = remainSeconds.toInt()
                        scheduleCountdownTick()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        updateAdView(controller)
                        scheduleAdCheck()
                    }
                }
                MSG_AD_COUNTDOWN -> {
                    try {
                        // The count is decremented before display, so the first tick, one second
                        // after the countdown starts, already shows one less than the starting
                        // value.
                        countdownSeconds -= 1
                        // At zero, the text is left as last shown and control passes to the
                        // MSG_AD_END message.
                        if (countdownSeconds > 0) {
                            controller.bufferAdTimeTextView.text = String.format("(%d秒)后插播广告", countdownSeconds)
                            controller.bufferAdTimeTextView.visibility = View.VISIBLE
                            controller.refreshCountdown()
                            scheduleCountdownTick()
                        } else {
                            // 倒计时结束，通知进入广告结束流程
                            triggerAdCountdown()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        updateAdView(controller)
                        scheduleAdCheck()
                    }
                }
            }
        }

        fun cancelAdCheck() {
            removeMessages(MSG_AD_CHECK)
        }

        /**
         * Clears every pending check, countdown tick and end message queued on this handler.
         */
        fun cancelAll() {
            removeCallbacksAndMessages(null)
        }
    }

    // 开启广告展示任务
    fun scheduleAds() {
        // Needs the player duration, so it is called from onPrepared. It also relies on loadAdInfo
        // having set adConfig by then; otherwise it returns with no ads.
        try {
            val config: AdItem? = adConfig
            if (config == null) {
                return
            }
            // 广告规则间隔时间
            val adRule: Int = config.adRule
            // 提示时间
            val paramPromptTime: Int = config.promptTime
            ObjectSink.acceptPrimary("插播广告的提示时间 -> $paramPromptTime")
            // A non-positive rule or prompt time clears adConfig, so later checks and scheduling
            // calls do nothing.
            if (adRule <= 0 || paramPromptTime <= 0) {
                ObjectSink.acceptPrimary("adRule <= 0 无效的广告设置")
                adConfig = null
                return
            }

            ObjectSink.acceptPrimary("插播广告的adRule -> $adRule")
            // 视频时长（秒）
            val allVideoDuration = binding.playerView.duration / 1000L
            // Ads are only placed when half the duration exceeds the rule. A 200 s video with
            // adRule 120 gives 100 <= 120, so it gets no ads.
            if (allVideoDuration / 2 <= adRule.toLong()) {
                // 视频时长的一半不超过广告规则时间，不展示广告
                adConfig = null
                ObjectSink.acceptPrimary("没有合适的展示广告的时机")
                return
            }

            // 可展示的广告数量
            var count = ((allVideoDuration / adRule.toLong())).toInt()
            // 最后一个广告时间点到视频结束的时长
            val innerPlatData: Long = allVideoDuration - count * adRule
            // 如果 最后一次广告执行的时间小于 广告规则的一半，直接忽视这次广告
            if (innerPlatData < adRule / 2) {
                // Drops the last mark when less than half a rule remains after it. For a 600 s
                // video with adRule 120, count is 5 and innerPlatData is 0, which is less than 60,
                // so marks 120, 240, 360 and 480 remain. adRule / 2 is integer division.
                count -= 1
                ObjectSink.acceptPrimary("最后一次广告展示到视频结束的时间长度 -> $innerPlatData，需要剔除最后一次广告展示")
            }
            ObjectSink.acceptPrimary("展示广告次数 -> $count")

            // 找出可以投放广告的时间点
            adPositions = SparseIntArray()
            // The skip mark is cleared here on every call, so one found for an earlier video does
            // not carry over.
            pendingAdPosition = -1
            for (i in 0..<count) {
                // Marks are multiples of the rule, stored at keys 0 until count, so keys and
                // indexes match in the handler.
                val needAdPositionValue = (i + 1) * adRule
                adPositions?.put(i, needAdPositionValue)
            }

            // 当前已播放进度（秒）
            val currentPosition: Long = binding.playerView.currentPosition / 1000L
            // Handles starting mid-video, as after a seekTo. With 100 s played and adRule 120, the
            // index is 0 and the mark is 120. That mark is 20 s away, less than 60, so it is
            // marked to be skipped.
            if (currentPosition > 0) {
                ObjectSink.acceptPrimary("播放器当前进度的位置 -> $currentPosition")
                // 当前所处的广告序列（第几个广告区间）
                val currentAdIndex = (currentPosition / adRule).toInt()
                val clength = adPositions?.size() ?: 0
                if (currentAdIndex < (clength)) {
                    val from = adPositions?.valueAt(currentAdIndex) ?: 0
                    // 离最近的一次展示广告的距离
                    val length: Long = from - currentPosition
                    ObjectSink.acceptPrimary("距离最近一次展示广告还有 -> $length")
                    // 如果差值小于广告间隔的一半
                    if (length < adRule / 2) {
                        ObjectSink.acceptPrimary("第" + from + "个插播广告不在展示")
                        pendingAdPosition = from
                    }
                }
            }

            // A count of zero or less leaves the array empty and starts no polling.
            if ( (adPositions?.size() ?: 0) <= 0) {
                return
            }
            // 开始检查广告时机
            ensureProgressHandler().scheduleAdCheck()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // 重置广告倒计时显示并恢复广告检查
    fun resetAdProgress() {
        // Clears the countdown text and restarts polling, which stopped when the countdown began.
        // The hasMessages test avoids cancelling a check that is already queued.
        try {
            binding.controller.bufferAdTimeTextView.text = null
            binding.controller.bufferAdTimeTextView.visibility = View.GONE
            binding.controller.resetProgress()
            if (!ensureProgressHandler().hasMessages(ProgressHandler.MSG_AD_CHECK)) {
                ensureProgressHandler().scheduleAdCheck()
            }
            updateControllerVisibility()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun togglePlayPause() {
        // Plays or pauses based on the controller's own state rather than the paused flag, and
        // clears the flag in both cases.
        paused = false
        setKeepScreenOn(true)
        val shouldPlay = !binding.controller.isPlayingState()
        binding.playerView.setPlayWhenReady(shouldPlay)
    }

    // 显示剧集选择器
    fun showEpisodeSelector(
        ishowCurrent: Boolean,
        currentIndex: Int,
        isShowNext: Boolean,
        count: Int,
        count1: Int,
        titleList: ArrayList<String>?
    ) {
        // Also hands over onEpisodeClickListener as it is at this moment, so the listener should
        // be set before this call.
        binding.controller.setEpisodeData(ishowCurrent, currentIndex, isShowNext, count, count1, titleList, onEpisodeClickListener)
        binding.controller.resetProgress()
    }

    // 获取当前播放器的进度
    val currentProgress: Long
        get() {
            // Any exception from the player is printed and the progress reads as 0 ms; the
            // duration below behaves the same way.
            return try {
                binding.playerView.currentPosition
            } catch (e: Exception) {
                e.printStackTrace()
                0L
            }
        }

    // 获取当前播放器的总时长
    val duration: Long
        get() {
            return try {
                binding.playerView.duration
            } catch (e: Exception) {
                e.printStackTrace()
                0L
            }
        }

    fun setBackListener(listener: View.OnClickListener) {
        hideAdLayer()
        binding.controller.setLoading(false)
        // Each click listener is only installed if the view has none yet, so later calls keep the
        // first listener instead of replacing it.
        if (!binding.layoutUnLock.hasOnClickListeners()) {
            binding.layoutUnLock.setOnClickListener(listener)
        }
        binding.lockUIContainer.visibility = View.VISIBLE
        binding.layoutLock.visibility = View.VISIBLE
        if (!binding.lockBackIc.hasOnClickListeners()) {
            binding.lockBackIc.setOnClickListener { v ->
                handleBackClick(v)
            }
        }
    }

    /**
     * Used by playOnly on an empty url and exposed through resetPlayer.
     */
    fun resetPlayerState() {
        binding.controller.clearPlayback()
        binding.controller.setLoading(false)
    }

    fun resetPlayer() = resetPlayerState()

    // Shows the controller's error view; its retry button reaches onRetryListener.
    fun showRetryView() {
        binding.controller.setLoading(false)
        binding.controller.showError()
    }

    /**
     * Called on every playUrl and playOnly, so each call installs fresh callback objects on the
     * player view.
     */
    private fun setupPlayerListeners() {
        binding.playerView.setOnPreparedListener(object : PreparedCallback {
            override fun onPrepared() {
                // Buffering recorded while preparing is discarded, so bufferTimes only covers
                // buffering after the player is prepared.
                bufferTimes.clear()
                binding.controller.onPlayerPrepared()
                onVideoPreparedListener?.onVideoPrepared()
                scheduleAds()
            }
        })

        binding.playerView.setOnCompleteListener(object : CompleteCallback {
            override fun onComplete() {
                // The position is read before the listeners run and the handler is cleared, so the
                // reported progress is the end position.
                val progress  = binding.playerView.currentPosition
                onVideoPrepareStopListener?.onPrepareStop(progress)
                ensureProgressHandler().cancelAll()
                ensureProgressHandler().cancelAdCheck()
                // A true result leaves the completed view hidden and the screen kept on, so the
                // listener must handle both.
                if (onVideoCompleteListener?.onVideoComplete() == true) {
                    return
                }
                // 播放完成的逻辑处理
                binding.controller.showCompleted()
                setKeepScreenOn(false)
            }
        })

        binding.playerView.setOnRetryListener(object : RetryCallback {
            override fun onRetry() {
                setKeepScreenOn(true)
                onRetryListener?.onRetry()
            }
        })

        binding.playerView.setOnErrorListener(object : ErrorCallback {
            override fun onError(type: Int) {
                ObjectSink.acceptSecondary("测试 -> video player 收到了报错 type:" + type)
                val progress  = binding.playerView.currentPosition
                onVideoPrepareStopListener?.onPrepareStop(progress)
                setKeepScreenOn(false)
                binding.controller.showError()
                binding.controller.hideLoadingView()
                binding.controller.hideBufferAd()
                binding.controller.setLoading(false)
                onVideoErrorListener?.onError(type)
            }
        })

        binding.playerView.setOnBufferingListener(object : BufferingCallback {
            override fun onBuffering(isBuffering: Boolean) {
                // Only the end of a buffering period adds an entry, measured from the most recent
                // start. A period of 2500 ms is stored as 2, and periods shorter than one second
                // are stored as 0.
                if (isBuffering) {
                    bufferStartTime = System.currentTimeMillis()
                } else {
                    if (bufferStartTime > 0) {
                        val bufferDur = System.currentTimeMillis() - bufferStartTime
                        if (bufferDur > 0) {
                            bufferTimes.add(bufferDur / 1000)
                        }
                    }
                }
                binding.controller.setLoading(isBuffering)
                onBufferingListener?.onBuffering(isBuffering)
            }
        })

        // 拖动后重置隐藏定时器
        binding.playerView.setOnSeekChangedListener(object : SeekChangedCallback {
            override fun onSeekChanged(progress: Long) {
                binding.controller.resetHideTimer()
            }
        })
    }

    fun hideRetryView() {
        binding.layoutLock.visibility = View.GONE
        binding.controller.updateControls()
    }

    fun hideErrorView() {
        binding.lockUIContainer.visibility = View.GONE
        binding.controller.updateControls()
    }

    fun shouldAutoPlay(): Boolean {
        // Returns true only when the controller is unlocked and hidden. An unlocked, showing
        // controller is hidden and the result is false; a locked one returns false unchanged.
        val controllerShowing = binding.controller.isShowing
        if (!binding.controller.isLocked()) {
            if (controllerShowing) {
                binding.controller.hideControls()
            } else {
                return true
            }
        }
        return false
    }
    fun onPlayPausedHook() {}
    fun hideControlsBar() {
        binding.controller.setControllerVisible(false)
    }
    fun setLandscapeScreen() {
        binding.controller.setScreenStatus(VideoControllerView.MODE_FULLSCREEN)
    }
    fun showLoading() {
        binding.controller.setLoading(true)
    }
    fun updateControllerVisibility() {
        // The controller is made visible only when the view is neither paused nor playing.
        val showController = paused || binding.controller.isPlayingState()
        binding.controller.setControllerVisible(!showController)
    }
    fun resumeController() {
        binding.controller.showController()
    }
    fun stopPlayback() {
        setKeepScreenOn(false)
        // The position is read before stop(true), so listeners get the position at the moment of
        // stopping, not after the player is reset.
        val progress  = binding.playerView.currentPosition
        binding.playerView.stop(true)
        onVideoPrepareStopListener?.onPrepareStop(progress)
        ensureProgressHandler().cancelAll()
        // Clears the marks and cancels polling but keeps adConfig, so the next onPrepared can
        // schedule ads again without reloading.
        adPositions?.clear()
        binding.controller.stop()
    }
    fun releasePlayer() {
        stopPlayback()
        binding.playerView.release()
    }
    fun pausePlayback() {
        // Marks the pause so updateControllerVisibility treats the player as paused, and lets the
        // screen turn off.
        paused = true
        binding.playerView.pause()
        setKeepScreenOn(false)
    }

    fun showAdLayer() {
        binding.videoLoading.visibility = View.VISIBLE
    }
    fun hideAdLayer() {
        binding.videoLoading.visibility = View.GONE
    }

    // 插播广告配置
    private var adConfig: AdItem? = null
    /**
     * Ad marks in seconds, keyed 0 until the count; rebuilt by scheduleAds and cleared by
     * stopPlayback.
     */
    private var adPositions: SparseIntArray? = null

    // 获取广告配置信息
    fun loadAdInfo() {
        // Runs the query only while adConfig is null, so a loaded config is kept for every later
        // video.
        RxTimers.subscribeIgnoringResult<Unit> { emitter ->
            if (adConfig == null) {
                // Loads the ad record with a fixed id; scheduleAds and the handler read the result
                // later through adConfig.
                adConfig = AdRoomUtils.db.adDao().query(1100000008L)
                if (adConfig?.adInfo.isNullOrEmpty()) {
                    emitter.onComplete()
                    return@subscribeIgnoringResult
                }
                // Records with a non-positive rule or prompt time are dropped, which leaves
                // adConfig null so a later call queries again.
                if (adConfig!!.adRule <= 0) {
                    adConfig = null
                    emitter.onComplete()
                    return@subscribeIgnoringResult
                }
                if (adConfig!!.promptTime <= 0) {
                    adConfig = null
                    emitter.onComplete()
                    return@subscribeIgnoringResult
                }
            }
            emitter.onComplete()
        }
    }

    val isControllerVisible: Boolean
        get() = binding.controller.isShowing
    val isControllerLocked: Boolean
        get() = binding.controller.isLocked()
    val isPlayerReady: Boolean
        get() = binding.playerView.isReady()
    val isAdPlaying: Boolean
        get() = binding.controller.isAdShowing()
    fun onAdShown() {
    }

}
