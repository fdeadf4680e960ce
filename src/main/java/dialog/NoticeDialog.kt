/*
 * Shows a server-sent notice popup, skips it for a version the user has opted out of, and keeps it
 * locked until an optional countdown ends. show2 reconciles the incoming Notice with the single
 * row kept by videoRecommendDao and checks the opt-out version in AppPrefs before building the
 * dialog. onCreate sizes the window, binds the views and then calls bindNotice, which starts the
 * countdown and attaches ButtonClickListener. The countdown flag is a shared Ref.BooleanRef: the
 * timer callback clears it and the listener reads it, so clicks are ignored until it flips.
 */
package dialog

import listener.NoDoubleClickListener
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import app.util.AppPrefs
import app.util.AppUtils
import app.util.RxTimers
import timer.CountdownHandle
import com.solbelio.note.R
import com.solbelio.note.db.NoteRoomUtils
import com.solbelio.note.db.entity.NoticeDetailEntity
import com.solbelio.note.model.Notice
import kotlin.jvm.internal.Ref

/**
 * Notice视图
 * 1.同一版本更新后不再提示，更新版本后可再次提示
 * 2.弹窗还未可操作时，按back键不解散窗口
 * 3.倒数完成可操作时，点返回键和弹窗之外区域 支持立即解散
 */
