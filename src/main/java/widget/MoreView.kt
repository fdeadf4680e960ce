/*
 * Builds the "more" panel in code: a speed row and a scale row of radio buttons, a loop check box
 * and a 0–100 brightness bar. Each option's id is its enum position plus one, so the change
 * listeners map a checked id back through values(). bind and setBrightness set the binding flag
 * while they move the widgets, so listeners hear only the user's own changes. Touch and attach
 * events are forwarded as well: touches to OnTouchDownListener, attach and detach to
 * OnShowMoreViewDisplayListener.
 */
package widget

import android.content.Context
import android.graphics.Color
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.SeekBar
import android.widget.TextView
import com.aliyun.player.IPlayer
import rf.PlaybackSpeed
import state.MoreViewState

/**
 * The player's "more" panel: playback speed, loop, scale mode and screen brightness. Changes made
 * by the user go to the listeners; bind shows a state without calling them.
 */
class MoreView(context: Context) : LinearLayout(context) {

    /**
     * Receives the user's picks of speed, loop and scale. It is never called while bind or
     * setBrightness is applying a state.
     */
    interface OnMoreViewCheckedChangedListener {
        fun onSpeedChanged(newSpeed: PlaybackSpeed)
        fun onLoopChanged(isLoop: Boolean)
        fun onScaleModeChanged(mScaleMode: IPlayer.ScaleMode)
    }

    /**
     * Told of every down, up and cancel on the panel, including those that land on its children,
     * because dispatchTouchEvent reports them before passing them on.
     */
    interface OnTouchDownListener {
        fun onTouchDown()
        fun onTouchUp()
    }

    interface OnShowMoreViewDisplayListener {
        fun onShow()
        fun onHide()
    }

