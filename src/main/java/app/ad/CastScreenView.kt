/*
 * A full-screen black overlay that shows casting video to another device: a connecting phase, an
 * error message, a play/pause icon, elapsed and total time, and a seek bar. Callers start it with
 * showConnecting, then call onConnected or showError, and then keep calling updatePosition and
 * updatePlayIcon. User actions go out through the CastScreenListener set with
 * setCastScreenListener. The isReady flag blocks the play button until onConnected, and isDragging
 * stops playback updates from moving the seek bar during a drag. Some contract callbacks hide the
 * view or stop casting, and the rest are empty.
 */
package app.ad

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import rf.AppResources
import player.CastScreenContract
import listener.CastScreenListener
import app.ads.TimeFormatter

class CastScreenView(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs), CastScreenContract {

    /**
     * Stays null until setCastScreenListener is called; every use is a safe call, so events that
     * happen before then are dropped.
     */
    private var castListener: CastScreenListener? = null

    /**
     * Set true only by onConnected; showConnecting and stopCasting reset it, and play clicks are
     * ignored while it is false.
     */
    private var isReady = false

    /**
     * True from the start of a touch on the seek bar until the touch ends.
     */
    private var isDragging = false

    // The layout must be inflated before the child views below are looked up.
    init {
        LayoutInflater.from(context).inflate(AppResources.Layout.view_cast_screen, this, true)
        setBackgroundColor(Color.BLACK)
    }

    private val playLayout: View = findViewById(AppResources.Id.layout_video_play)
    private val backLayout: View = findViewById(AppResources.Id.layout_cast_screen_back)
    private val closeLayout: View = findViewById(AppResources.Id.layout_close_cast_screen)
    private val progressBar: SeekBar = findViewById(AppResources.Id.sb_video_bottom)
    private val playIcon: ImageView = findViewById(AppResources.Id.iv_video_play)
    private val durationText: TextView = findViewById(AppResources.Id.tv_video_duration)
    private val deviceNameText: TextView = findViewById(AppResources.Id.tv_device_name)
    private val errorText: TextView = findViewById(AppResources.Id.tv_error_cast_screen)
    private val positionText: TextView = findViewById(AppResources.Id.tv_video_current_position)
    private val connectingLayout: View = findViewById(AppResources.Id.layout_connecting)

    /**
     * Runs after the child views are looked up, so the view starts hidden with its listeners
     * already attached.
     */
    init {
        hide()
        bindListeners()
    }

    fun bindListeners() {
        backLayout.setOnClickListener { onBackClicked() }
        closeLayout.setOnClickListener { onCloseClicked() }
        playLayout.setOnClickListener { onPlayClicked() }

        // The seek bar works in seconds, positions are in milliseconds.
        progressBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Only user changes count; dragging to 90 shows 90,000 ms, and force keeps the
                // seek bar from being written back to.
                if (fromUser) updatePosition(progress.toLong() * 1000L, true)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                isDragging = true
                // The listener gets true when a drag starts and false when it ends, before the
                // seek happens.
                castListener?.onCastStateChanged(true)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                isDragging = false
                castListener?.onCastStateChanged(false)
                // The seek target comes from the final progress; a null seek bar seeks to 0.
                val seekToMs = (seekBar?.progress ?: 0).toLong() * 1000L
                castListener?.seekTo(seekToMs)
            }
        })
    }

    private fun onBackClicked() {
        // Back only finishes the host if the context is an Activity; otherwise the click does
        // nothing.
        if (context is Activity) (context as Activity).finish()
    }

    private fun onCloseClicked() {
        stopCasting()
    }

    fun stopCasting() {
        hide()
        isReady = false
        castListener?.onCastStop()
    }

    private fun onPlayClicked() {
        // Before onConnected the play icon does not react.
        if (!isReady) return
        // The icon is not toggled here; it shows whatever state the listener reports, and with no
        // listener it shows play.
        val isPlaying = castListener?.isCastPlaying() ?: false
        updatePlayIcon(isPlaying)
    }

    fun showConnecting(deviceName: String, durationMs: Long) {
        errorText.text = ""
        errorText.visibility = View.GONE
        deviceNameText.text = deviceName
        progressBar.progress = 0
        // Max is in whole seconds, and integer division drops the remainder, so 125,700 ms gives
        // 125.
        progressBar.max = (durationMs / 1000).toInt()
        durationText.text = TimeFormatter.formatTime(durationMs)
        positionText.text = TimeFormatter.formatTime(0L)
        connectingLayout.visibility = View.VISIBLE
        isReady = false
        show()
    }

    fun onConnected() {
        isReady = true
        connectingLayout.visibility = View.GONE
    }

    fun showError(msg: String) {
        connectingLayout.visibility = View.GONE
        errorText.visibility = View.VISIBLE
        errorText.text = msg
    }

    fun updatePlayIcon(isPlaying: Boolean) {
        val icon = if (isPlaying) AppResources.Drawable2.ic_video_pause
        else AppResources.Drawable2.ic_video_play
        playIcon.setBackgroundResource(icon)
    }

    // When the user is dragging, only the position text follows; the seek bar is left alone.
    fun updatePosition(positionMs: Long, force: Boolean = false) {
        positionText.text = TimeFormatter.formatTime(positionMs)
        // A position of 61,500 ms sets progress to 61.
        if (!force && !isDragging) progressBar.progress = (positionMs / 1000).toInt()
    }

    fun setCastScreenListener(listener: CastScreenListener) {
        castListener = listener
    }

    override fun onResume() {}
    override fun onPause() {}
    override fun onPlayError(vararg params: Any?) {}
    override fun toggleControls() {}
    override fun onRenderStart() {}
    override fun onPrepared(vararg prepared: Any) { hide() }
    override fun onDismiss() { hide() }
    override fun isFullScreen(): Boolean = false
    override fun onStart() {}
    override fun onPlaying() {}
    override fun onProgress(vararg params: Any?) {}
    override fun onRelease() { hide() }
    override fun setLocked(vararg params: Any) {}
    override fun onCompleted() { hide() }
    override fun onVisibilityRequest(fullScreen: Boolean) {}
    override fun onFullScreenChanged(vararg params: Any) {}
    override fun onStop() {}
    override fun init(vararg init: Any?): Boolean {
        // Calling init stops casting, which notifies the listener, and it always returns false.
        stopCasting()
        hide()
        return false
    }

    fun hide() {
        // Visibility is only set when it actually changes.
        if (this.visibility != View.GONE) {
            this.visibility = View.GONE
        }
    }

    fun show() {
        if (this.visibility != View.VISIBLE) {
            this.visibility = View.VISIBLE
        }
    }

    fun isShowing(): Boolean {
        return visibility == View.VISIBLE
    }
}
