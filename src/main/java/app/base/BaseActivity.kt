/*
 * Base activity for the app's screens. onCreate applies the status bar style, finishes a duplicate
 * launcher entry, sets the subclass content, runs initListeners, initViews and initData in that
 * order, and registers with EventBus. onResume and onPause start and stop ad mediation and the
 * receiver helper as a pair. A network event that arrives while the activity is resumed first
 * refreshes the stored token once its cooldown has passed, then may fetch upgrade info and show a
 * dialog or the upgrade screen. The loading, message and update dialogs live in fields, are reused
 * across calls and are dismissed in onDestroy.
 */
package app.base

import ads.AdManager
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import api.ApiService
import app.util.Analytics
import app.util.AppPrefs
import app.util.AppUtils
import app.util.CipherHelper
import app.util.DisplayScaler
import app.util.Md5Utils
import io.reactivex.schedulers.Schedulers
import com.solbelio.note.UpgradeActivity
import com.solbelio.note.VideoDetailActivity
import com.solbelio.note.model.CheckResponse
import com.solbelio.note.model.UpdateModel
import com.solbelio.note.model.UpgradeResponse
import com.solbelio.note.request.CheckAppRequest
import com.solbelio.note.request.CommonRequest
import dialog.CommonDialog
import dialog.DialogUtils
import dialog.LoadingDialog
import dialog.UpdateDialog
import com.gyf.immersionbar.ImmersionBar
import org.greenrobot.eventbus.EventBus
import network.RetrofitUtils
import org.greenrobot.eventbus.ThreadMode
import receiver.ReceiverHelper
import java.util.Calendar
import java.util.TimeZone

/**
 * Activity 基类。
 *
 * 提供: 状态栏样式、转场动画、加载弹窗、错误弹窗、版本更新检查、EventBus 事件总线、AdManager 集成、
 *      token 自动刷新、网络状态监听。
 *
 * 子类需实现: [getContentView] / [initData];可选重写 [getLayoutId] / [initViews] / [initListeners]。
 */
abstract class BaseActivity : AppCompatActivity() {

    // ─── 内部状态 ────────────────────────────────────────────────

    var progressDialog: LoadingDialog? = null
    /**
     * Created on the first showErrorDialog call and refilled through setMessage on later calls, so
     * each activity keeps a single message dialog instance.
     */
    var messageDialog: CommonDialog? = null
    /**
     * Built from the first model passed to showUpdateDialog. onNetworkEvent reads its isShowing to
     * avoid starting a second upgrade request.
     */
    var updateDialog: UpdateDialog? = null

    // ─── 转场动画开关 ────────────────────────────────────────────

    /** 是否在 [finish] 时播放转场动画,默认启用 */
    var transitionEnabled: Boolean = true

    /**
     * The property already generates a JVM setter named setTransitionEnabled(Boolean), and this
     * function would clash with it without a distinct JVM name.
     */
    @JvmName("applyTransitionEnabled")
    fun setTransitionEnabled(enabled: Boolean) {
        transitionEnabled = enabled
    }

    // ════════════════════════════════════════════════════════════
    //  生命周期
    // ════════════════════════════════════════════════════════════

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, so the window flags and the ImmersionBar setup are in place
        // before any content view exists.
        applyStatusBarStyle()
        super.onCreate(savedInstanceState)
        // 非根 Activity 的 LAUNCHER 入口直接 finish,防止重复启动
        if (finishIfLauncher()) return

        // A non-null view from getContentView takes precedence. Otherwise the layout id is used,
        // so a subclass that returns null here needs to override getLayoutId instead of keeping
        // its default of 0.
        val contentView = getContentView()
        if (contentView == null) {
            setContentView(getLayoutId())
        } else {
            setContentView(contentView)
        }

