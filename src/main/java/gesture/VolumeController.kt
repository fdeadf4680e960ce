/*
 * Manages two lazily inflated popups centred over the player, one for brightness and one for
 * volume. Each show call inflates its popup on first use and keeps its views for later updates.
 * Brightness drags are measured from the value captured when that popup appears. hide only
 * dismisses the popups, while release also forgets the views so the next show inflates them again.
 */
package gesture

import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.TextView
import com.solbelio.note.R

/**
 * Shows the brightness and volume indicators in the middle of the player while the user drags on
 * it. Values are percentages from 0 to 100.
 */
class VolumeController(private val activity: Activity) {

    private var brightnessPopup: PopupWindow? = null
    private var brightnessText: TextView? = null
    private var brightnessBar: ProgressBar? = null

    private var volumePopup: PopupWindow? = null
    private var volumeText: TextView? = null
    private var volumeIcon: ImageView? = null
    private var volumeBar: ProgressBar? = null

    // Brightness when the current drag began; a drag moves away from this value.
    private var startBrightness = 0

    /**
     * Shows the brightness indicator. While it is already showing, the drag's start value is kept.
     */
    fun showBrightness(parent: View, brightness: Int) {
        // Inflated once and cached; later calls reuse the same views until release.
        if (brightnessPopup == null) {
            val view = LayoutInflater.from(activity).inflate(R.layout.jz_dialog_brightness, null)
            brightnessText = view.findViewById(R.id.tv_brightness)
            brightnessBar = view.findViewById(R.id.brightness_progressbar)
            brightnessPopup = createPopup(view)
        }
        if (brightnessPopup?.isShowing == false) {
            startBrightness = brightness
            updateBrightness(brightness)
            brightnessPopup?.showAtLocation(parent, Gravity.CENTER, 0, 0)
        }
    }

    /**
     * deltaY is the drag distance in percent of the view height since the drag began; dragging up
     * (negative) brightens. Returns the new brightness.
     */
    fun adjustBrightness(deltaY: Int): Int {
        // Example: start 40 and deltaY -25 give 65; deltaY 70 gives -30, clamped to 0.
        val brightness = clamp(startBrightness - deltaY)
        updateBrightness(brightness)
        return brightness
    }

    /**
     * percent sets the text, while volume alone picks the muted or active icon.
     */
    fun showVolume(parent: View, percent: Int, volume: Int) {
        if (volumePopup == null) {
            val view = LayoutInflater.from(activity).inflate(R.layout.jz_dialog_volume, null)
            volumeText = view.findViewById(R.id.tv_volume)
            volumeIcon = view.findViewById(R.id.volume_image_tip)
            volumeBar = view.findViewById(R.id.volume_progressbar)
            volumePopup = createPopup(view)
        }
        // The popup is shown only when it is not already showing; the icon and text below update
        // on every call.
        if (volumePopup?.isShowing == false) {
            volumePopup?.showAtLocation(parent, Gravity.CENTER, 0, 0)
        }
        // A volume of 0 shows the muted icon.
        volumeIcon?.setBackgroundResource(
            if (volume <= 0) R.drawable.icon_video_close_volume else R.drawable.icon_video_add_volume
        )
        // The text shows the clamped percent; the bar moves separately through setVolumeProgress.
        volumeText?.text = "${clamp(percent)}%"
    }

    fun setVolumeProgress(percent: Int) {
        volumeBar?.progress = clamp(percent)
    }

    /**
     * The length of the volume bar, in progress steps.
     */
    fun getVolumeBarLength(): Float = (volumeBar?.max ?: 100).toFloat()

    fun hide() {
        // Either popup may still be null before its first show; hide keeps the views, so the next
        // show reuses them.
        brightnessPopup?.dismiss()
        volumePopup?.dismiss()
    }

    /**
     * Drops the indicators; the next gesture builds them again.
     */
    fun release() {
        hide()
        brightnessPopup = null
        brightnessText = null
        brightnessBar = null
        volumePopup = null
        volumeText = null
        volumeIcon = null
        volumeBar = null
    }

    private fun updateBrightness(brightness: Int) {
        // Clamping here keeps the text and the bar within 0 to 100 even for an out-of-range start
        // value.
        val percent = clamp(brightness)
        brightnessText?.text = "${percent}%"
        brightnessBar?.progress = percent
    }

    /**
     * Example: 130 becomes 100, -5 becomes 0, and 42 stays 42.
     */
    private fun clamp(value: Int) = if (value > 100) 100 else if (value < 0) 0 else value

    /**
     * The indicator takes no focus and no touches, so the drag keeps reaching the player.
     */
    private fun createPopup(view: View) = PopupWindow(
        view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false
    ).apply {
        isTouchable = false
    }
}
