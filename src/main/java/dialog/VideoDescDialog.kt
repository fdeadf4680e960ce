/*
 * A full-screen dialog anchored to the bottom that shows a video's name, director, actors and
 * introduction. Data may arrive before or after the views exist. setData always stores the
 * labelled strings, and the ready flag set at the end of onCreate tells it whether it can also
 * write them into the views; otherwise onCreate applies the stored values. buildColoredText tints
 * each value after its fixed three-character label, and tapping either the back button or the top
 * area closes the dialog.
 */
package dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import androidx.annotation.ColorInt

import app.util.AppUtils

import com.solbelio.note.R

class VideoDescDialog(context: Context, theme: Int = R.style.Down2UpDialogStyle) : Dialog(context, theme) {

    private lateinit var backButton: View
    private lateinit var topLayout: View
    private lateinit var videoNameText: TextView
    private lateinit var directorText: TextView
    private lateinit var actorText: TextView
    private lateinit var desText: TextView

    private var videoName: String? = null
    private var director: String? = null
    private var actors: String? = null
    private var intro: String? = null

    /**
     * Stays false until onCreate has bound the lateinit views, so setData does not touch views
     * before then.
     */
    private var ready = false

    /**
     * Tints from index 3 (the director label's length, which the actor and intro labels share) up
     * to start, leaving the label in its default color. For a director value abc, the content has
     * length 6 and characters 3 to 5 are tinted. A start below 3 returns untinted text, and null
     * or empty content returns null.
     */
    fun buildColoredText(content: String?, start: Int): SpannableString? {
        if (TextUtils.isEmpty(content)) {
            return null
        }
        val text = SpannableString(content)
        if ("导演：".length > start) {
            return text
        }
        @ColorInt val c = AppUtils.getColorRes(R.color.c9C9C9C)
        text.setSpan(ForegroundColorSpan(c), "导演：".length, start, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return text
    }


    fun setData(videoName: String?, director: String?, actor: String?, intro: String?) {
        this.videoName = videoName
        // A null part becomes an empty value behind its label, so the stored strings are never
        // empty. With no value, start equals 3 and the span covers no characters.
        this.actors = "演员：" + (actor ?: "")
        this.director = "导演：" + (director ?: "")
        this.intro = "简介：" + (intro ?: "")
        if (!ready) return

        videoNameText.setText(videoName)
        directorText.text = buildColoredText(this.director, this.director?.length ?: 0)
        actorText.text = buildColoredText(this.actors, this.actors?.length ?: 0)
        desText.text = buildColoredText(this.intro, this.intro?.length ?: 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.run {
            decorView.setPadding(0, 0, 0, 0)
            // MATCH_PARENT in both directions, BOTTOM gravity and cleared decor padding let the
            // content fill the screen edge to edge.
            attributes = attributes?.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.MATCH_PARENT
                gravity = Gravity.BOTTOM
            }
        }
        setContentView(R.layout.dialog_video_des)
        backButton = findViewById(R.id.des_btnBack)
        topLayout = findViewById(R.id.video_des_tip)
        desText = findViewById(R.id.des_tv_des)
        actorText = findViewById(R.id.des_tv_actor)
        videoNameText = findViewById(R.id.des_tv_video_title)
        directorText = findViewById(R.id.des_tv_director)
        backButton.setOnClickListener(this::onBackClick)
        topLayout.setOnClickListener(this::onTopLayoutClick)

        ready = true
        // An empty name skips all four fields here, so details set without a name stay unshown
        // until a later setData call writes them directly.
        if (TextUtils.isEmpty(videoName)) return
        videoNameText.setText(videoName)
        directorText.text = buildColoredText(this.director, this.director?.length ?: 0)
        actorText.text = buildColoredText(this.actors, this.actors?.length ?: 0)
        desText.text = buildColoredText(this.intro, this.intro?.length ?: 0)
    }

    private fun onBackClick(v: View) {
        dismiss()
    }

    private fun onTopLayoutClick(v: View) {
        dismiss()
    }
}