        // 防截屏: 所有 Activity 统一设置 FLAG_SECURE
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)

        // The hooks run in a fixed order (listeners, views, then data with the saved state), and
        // all of them run after the content view is set, so each can look up views by id.
        initListeners()
        initViews()
        initData(savedInstanceState)

        // EventBus throws when a subscriber registers twice, and this check prevents that. The
        // early return for a launcher duplicate skips registration entirely.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Each dialog is dismissed and cleared before super.onDestroy, so no dialog window outlives
     * the activity.
     */
    override fun onDestroy() {
        messageDialog?.dismiss()
        messageDialog = null
        progressDialog?.dismiss()
        progressDialog = null
        updateDialog?.dismiss()
        updateDialog = null
        super.onDestroy()
        // This pairs with the register call at the end of onCreate. After it, main-thread events
        // such as onNetworkEvent no longer reach this instance.
        EventBus.getDefault().unregister(this)
    }

    // ════════════════════════════════════════════════════════════
    //  转场动画
    // ════════════════════════════════════════════════════════════

    /**
     * 重写 finish 以统一转场动画。
     * 仅当 [transitionEnabled] = true 时播放退出动画(anim_enter_left / anim_exit_right)。
     */
    override fun finish() {
        // The animations are applied after super.finish, to the closing transition. Setting
        // transitionEnabled to false before finishing leaves the system default animation.
        super.finish()
        if (transitionEnabled) {
            overridePendingTransition(
                com.solbelio.note.R.anim.anim_enter_left,
                com.solbelio.note.R.anim.anim_exit_right
            )
        }
    }

    // ════════════════════════════════════════════════════════════
    //  屏幕适配使用
    // ════════════════════════════════════════════════════════════

    /**
     * 统一应用屏幕适配策略,基准宽度 360dp。
     */
    override fun getResources(): Resources? {
        // Every resource lookup on this activity goes through DisplayScaler with a design width of
        // 360, including lookups made by dialogs and views created here.
        return DisplayScaler.adaptResources(this, super.getResources(), designWidth = 360)
    }

    // ════════════════════════════════════════════════════════════
    //  生命周期钩子
    // ════════════════════════════════════════════════════════════

    override fun onPause() {
        // These calls mirror onResume, so each receiver registration made on resume is undone
        // whenever the activity leaves the foreground.
        super.onPause()
        AdManager.pauseIronSource(this)
        ReceiverHelper.unregisterReceiver(this)
    }

    override fun onResume() {
        super.onResume()
        AdManager.resumeIronSource(this)
        ReceiverHelper.registerReceiver(this)
    }

    // ════════════════════════════════════════════════════════════
    //  EventBus
    // ════════════════════════════════════════════════════════════

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetworkEvent(event: com.solbelio.note.model.NetworkEvent) {
        // Events that report no network are dropped, as are events arriving while the activity is
        // not resumed. Only the visible screen reacts.
        if (!event.isNetwork) return
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) return
        // The token refresh runs before, and independently of, the upgrade checks below.
        checkUpdateCooldown()
        // The upgrade request is skipped on a node page and when the stored latestNetAppVersion2
        // is not above the installed version code. For example, a stored value of 12 with
        // installed 12 returns here.
        if (AppPrefs.getInstance().isNodePage) return
        if (AppPrefs.getInstance().latestNetAppVersion2 <= AppUtils.getVersionCode()) return
        val dialog = updateDialog
        // An update dialog already on screen means no further request.
        if (dialog != null && dialog.isShowing) return
        requestUpdateCheck()
    }

    // ════════════════════════════════════════════════════════════
    //  更新检查逻辑
    // ════════════════════════════════════════════════════════════

    fun checkUpdateCooldown() {
        // With no stored token, a check is requested at once. With a token, requests wait until
        // the current time in epoch milliseconds reaches getTokenExpireTime2.
        val prefs = AppPrefs.getInstance()
        if (TextUtils.isEmpty(prefs.getToken2())) {
            requestAppCheck()
            return
        }
        val cooldownUntil: Long = prefs.getTokenExpireTime2()
        if (System.currentTimeMillis() < cooldownUntil) return
        requestAppCheck()
    }

    fun requestAppCheck() {
        val deviceId = AppUtils.getCertificate03()
        val packageName = AppUtils.getCertificate04()
        // timeInMillis is epoch milliseconds whatever the Calendar's zone, so the same instant is
        // sent and signed.
        val timestamp = Calendar.getInstance(TimeZone.getTimeZone("UTC+8")).timeInMillis
        // The MD5 is taken over five values in this exact order, and the timestamp enters as a
        // string. Any change in order or content produces a different sign.
        val sign = Md5Utils.md5Strings(AppUtils.getCertificate05(), deviceId, packageName, timestamp.toString(), AppUtils.getCertificate06())

        val request = CheckAppRequest(deviceId, timestamp, sign)

        RetrofitUtils.getInstance().createDefaultService(ApiService::class.java)
            .checkAppRx(request)
            .subscribeOn(Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(
                { response ->
                    if (!TextUtils.isEmpty(response.body) && !TextUtils.isEmpty(response.ticket)) {
                        // The ticket is decrypted with the private key to get the key for the AES
                        // body. An empty result ends handling with nothing stored.
                        val decryptedRand = CipherHelper.decryptWithPrivateKey(response.ticket)
                        if (TextUtils.isEmpty(decryptedRand)) return@subscribe
                        val decryptedJson = CipherHelper.decryptAesWithKey(response.body, decryptedRand)
                        val checkResponse = com.google.gson.Gson().fromJson(decryptedJson, CheckResponse::class.java)
                        // Only a 32-character data string is stored. duration is in seconds: with
                        // duration 3600 at time T, the expiry becomes T + 3,600,000 ms.
                        if (checkResponse.data != null && checkResponse.data!!.length == 32) {
                            val expireTime = System.currentTimeMillis() + checkResponse.duration * 1000
                            val prefs = AppPrefs.getInstance()
                            prefs.tokenExpireTime = expireTime
                            prefs.token = checkResponse.data ?: ""
                            prefs.tf = checkResponse.tf
                        }
                    }
                },
                { it?.printStackTrace() }
            )
            .isDisposed
    }

    /**
     * Unlike requestAppCheck, this request signs four values with md5Objects and the numeric
     * timestamp. It serializes the request to JSON, AES-encrypts it into body and puts the
     * public-key-encrypted value in ticket.
     */
    fun requestUpdateCheck() {
        val deviceId = AppUtils.getCertificate03()
        val packageName = AppUtils.getCertificate04()
        val timestamp = Calendar.getInstance(TimeZone.getTimeZone("UTC+8")).timeInMillis
        val sign = Md5Utils.md5Objects(deviceId, packageName, timestamp, AppUtils.getCertificate06())

        val innerRequest = CheckAppRequest(deviceId, timestamp, sign)
        val json = com.google.gson.Gson().toJson(innerRequest)

        val commonRequest = CommonRequest()
        commonRequest.body = CipherHelper.encryptAes(json)
        commonRequest.ticket = CipherHelper.encryptStoredWithPublicKey()

        RetrofitUtils.getInstance().createDefaultService(ApiService::class.java)
            .checkUpgradeRx(deviceId, commonRequest)
            .subscribeOn(Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(
                { response ->
                    if (response?.body == null || response.ticket == null) return@subscribe
                    val rand = CipherHelper.decryptWithPrivateKey(response.ticket)
                    val bodyJson = CipherHelper.decryptAesWithKey(response.body, rand)
                    // Both decryption steps must return non-null before the JSON is parsed.
                    if (rand == null || bodyJson == null) return@subscribe

                    val upgradeResponse = com.google.gson.Gson().fromJson(bodyJson, UpgradeResponse::class.java)
                    val updateModel = upgradeResponse?.data ?: return@subscribe
                    // For example, a server version of 15 with an installed version of 14 gives
                    // true, while equal versions give false.
                    val shouldShow = updateModel.versionNumber > AppUtils.getVersionCode()

                    // The server version is stored whether or not anything is shown.
                    // onNetworkEvent compares against the latestNetAppVersion2 preference.
                    AppPrefs.getInstance().latestNetAppVersion = updateModel.versionNumber
                    if (shouldShow) {
                        val dialogType = if (updateModel.type == 0) "弹窗" else "页面"
                        Analytics.onEventObject("upgrade", "show_dialog", "${this::class.java.simpleName} -> $dialogType")
                        // Type 0 shows the in-activity dialog. Any other type opens
                        // UpgradeActivity with the model under the extra "main_to_update", which
                        // requires UpdateModel to be Parcelable or Serializable for putExtra.
                        if (updateModel.type == 0) {
                            showUpdateDialog(updateModel)
                        } else {
                            startActivity(Intent(this, UpgradeActivity::class.java).apply {
                                putExtra("main_to_update", updateModel)
                            })
                        }
                    }
                },
                { it?.printStackTrace() }
            )
            .isDisposed
    }

    fun showUpdateDialog(updateModel: UpdateModel?) {
        // The call does nothing on a finishing or destroyed activity, or when the model is null. A
        // new model is used only when no dialog exists yet; otherwise the existing dialog is shown
        // as it was built.
        if (isActivityGone() || updateModel == null) return
        if (updateDialog == null) {
            updateDialog = UpdateDialog(this, updateModel)
        }
        updateDialog?.show()
    }

    // ════════════════════════════════════════════════════════════
    //  状态栏
    // ════════════════════════════════════════════════════════════

    /**
     * 应用状态栏样式: 视频详情页直接将状态栏设为黑色,
     * 其余页面通过 [ImmersionBar] 以 R.color.black 作为状态栏颜色。
     * 子类可重写进行差异化配置。
     */
    open fun applyStatusBarStyle() {
        when {
            this is VideoDetailActivity -> {
                // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is what makes window.statusBarColor take
                // effect, so the flag must be set before the color.
                window.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.statusBarColor = android.graphics.Color.BLACK
            }
            else -> {
                ImmersionBar.with(this)
                    .fitsSystemWindows(true)
                    .statusBarColor(com.solbelio.note.R.color.black)
                    .statusBarDarkFont(false)
                    .init()
            }
        }
    }

    // ════════════════════════════════════════════════════════════
    //  加载弹窗
    // ════════════════════════════════════════════════════════════

    open fun showLoadingDialog() {
        // The dialog is created lazily once and reused, and a call made while it is already
        // showing returns without showing again.
        if (progressDialog == null) {
            progressDialog = LoadingDialog(this)
        }
        if (progressDialog != null && progressDialog!!.isShowing) return
        progressDialog?.show()
    }

    /**
     * Only dismisses the dialog; the instance stays in progressDialog for the next
     * showLoadingDialog.
     */
    open fun dismissLoadingDialog() {
        progressDialog?.dismiss()
    }

    /** The loading dialog under the names VideoDownloadActivity uses. */
    fun showLoading() = showLoadingDialog()

    fun hideLoading() = dismissLoadingDialog()

    // ════════════════════════════════════════════════════════════
    //  错误弹窗
    // ════════════════════════════════════════════════════════════

    open fun showErrorDialog(
        text: String,
        positiveText: String?,
        yesClickListener: View.OnClickListener,
        negativeText: String? = null,
        listener: View.OnClickListener? = null
    ) {
        // Every button wrapper dismisses the message dialog before calling the caller's listener.
        // The one-or-two-button choice depends only on whether listener is null, so negativeText
        // alone adds no second button.
        if (messageDialog == null) {
            messageDialog = if (listener == null) {
                DialogUtils.showSingleButton(this, text, positiveText) { messageDialog?.dismiss(); yesClickListener.onClick(it) }
            } else {
                DialogUtils.showCancelableDialog(
                    this, text, positiveText, { messageDialog?.dismiss(); yesClickListener.onClick(it) },
                    negativeText, { messageDialog?.dismiss(); listener.onClick(it) }, false
                )
            }
        } else {
            // A reused dialog gets new text and handlers through setMessage, with the same split
            // between one and two buttons.
            if (listener == null) {
                messageDialog?.setMessage(text, positiveText, { messageDialog?.dismiss(); yesClickListener.onClick(it) })
            } else {
                messageDialog?.setMessage(text, positiveText, { messageDialog?.dismiss(); yesClickListener.onClick(it) }, negativeText, { messageDialog?.dismiss(); listener.onClick(it) })
            }
        }
        // show is called on both paths, so a dismissed dialog reappears with the new content.
        messageDialog?.show()
    }

    open fun dismissMessageDialog() {
        messageDialog?.dismiss()
    }

    /** [showErrorDialog] under the names other callers use. */
    fun showMessageDialog(
        text: String,
        positiveText: String?,
        yesClickListener: View.OnClickListener,
        negativeText: String? = null,
        listener: View.OnClickListener? = null
    ) = showErrorDialog(text, positiveText, yesClickListener, negativeText, listener)

    fun showAlertDialog(
        text: String,
        positiveText: String?,
        yesClickListener: View.OnClickListener,
        negativeText: String? = null,
        listener: View.OnClickListener? = null
    ) = showErrorDialog(text, positiveText, yesClickListener, negativeText, listener)

    /** [dismissMessageDialog] under the names other callers use. */
    fun dismissErrorDialog() = dismissMessageDialog()

    fun hideErrorDialog() = dismissMessageDialog()

    fun dismissDialog() = dismissMessageDialog()

    // ════════════════════════════════════════════════════════════
    //  ViewModel
    // ════════════════════════════════════════════════════════════

    fun <T : ViewModel> getViewModel(modelClass: Class<T>): T {
        // The provider is scoped to this activity, so asking for the same class again returns the
        // same ViewModel, and the instance survives configuration changes.
        return ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory.getInstance(application)
        ).get(modelClass)
    }

    // ════════════════════════════════════════════════════════════
    //  子类实现
    // ════════════════════════════════════════════════════════════

    abstract fun getContentView(): View?
    open fun getLayoutId(): Int = 0
    open fun initViews() {}
    abstract fun initData(savedInstanceState: Bundle?)
    open fun initListeners() {}

    // ════════════════════════════════════════════════════════════
    //  公共工具
    // ════════════════════════════════════════════════════════════

    fun isFirstRun(): Boolean {
        // True when the task holds at most one activity. For example, a count of 1 means this
        // activity is alone in its task.
        return AppUtils.getTaskActivityCount(this) <= 1
    }

    /**
     * showUpdateDialog uses this to avoid opening a dialog on a finishing or destroyed activity.
     */
    fun isActivityGone(): Boolean {
        return isFinishing || isDestroyed
    }

    // The same check read as a property (Favorite, Setting, Splash, DownloadPlayer) and under the
    // name VideoDownloadActivity uses.
    val isActivityGone: Boolean
        /**
         * The property's getter would compile to isActivityGone(), which clashes with the function
         * of the same name, so the getter gets a separate JVM name.
         */
        @JvmName("activityGone") get() = isActivityGone()

    fun isPageDestroyed(): Boolean = isActivityGone()

    private fun finishIfLauncher(): Boolean {
        try {
            // Only a non-root activity started by a MAIN action with the LAUNCHER category
            // finishes. finish here goes through the override, so the exit transition plays. Any
            // exception is printed, and the activity then continues normally.
            if (!isTaskRoot) {
                val action = intent.action
                if (action != null && intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN == action) {
                    finish()
                    return true
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }
}
