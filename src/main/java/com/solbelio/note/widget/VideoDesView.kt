/*
 * Slides a movie details panel up from below and back down, showing a title and three labelled
 * lines for director, cast and synopsis from strings the caller gives. setData stores the strings
 * but writes them to the views only once onFinishInflate has run. onFinishInflate writes whatever
 * was stored before it, so data set early still appears. show and hide animate translationY
 * between 2000 and 0 over 200 ms, and the showing flag records which side the panel is on. The
 * back button calls hide through the companion.
 */
package com.solbelio.note.widget

import android.animation.ObjectAnimator
import android.content.Context
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.RelativeLayout
import app.binding.VideoDesBinding
import app.util.AppUtils
import com.solbelio.note.R

/**
 * 影片信息
 */
class VideoDesView(context: Context, attributeSet: AttributeSet): RelativeLayout(context, attributeSet) {

    private val binding: VideoDesBinding

    private var title: String? = null
    private var director: String? = null
    private var cast: String? = null
    private var synopsis: String? = null

    /**
     * Set by onFinishInflate; until then setData only stores the values.
     */
    private var inflated = false
    private var showing = false

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.view_video_des, this, true)
        // The colour comes from the hosting activity's resources and falls back to 0 when no
        // activity is found.
        view.setBackgroundColor(AppUtils.findActivity(context)?.resources?.getColor(R.color.app_window_background) ?: 0)
        binding = VideoDesBinding.bind(view)
    }

    val isShowing: Boolean
        get() = showing

    fun isOpened(): Boolean = isShowing

    fun open() = show()

    fun dismiss() = hide()

    fun setInfo(title: String?, director: String?, cast: String?, synopsis: String?) =
        setData(title, director, cast, synopsis)

    /**
     * Returns null for an empty string, which clears the TextView; otherwise it colours the
     * characters from index 3 up to i. Each label such as 导演： is three characters, so when i is
     * the length only the value is coloured. For example, 导演：ab (length 5) colours indices 3 to 5.
     */
    private fun buildSpannable(s: String, i: Int): SpannableString? {
        if (TextUtils.isEmpty(s)) {
            return null
        }
        val spannableString = SpannableString(s)
        if (3 > i) {
            return spannableString
        }
        spannableString.setSpan(
            ForegroundColorSpan(context.resources?.getColor(R.color.color_text_dark) ?: 0),
            3,
            i,
            17
        )
        return spannableString
    }

    fun hide() {
        // Guarded, so a repeated hide, or a hide before any show, starts no animation.
        if (showing) {
            showing = false
            val ofFloat = ObjectAnimator.ofFloat(this, "translationY", 0.0f, 2000.0f)
            ofFloat.setDuration(200).interpolator = AccelerateInterpolator()
            ofFloat.start()
        }
    }

    fun setData(title: String?, director: String?, cast: String?, synopsis: String?) {
        this.title = title
        this.director = director
        this.cast = cast
        this.synopsis = synopsis
        if (inflated) {
            // A null field becomes an empty string and therefore a cleared line; the title is set
            // as given.
            val string = director?.let { "导演：$it" } ?: ""
            val string2 = cast?.let { "演员：$it" } ?: ""
            val string3 = synopsis?.let { "简介：$it" } ?: ""
            binding.tvInfoTitle.text = title
            binding.tvInfo1.text = buildSpannable(string, string.length)
            binding.tvInfo2.text = buildSpannable(string2, string2.length)
            binding.tvDes.text = buildSpannable(string3, string3.length)
        }
    }

    /**
     * Not guarded by showing, so a repeated call restarts the slide-in from 2000.
     */
    fun show() {
        showing = true
        val ofFloat = ObjectAnimator.ofFloat(this, "translationY", 2000.0f, 0.0f)
        ofFloat.setDuration(200).interpolator = DecelerateInterpolator()
        ofFloat.start()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        inflated = true
        binding.btnBack.setOnClickListener { view -> onCloseClick(this, view) }
        // Writes the values stored by setData calls made before inflation finished.
        val string = director?.let { "导演：$it" } ?: ""
        val string2 = cast?.let { "演员：$it" } ?: ""
        val string3 = synopsis?.let { "简介：$it" } ?: ""
        binding.tvInfoTitle.text = title
        binding.tvInfo1.text = buildSpannable(string, string.length)
        binding.tvInfo2.text = buildSpannable(string2, string2.length)
        binding.tvDes.text = buildSpannable(string3, string3.length)
    }

    companion object {
        fun onCloseClick(desView: VideoDesView, view: View) {
            desView.hide()
        }
    }

}
