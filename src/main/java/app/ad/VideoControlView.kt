/*
 * Drives the on-screen playback controls for a video player. It inflates the control layout,
 * passes taps and seek-bar drags to a ControlListener, and reflects player events that arrive
 * through CastScreenContract. The prepared flag gates most taps and the speed, scale and play-icon
 * updates; onPrepared sets it, and onStop, onRelease, onPlayError and onCompleted clear it.
 * Positions come in milliseconds while the seek bar counts whole seconds, so each crossing divides
 * or multiplies by 1000. The locked and fullScreen fields decide what show() and setFullScreen
 * reveal, and init resets title, times, lock and overlays for each new video.
 */
package app.ad

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.aliyun.player.IPlayer

import timer.CountdownHandle

import rf.AppResources
import player.CastScreenContract
import rf.PlaybackSpeed

import app.util.RxTimers
import app.ads.TimeFormatter

class VideoControlView(context: Context) : ConstraintLayout(context), View.OnClickListener ,
    CastScreenContract {
    /**
     * While true, show() and updateLockState keep the title and bottom bars hidden.
     */
    private var locked = false
    /**
     * An onClick toggle only flips this and notifies the listener; setFullScreen is what applies
     * the layout.
     */
    private var fullScreen = false
    /**
     * Whether play-next may appear at all; even when true it is visible only in full screen.
     */
    private var showPlayNext = true
    /**
     * Limits the resume banner in onRenderStart to one appearance per prepared cycle.
     */
    private var seekHistoryShown = false
    /**
     * True while the thumb is held or the seek overlay is up; read through isSeeking and cleared
     * by getSeekPosition.
     */
    private var seeking = false
    /**
     * Resume position in milliseconds taken from onPrepared; zero means no resume banner.
     */
    private var lastPosition = 0L
    private var prepared = false
    /**
     * Countdown started by showPlayComplete; it is disposed before a new one starts and on stop,
     * release and completion.
     */
    private var countdownTimer: CountdownHandle? = null
    private val backLayout: View
    private val positionText: TextView
    private val seekHistoryText: TextView
    private val durationText: TextView
    private val seekBar: SeekBar
    private val titleText: TextView
    private val titleLayout: View
    private val bottomLayout: View
    private val completeLayout: View
    private val seekToLayout: View
    private val playLayout: View
    private val playNextLayout: View
    private val screenLayout: View
    private val playIcon: ImageView
    private val fullScreenIcon: ImageView
    private val lockIcon: ImageView
    private val speedText: TextView
    private val scaleText: TextView
    private val episodeText: TextView
    private val fullScreenLayout: View
    private val completeText: TextView
    private var controlListener: ControlListener? = null

    init {
        // With attachToRoot true the layout is added under this view and root is this view, so
        // each lookup below searches that tree.
        val root = LayoutInflater.from(context).inflate(
            AppResources.Layout.view_video_player_control,
            this,
            true
        )
        backLayout = root.findViewById(AppResources.Id.layout_video_back)
        screenLayout = root.findViewById(AppResources.Id.layout_screen)
        lockIcon = root.findViewById(AppResources.Id.iv_video_lock)
        playLayout = root.findViewById(AppResources.Id.layout_video_play)
        playNextLayout = root.findViewById(AppResources.Id.layout_video_play_next)
        scaleText = root.findViewById(AppResources.Id.tv_video_scale)
        episodeText = root.findViewById(AppResources.Id.tv_video_episode)
        speedText = root.findViewById(AppResources.Id.tv_video_speed)
        fullScreenLayout = root.findViewById(AppResources.Id.layout_full_screen)
        playIcon = root.findViewById(AppResources.Id.iv_video_play)
        fullScreenIcon = root.findViewById(AppResources.Id.iv_video_full_screen)
        titleText = root.findViewById(AppResources.Id.tv_video_title)
        positionText = root.findViewById(AppResources.Id.tv_video_current_position)
        durationText = root.findViewById(AppResources.Id.tv_video_duration)
        completeText = root.findViewById(AppResources.Id.tv_play_complete)
        seekHistoryText = root.findViewById(AppResources.Id.tv_seek_history)
        seekBar = root.findViewById(AppResources.Id.sb_video_bottom)
        titleLayout = root.findViewById(AppResources.Id.layout_video_title)
        bottomLayout = root.findViewById(AppResources.Id.layout_bottom_control)
        completeLayout = root.findViewById(AppResources.Id.layout_play_complete)
        seekToLayout = root.findViewById(AppResources.Id.layout_seek_to)
        // One listener serves every tap, and onClick tells the views apart by identity.
        backLayout.setOnClickListener(this)
        playLayout.setOnClickListener(this)
        speedText.setOnClickListener(this)
        scaleText.setOnClickListener(this)
        lockIcon.setOnClickListener(this)
        screenLayout.setOnClickListener(this)
        episodeText.setOnClickListener(this)
        playNextLayout.setOnClickListener(this)
        fullScreenLayout.setOnClickListener(this)
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onStartTrackingTouch(bar: SeekBar?) {
                setSeekBarOnTouch(true)
                controlListener?.onSeekTrackingChanged(true)
            }

            override fun onStopTrackingTouch(bar: SeekBar?) {
                setSeekBarOnTouch(false)
                controlListener?.onSeekTrackingChanged(false)
                // Progress counts seconds, so 95 becomes 95000 ms; a null bar falls back to 0.
                val target = (bar?.progress ?: 0) * 1000L
                controlListener?.seekTo(target)
            }

            override fun onProgressChanged(bar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Only user drags update the time label; passing true keeps updateProgress from
                // writing back to the bar under the finger.
                if (fromUser) {
                    updateProgress(progress * 1000L, true)
                }
            }
        })
    }

    override fun onPlayError(vararg args: Any?) {
        prepared = false
        seekHistoryShown = false
        updatePlayIcon(false)
    }

    override fun setLocked(vararg args: Any) {
        locked = args[0] as Boolean
        updateLockState(locked)
    }

    override fun onRenderStart() {
        // Shown once per prepared cycle and only when there is a saved position. onPlayError,
        // onRelease, onStop and onCompleted clear the flag.
        if (lastPosition > 0 && !seekHistoryShown) {
            seekHistoryShown = true
            seekToLayout.visibility = View.VISIBLE
            seekHistoryText.text =
                String.format("上次播放到:%s", TimeFormatter.format(lastPosition))
            // The banner hides itself after 2500 ms; hide() also clears it sooner.
            seekHistoryText.postDelayed({
                seekToLayout.visibility = GONE
            }, 2500)
        }
    }

    /**
     * Returns the bar position in milliseconds and clears the seeking flag set by a drag or
     * showSeekOverlay.
     */
    fun getSeekPosition(): Long {
        seeking = false
        return seekBar.progress * 1000L
    }

    /**
     * The label shows the full millisecond value, but the bar truncates to seconds, so 90500 ms
     * gives progress 90.
     */
    fun updateProgress(progress: Long, isSeeking: Boolean = false) {
        positionText.text = TimeFormatter.format(progress)
        if (!isSeeking) {
            seekBar.progress = (progress / 1000).toInt()
        }
    }

    fun showPlayComplete() {
        // show() hides completeLayout when unlocked, so it has to run before the layout is made
        // visible.
        show()
        completeLayout.visibility = View.VISIBLE
        val text = context.getString(AppResources.String.complete_and_ready_to_play_next)
        completeText.text = String.format(text, 3)
        // Ticks once per second and requests the next episode when the countdown ends
        countdownTimer?.dispose()
        // With tick values 0, 1 and 2 the label reads 2, 1 and 0, and the tick with value 2 asks
        // the listener for the next video.
        countdownTimer = RxTimers.interval(0, 3, 1000, 1000) {
            val nextText =
                context.getString(AppResources.String.complete_and_ready_to_play_next)
            completeText.text = String.format(nextText, 2 - it)
            if (it >= 2) {
                controlListener?.onNextClick()
            }
        }
    }


    /**
     * Gesture-seek view: only the bottom bar shows, and seeking stays true until getSeekPosition
     * is called.
     */
    fun showSeekOverlay(position: Long) {
        show()
        seeking = true
        lockIcon.visibility = GONE
        titleLayout.visibility = GONE
        bottomLayout.visibility = View.VISIBLE
        updateProgress(position)
    }

    fun setFullScreen(fullScreen: Boolean) {
        this.fullScreen = fullScreen
        val res =
            if (fullScreen) AppResources.Drawable2.ic_video_zoom else AppResources.Drawable2.ic_video_full_screen
        fullScreenIcon.setBackgroundResource(res)
        // A width of 0 means match constraints, so the seek row stretches between whichever
        // anchors are set below.
        val seekLayout = findViewById<View>(AppResources.Id.layoutSeekbar)
        // Full screen puts the row above the play button across the parent, with margins a third
        // of its height; a height of 90 px gives 30 px margins.
        if (fullScreen) {
            val params = LayoutParams(0, seekLayout.layoutParams.height).apply {
                startToStart = LayoutParams.PARENT_ID
                endToEnd = LayoutParams.PARENT_ID
                bottomToTop = AppResources.Id.layout_video_play
                bottomMargin = (seekLayout.layoutParams.height / 3)
                leftMargin = (seekLayout.layoutParams.height / 3)
                rightMargin = (seekLayout.layoutParams.height / 3)

            }
            seekLayout.layoutParams = params
            lockIcon.visibility = VISIBLE
            speedText.visibility = VISIBLE
            scaleText.visibility = VISIBLE
            episodeText.visibility = VISIBLE
            playNextLayout.visibility = VISIBLE
            playNextLayout.visibility = if (showPlayNext) VISIBLE else GONE
        } else {
            // Windowed mode fits the row between the play-next button and the speed label,
            // vertically aligned with the play button.
            val params = LayoutParams(0, seekLayout.layoutParams.height).apply {
                startToEnd = AppResources.Id.layout_video_play_next
                endToStart = AppResources.Id.tv_video_speed
                bottomToBottom = AppResources.Id.layout_video_play
                topToTop = AppResources.Id.layout_video_play
            }
            seekLayout.layoutParams = params
            lockIcon.visibility = GONE
            scaleText.visibility = GONE
            speedText.visibility = GONE
            episodeText.visibility = GONE
            playNextLayout.visibility = GONE
        }

    }


    /**
     * Clears the countdown and both cycle flags, so the next onPrepared starts fresh.
     */
    override fun onRelease() {
        countdownTimer?.dispose()
        countdownTimer = null
        prepared = false
        seekHistoryShown = false
        hide()
    }

    /**
     * Changes only the icon and the bars; the locked field itself is set by setLocked or onClick.
     */
    fun updateLockState(isLocked: Boolean) {
        val res =
            if (isLocked) AppResources.Drawable2.ic_video_screen_lock else AppResources.Drawable2.ic_video_screen_unlock
        lockIcon.setBackgroundResource(res)
        if (isLocked) {
            titleLayout.visibility = GONE
            bottomLayout.visibility = GONE
        } else {
            titleLayout.visibility = View.VISIBLE
            bottomLayout.visibility = View.VISIBLE

        }
    }

    /**
     * Does nothing while prepared is false.
     */
    fun updatePlayIcon(isPlaying: Boolean) {
        if (!prepared) return
        val res =
            if (isPlaying) AppResources.Drawable2.ic_video_pause else AppResources.Drawable2.ic_video_play
        playIcon.setBackgroundResource(res)
    }

    override fun onStop() {
        countdownTimer?.dispose()
        countdownTimer = null
        prepared = false
        updatePlayIcon(false)
        seekHistoryShown = false
        hide()
    }

    /**
     * Also hides the resume banner so it cannot come back with the next show().
     */
    fun hide() {
        visibility = GONE
        seekToLayout.visibility = GONE
    }

    /**
     * args[0] is the title, and args[1] must print as an integer, with a value above 1 enabling
     * play-next ("3" gives true, "1" gives false). Text that is not a number throws
     * NumberFormatException.
     */
    override fun init(vararg args: Any?): Boolean {
        val title = args[0].toString()
        showPlayNext = args[1].toString().toInt() > 1
        show()
        setDuration(0)
        updateProgress(0)
        setBufferedPosition(0)
        updateLockState(false)
        updatePlayIcon(false)
        seekToLayout.visibility = GONE
        setShowPlayNext(showPlayNext)
        // Reapplies the current mode so play-next visibility follows the new showPlayNext.
        setFullScreen(fullScreen)
        setVideoTitle(title)
        completeLayout.visibility = View.GONE
        return false
    }

    /**
     * args[0] is the resume position and args[1] the duration, both Long milliseconds; an empty
     * call only marks the player prepared.
     */
    override fun onPrepared(vararg args: Any) {
        prepared = true
        if (args.isEmpty()) return
        lastPosition = args[0] as Long
        setDuration(args[1] as Long)
        updateProgress(lastPosition)
        completeLayout.visibility = View.GONE
    }

    /**
     * Back always responds; every other control returns early until prepared.
     */
    override fun onClick(view: View?) {
        when (view) {
            backLayout -> {
                controlListener?.onBackClick()
            }
            speedText -> {
                if (!prepared) return
                controlListener?.showMore()
            }
            scaleText -> {
                if (!prepared) return
                controlListener?.showMore()
            }
            episodeText -> {
                if (!prepared) return
                controlListener?.onEpisodeClick()
            }
            playNextLayout -> {
                if (!prepared) return
                // With no listener the button stays visible, and a false result hides it.
                val next = controlListener?.onNextClick() ?: true
                if (next) {
                    playNextLayout.visibility = View.VISIBLE
                } else {
                    playNextLayout.visibility = GONE
                }
            }
            playLayout -> {
                if (!prepared) return
                controlListener?.onPlayClick()
            }
            lockIcon -> {
                if (!prepared) return
                // Flips the local state and informs the listener; the icon and bars change only
                // through setLocked or updateLockState.
                locked = !locked
                controlListener?.onLockToggled(locked)
            }
            fullScreenLayout -> {
                if (!prepared) return
                fullScreen = !fullScreen
                controlListener?.onFullScreenToggled(fullScreen)
            }
            screenLayout -> {
                if (!prepared) return
                controlListener?.onScreenClick()
            }
        }
    }

    /**
     * Clearing prepared makes later taps and label updates wait for the next onPrepared.
     */
    override fun onCompleted() {
        prepared = false
        seekHistoryShown = false
        countdownTimer?.dispose()
    }

    /**
     * The bar max is in whole seconds, so 125999 ms gives 125.
     */
    fun setDuration(duration: Long) {
        durationText.text = TimeFormatter.format(duration)
        seekBar.max = (duration / 1000).toInt()
    }

    /**
     * Labels the scale mode by comparing raw values; any mode other than fit or fill gets the
     * stretch label. Ignored before prepared.
     */
    fun setRadio(model: IPlayer.ScaleMode) {
        if (!prepared) return
        val text = model.value.run {
            return@run when (this) {
                IPlayer.ScaleMode.SCALE_ASPECT_FIT.value -> "自适应"
                IPlayer.ScaleMode.SCALE_ASPECT_FILL.value -> "平铺"
                else -> "拉伸"
            }
        }
        scaleText.setText(text)
    }

    /**
     * Outside full screen the button is hidden whatever the flag says.
     */
    fun setShowPlayNext(show: Boolean) {
        showPlayNext = show
        if (fullScreen) {
            if (showPlayNext) {
                playNextLayout.visibility = View.VISIBLE
            } else {
                playNextLayout.visibility = GONE
            }
        } else {
            playNextLayout.visibility = GONE
        }
    }

    /**
     * Any speed not listed, including normal, shows the normal label.
     */
    fun setSpeed(speed: PlaybackSpeed) {
        if (!prepared) return
        val text = when (speed) {
            PlaybackSpeed.Half -> "0.5X"
            PlaybackSpeed.OneQuartern -> "1.25X"
            PlaybackSpeed.OneHalf -> "1.5X"
            PlaybackSpeed.Twice -> "2X"
            PlaybackSpeed.Third -> "3X"
            else -> "正常"
        }
        speedText.setText(text)
    }

    /**
     * Reapplies the lock state first. When unlocked it restores the bars, shows the lock icon in
     * full screen and hides the completion layout.
     */
    fun show() {
        visibility = VISIBLE
        updateLockState(locked)
        if (!locked) {
            if (titleLayout.visibility != VISIBLE) {
                titleLayout.visibility = VISIBLE
            }
            if (bottomLayout.visibility != VISIBLE) {
                bottomLayout.visibility = VISIBLE
            }
            if (fullScreen && lockIcon.visibility != VISIBLE) {
                lockIcon.visibility = VISIBLE
            }
            if (completeLayout.visibility != GONE) {
                completeLayout.visibility = GONE
            }
        }
    }

    override fun onFullScreenChanged(vararg args: Any) {
        setFullScreen(args[0] as Boolean)
    }

    override fun toggleControls() {
        if (visibility == VISIBLE) {
            hide()
        } else {
            show()
        }
    }


    /**
     * Float overload that compares by exact equality with each enum's value; any other number
     * shows the normal label.
     */
    fun setSpeed(speed: Float) {
        if (!prepared) return
        val text = when (speed) {
            PlaybackSpeed.Half.value -> "0.5X"
            PlaybackSpeed.OneQuartern.value -> "1.25X"
            PlaybackSpeed.OneHalf.value -> "1.5X"
            PlaybackSpeed.Twice.value -> "2X"
            PlaybackSpeed.Third.value -> "3X"
            else -> "正常"
        }
        speedText.setText(text)
    }

    override fun onPause() {
        updatePlayIcon(false)
    }

    override fun onResume() {
    }

    /**
     * A true request hides the controls, and VodCoverView shows its cover on the same request.
     */
    override fun onVisibilityRequest(requested: Boolean) {
        if (requested) hide()
    }

    override fun onProgress(vararg args: Any?) {}

    fun hideScreenLayout() {
        screenLayout.visibility = GONE
    }

    fun isSeeking(): Boolean {
        return seeking
    }

    override fun onStart() {
    }

    override fun isFullScreen(): Boolean {
        return fullScreen
    }

    override fun onDismiss() {
        hide()
    }

    override fun onPlaying() {
        updatePlayIcon(true)
    }

    /**
     * Buffered position in seconds, drawn as the bar's secondary progress.
     */
    fun setBufferedPosition(position: Long) {
        seekBar.secondaryProgress = (position / 1000).toInt()
    }

    fun setControlClickCallback(controlListener: ControlListener?) {
        this.controlListener = controlListener
    }

    fun setSeekBarOnTouch(touching: Boolean) {
        this.seeking = touching
    }

    fun setVideoTitle(title: String?) {
        titleText.text = title ?: ""
    }

    /**
     * User actions passed out of the view; onNextClick's result decides whether the play-next
     * button stays visible after a tap.
     */
    interface ControlListener {
        fun showMore()
        fun onScreenClick()
        fun onBackClick()
        fun onNextClick(): Boolean
        fun onPlayClick()
        fun seekTo(target: Long)
        fun onFullScreenToggled(fullScreen: Boolean)
        fun onLockToggled(locked: Boolean)
        fun onEpisodeClick()
        fun onSeekTrackingChanged(start: Boolean)
    }

}
