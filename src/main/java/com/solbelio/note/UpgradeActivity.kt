/*
 * Shows an update prompt built from an UpdateModel passed in the intent extra "main_to_update" and
 * controls how the user may leave it. initData reads the model and fills the title, button text
 * and HTML content. It labels the cancel button exit or cancel depending on foreceUpdate. For a
 * forced update, cancelling or a second back press exits the whole app; otherwise back and cancel
 * only finish the activity. Each exit path appends its step to one shared log builder and sends it
 * as an "upgrade" analytics event.
 */
package com.solbelio.note

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import app.base.BaseActivity
import app.util.Analytics
import app.util.AppUtils
import app.util.RxTimers
import app.util.ToastHelper
import timer.CountdownHandle
import com.solbelio.note.model.UpdateModel

/**
 * 描述: 升级
 *
 */
class UpgradeActivity : BaseActivity() {
    lateinit var tvTitle: TextView
    lateinit var tvContent: TextView
    lateinit var tvUpdate: TextView
    lateinit var tvUpdateCancel: TextView

    override fun getLayoutId(): Int = R.layout.activity_upgrade
    override fun getContentView(): View? = null
    /**
     * Builds a trail such as "updateActivity -> 进入页面 -> 强升 -> ..." across calls. It is never
     * reset, so each event sends everything appended so far.
     */
    private val log: StringBuilder = StringBuilder("updateActivity -> ")
    var updateModel: UpdateModel? = null

    /**
     * Registered as enabled, so it takes every back press instead of the default finish.
     */
    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (updateModel == null) {
                finish()
            }
            if (updateModel?.foreceUpdate == true) {
                // 强制升级就提示“再按一次退出程序”，再按一次就真的退出
                if (job != null && job?.isDisposed() == false) {
                    //第二次按
                    job = null
                    log.append("强升点击返回按钮 -> 杀进程。")
                    Analytics.instance.onEventObject("upgrade", "update_activity_status",log.toString())
                    com.blankj.utilcode.util.AppUtils.exitApp()
                    return
                }
                ToastHelper.instance.showToast("再按一次退出程序")
                // The empty body matters only for the returned handle, which marks the 2500 ms
                // window in which a further press exits.
                job = RxTimers.delay(2500) { }
            } else {
                //普通升级，点击返回按钮关闭当前页面
                log.append("非强升点击返回按钮 -> 关闭页面。")
                Analytics.instance.onEventObject("upgrade", "update_activity_status",log.toString())
                finish()
            }
        }
    }

    override fun initData(bundle: Bundle?) {
        // Passing this activity as owner ties the callback to its lifecycle.
        onBackPressedDispatcher.addCallback(this, backCallback)
        val model = getMainUpdate()
        updateModel = model

        if (model == null) {
            log.append("updateModel is null。")
            Analytics.instance.onEventObject("upgrade", "update_activity_status",log.toString())
            finish()
            return
        }
        log.append("进入页面 -> ")
        // A null title or button text falls back to fixed defaults. Content is set only for a
        // non-empty txt.
        tvTitle.text = model.title ?: "升级更新"
        tvUpdate.text = model.btnTitle ?: "升级"

        tvContent.movementMethod = ScrollingMovementMethod()
        // This replaces the scrolling method set just above, so links in the HTML content respond
        // to taps.
        tvContent.movementMethod = LinkMovementMethod.getInstance()
        if (!TextUtils.isEmpty(model.txt)) {
            // API 24 and above use the overload with flags; older devices use the single-argument
            // form.
            val sp =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Html.fromHtml(
                    model.txt,
                    Html.FROM_HTML_MODE_COMPACT
                ) else Html.fromHtml(
                    model.txt
                )
            tvContent.text = sp
        }

        if (model.foreceUpdate) {
            tvUpdateCancel.text = getString(R.string.exit)
           //强制升级显示退出程序，如果点了退出，则直接杀进程
            log.append("强升 -> ")
        } else {
            tvUpdateCancel.text = getString(R.string.cancel)
            log.append("普通升级 -> ")
        }

        tvUpdate.setOnClickListener { onUpdateClick(it) }
        tvUpdateCancel.setOnClickListener { onCancelClick(it) }
    }

    override fun initListeners() {
        super.initListeners()
        // initData writes to these views, so they must be bound before initData runs.
        tvTitle = findViewById(R.id.tv_update_title)
        tvContent = findViewById(R.id.tv_update_content)
        tvUpdate = findViewById(R.id.tv_update)
        tvUpdateCancel = findViewById(R.id.tv_update_cancel)
    }


    private fun getMainUpdate(): UpdateModel? {
        // From API 33 the typed getParcelableExtra is used; earlier versions use the untyped call.
        if (Build.VERSION.SDK_INT >= 33) {
            return intent?.getParcelableExtra(
                "main_to_update",
                UpdateModel::class.java
            )
        }
        @Suppress("DEPRECATION")
        return intent?.getParcelableExtra("main_to_update")
    }

    private fun onUpdateClick(view: View) {
        // A non-empty url opens externally. A forced update then keeps the page open, while a
        // normal one finishes it. A null model or empty url falls through to logging and
        // finishing.
        updateModel?.let {
            val url = it.url
            if (!TextUtils.isEmpty(url)) {
                log.append("升级 -> 跳转 -> ")
                AppUtils.openUrl(url!!)
                //如果不是强升就关闭当前升级页面
                if (it.foreceUpdate == false) {
                    log.append("非强升，关闭页面。")
                    Analytics.instance.onEventObject("upgrade", "update_activity_status",log.toString())
                    finish()
                }
                return
            }
        }
        log.append("升级 -> updateModel is null or url is null。")
        Analytics.instance.onEventObject("upgrade", "update_activity_status",log.toString())
        finish()
    }

    private fun onCancelClick(view: View) {
        if (updateModel?.foreceUpdate == true) {
            //强升，直接杀进程
            log.append("取消 -> 强升，杀进程。")
            Analytics.instance.onEventObject("upgrade", "update_activity_status",log.toString())
            // Exits the whole app rather than finishing only this screen, so a forced update
            // leaves no way back into the app through cancel.
            com.blankj.utilcode.util.AppUtils.exitApp()
            return
        }
        //非强升就关闭更新页面
        log.append("取消 -> 非强升，关闭页面。")
        Analytics.instance.onEventObject("upgrade", "update_activity_status",log.toString())
        finish()
    }

    /**
     * Holds the pending back-press delay; null means no second-press window is open.
     */
    private var job: CountdownHandle? = null
}
