/*
 * Shows a non-cancelable upgrade prompt built from an UpdateModel. onCreate fills the title, the
 * button label and the HTML body. refreshButtons, which needs the views bound first, lays out the
 * dialog for a forced or a normal update and wires the upgrade button. That button either opens
 * the model's URL or starts an ApkUpdater download whose callbacks are posted back to the UI to
 * move the progress bar, start installation or offer a retry. Analytics events record each show,
 * each cancel, the update kind and the chosen upgrade path.
 */
package dialog

import listener.NoDoubleClickListener

import android.app.Dialog
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import app.util.Analytics
import app.util.ApkUpdater
import app.util.AppUtils

import com.solbelio.note.R
import com.solbelio.note.model.UpdateModel

class UpdateDialog(context: Context, updateModel: UpdateModel) : Dialog(context, R.style.CommonDialogStyle) {

    private val model: UpdateModel = updateModel

    private lateinit var rightButton: TextView
    private lateinit var alwaysShowButton: TextView
    private lateinit var titleText: TextView
    private lateinit var percentText: TextView
    private lateinit var contentText: TextView
    private lateinit var progressBar: ProgressBar


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_update)
        // Neither back nor an outside touch closes the dialog. It ends only through the cancel
        // button, which forced updates hide, or through the upgrade button's dismiss calls.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        alwaysShowButton = findViewById(R.id.btnAlwaysShow)
        rightButton = findViewById(R.id.btnRight)
        titleText = findViewById(R.id.tvNoticeTitle)
        contentText = findViewById(R.id.tvNoticeContent)
        progressBar = findViewById(R.id.pbUpdate)
        percentText = findViewById(R.id.tvPercent)
        // A null title or button label falls back to a built-in string.
        titleText.text = model.title ?: "升级更新"

        alwaysShowButton.text = model.btnTitle ?: "升级"
        contentText.movementMethod = ScrollingMovementMethod()

        contentText.movementMethod = LinkMovementMethod.getInstance()

        // The HTML body is parsed only when it is non-empty; otherwise the layout's own text
        // stays. FROM_HTML_MODE_COMPACT exists from API 24, so older devices use the deprecated
        // one-argument overload.
        if (TextUtils.isEmpty(model.txt).not()) {
            val spannedText: Spanned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(model.txt, Html.FROM_HTML_MODE_COMPACT)
            } else {
                @Suppress("DEPRECATION")
                Html.fromHtml(model.txt)
            }
            contentText.text = spannedText
        }

        rightButton.setOnClickListener {
            onCancelClick(it)
        }

        // This must come after the findViewById calls above, because refreshButtons touches the
        // lateinit views.
        refreshButtons()

    }


    override fun show() {
        super.show()
        // The event is logged on every show call, so showing the same dialog again counts again.
        Analytics.onEvent("upgrade_v2", "show_dialog_times")
    }

    private fun onCancelClick(v: View) {
        dismiss()
        Analytics.onEventObject("upgrade_v2", "update_user_action", "取消")
    }

    /**
     * Reads the model on every call, logs the update kind each time, and replaces the upgrade
     * click listener rather than adding a second one. Calling it before onCreate would touch
     * uninitialized lateinit views.
     */
    fun refreshButtons() {


        val action = if (model.foreceUpdate) "强制升级" else "普通升级"
        Analytics.onEventObject("upgrade_v2", "update_force", action)

        if (model.foreceUpdate) {
            rightButton.visibility = View.GONE
            // A forced update keeps only the upgrade button. The progress views appear only for an
            // in-app APK download, since the URL path reports no progress.
            if (model.downloadApk) {
                progressBar.visibility = View.VISIBLE
                percentText.visibility = View.VISIBLE
            }
        } else {
            rightButton.visibility = View.VISIBLE
            progressBar.visibility = View.GONE
            percentText.visibility = View.GONE
        }

        alwaysShowButton.setOnClickListener(object : NoDoubleClickListener {
            override fun onNoDoubleClick(v: View?) {
                super.onNoDoubleClick(v)
                // With a null or empty URL there is nothing to open, so the dialog just closes,
                // even for a forced update.
                if (TextUtils.isEmpty(model.url)) {
                    dismiss()
                    return
                }
                if (model.downloadApk) {
                    val url = model.url!!
                    // Progress and error callbacks are dropped when the host activity is gone or
                    // the progress bar is hidden, and UI work is posted to the main thread. For a
                    // normal update the bar is GONE, so only success still acts, starting
                    // installation.
                    ApkUpdater.downloadApkWithCallbacks(
                        url,
                        progress = { progress ->
                            val activity = AppUtils.findAppCompatActivity(context)
                            if (activity == null || activity.isFinishing || activity.isDestroyed) {
                                return@downloadApkWithCallbacks
                            }
                            if (progressBar.visibility != View.VISIBLE) return@downloadApkWithCallbacks
                            progressBar.post {
                                updateProgress(progress)
                            }
                        },
                        success = {
                            android.os.Handler(android.os.Looper.getMainLooper()).post {
                                installApk()
                            }
                        },
                        error = {
                            val activity = AppUtils.findAppCompatActivity(context)
                            if (activity == null || activity.isFinishing || activity.isDestroyed) {
                                return@downloadApkWithCallbacks
                            }
                            if (progressBar.visibility != View.VISIBLE) return@downloadApkWithCallbacks
                            progressBar.post {
                                showRetry()
                            }
                        })
                    Analytics.onEventObject("upgrade_v2", "update_user_action", "升级-下载Apk")
                } else {
                    Analytics.onEventObject("upgrade_v2", "update_user_action", "升级-GooglePlay")
                    AppUtils.openUrl(model.url!!)
                }
                // Forced updates keep the dialog open so the progress and retry state stay
                // visible. Normal ones close right after starting the download or opening the URL.
                if (!model.foreceUpdate) dismiss()
            }
        })
    }

    private fun updateProgress(progress: Int) {
        progressBar.progress = progress
        // The raw value gets a percent sign appended, so 42 becomes 42%.
        percentText.text = "${progress}%"
    }

    /**
     * Returns silently if no live AppCompatActivity can be found from the dialog's context;
     * otherwise it hands off to ApkUpdater's permission check.
     */
    private fun installApk() {
        val activity = AppUtils.findAppCompatActivity(context)
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            return
        }
        ApkUpdater.checkInstallPermission(activity)
    }

    private fun showRetry() {
        // Only the labels change; the upgrade listener stays in place, so another tap runs the
        // same download path again.
        percentText.text = "下载失败，请重试！"
        alwaysShowButton.text = "重试"
    }

}
