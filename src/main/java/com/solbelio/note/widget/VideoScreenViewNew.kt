/*
 * Hosts a black overlay that slides up to show a screen-casting picker and passes the casting
 * SDK's callbacks on to an AliyunPlayerView. setupCast must run first: it stores the player and
 * its vod URL, fills dlanContainer through LelinkSourceSDK, registers this view as the easy-cast
 * listener and slides the overlay in. After that, the SDK calls onCast for the URL, and start,
 * pause, stop, completion, error and position events reach the player. The showing flag gates
 * hide.
 */
package com.solbelio.note.widget

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.VideoScreenNewBinding
import app.util.ObjectSink
import com.hpplay.sdk.source.api.LelinkSourceSDK
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo
import com.hpplay.sdk.source.easycast.IEasyCastListener
import com.hpplay.sdk.source.easycast.bean.EasyCastBean
import com.dalretec.videoplayer.AliyunPlayerView
import com.solbelio.note.R

class VideoScreenViewNew(context: Context, attributeSet: AttributeSet) :
    ConstraintLayout(context, attributeSet),
    IEasyCastListener {
    private val binding: VideoScreenNewBinding
    private var showing = false

    init {
        val inflate =
            LayoutInflater.from(context).inflate(R.layout.view_video_screen_new, this, true)
        inflate.setBackgroundColor(Color.BLACK)
        inflate.isFocusable = true
        inflate.isClickable = true
        binding = VideoScreenNewBinding.bind(inflate)

        // Start hidden below the visible area
        ObjectAnimator.ofFloat(
            this, "translationY", 0f, 2000f
        ).apply {
            // A 1 ms animation moves the view 2000 px down almost at once, so show() always slides
            // in from that same offset.
            duration = 1
            interpolator = AccelerateInterpolator()
            start()
        }
    }

    /**
     * Formats milliseconds as H:MM:SS with an unpadded hour, and anything up to 1000 ms gives
     * 0:00:00. For example, 65000 gives totalSecond 65, minute 1 and second 5, so the result is
     * 0:01:05.
     */
    fun formatTime(ms: Long): String {
        if (ms <= 1000) {
            return "0:00:00"
        }
        val totalSecond = ms / 1000
        val minute = totalSecond / 60
        return if (minute < 60) {
            val second = totalSecond % 60
            "0:${minute.twoDigits()}:${second.twoDigits()}"
        } else {
            // Past an hour, take 3725000 ms: totalSecond is 3725, minute 62 and hour 1.
            // residueHour is then 2, the leftover minutes, and residueMinute is 3725 - 3600 - 120
            // = 5, the leftover seconds, giving 1:02:05. Above 99 hours the result is clamped.
            val hour = minute / 60
            if (hour > 99) {
                return "99:59:59"
            }
            val residueHour = minute % 60
            val residueMinute = totalSecond - hour * 3600 - residueHour * 60
            val residueMinuteStr = residueMinute.twoDigits()
            val residueHourStr = residueHour.twoDigits()
            "$hour:${residueHourStr}:$residueMinuteStr"
        }
    }

    private var videoPlayer: AliyunPlayerView? = null
    private var vodUrl: String? = null

    /**
     * Run this before any cast callback, because onCast reads vodUrl and every callback reaches
     * the player through videoPlayer. Old views in dlanContainer are removed first, so repeated
     * calls don't stack pickers.
     */
    fun setupCast(videoPlayer: AliyunPlayerView) {
        this.videoPlayer = videoPlayer
        this.vodUrl = videoPlayer.vodUrl
        binding.dlanContainer.removeAllViews()
        LelinkSourceSDK.getInstance().setSdkInitInfo(context, "YOUR_APP_ID",
            "YOUR_APP_SECRET").easyPush(binding.dlanContainer)
        LelinkSourceSDK.getInstance().setEasyCastListener(this)
        castActive = true
        show()
    }

    /**
     * Pads 0 to 9 with a leading zero, and prints every other value, negatives included, as it is.
     */
    private fun Long.twoDigits() =if (this in 0..9) "0$this" else "$this"

    fun hide() {
        // The guard makes a second hide skip the animation and stops release() from running twice
        // for one shown period.
        if (!showing) {
            return
        }
        casting = false
        showing = false
        castActive = false
        ObjectAnimator.ofFloat(
            this, "translationY", 0f, 2000f
        ).apply {
            duration = 200
            interpolator = AccelerateInterpolator()
            start()
        }
        release()
    }

    /**
     * casting is true from onCastStart until the next stop, pause, completion or error. castActive
     * is set by setupCast and onCast and cleared by hide and onCastError.
     */
    private var casting = false
    private var castActive = false
    /**
     * The bean's URL is the one captured in setupCast, so it stays null if setupCast has not run.
     */
    override fun onCast(bean: LelinkServiceInfo?): EasyCastBean {
        ObjectSink.acceptSecondary("投屏 -> onCast")
        castActive = true
        val castBean = EasyCastBean()
        castBean.url = vodUrl
        videoPlayer?.startCastScreen()
        return castBean
    }

    override fun onCastCompletion(
        lelinkServiceInfo: LelinkServiceInfo?,
        easyCastBean: EasyCastBean?,
    ) {
        casting = false
        videoPlayer?.setCastScreenEnabled(false)
    }

    override fun onCastError(
        lelinkServiceInfo: LelinkServiceInfo,
        easyCastBean: EasyCastBean,
        errorType: Int,
        errorReason: Int,
    ) {
        casting = false
        castActive = false
        videoPlayer?.castToDevice("投屏失败，请重试！")
    }

    override fun onCastLoading(lelinkServiceInfo: LelinkServiceInfo, easyCastBean: EasyCastBean?) {
        videoPlayer?.castToDevice(lelinkServiceInfo.name)
    }

    override fun onCastPause(lelinkServiceInfo: LelinkServiceInfo?, easyCastBean: EasyCastBean?) {
        casting = false
        videoPlayer?.setCastScreenEnabled(false)
    }

    override fun onCastPositionUpdate(
        lelinkServiceInfo: LelinkServiceInfo?,
        easyCastBean: EasyCastBean?,
        total: Long,
        position: Long,
    ) {
        // position is scaled by 1000 before seeking, e.g. 42 becomes 42000.
        videoPlayer?.seekCastScreen(position * 1000)
    }

    override fun onCastStart(lelinkServiceInfo: LelinkServiceInfo?, easyCastBean: EasyCastBean?) {
        casting = true
        videoPlayer?.setCastScreenEnabled(true)
    }

    override fun onCastStop(lelinkServiceInfo: LelinkServiceInfo?, easyCastBean: EasyCastBean?) {
        casting = false
        videoPlayer?.setCastScreenEnabled(false)
    }

    override fun onDismiss() {
        ObjectSink.acceptSecondary("投屏 -> onDismiss....")
    }

    fun show() {
        showing = true
        ObjectAnimator.ofFloat(
            this, "translationY", 2000f, 0f
        ).apply {
            duration = 200
            interpolator = DecelerateInterpolator()
            start()
        }
    }

    /**
     * Only writes a log entry, and hide() calls it right after starting the slide-out.
     */
    fun release() {
        ObjectSink.acceptSecondary("DLNAManager -> 释放...")
    }

    fun isShowing(): Boolean {
        return showing
    }
}
