/*
 * Casting control panel that hands a video URL to the Lelink SDK and mirrors the remote player's
 * state as its IEasyCastListener. startCast fills the time labels and seek bar, passes
 * dlanContainer to the SDK's easyPush, registers this view as the listener and slides the panel in
 * with the controller hidden. The SDK then calls onCast to fetch the URL and the start, pause,
 * stop and completion callbacks to swap the play icon and the playing flag. onCastPositionUpdate
 * moves the seek bar, and onDismiss reveals the controller while a cast is still flagged. hide
 * resets all three flags, slides out and unbinds the SDK, while release only unbinds.
 */
package com.solbelio.note.widget

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.SeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.VideoScreenBinding
import app.util.ObjectSink
import com.hpplay.sdk.source.api.LelinkSourceSDK
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo
import com.hpplay.sdk.source.easycast.IEasyCastListener
import com.hpplay.sdk.source.easycast.bean.EasyCastBean
import com.solbelio.note.R

/**
 * 投屏控制栏
 */
class VideoScreenView(
    context: Context,
    attributeSet: AttributeSet
): ConstraintLayout(context, attributeSet), IEasyCastListener {

    private val binding: VideoScreenBinding

    private var playing = false
    private var showing = false
    private var casting = false

    private var url: String? = null
    private var title: String? = null

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.view_video_screen, this, true)
        view.setBackgroundColor(-0x1000000)
        // Focusable and clickable, so touches on the panel are consumed instead of reaching views
        // beneath it.
        view.isFocusable = true
        view.isClickable = true
        binding = VideoScreenBinding.bind(view)
        binding.play.setOnClickListener { view1 -> onPlayPauseClick(this, view1) }
        binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Seek bar values are milliseconds, and only user drags seek, in whole seconds;
                // for example, progress 90500 seeks to 90. Updates from onCastPositionUpdate are
                // not fromUser, so they send no seek back.
                if (fromUser) {
                    LelinkSourceSDK.getInstance().seekTo(progress / 1000)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) = Unit

            override fun onStopTrackingTouch(seekBar: SeekBar?) = Unit

        })
    }

    /**
     * duration and position are in milliseconds, the same scale that formatTime and the seek bar
     * use.
     */
    fun startCast(title: String?, url: String?, duration: Long, position: Long) {
        this.title = title
        this.url = url
        binding.endTime.text = formatTime(duration)
        binding.startTime.text = formatTime(position)
        binding.seekBar.max = duration.toInt()
        binding.seekBar.progress = position.toInt()
        // Clears views left from an earlier call before the container is given to easyPush again.
        binding.dlanContainer.removeAllViews()
        LelinkSourceSDK.getInstance().setSdkInitInfo(context, "YOUR_LELINK_APP_ID", "YOUR_LELINK_APP_SECRET")
            .easyPush(binding.dlanContainer)
        LelinkSourceSDK.getInstance().setEasyCastListener(this)
        // The controller stays hidden until onDismiss arrives while casting is still true.
        binding.controller.visibility = GONE
        casting = true
        show()
    }

    /**
     * Unlike show, this also clears all three flags, hides the controller and unbinds the SDK.
     */
    fun hide() {
        playing = false
        showing = false
        casting = false
        binding.controller.visibility = GONE
        val ofFloat = ObjectAnimator.ofFloat(this, "translationY", 0.0f, 2000.0f)
        ofFloat.setDuration(200).interpolator = AccelerateInterpolator()
        ofFloat.start()
        stopCasting()
    }

    /**
     * Hands the SDK the url stored by startCast; it is null if startCast has not run.
     */
    override fun onCast(info: LelinkServiceInfo?): EasyCastBean {
        ObjectSink.acceptSecondary("投屏 -> onCast")
        casting = true
        val castBean = EasyCastBean()
        castBean.url = url
        return castBean
    }

    override fun onCastCompletion(info: LelinkServiceInfo?, bean: EasyCastBean?) {
        binding.viewPlay.setBackgroundResource(R.drawable.icon_video_play)
        playing = false
    }

    override fun onCastError(info: LelinkServiceInfo?, bean: EasyCastBean?, errorType: Int, errorReason: Int) {
        // Clears both flags but leaves the play icon as it was.
        playing = false
        casting = false
    }

    override fun onCastPause(info: LelinkServiceInfo?, bean: EasyCastBean?) {
        binding.viewPlay.setBackgroundResource(R.drawable.icon_video_play)
        playing = false
    }

    override fun onCastPositionUpdate(info: LelinkServiceInfo?, bean: EasyCastBean?, total: Long, position: Long) {
        // The SDK position is scaled by 1000 into milliseconds. total is unused, so the seek bar
        // keeps the max set by startCast.
        binding.startTime.text = formatTime(position * 1000)
        binding.seekBar.progress = (position * 1000).toInt()
    }

    override fun onCastStart(info: LelinkServiceInfo?, bean: EasyCastBean?) {
        binding.viewPlay.setBackgroundResource(R.drawable.icon_video_pause)
        playing = true
    }

    override fun onCastStop(info: LelinkServiceInfo?, bean: EasyCastBean?) {
        binding.viewPlay.setBackgroundResource(R.drawable.icon_video_play)
        playing = false
    }

    override fun onCastLoading(info: LelinkServiceInfo?, bean: EasyCastBean?) = Unit

    override fun onDismiss() {
        ObjectSink.acceptSecondary("投屏 -> onDismiss....")
        // Once onCastError or hide has cleared casting, a dismissal leaves the controller hidden.
        if (casting) {
            casting = false
            binding.controller.visibility = VISIBLE
        }
    }

    fun show() {
        showing = true
        val ofFloat = ObjectAnimator.ofFloat(this, "translationY", 2000.0f, 0.0f)
        ofFloat.setDuration(200).interpolator = DecelerateInterpolator()
        ofFloat.start()
    }

    val isShowing: Boolean
        get() = showing

    // Ends the cast session when the screen goes away.
    fun release() = stopCasting()

    private fun stopCasting() {
        ObjectSink.acceptSecondary("DLNAManager -> 释放...")
        // Failures from unBindSdk are printed and swallowed, so hide and release still finish.
        try {
            LelinkSourceSDK.getInstance().unBindSdk()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun padTime(value: Long): String {
        // Pads 0 to 9 to two digits; other values, negatives included, are returned unchanged.
        if (0L <= value && value < 10L) {
            return "0$value"
        }
        return value.toString()
    }

    private fun formatTime(millis: Long): String {
        // Anything up to 1000 ms, negatives included, shows 0:00:00, while 1500 ms already shows
        // 0:00:01.
        if (millis <= 1000) {
            return "0:00:00"
        }
        val totalSeconds = millis / 1000
        val totalMinutes = totalSeconds / 60
        if (totalMinutes < 60) {
            // Under an hour, for example, 75000 ms is 75 s and 1 min, giving 0:01:15.
            return "0:" + padTime(totalMinutes) + ":" + padTime(totalSeconds % 60)
        }
        val hours = totalMinutes / 60
        // Times of 100 hours or more are capped at 99:59:59.
        if (hours > 99) {
            return "99:59:59"
        }
        val minutes: Long = totalMinutes % 60
        // For example, 3725000 ms is 3725 s and 62 min, so 1 h and 2 min, with seconds 3725 - 3600
        // - 120 = 5, giving 1:02:05.
        val seconds: Long = (totalSeconds - ((hours * 60) * 60)) - (minutes * 60)
        return "$hours:" + padTime(minutes) + ":" + padTime(seconds)
    }

    companion object {
        fun onPlayPauseClick(screenView: VideoScreenView, view: View) {
            // Chooses by the playing flag, which only the SDK callbacks change. The icon updates
            // when onCastStart or onCastPause arrives, not here.
            if (screenView.playing) {
                LelinkSourceSDK.getInstance().pause()
            } else {
                LelinkSourceSDK.getInstance().resume()
            }
        }
    }

}