    /**
     * Receives brightness changes with the SeekBar's own arguments; progress is a percent from 0
     * to 100.
     */
    fun interface OnLightSeekChangeListener {
        fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean)
    }

    private var checkedChangedListener: OnMoreViewCheckedChangedListener? = null
    private var touchDownListener: OnTouchDownListener? = null
    private var displayListener: OnShowMoreViewDisplayListener? = null
    private var lightSeekChangeListener: OnLightSeekChangeListener? = null

    // Set while bind runs, so showing a state does not report it back as a user change.
    private var binding = false

    private val speedGroup = RadioGroup(context)
    private val loopCheck = CheckBox(context)
    private val scaleGroup = RadioGroup(context)
    private val brightnessBar = SeekBar(context)

    init {
        orientation = VERTICAL
        setBackgroundColor(Color.parseColor("#CC000000"))
        // 16dp in pixels, for example 32 px at density 2.0. toInt truncates any fraction.
        val padding = (16 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)

        addView(title("倍速"))
        speedGroup.orientation = HORIZONTAL
        // For example, OneHalf (ordinal 3) gets id 4. The listener looks ids up in the same
        // values(), so the mapping stays consistent if entries are added.
        PlaybackSpeed.values().forEach { speed ->
            speedGroup.addView(option(speed.ordinal + 1, speedLabel(speed)))
        }
        // clearCheck reports checkedId -1, and the > 0 test keeps that from indexing values(). Id
        // 4 maps back through values()[3] to OneHalf.
        speedGroup.setOnCheckedChangeListener { _, checkedId ->
            if (!binding && checkedId > 0) {
                checkedChangedListener?.onSpeedChanged(PlaybackSpeed.values()[checkedId - 1])
            }
        }
        addView(speedGroup)

        loopCheck.text = "循环播放"
        loopCheck.setTextColor(Color.WHITE)
        loopCheck.setOnCheckedChangeListener { _, isChecked ->
            if (!binding) checkedChangedListener?.onLoopChanged(isChecked)
        }
        addView(loopCheck)

        addView(title("画面"))
        scaleGroup.orientation = HORIZONTAL
        // Scale ids also start at 1. RadioGroup.check looks ids up among its own children, so the
        // same numbers in both groups do not mix.
        IPlayer.ScaleMode.values().forEach { mode ->
            scaleGroup.addView(option(mode.ordinal + 1, scaleLabel(mode)))
        }
        scaleGroup.setOnCheckedChangeListener { _, checkedId ->
            if (!binding && checkedId > 0) {
                checkedChangedListener?.onScaleModeChanged(IPlayer.ScaleMode.values()[checkedId - 1])
            }
        }
        addView(scaleGroup)

        addView(title("亮度"))
        // A max of 100 makes progress a percent, matching MoreViewState.brightness.
        brightnessBar.max = 100
        brightnessBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // fromUser is passed through unchanged. A progress change made in code outside
                // bind or setBrightness still reaches the listener, with fromUser false.
                if (!binding) lightSeekChangeListener?.onProgressChanged(seekBar, progress, fromUser)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
        addView(brightnessBar)
    }

    fun setOnMoreViewCheckedChangedListener(listener: OnMoreViewCheckedChangedListener?) {
        checkedChangedListener = listener
    }

    fun setOnTouchDownListener(listener: OnTouchDownListener?) {
        touchDownListener = listener
    }

    fun setOnShowMoreViewDisplayListener(listener: OnShowMoreViewDisplayListener?) {
        displayListener = listener
    }

    fun setOnLightSeekChangeListener(listener: OnLightSeekChangeListener?) {
        lightSeekChangeListener = listener
    }

    /**
     * Moves the bar without notifying lightSeekChangeListener. The SeekBar clamps values to 0–100.
     */
    fun setBrightness(brightness: Int) {
        binding = true
        brightnessBar.progress = brightness
        binding = false
    }

    /**
     * Shows the state. A speed that is not one of PlaybackSpeed leaves no speed checked.
     */
    fun bind(state: MoreViewState) {
        // check, isChecked and progress fire their listeners synchronously, so the flag must stay
        // set until the last update below.
        binding = true
        // Floats are compared exactly: 1.25f finds OneQuartern, while 1.3f finds nothing and the
        // speed row is cleared.
        val speed = PlaybackSpeed.values().firstOrNull { it.value == state.speed }
        if (speed != null) speedGroup.check(speed.ordinal + 1) else speedGroup.clearCheck()
        loopCheck.isChecked = state.isLoop
        // ordinal + 1 matches the ids the scale options were given in init.
        scaleGroup.check(state.scaleMode.ordinal + 1)
        brightnessBar.progress = state.brightness
        binding = false
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> touchDownListener?.onTouchDown()
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> touchDownListener?.onTouchUp()
        }
        // The listener is told first. Normal dispatch then decides which view consumes the event.
        return super.dispatchTouchEvent(ev)
    }

    // The panel lives in a dialog, so it is attached while shown and detached once dismissed.
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        displayListener?.onShow()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        displayListener?.onHide()
    }

    private fun title(text: String): View = TextView(context).apply {
        this.text = text
        setTextColor(Color.WHITE)
    }

    // Ids start at 1: the position in the enum plus one.
    private fun option(id: Int, text: String): View = RadioButton(context).apply {
        this.id = id
        this.text = text
        setTextColor(Color.WHITE)
    }

    /**
     * The only speed left for else is One, which gets the normal-speed label.
     */
    private fun speedLabel(speed: PlaybackSpeed): String = when (speed) {
        PlaybackSpeed.Half -> "0.5X"
        PlaybackSpeed.OneQuartern -> "1.25X"
        PlaybackSpeed.OneHalf -> "1.5X"
        PlaybackSpeed.Twice -> "2X"
        PlaybackSpeed.Third -> "3X"
        else -> "正常"
    }

    /**
     * Every mode other than fit and fill falls to the last label.
     */
    private fun scaleLabel(mode: IPlayer.ScaleMode): String = when (mode) {
        IPlayer.ScaleMode.SCALE_ASPECT_FIT -> "自适应"
        IPlayer.ScaleMode.SCALE_ASPECT_FILL -> "平铺"
        else -> "拉伸"
    }
}