class NoticeDialog(context: Context, private val notice: NoticeDetailEntity?)
    : Dialog(context, R.style.CommonDialogStyle) {

    companion object {

        /**
         * Decides whether to show the notice, and keeps the table to one row because every write
         * clears it first. A null notice means version 0. Example: the server sends version 5 and
         * the user ticked the checkbox for 5, so AppPrefs holds 5 and the call returns. With
         * version 6 the stored pref no longer matches, so the dialog shows again.
         */
        fun show2(context: Context, notice: Notice?) {
            // Only an explicitly switched-off notice stops here; a null notice falls through.
            if (notice != null && !notice.noticeSwitch) {
                return
            }

            val version = notice?.version ?: 0L
            val viewProxy = NoteRoomUtils.getInstance().videoRecommendDao
            // Null here means no row came back for this version, for example after app data was
            // cleared or when the version is new.
            var dbNotice = viewProxy.query(version)

            //数据被清除
            if (dbNotice == null) {
                //服务器未下发弹窗数据
                if (notice?.notice == null) {
                    return
                }
                dbNotice = notice.notice
                dbNotice?.version = version
                viewProxy.deleteAll()
                viewProxy.insert(dbNotice)
            }

            // For the same version, only the user's opt-out, stored as that version number,
            // suppresses the dialog.
            if (dbNotice?.version == version) {
                if (AppPrefs.getInstance().isNoMoreDisplay == version) {
                    return
                }
            } else {
                //版本更新后，更新数据库的版本号
                dbNotice?.version = version
                // Replaces the entity with the incoming one and stores it as the only row.
                dbNotice = notice?.notice
                viewProxy.deleteAll()
                viewProxy.insert(dbNotice)
            }

            // dbNotice may still be null here; onCreate dismisses the dialog in that case.
            NoticeDialog(context, dbNotice).show()
        }

    }

    /**
     * Handle from RxTimers for the countdown; it is assigned only when waitingTime is positive.
     */
    private var countdownSubscription: CountdownHandle? = null
    private lateinit var btnAlwaysShow: TextView
    private lateinit var cbNotice: AppCompatCheckBox
    private lateinit var title: TextView
    private lateinit var tvContent: TextView
    private lateinit var tvNoticeCbTip: TextView
    private lateinit var btnRight: TextView
    private lateinit var progressBar: ProgressBar
    private lateinit var tvPercent: TextView

    /**
     * Holds the same countdownActive object as the timer callback in bindNotice, so it sees the
     * flag clear without being re-registered.
     */
    private class ButtonClickListener(
            private val countdownActive: Ref.BooleanRef,
            private val notice: NoticeDetailEntity,
            private val dialog: NoticeDialog
    ) : NoDoubleClickListener {

        override fun onNoDoubleClick(v: View?) {
            super.onNoDoubleClick(v)
            // Clicks made during the countdown do nothing.
            if (countdownActive.element) {
                return
            }

            // With no link the button only closes the dialog; otherwise the URL is opened first
            // and the dialog closes afterwards.
            if (TextUtils.isEmpty(notice.url)) {
                dialog.dismiss()
                return
            }
            val url = notice.url
            AppUtils.openUrl(url!!)
            dialog.dismiss()
        }
    }

    /**
     * The back key and outside touches are switched together: both are off while the dialog is
     * locked and both turn on when it unlocks.
     */
    private fun setDismissible(dismissible: Boolean) {
        this.setCancelable(dismissible)
        this.setCanceledOnTouchOutside(dismissible)
    }

    @SuppressLint("SetTextI18n")
    private fun bindNotice(notice: NoticeDetailEntity) {
        // The secondary button stays hidden, even though onCreate gives it a dismiss listener.
        btnRight.visibility = View.GONE

        //“不再提示”勾选区域是否可见
        val cbContainerVisible = if (notice.neverNotify == 0) View.GONE else View.VISIBLE
        // A neverNotify of 0 hides both the checkbox and its label; any other value shows both.
        cbNotice.visibility = cbContainerVisible
        tvNoticeCbTip.visibility = cbContainerVisible

        // Starts false, so when there is no waiting time the button acts at once.
        val countdownActive = Ref.BooleanRef()
        if (notice.waitingTime > 0) {
            countdownActive.element = true
            btnAlwaysShow.setBackgroundResource(R.drawable.shape_notice_countdown_normal)
            btnAlwaysShow.setTextColor(Color.parseColor("#cccccc"))
            btnAlwaysShow.text = notice.btnTitle.toString() + "(" + notice.waitingTime + ")"
            // Each tick shows waitingTime minus the tick count. With waitingTime 3, tick 1 reads
            // 2s and tick 3 unlocks the dialog: the flag is cleared, the dialog becomes
            // dismissible, the label resets to btnTitle and the active white style is applied.
            countdownSubscription = RxTimers.interval(0, 1 + notice.waitingTime * 1L, 0, 1000) { again: Long ->
                btnAlwaysShow.text = notice.btnTitle + "（" + (notice.waitingTime - again) + "s）"
                if (again >= notice.waitingTime) {
                    countdownActive.element = false
                    setDismissible(true)
                    btnAlwaysShow.text = notice.btnTitle
                    btnAlwaysShow.setTextColor(Color.parseColor("#FFFFFF"))
                    btnAlwaysShow.setBackgroundResource(R.drawable.shape_notice_countdown)
                }
            }
        } else {
            //不需倒数时，支持响应点击事件，但可以在onClick事件中逻辑拦截
            setDismissible(true)
            btnAlwaysShow.setTextColor(Color.parseColor("#FFFFFF"))
            btnAlwaysShow.setBackgroundResource(R.drawable.shape_notice_countdown)
        }
        // Attached in both branches; the flag decides whether a click counts.
        btnAlwaysShow.setOnClickListener(ButtonClickListener(countdownActive, notice, this))
    }

    /**
     * The window size is set before the content: width comes from d_300 and height wraps the
     * content.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.decorView?.setPadding(0, 0, 0, 0)
        val lp = window?.attributes
        val width = context.resources.getDimensionPixelSize(R.dimen.d_300)
        lp?.width = width
        lp?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window?.attributes = lp

        // With no notice the dialog closes before any view is bound, so bindNotice never runs.
        if (notice == null) {
            this.dismiss()
            return
        }

        setContentView(R.layout.dialog_notice)

        //默认不可关闭，泛点或back键不解散dialog
        setDismissible(false)
        btnAlwaysShow = findViewById(R.id.btnAlwaysShow)
        btnRight = findViewById(R.id.btnRight)
        title = findViewById(R.id.tvNoticeTitle)
        tvContent = findViewById(R.id.tvNoticeContent)
        tvNoticeCbTip = findViewById(R.id.tvNoticeCbTip)
        cbNotice = findViewById(R.id.cbNotice)
        progressBar = findViewById(R.id.pbUpdate)
        tvPercent = findViewById(R.id.tvPercent)

        // Ticking stores this notice's version, which show2 compares to skip later showings;
        // unticking stores 0, which matches only a version of 0.
        cbNotice.setOnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
            if (isChecked) {
                AppPrefs.getInstance().setIsNoMoreDisplay(notice!!.version)
            } else {
                AppPrefs.getInstance().setIsNoMoreDisplay(0)
            }
        }

        // Falls back to default title and button texts when the server leaves them null.
        title.text = notice!!.title ?: "提示"
        btnAlwaysShow.text = notice!!.btnTitle ?: "知道了"

        tvContent.movementMethod = ScrollingMovementMethod()
        // The second assignment replaces the first. LinkMovementMethod is itself a
        // ScrollingMovementMethod, so the text still scrolls and its links become clickable.
        tvContent.movementMethod = LinkMovementMethod.getInstance()

        if (!TextUtils.isEmpty(notice!!.txt)) {
            // The flag form of fromHtml needs API 24; older devices use the one-argument form.
            tvContent.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(notice!!.txt, Html.FROM_HTML_MODE_COMPACT)
            } else {
                Html.fromHtml(notice!!.txt)
            }
        }

        btnRight.setOnClickListener { dismiss() }
        // Runs last because it uses the views found above.
        bindNotice(notice!!)
    }

}
