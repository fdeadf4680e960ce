/*
 * Draws playback controls over a player handed in through setPlayer, and turns clicks, seek-bar
 * drags and touch gestures into calls on that player. A ControllerHandler on the main looper
 * refreshes the time text and seek bar once a second and hides the panel three seconds after each
 * scheduleHide; clicks, seek-bar releases and shown controls re-arm it, while drags cancel it.
 * Which buttons show is worked out from four flags (isLocked, isControlsLocked, isFullscreen,
 * lastEpisode) that toggleControls, updateLayout, lockControls and the fullscreen methods read and
 * set, so each flag must change before the refresh that reads it. Entering fullscreen moves the
 * player's container into the activity content view, and exiting puts it back. In fullscreen,
 * drags drive seek, brightness or volume dialogs, and single taps are delayed through run() so
 * that a second tap can count as a double tap.
 */
package com.solbelio.note.widget.videoplayer.controller

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.pm.ActivityInfo
import android.media.AudioManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import android.os.Vibrator
import android.provider.Settings
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.solbelio.note.R
import com.solbelio.note.widget.videoplayer.ControllerEpisodeListView
import com.solbelio.note.widget.videoplayer.RightControllerView
import app.binding.VideoControlBinding2
import listener.EpisodeSelectListener as EpisodeCallback
import listener.LeboDialogListener
import listener.PlayNextListener
import listener.PlayStatusListener
import listener.ScreenStatusListener
import player.PlayerInterface
import player.VideoController
import timer.CountdownHandle
import app.util.AppUtils
import app.util.DisplayUtil
import app.util.GlideImageHelper
import app.util.RxTimers
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.abs

/**
 * Implements Runnable so the view itself can be posted as the delayed single-tap action that run()
 * carries out, and VideoController so the player side can drive this UI through the overridden
 * methods.
 */
class VideoControllerView(context: Context, attributeSet: AttributeSet) :
    RelativeLayout(context, attributeSet), View.OnClickListener,
    Runnable, VideoController  {


    /**
     * Holds its controller only through a WeakReference, so queued messages keep no strong
     * reference to the view; bindController must be called first, or every message is ignored.
     */
    class ControllerHandler : Handler(Looper.getMainLooper()) {
        private var controllerRef: WeakReference<VideoControllerView>? = null

        /**
         * Also restarts the progress loop, so each call refreshes the time display at once and
         * pushes the hide back to a full DELAY; removing the old MSG_HIDE first keeps only one
         * hide pending.
         */
        fun scheduleHide() {
            startProgressUpdates()
            removeMessages(MSG_HIDE)
            sendEmptyMessageDelayed(MSG_HIDE, DELAY)
        }

        /**
         * Removing any queued MSG_PROGRESS before sending keeps a single once-per-second chain
         * alive; without it, each call would start another parallel chain.
         */
        fun startProgressUpdates() {
            removeMessages(MSG_PROGRESS)
            sendEmptyMessage(MSG_PROGRESS)
        }

        /**
         * Handling runs after the super call, keyed on msg.what; a cleared or unset controller
         * reference turns every message into a no-op.
         */
        override fun dispatchMessage(msg: Message) {
            super.dispatchMessage(msg)
            val c = controllerRef?.get() ?: return
            when (msg.what) {
                MSG_HIDE -> {
                    c.hideControls()
                    // cancelCallbacks also drops the pending MSG_PROGRESS, so time updates stop
                    // while the panel is hidden until scheduleHide or startProgressUpdates runs
                    // again.
                    cancelCallbacks()
                }
                MSG_PROGRESS -> {
                    val player = c.mPlayer ?: return
                    // Returning here does not re-post, so the loop ends while the player is
                    // unprepared or the user drags the thumb; skipping during a drag stops the
                    // handler from moving the thumb under the finger.
                    if (!player.isPrepared() || c.seeking) return

                    val position = player.getCurrentPosition()
                    val duration = player.getDuration()

                    c.setProgress(position)
                    c.setDuration(duration)

                    // 全屏时显示系统时间
                    val padSystemTimeVisible = c.isFullscreen
                    // The clock text is shown only in fullscreen, and it is refreshed on the same
                    // one-second tick as the playback position.
                    c.binding.tvTimes.visibility = if (padSystemTimeVisible) View.VISIBLE else View.GONE

                    c.binding.tvTimes.text =
                        VideoControllerView.formatMillis(System.currentTimeMillis())

                    // 触发下一次进度更新
                    sendEmptyMessageDelayed(MSG_PROGRESS, 1000)
                }
            }
        }

        /**
         * A null token removes every pending message and callback, so both the hide and the
         * progress loop stop.
         */
        fun cancelCallbacks() {
            removeCallbacksAndMessages(null)
        }

        fun bindController(controller: VideoControllerView) {
            controllerRef = WeakReference(controller)
        }

        companion object {
            private const val MSG_HIDE = 0
            private const val MSG_PROGRESS = 1
            private const val DELAY = 3000L
        }
    }


    /**
     * Maximum gap in milliseconds of SystemClock.uptimeMillis between two ACTION_DOWNs for them to
     * count as a double tap; it is also the delay used for the single-tap action.
     */
    private val doubleTapTimeout = 300
    private var lastTouchTime = 0L
    private var elapsedTime = 0L
    private var touchStartX = 0f
    private var touchStartY = 0f

    // 倍速选项数组，下标与右侧面板的倍速选项对应
    private val speedOptions = arrayOf(0.75f, 1.0f, 1.25f, 1.5f, 2.0f, 3.0f)

    /**
     * This flag, isChangingBrightness and isProgressChanging are all cleared on each ACTION_DOWN;
     * at most one is set per drag, chosen on the first move past touchSlop.
     */
    private var isChangingVolume = false
    /**
     * Set on a down within doubleTapTimeout of the previous down, and cleared on the following
     * ACTION_UP.
     */
    private var isDoubleTapping = false
    /**
     * Set only when the 500 ms long-press timer fires, and cleared by restoreSpeedIfNeeded, which
     * also puts back the saved speed.
     */
    private var isLongPressing = false
    /**
     * Compared directly with raw pixel distances from MotionEvent coordinates, with no density
     * scaling.
     */
    private val touchSlop = 60
    private var isChangingBrightness = false
    private var isProgressChanging = false

    /**
     * Brightness at the start of a drag, on a 0 to 255 scale.
     */
    private var startBrightness = 0f

    private var audioManager: AudioManager? = null // 系统音频管理器实例

    private var volumeDialog: Dialog? = null // 音量调节对话框实例，延迟创建
    private var volumeProgressBar: ProgressBar? = null
    private var volumeText: TextView? = null
    private var volumeIcon: ImageView? = null
    private var startVolume = 0 // 按下时记录的初始音量值

    private var userPaused = false // 用户是否手动暂停过

    /**
     * isLocked is the user's lock, toggled by btnLock in fullscreen, and leaves only the lock
     * button visible; isControlsLocked is set from outside by lockControls and hides nearly every
     * button.
     */
    private var isLocked = false // 控制面板是否已锁定
    private var isFullscreen: Boolean = false // 是否全屏状态
    private var isControlsLocked = false // 是否禁用控制面板操作

    // 回调接口
    private var playNextListener: PlayNextListener? = null
    private var playStatusListener: PlayStatusListener? = null
    private var screenStatusListener: ScreenStatusListener? = null
    private var leboDialogListener: LeboDialogListener? = null

    // 持有播放器引用（由外部注入）
    private var mPlayer: PlayerInterface? = null

    /**
     * Inflating with this as parent attaches the layout to this view; the first access comes
     * during init, through initController and bindListeners.
     */
    private val binding: VideoControlBinding2 by lazy {
        VideoControlBinding2.inflate(LayoutInflater.from(context), this)
    }

    // Handler
    private val hideHandler = ControllerHandler().apply { bindController(this@VideoControllerView) }

    override var bufferPercent: Int = 0

    // 广告
    private var mAdClickable: Boolean = false
    private var mAdUrl: String? = null

    /**
     * True between onStartTrackingTouch and onStopTrackingTouch; while set, the progress loop and
     * resetProgress leave the seek bar alone.
     */
    private var seeking = false
    /**
     * Holds the tvSpeed label saved when a long press switches to 3x, so restoreSpeedIfNeeded can
     * put the label and speed back.
     */
    private var normalSpeed: String = "正常"
    /**
     * Handle of the pending 500 ms long-press timer from RxTimers.delay; disposing it stops the
     * switch to 3x.
     */
    private var longTask: CountdownHandle? = null

    private var vibrator: Vibrator? = null

    private var seekDialog: Dialog? = null // 进度调节对话框实例，延迟创建

    /**
     * These four views are assigned only when showSeekOverlay first builds seekDialog; reading
     * them before that throws.
     */
    private lateinit var mDialogProgressBar: ProgressBar
    private lateinit var mDialogSeekTime: TextView
    private lateinit var mDialogTotalTime: TextView
    private lateinit var mDialogIcon: ImageView

    private var originalParent: ViewGroup? = null // 原始父容器引用（用于退出全屏时恢复）
    /**
     * Holds this view's parent, the container that enterFullscreen moves into the content view and
     * exitFullscreen moves back.
     */
    private var videoView: View? = null
    private var originalHeight: Int? = null // 保存原始高度以便退出全屏
    private var savedSystemUi: Int? = null

    private var brightnessDialog: Dialog? = null // 亮度调节弹窗
    private var tvBrightness: TextView? = null // 亮度调节文本显示
    private var brightnessProgressbar: ProgressBar? = null  // 亮度调节进度条

    /**
     * Holds one of the MODE constants; MODE_FULLSCREEN makes fullscreen fixed, so toggleFullscreen
     * does nothing.
     */
    private var screenStatus = 0

    // 手势seek开始时的播放位置
    var seekStartPosition: Long = 0L

    /**
     * Cached by setDuration and appended by setProgress; before the first setDuration the text
     * falls back to 00:00.
     */
    private var mDurationStr: String? = null

    private var lastEpisode = false // 是否是最后一集，用于控制下一集按钮的显示

    /**
     * These episode fields are stored by setEpisodeData and passed unchanged to
     * episodeView.setupEpisodes when the episode button is clicked.
     */
    private var episodeLoop: Boolean = false
    private var episodeCurrent: Int = 0
    private var episodeAutoTransfer: Boolean = false
    private var episodeCounts: Int = 0
    private var episodeMaxColumn: Int = 0
    private var episodeList: ArrayList<String>? = null
    private var episodeCallback: EpisodeCallback? = null


    /**
     * At construction screenStatus is still 0, so initFullscreenState does nothing here;
     * setScreenStatus calls it again once a mode is known.
     */
    init {
        this.requestFocusFromTouch()
        initController()
        initFullscreenState()
    }

    // 初始化全屏状态
    private fun initFullscreenState() {
        if (screenStatus == MODE_FULLSCREEN) {
            isFullscreen = true
            updatePlaceholder()
            updateSpeedTextView()
            updateRadioTextView()
            updateFullscreenIcon()
            updateLockIconVisible()
            // The zoom button is hidden because in this mode toggleFullscreen returns at once, so
            // the button could not exit.
            binding.layoutZoom.visibility = GONE
        }
    }

    // 切换全屏
    override fun toggleFullscreen() {
        // In fixed fullscreen mode the zoom button has no effect.
        if (screenStatus == MODE_FULLSCREEN) return

        // 关闭右侧面板
        if (isRightPanelShowing()) {
            hideRightPanel()
            return
        }

        if (isFullscreen) {
            exitFullscreen()
        } else {
            enterFullscreen()
        }
        // These refreshes run after either branch; if enter or exit returned early, for example
        // with no activity found, they just restate the unchanged isFullscreen.
        updatePlaceholder()
        updateSpeedTextView()
        updateRadioTextView()
        updateFullscreenIcon()
        updateLockIconVisible()
    }

    // 更新锁定图标显示
    private fun updateLockIconVisible() {
        // The visibility checks avoid repeated sets; outside fullscreen the lock button is always
        // removed from layout with GONE.
        if (isFullscreen && binding.btnLock.visibility != View.VISIBLE && !isControlsLocked) {
            binding.btnLock.visibility = View.VISIBLE
        } else if (!isFullscreen && binding.btnLock.visibility != View.GONE) {
            binding.btnLock.visibility = View.GONE
        }
    }

    // 更新全屏图标
    private fun updateFullscreenIcon() {
        val fullscreenIcon = if (isFullscreen) {
            R.drawable.icon_video_zoom // 全屏状态－>显示“退出全屏”图标
        } else {
            R.drawable.icon_video_full_screen // 非全屏状态－>显示“进入全屏”图标
        }
        binding.viewZoom.setBackgroundResource(fullscreenIcon)
    }

    // 更新倍速按钮显示
    private fun updateSpeedTextView() {
        // 非全屏或控制面板被禁用时隐藏倍速按钮
        if (!isFullscreen || isControlsLocked) {
            binding.tvSpeed.visibility = GONE
        } else {
            binding.tvSpeed.visibility = VISIBLE
        }
    }

    // 更新清晰度按钮显示
    private fun updateRadioTextView() {
        // 非全屏或控制面板被禁用时隐藏清晰度按钮
        if (!isFullscreen || isControlsLocked) {
            binding.tvRadio.visibility = GONE
        } else {
            binding.tvRadio.visibility = VISIBLE
        }
    }

    private fun updatePlaceholder() {
    }


    /**
     * The three window flags make the dialog unfocusable and untouchable and let outside touches
     * pass through, so the drag that opened it keeps reaching this view; the dialog is wrap-sized
     * and centered.
     */
    private fun createDialog(view: View) = Dialog(context, R.style.jz_style_dialog_progress).apply {
        setContentView(view)
        window!!.apply {
            addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
            addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
            addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            val params = attributes
            params.gravity = Gravity.CENTER
            attributes = params
        }
    }


    /**
     * The order matters: listeners are bound first, then hideControls runs while mPlayer is still
     * null, so the top bar stays visible and hideCover returns early, and showCover makes the
     * cover visible.
     */
    private fun initController() {
        // 初始化系统音频管理器实例
        audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        bindListeners()
        hideControls()
        showCover()
        // 设置快进提示图到ivfast上
        GlideImageHelper.loadWithRadius6(binding.ivfast, R.drawable.ic_fast_skip)
    }

    /**
     * Every button is routed to onClick, which tells them apart by identity.
     */
    private fun bindListeners() {
        // 锁定按钮
        binding.btnLock.setOnClickListener(this)

        // 返回按钮
        binding.viewBack.setOnClickListener(this)

        binding.tvVideoTitle.setOnClickListener(this)

        // 播放/暂停按钮
        binding.layoutPlay.setOnClickListener(this)

        // 全屏按钮
        binding.layoutZoom.setOnClickListener(this)

        // 倍速按钮
        binding.tvSpeed.setOnClickListener(this)

        // 画质按钮
        binding.tvRadio.setOnClickListener(this)

        // 错误重试
        binding.errorButton.setOnClickListener(this)

        // 重播按钮
        binding.btnReplay.setOnClickListener(this)

        // 下一集按钮
        binding.layoutNext.setOnClickListener(this)

        // 选集按钮
        binding.tvEpisode.setOnClickListener(this)

        // 进度条拖动监听
        binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Only user drags update the time text and thumb live; the player seeks just once, on
            // release.
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    setProgress(progress.toLong())
                }
            }

            // Cancelling the handler stops both the auto-hide and the progress loop while the
            // thumb is held.
            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                seeking = true
                hideHandler.cancelCallbacks()
            }

            // Progress is in milliseconds because setDuration sets the bar's max to the duration
            // in ms; scheduleHide then restarts the progress loop and the hide timer.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                mPlayer?.seekTo((seekBar?.progress ?: 0).toLong())
                seeking = false
                hideHandler.scheduleHide()
            }
        })

        // 集数列表触摸监听
        binding.episodeView.onEpisodeToucheListener = object : ControllerEpisodeListView.OnEpisodeTouchListener {
            // Holding the episode list keeps the controls from hiding; lifting the finger starts a
            // fresh three-second hide.
            override fun onEpisodeTouch(event: MotionEvent?) {
                if (event?.action == MotionEvent.ACTION_DOWN) {
                    hideHandler.cancelCallbacks()
                } else if (event?.action == MotionEvent.ACTION_UP) {
                    hideHandler.scheduleHide()
                }
            }
        }

        // 速度/画质动作监听
        binding.speedClarityView.onSpeedClarityClickListener = object : RightControllerView.OnSpeedClarityClickListener {
            // Type 0 is speed and type 2 is display mode; index must be a valid speedOptions
            // index. For example, title 1.5X with index 3 shows 1.5X and calls setSpeed(1.5f),
            // while 1.0X is shown as the normal label that the speed getter maps back to 1.
            override fun onSpeedClarityClick(type: Int, index: Int, title: String) {
                when (type) {
                    0 -> {
                        if ("1.0X" == title) {
                            binding.tvSpeed.text = "正常"
                        } else {
                            binding.tvSpeed.text = title
                        }
                        hideRightPanel()
                        // 设置倍速，其对应speed选项
                        mPlayer?.setSpeed(speedOptions[index])
                    }
                    // Choosing a display mode updates the label and the resize mode but leaves the
                    // right panel open, unlike a speed choice.
                    2 -> {
                         binding.tvRadio.text = title
                         mPlayer?.setResizeMode(index) // 设置视频画面显示模式
                    }
                }
                // 重新设置全屏显示
                val activity = AppUtils.findActivity(context)

                activity ?: return
                DisplayUtil.setFullscreen(activity, true)
            }
        }

    }

    /**
     * Called when the seek dialog is dismissed: it moves the bar and time text to the gesture's
     * final position, then seeks the player there.
     */
    private fun applySeekOnDismiss(currentProgress: Long, dialog: DialogInterface) {
        setProgress(currentProgress)
        mPlayer?.seekTo(currentProgress)
    }

    private fun updateLockIcon() {
        // 更新锁定按钮图标背景
        val lockIcon = if (isLocked) {
            R.drawable.alivc_screen_lock // 锁定状态图标
        } else {
            R.drawable.alivc_screen_unlock // 解锁状态图标
        }
        binding.btnLock.setBackgroundResource(lockIcon)
    }

    /**
     * Parses the tvSpeed label: the normal label gives 1, and 1.25X becomes 1.25 once X is
     * removed; an empty or unparsable label falls back to 1.
     */
    private val speed: Float
        get() {
            if ("正常" == binding.tvSpeed.text?.toString()) {
                return 1f
            }
            val currentSpeed = binding.tvSpeed.text?.toString()?.replace("X", "")
            var speed = 1f
            if (!TextUtils.isEmpty(currentSpeed)) {
                try {
                    speed = currentSpeed!!.toFloat()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return speed
        }

    // 重置隐藏控制面板计时器
    fun resetHideTimer() {
        hideHandler.scheduleHide()
    }

    companion object {
        const val MODE_DEFAULT = 0
        const val MODE_FULLSCREEN = 1
        const val MODE_TINY = 2

        // 格式化时间为 HH:mm:ss 格式
        fun formatMillis(millis: Long): String {
            val sdf = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
            return sdf.format(Date(millis))
        }
    }

    // 播放状态控制
    override fun setPlayState(isPlaying: Boolean) {
        if (isPlaying) {
            userPaused = false
            binding.viewPlay.setBackgroundResource(R.drawable.icon_video_pause)
            mPlayer?.start()
            binding.pauseAdRoot.visibility = GONE
        } else {
            binding.viewPlay.setBackgroundResource(R.drawable.icon_video_play)
            mPlayer?.pause()
        }
    }

    // 显示错误视图
    override fun showError() {
        binding.errorLayout.visibility = VISIBLE
    }

    // 隐藏错误视图
    override fun hideError() {
        binding.errorLayout.visibility = GONE
    }

    // 显示重播视图
    override fun showReplay() {
        // toggleControls flips the panel, so if the controls were already visible they get hidden,
        // while the replay button is shown either way.
        toggleControls()
        binding.btnReplay.visibility = VISIBLE
    }

    // 隐藏重播视图
    override fun hideReplay() {
        binding.btnReplay.visibility = GONE
    }

    // 显示封面
    override fun showCover() {
        binding.ivVideo.visibility = VISIBLE
    }

    // 隐藏封面
    override fun hideCover() {
        // The cover stays until the player is prepared or playing; with no player, both checks
        // fail and the cover stays.
        if (mPlayer?.isPrepared() != true && mPlayer?.isPlaying() != true) {
            return
        }
        binding.ivVideo.visibility = GONE
    }


    override val bufferAdRoot: ViewGroup
        // 缓冲广告布局
        get() = binding.bufferAdRoot

    override val bufferAdTimeTextView: TextView
        get() = binding.tvBufferAdTime

    // 获取暂停广告
    override val pauseAdRoot: ViewGroup
        get() = binding.pauseAdRoot


    // 禁用控制面板操作
    override fun lockControls() {
        isControlsLocked = true
        // 仅显示全屏按钮
        binding.layoutZoom.visibility = VISIBLE
        // 隐藏播放暂停按钮和进度条
        binding.layoutPlay.visibility = GONE
        binding.seekBar.visibility = GONE
        binding.tvVideoTime.visibility = GONE

        // 隐藏下一集按钮和选集按钮
        binding.layoutNext.visibility = GONE
        binding.tvEpisode.visibility = GONE

        binding.tvSpeed.visibility = GONE
        binding.tvRadio.visibility = GONE

        binding.btnLock.visibility = GONE
    }

    // 恢复控制面板操作
    override fun unlock() {
        // This only clears the flag; the hidden buttons come back on the next toggleControls or
        // fullscreen refresh.
        isControlsLocked = false
    }

    /**
     * Moves this view's parent out of its grandparent into android.R.id.content at MATCH_PARENT
     * size, keeping the old parent and height for exitFullscreen. Any exception, including a
     * missing parent, is caught and printed, and isFullscreen stays false if the move did not
     * finish.
     */
    private fun enterFullscreen() {
        if (isFullscreen) return
        try {
            val activity = AppUtils.findActivity(context) ?: return

            // 隐藏状态栏与导航栏
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // On API 30 and above the compat insets controller hides the bars when one is
                // available; otherwise the window fullscreen flag is used.
                val controller = ViewCompat.getWindowInsetsController(this)
                if (controller == null) {
                    @Suppress("DEPRECATION")
                    activity.window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                } else {
                    controller.hide(WindowInsetsCompat.Type.statusBars())
                    controller.hide(WindowInsetsCompat.Type.navigationBars())
                }
            } else {
                @Suppress("DEPRECATION")
                activity.window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            }

            // 切换屏幕方向
            activity.requestedOrientation =
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE

            // 将播放视图移动到 Activity 的内容布局下
            val decor = activity.findViewById<View>(android.R.id.content) as ViewGroup
            val parent = this.parent.parent as ViewGroup
            originalParent = parent
            videoView = this.parent as View
            originalHeight = videoView?.height
            originalParent?.removeView(videoView)

            val lp = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            decor.addView(videoView, lp)

            // 更新状态与 UI
            isFullscreen = true

            // 更新UI显示状态
            if (!isControlsLocked) {
                binding.tvEpisode.visibility = VISIBLE
            }
            // 全屏时显示下一集按钮，但如果是最后一集则隐藏
            if (lastEpisode) {
                binding.layoutNext.visibility = GONE
            } else if (isFullscreen && !isControlsLocked) {
                binding.layoutNext.visibility = VISIBLE
            }
            // The listener is told only after a move that succeeded.
            screenStatusListener?.onScreenStatusChanged(true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Clears the fullscreen and no-limits window flags; systemUiVisibility is written back only
     * when savedSystemUi is not null.
     */
    private fun restoreSystemUi(activity: Activity) {
        savedSystemUi?.let { activity.window.decorView.systemUiVisibility = it }
        val attrs = activity.window.attributes
        attrs.flags = attrs.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN.inv()
        activity.window.attributes = attrs
        activity.window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
    }

    /**
     * Needs an AppCompat activity; without one nothing changes. The container goes back into its
     * old parent with the saved height, or 0 if none was saved, and is anchored top-to-top to
     * R.id.top.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    private fun exitFullscreen() {
        if (!isFullscreen) return
        try {
            val activity = AppUtils.findAppCompatActivity(context) ?: return

            // 展示状态栏与导航栏
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val controller = ViewCompat.getWindowInsetsController(this)
                controller?.show(WindowInsetsCompat.Type.statusBars())
                controller?.show(WindowInsetsCompat.Type.navigationBars())
                if (controller == null) {
                    @Suppress("DEPRECATION")
                    restoreSystemUi(activity)
                } else {
                    controller.show(WindowInsetsCompat.Type.statusBars())
                    controller.show(WindowInsetsCompat.Type.navigationBars())
                }
            } else {
                @Suppress("DEPRECATION")
                restoreSystemUi(activity)
            }

            // 恢复竖屏
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

            // 把播放视图从内容布局移除并放回原始父布局
            val decor = activity.findViewById<View>(android.R.id.content)
            (decor as ViewGroup).removeView(videoView)
            val lp = ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                originalHeight ?: 0
            ).apply {
                topToTop = R.id.top
            }
            // Index 1 places the container back as the second child of the original parent.
            originalParent?.addView(videoView, 1, lp)

            isFullscreen = false
            // Leaving fullscreen hides the next and episode buttons and the open list, since those
            // are offered only in fullscreen.
            binding.layoutNext.visibility = GONE // 退出全屏时隐藏下一集按钮
            binding.tvEpisode.visibility = GONE
            binding.episodeView.visibility = GONE
            screenStatusListener?.onScreenStatusChanged(false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun isFullscreen(): Boolean = isFullscreen // 判断是否全屏

    /**
     * Returns the label text, such as 1.5X or the normal label, not a number.
     */
    override val playSpeed: String
        get() = binding.tvSpeed.text.toString()

    override fun isLocked(): Boolean = isLocked // 是否锁屏

    override fun isUserPaused(): Boolean = userPaused // 返回用户是否手动暂停

    override fun isAdPlaying(): Boolean = false //是否正在播放广告

    override fun setUserPause(pause: Boolean) {
        userPaused = pause
    } // 用户主动控制

    override fun setOnPlayNextListener(listener: PlayNextListener?) {
        playNextListener = listener
    }

    override fun setOnPlayStatusListener(listener: PlayStatusListener?) {
        playStatusListener = listener
    }

    fun setOnShowLeboDialogListener(listener: LeboDialogListener?) {
        leboDialogListener = listener
    }

    /**
     * Uses the same test as isControllerVisible, so under the user's lock it reports the lock
     * button's visibility.
     */
    val isShowing: Boolean
        get() = isControllerVisible()

    fun isPlayingState(): Boolean = mPlayer?.isPlaying() == true

    fun isAdShowing(): Boolean = isAdPlaying()

    // Shows the controls as the current state allows and restarts their auto-hide.
    fun showController() {
        updateLayout()
        resetHideTimer()
    }

    fun setControllerVisible(visible: Boolean) {
        if (visible) showController() else hideControls()
    }

    fun updateControls() = updateLayout()

    /**
     * The url becomes mAdUrl, the title is shown on the title bar, and isLocal is stored as
     * mAdClickable.
     */
    fun setVideoInfo(url: String?, title: String?, isLocal: Boolean) = setAdInfo(url, title, isLocal)

    fun clearPlayback() = reset()

    // The player is ready: playback starts and the cover and loading give way.
    fun onPlayerPrepared() {
        setPlayState(true)
        onPlayStart()
    }

    fun showCompleted() = showReplay()

    fun hideLoadingView() = setLoading(false)

    fun hideBufferAd() {
        binding.tvBufferAdTime.visibility = GONE
        binding.bufferAdRoot.visibility = GONE
    }

    // Shows the mid-roll holder while its countdown text is updated.
    fun refreshCountdown() {
        binding.bufferAdRoot.visibility = VISIBLE
    }

    // Shows the player's position on the time text and the seek bar, unless the user is dragging.
    override fun resetProgress() {
        if (seeking) return
        setProgress(mPlayer?.getCurrentPosition() ?: 0L)
    }

    // 锁定按钮
    override fun toggleLock() {
        toggleControls()
        isLocked = !isLocked

        updateLayout()
        updateLockIcon()
    }

    // 切换控制面板显示状态
    fun toggleControls() {
        // 当右侧面板显示时，优先关闭右侧面板
        if (isRightPanelShowing()) {
            hideRightPanel()
            return
        }

        // Under the user's lock, only the lock button can be visible, so its visibility stands for
        // the whole panel.
        if (isControllerVisible()) {
            // 控制面板已显示，隐藏控制面板
            hideControls()

            if (isControlsLocked) {
                binding.layoutNext.visibility = GONE
                binding.tvEpisode.visibility = GONE

                binding.tvSpeed.visibility = GONE
                binding.tvRadio.visibility = GONE

                binding.layoutPlay.visibility = GONE
                binding.seekBar.visibility = GONE
                binding.tvVideoTime.visibility = GONE

            } else {
                // 显示播放、进度条、时间
                binding.layoutPlay.visibility = VISIBLE
                binding.seekBar.visibility = VISIBLE
                binding.tvVideoTime.visibility = VISIBLE

                if (isFullscreen) {
                    // 全屏时显示下一集按钮，但如果是最后一集则隐藏
                    if (lastEpisode) {
                        binding.layoutNext.visibility = GONE
                    } else {
                        binding.layoutNext.visibility = VISIBLE
                    }
                    binding.tvEpisode.visibility = VISIBLE
                    binding.tvSpeed.visibility = VISIBLE
                    binding.tvRadio.visibility = VISIBLE
                }
                // updateEpisodeButtons runs last and can undo the lines above; with one episode in
                // fullscreen, tvEpisode is set visible and then hidden again.
                updateEpisodeButtons()
            }
        } else {
            // Under lockControls the panel and top bar become visible but every button except zoom
            // stays gone, and the timer still hides them later.
            if (isControlsLocked) {
                // 禁用操作时仅显示控制面板、顶部栏和全屏按钮
                binding.layoutController.visibility = VISIBLE
                binding.layoutVideoTop.visibility = VISIBLE
                binding.layoutZoom.visibility = VISIBLE
                binding.layoutPlay.visibility = GONE
                binding.seekBar.visibility = GONE
                binding.tvVideoTime.visibility = GONE
                binding.layoutNext.visibility = GONE
                binding.tvEpisode.visibility = GONE
                binding.tvSpeed.visibility = GONE
                binding.tvRadio.visibility = GONE
                binding.btnLock.visibility = GONE
            } else {
                binding.layoutPlay.visibility = VISIBLE // 显示播放暂停
                binding.seekBar.visibility = VISIBLE
                binding.tvVideoTime.visibility = VISIBLE

                // 全屏时显示选集、倍速和清晰度按钮
                if (isFullscreen) {
                    binding.tvEpisode.visibility = VISIBLE // 选集按钮
                    binding.tvSpeed.visibility = VISIBLE
                    binding.tvRadio.visibility = VISIBLE
                }

                // For example, in fullscreen with five episodes, the current one not last:
                // episode, next, speed and clarity all show, then updateLayout reveals the panel
                // and, in fullscreen, the lock button.
                updateEpisodeButtons()
                updateLayout()
            }

            // 显示控制面板后，重置隐藏计时器
            resetHideTimer()
        }
    }

    // 检查右侧面板是否正在显示
    private fun isRightPanelShowing(): Boolean {
        return binding.speedClarityView.visibility == VISIBLE
    }

    // 隐藏右侧面板
    private fun hideRightPanel() {
        binding.speedClarityView.visibility = GONE
    }

    // 判断控制面板是否可见
    private fun isControllerVisible(): Boolean {
        return if (isLocked && !isControlsLocked) {
            // 锁屏时：判断锁定按钮可见性
            binding.btnLock.visibility == VISIBLE
        } else {
            // 其他：判断整体控制器可见性
            binding.layoutController.visibility == VISIBLE
        }
    }

    // 隐藏控制面板
    override fun hideControls() {
        if (binding.layoutController.visibility != INVISIBLE) {
            binding.layoutController.visibility = INVISIBLE
        }
        binding.btnLock.visibility = INVISIBLE
        if (this.mPlayer?.isPrepared() == true) {
            binding.layoutVideoTop.visibility = INVISIBLE
        } else {
            binding.layoutVideoTop.visibility = VISIBLE
        }
        if (isRightPanelShowing()) {
            hideRightPanel()
        }

        dismissVolumeDialog()

        hideCover()

        binding.episodeView.visibility = GONE
        binding.tvTimes.visibility = GONE
    }

    // 设置视频总时长并更新进度条最大值
    override fun setDuration(duration: Long) {
        mDurationStr = formatTime(duration)
        if (duration > 0) {
            binding.seekBar.max = duration.toInt()
        }
    }

    /**
     * For example, position 65000 with a cached duration of 10:00 shows 01:05/10:00; the secondary
     * progress takes the player's buffered position, or 0 with no player.
     */
    override fun setProgress(position: Long) {
        binding.tvVideoTime.text = String.format(Locale.getDefault(), "%s/%s", formatTime(position), mDurationStr ?: "00:00")
        binding.seekBar.progress = position.toInt()
        binding.seekBar.secondaryProgress = (mPlayer?.getBufferedPosition() ?: 0L).toInt()
    }

    /**
     * A status other than MODE_FULLSCREEN does not clear isFullscreen.
     */
    override fun setScreenStatus(status: Int) {
        this.screenStatus = status
        // isFullscreen is set to true only for MODE_FULLSCREEN, where the fullscreen UI is also
        // applied.
        if (status == MODE_FULLSCREEN) this.isFullscreen = true
        initFullscreenState()
    }

    override fun setLoading(isLoading: Boolean) {
        binding.loading.visibility = if (isLoading) VISIBLE else GONE
    }

    /**
     * Leaves the progress and the seek dialog as they are, and shows the loading view until
     * setLoading(false) or onPlayStart.
     */
    override fun reset() {
        setLoading(true)
        hideRightPanel()
        hideReplay()
        hideError()
        dismissVolumeDialog()
        dismissBrightnessDialog()
    }

    /**
     * Up to 1000 ms gives 00:00; under an hour gives mm:ss; otherwise hh:mm:ss, capped at 99:59:59
     * past 99 hours. For example, 3725000 ms is 3725 s and 62 min, so hour 1, minute 2, second
     * 3725-3600-120=5, giving 01:02:05.
     */
    private fun formatTime(time: Long): String {
        if (time <= 1000L) return "00:00"
        val second = time / 1000
        val minute = second / 60
        return if (minute < 60) {
            val s = second % 60
            "${padTwoDigits(minute)}:${padTwoDigits(s)}"
        } else {
            val hour = minute / 60
            if (hour > 99) return "99:59:59"
            val minute2 = minute % 60
            val s = second - 3600 * hour - 60 * minute2
            "${padTwoDigits(hour)}:${padTwoDigits(minute2)}:${padTwoDigits(s)}"
        }
    }

    /**
     * Only 0 to 9 get a leading zero; larger and negative values are printed as they are.
     */
    private fun padTwoDigits(time: Long): String {
        return if (time in 0..9) "0$time" else "$time"
    }


    // 根据当前状态更新布局
    override fun updateLayout() {
        if (isLocked) {
            binding.btnLock.visibility = VISIBLE
            if (binding.layoutController.visibility != INVISIBLE) {
                binding.layoutController.visibility = INVISIBLE
            }
        } else {
            if (binding.layoutController.visibility != VISIBLE) {
                binding.layoutController.visibility = VISIBLE
            }
            if (isFullscreen) {
                if (binding.btnLock.visibility != VISIBLE) {
                    binding.btnLock.visibility = VISIBLE
                }
            } else {
                binding.btnLock.visibility = INVISIBLE
            }
            binding.layoutVideoTop.visibility = VISIBLE
        }
        hideCover()
    }


    // 实现OnClickListener接口方法
    override fun onClick(v: View) {
        hideHandler.scheduleHide()
        when (v) {
            binding.btnLock -> {
                // The lock button works only in fullscreen.
                if (!this.isFullscreen) return
                toggleLock()
            }
            binding.viewBack -> {
                onBack()
            }
            binding.tvVideoTitle -> {
                onBack()
            }
            binding.layoutPlay -> {
                // 播放/暂停切换
                userPaused = mPlayer?.isPlaying() ?: false // 记录用户是否手动暂停
                setPlayState(!userPaused)
                playStatusListener?.onPlayStateChanged(!userPaused)
            }
            binding.layoutZoom -> {
                // 切换全屏/退出全屏
                toggleFullscreen()
            }
            // The speed and clarity buttons both open the same right panel; its speed and clarity
            // choices come back through onSpeedClarityClick.
            binding.tvSpeed -> {
                hideControls()
                // 显示右侧面板
                binding.speedClarityView.visibility = VISIBLE
                binding.pauseAdRoot.visibility = GONE
            }
            binding.tvRadio -> {
                hideControls()
                // 显示右侧面板
                binding.speedClarityView.visibility = VISIBLE
                binding.pauseAdRoot.visibility = GONE
            }
            binding.errorButton -> {
                // 重试
                if (binding.errorLayout.visibility == VISIBLE) {
                    setLoading(true)
                    binding.errorLayout.visibility = GONE
                    mPlayer?.retry()
                    binding.pauseAdRoot.visibility = GONE
                }
            }
            binding.btnReplay -> {
                // 仅在重播按钮可见时处理
                if (binding.btnReplay.visibility == VISIBLE) {
                    setProgress(0L)
                    setLoading(true)
                    binding.btnReplay.visibility = GONE
                    mPlayer?.seekTo(0L)
                    mPlayer?.retry()
                }
            }
            binding.layoutNext -> {
                // 下一集按钮
                playNextListener?.onPlayNext()
                binding.pauseAdRoot.visibility = GONE
            }
            binding.tvEpisode -> {
                // 选集按钮
                val episodeInfo = episodeList
                // With a null or empty list, the click only hides the pause ad.
                if (!episodeInfo.isNullOrEmpty()) {
                    hideControls()

                    binding.episodeView.setupEpisodes(
                        episodeLoop, episodeCurrent, episodeAutoTransfer,
                        episodeCounts, episodeMaxColumn, episodeInfo, episodeCallback
                    )

                    binding.episodeView.show()
                }
                binding.pauseAdRoot.visibility = GONE
            }
            binding.btnLebo -> {
                // 乐播按钮
            }
        }
    }

    /**
     * Public entry point to the same mm:ss or hh:mm:ss formatting used on the time text.
     */
    fun formatTimeString(time: Long): String {
        return formatTime(time)
    }

    // 更新选集和下一集按钮显示
    private fun updateEpisodeButtons() {
        // 集数大于1时显示选集按钮
        val currentFraction = episodeList?.size ?: 0
        if (currentFraction > 1) {
            binding.tvEpisode.visibility = VISIBLE
        } else {
            binding.tvEpisode.visibility = GONE
        }

        // 最后一集或只有一集时隐藏下一集按钮
        if (lastEpisode || currentFraction <= 1) {
            binding.layoutNext.visibility = GONE
        } else if (isFullscreen) {
            // 全屏时显示下一集按钮
            binding.layoutNext.visibility = VISIBLE
        }
    }

    // 处理触摸事件
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (this.mPlayer?.isPrepared() == false) {
            return false
        }
        if (event == null) return false

        val x = event.x
        val y = event.y

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                touchStartX = x
                touchStartY = y
                isChangingVolume = false
                isChangingBrightness = false
                isProgressChanging = false
                // 两次按下间隔不超过双击阈值时视为双击
                if (SystemClock.uptimeMillis() - lastTouchTime <= doubleTapTimeout) {
                    isDoubleTapping = true
                    this@VideoControllerView.removeCallbacks(this@VideoControllerView)
                }

                lastTouchTime = SystemClock.uptimeMillis()

                // Under the user's lock, the down is still consumed so that ACTION_UP arrives, and
                // a single tap then toggles the lock button through run().
                if (isLocked) {
                    // 锁定状态下不处理手势
                    return true
                }

                // 取消未触发的长按任务并恢复倍速
                restoreSpeedIfNeeded()

                // No long-press timer is set when the label already reads 3.0X.
                if (binding.tvSpeed.text != "3.0X") {

                    // 长按500毫秒后切换为3倍速播放
                    longTask = RxTimers.delay(500) {
                        // 振动反馈
                        if (vibrator == null) {
                            vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                        }
                        if (vibrator?.hasVibrator() == true) {
                            vibrator?.vibrate(100) // 短暂振动100毫秒
                        }
                        isLongPressing = true

                        // 保存当前播放速度
                        normalSpeed = binding.tvSpeed.text.toString()

                        // 快进倍数ui
                        binding.tvSpeed.text = "3.0X"
                        // 快进倍数播放
                        mPlayer?.setSpeed(3f)
                        // 显示快进功能提示
                        binding.layoutFastTip.visibility = VISIBLE
                    }
                }
            }

            MotionEvent.ACTION_MOVE -> {
                // 如果当前正在双击或长按，忽略移动事件
                if (isDoubleTapping || isLongPressing) {
                    // Double taps and active long presses never turn into drag gestures.
                    return false
                }

                // 长按任务未触发时，移动超过阈值则取消长按任务
                if (longTask != null && !longTask!!.isDisposed) {
                    val moveX = x - touchStartX
                    val moveY = y - touchStartY
                    if (abs(moveX) >= 50f || abs(moveY) >= 50f) {
                        // 取消长按任务
                        longTask!!.dispose()
                        restoreSpeedIfNeeded()  // 恢复默认倍速
                    }
                    return false // 长按过程中不处理移动事件
                }

                // Under lockControls, any open adjustment dialog is closed and no gesture starts.
                if (isControlsLocked) {
                    // 禁用操作时不处理手势
                    dismissVolumeDialog()
                    dismissBrightnessDialog()
                    dismissSeekDialog()
                    return false
                }

                // Drag gestures work only in fullscreen, with the right panel closed and the
                // user's lock off.
                if (!isFullscreen || isRightPanelShowing() || isLocked) {
                    return false
                }

                val moveX = x - touchStartX
                val moveY = y - touchStartY
                val absX = abs(moveX)
                val absY = abs(moveY)

                // 获取屏幕尺寸
                val screenSize = DisplayUtil.getScreenSize(context)

                // 只有在没有手势在进行中且移动足够距离时才能确定手势方向
                if (!isProgressChanging && !isChangingVolume && !isChangingBrightness &&
                    (absX > touchSlop || absY > touchSlop)
                ) {

                    hideRightPanel()
                    hideCover()
                    hideControls()

                    // 判断手势类型
                    // 进度调节：起点不在底部区域，横向位于 0.05~0.95，且主要在水平移动
                    if ( touchStartY <= screenSize[1] * 0.8 &&
                        touchStartX >= screenSize[0] * 0.05 && touchStartX <= screenSize[0] * 0.95 && absY < touchSlop   ) {
                        // 手势seek期间取消自动隐藏
                        hideHandler.cancelCallbacks()

                        // 记录当前实际的播放位置
                        seekStartPosition = mPlayer?.getCurrentPosition() ?: 0L
                        isProgressChanging = true
                    } else if (absX < touchSlop && touchStartX < screenSize[0] * 0.4) {
                        // 亮度调节
                        isChangingBrightness = true
                        val attrs = AppUtils.findActivity(context)?.window?.attributes
                        if (attrs == null) return false
                        val screenBrightness = attrs.screenBrightness
                        // A negative window brightness means the system value is followed, so the
                        // system setting on its 0 to 255 scale is read; if that setting is
                        // missing, startBrightness keeps its old value.
                        if (screenBrightness < 0) {
                            // 跟随系统亮度时读取系统亮度值
                            try {
                                startBrightness = Settings.System.getInt(context.contentResolver, Settings.System.SCREEN_BRIGHTNESS).toFloat()
                            } catch (e: Settings.SettingNotFoundException) {
                                e.printStackTrace()
                            }
                        } else {
                            // The window value runs from 0 to 1, so it is scaled to the same 0 to
                            // 255 range.
                            startBrightness = screenBrightness * 255
                        }
                    } else if (absX < touchSlop && touchStartX > screenSize[0] * 0.55) {
                        // 音量调节
                        isChangingVolume = true
                        startVolume = audioManager?.getStreamVolume(AudioManager.STREAM_MUSIC) ?: 0
                    }
                }

                // 处理已确定手势的移动
                if (isProgressChanging) {
                    val duration = mPlayer?.getDuration() ?: 0L

                    // 滑过整个屏幕宽度对应600秒
                    val offsetRatio = moveX / screenSize[0]
                    val currentPosition = (seekStartPosition + offsetRatio * 600000L).toLong()
                    // 限制在实际时长范围内
                    val targetPosition = if (currentPosition > duration) duration else currentPosition

                    showSeekOverlay(moveX, formatTime(targetPosition), targetPosition, formatTime(duration), duration)
                } else if (isChangingVolume) {
                    // 音量调节：向上滑动增加音量
                    val adjustedDiffY = -moveY
                    val maxVol = audioManager?.getStreamMaxVolume(AudioManager.STREAM_MUSIC)!!
                    val targetVolume = (adjustedDiffY / screenSize[0]) * maxVol + startVolume
                    audioManager?.setStreamVolume(AudioManager.STREAM_MUSIC, targetVolume.toInt(), 0)

                    val process = (targetVolume * 100 / maxVol).toInt()
                    showVolume(process)
                } else if (isChangingBrightness) {
                    // 亮度调节：向上滑动增加亮度
                    val targetBrightness = (-moveY) / screenSize[0] * 255
                    val wrapper = AppUtils.findActivity(context) ?: return true
                    val layoutParams = wrapper.window.attributes
                    layoutParams.screenBrightness = if (((startBrightness + targetBrightness) / 255) >= 1) 1f else if (((startBrightness + targetBrightness) / 255) <= 0) 0.01f else (startBrightness + targetBrightness) / 255
                    wrapper.window.attributes = layoutParams

                    val process = (startBrightness + targetBrightness) * 100 / 255
                    showBrightness(process.toInt())
                }
            }

            // Closing the seek dialog fires its dismiss listener, which seeks to the last target;
            // ending any long press puts the saved speed back.
            MotionEvent.ACTION_UP -> {
                // 关闭调节弹窗并结束长按倍速
                dismissVolumeDialog()
                dismissBrightnessDialog()
                dismissSeekDialog()
                restoreSpeedIfNeeded()

                // A double tap flips play and pause and tells the listener the new state; the hide
                // timer is re-armed only if the controls are already visible.
                if (isDoubleTapping && !isLocked) {
                    // 双击切换播放/暂停
                    isDoubleTapping = false
                    if (!isControlsLocked) {
                        val isPlaying = mPlayer?.isPlaying() ?: false
                        if (isPlaying) {
                            // 播放->暂停
                            userPaused = true // 记录用户是否手动暂停
                            setPlayState(!userPaused)
                        } else {
                            // 暂停->播放
                            userPaused = false // 记录用户是否手动暂停
                            setPlayState(!userPaused)
                        }


                        if (isControllerVisible()) {
                            resetHideTimer()
                        }
                        playStatusListener?.onPlayStateChanged(!isPlaying)
                    }
                } else {
                    isDoubleTapping = false
                    // 选集列表可见时先隐藏选集列表
                    if (binding.episodeView.visibility != GONE) {
                        binding.episodeView.visibility = GONE
                    } else {
                        // 单击事件延迟处理，以便区分双击
                        elapsedTime = SystemClock.uptimeMillis() - lastTouchTime
                        this@VideoControllerView.postDelayed(this@VideoControllerView, doubleTapTimeout - elapsedTime)
                    }
                }
            }
        }
        return true
    }

    /**
     * After the interface's own onBack, it asks the hosting activity, if one is found, to handle
     * back.
     */
    override fun onBack() {
        super.onBack()
        val activity = AppUtils.findActivity(context)
        activity?.onBackPressed()
    }

    /**
     * Besides storing the ad fields and showing the title, it reapplies the speed from the current
     * label to the player.
     */
    override fun setAdInfo(adUrl: String?, adTitle: String?, isClickable: Boolean) {
        this.mAdUrl = adUrl
        this.mAdClickable = isClickable

        binding.tvVideoTitle.visibility = VISIBLE

        binding.tvVideoTitle.text = adTitle

        mPlayer?.setSpeed(speed)
    }


    /**
     * The delayed single tap is dropped if more than 1000 ms have passed since the last down, or
     * if a drag gesture started meanwhile.
     */
    override fun run() {
        elapsedTime = SystemClock.uptimeMillis() - lastTouchTime
        if (elapsedTime > 1000) return
        if (!isChangingVolume && !isChangingBrightness && !isProgressChanging) {
            toggleControls()
        }
    }


    /**
     * Always disposes the timer and hides the fast tip; the speed and label are restored only if
     * the long press actually fired, parsing the saved label the same way as the speed getter.
     */
    private fun restoreSpeedIfNeeded() {
        // 取消长按任务
        longTask?.dispose()
        // 隐藏快进提示
        binding.layoutFastTip.visibility = GONE

        if (isLongPressing) {
            isLongPressing = false

            // 恢复之前保存的速度
            binding.tvSpeed.text = normalSpeed
            // 恢复到之前保存的播放速度
            var playerSpeed: Float = 1f
            try {
                if ("正常" != normalSpeed) {
                    playerSpeed = normalSpeed.replace("X", "").toFloatOrNull() ?: 1f
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            mPlayer?.setSpeed(playerSpeed)

        }
    }

    /**
     * Only stores the reference; the UI refreshes on the next scheduleHide, which restarts the
     * progress loop.
     */
    override fun setPlayer(player: PlayerInterface) {
        // 保存播放器引用
        this.mPlayer = player
    }

    override fun setOnScreenStatusChangedListener(listener: ScreenStatusListener?) {
        screenStatusListener = listener
    }

    private fun dismissVolumeDialog() {
        try {
            if (volumeDialog?.isShowing == true) {
                volumeDialog?.dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Dismissing this dialog fires the listener set in showSeekOverlay, which performs the seek.
     */
    fun dismissSeekDialog() {
        seekDialog?.dismiss()
    }

    private fun dismissBrightnessDialog() {
        brightnessDialog?.dismiss()
    }

    // 显示进度调节弹窗，弹窗关闭时跳转到目标位置
    private fun showSeekOverlay(diff: Float, seekTime: String, seekPosition: Long, totalTime: String, duration: Long) {
        if (seekDialog == null) {
            val localView = LayoutInflater.from(context).inflate(R.layout.jz_dialog_progress, null)
            mDialogProgressBar = localView.findViewById(R.id.duration_progressbar)
            mDialogSeekTime = localView.findViewById(R.id.tv_current)
            mDialogTotalTime = localView.findViewById(R.id.tv_duration)
            mDialogIcon = localView.findViewById(R.id.duration_image_tip)
            seekDialog = createDialog(localView)
        }
        try {
            if (seekDialog?.isShowing == false) {
                seekDialog?.show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        mDialogSeekTime.text = seekTime
        mDialogTotalTime.text = " / $totalTime"
        mDialogProgressBar.progress = if (duration > 0L) (100 * seekPosition / duration).toInt() else 0
        if (diff > 0f) {
            mDialogIcon.setBackgroundResource(R.drawable.icon_video_forward)
        } else {
            mDialogIcon.setBackgroundResource(R.drawable.icon_video_backward)
        }
        hideHandler.scheduleHide()
        seekDialog?.setOnDismissListener { applySeekOnDismiss(seekPosition, it) }
    }

    /**
     * Builds the dialog on first use and clamps the shown value to 0 to 100 percent.
     */
    private fun showBrightness(brightness: Int) {
        if (brightnessDialog == null) {
            val localView = LayoutInflater.from(context).inflate(R.layout.jz_dialog_brightness, null)
            tvBrightness = localView.findViewById(R.id.tv_brightness)
            brightnessProgressbar = localView.findViewById(R.id.brightness_progressbar)
            brightnessDialog = createDialog(localView)
        }
        if (brightnessDialog?.isShowing == false) {
            brightnessDialog?.show()
        }
        val percent = if (brightness > 100) 100 else if (brightness < 0) 0 else brightness
        tvBrightness?.text = "${percent}%"
        brightnessProgressbar?.progress = percent
    }

    /**
     * The value is a percentage of max volume, not a change; 0 or less shows the muted icon, and
     * the text is clamped to 0 to 100.
     */
    private fun showVolume(diffVolume: Int) {
        if (volumeDialog == null) {
            val localView = LayoutInflater.from(context).inflate(R.layout.jz_dialog_volume, null)
            volumeIcon = localView.findViewById(R.id.volume_image_tip)
            volumeText = localView.findViewById(R.id.tv_volume)
            volumeProgressBar = localView.findViewById(R.id.volume_progressbar)
            volumeDialog = createDialog(localView)
        }
        if (volumeDialog?.isShowing == false) {
            volumeDialog?.show()
        }
        if (diffVolume <= 0) {
            volumeIcon?.setBackgroundResource(R.drawable.icon_video_close_volume)
        } else {
            volumeIcon?.setBackgroundResource(R.drawable.icon_video_add_volume)
        }
        val percent = if (diffVolume > 100) 100 else if (diffVolume < 0) 0 else diffVolume
        volumeText?.text = "${percent}%"
        volumeProgressBar?.progress = percent
    }

    /**
     * current is a zero-based index: with 10 items and current 9, lastEpisode is true; a null list
     * never counts as last. The other values are stored for the episode view, then the buttons
     * refresh.
     */
    fun setEpisodeData(loop: Boolean, current: Int, autoTransfer: Boolean, counts: Int, maxColumn: Int, dataList: ArrayList<String>?, callback: EpisodeCallback?) {
        // 当前集是列表最后一项时记为最后一集
        this.lastEpisode = dataList != null && current + 1 == dataList.size
        this.episodeCounts = counts
        this.episodeLoop = loop
        this.episodeCurrent = current
        this.episodeList = dataList
        this.episodeCallback = callback
        this.episodeAutoTransfer = autoTransfer
        this.episodeMaxColumn = maxColumn
        updateEpisodeButtons()
    }

    /**
     * The player is released first, then the time display resets, the ad holders are emptied and
     * hidden, the title is cleared through setAdInfo, and the isControlsLocked flag is cleared.
     */
    override fun stop() {
        mPlayer?.release()
        setProgress(0L)
        hideControls()
        setLoading(false)
        binding.tvBufferAdTime.text = null
        binding.tvBufferAdTime.visibility = GONE
        binding.bufferAdRoot.removeAllViews()
        binding.bufferAdRoot.visibility = GONE
        setAdInfo(null, "")
        binding.pauseAdRoot.removeAllViews()
        unlock()
    }

    /**
     * Reapplies the speed parsed from the label, so a speed chosen earlier carries over to a new
     * source.
     */
    override fun onPlayStart() {
        hideCover()
        setLoading(false)
        hideHandler.scheduleHide()

        // 按当前倍速文本设置播放速度
        mPlayer?.setSpeed(speed)
    }
}
