/*
 * Shows one of three overlay states over a player: an error message with a tap-to-retry area, a
 * confirm/cancel prompt for mobile data, or a lone reload button. Player lifecycle callbacks
 * arrive through CastScreenContract, and most of them just hide the overlay. init() runs
 * checkPlayable() and passes on whether playback must wait. errorType and confirmedMobileNetwork
 * persist between calls, so a mobile-data confirmation stays in effect for this view instance.
 * Taps are reported to the ErrorStatusListener and usually also hide the overlay.
 */
package app.ad

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.aliyun.player.bean.ErrorInfo
import com.blankj.utilcode.util.NetworkUtils
import listener.ErrorStatusListener
import player.CastScreenContract
import com.solbelio.note.R

class ErrorStatusView constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs), CastScreenContract {
    private val confirmButton: TextView
    private val cancelButton: TextView
    private val reloadButton: View
    private val retryContainerView: View
    private val mobileConfirmContainerView: View
    /**
     * Optional; with no listener set, the buttons still hide the overlay but nothing is notified.
     */
    private var errorStatusListener: ErrorStatusListener? = null
    private val errorMessageView: TextView

    // -1:初始，0:无网络，1：代理，2:流量
    private var errorType = -1
    private var skipNetworkCheck = false
    /**
     * Set only by the confirm button while errorType is 2 and never cleared, so the mobile-data
     * prompt appears at most once per view instance.
     */
    private var confirmedMobileNetwork = false
    fun setErrorStatusListener(errorStatusListener: ErrorStatusListener) {
        this.errorStatusListener = errorStatusListener
    }

    /**
     * Empty args are ignored. The isConnected() branch runs before the cast, so its message shows even when
     * args[0] is not an ErrorInfo. Otherwise a non-ErrorInfo first argument shows nothing.
     */
    override fun onPlayError(vararg args: Any?) {
        if (args.size == 0) {
            return
        }
        if (!NetworkUtils.isConnected()) {
            showErrorMessage("无网络链接，请检查您设置是否正常链接到网络！")
            return
        }
        (args[0] as? ErrorInfo) ?: return
        val userPlaysErrorInfo = args[0] as ErrorInfo
        showErrorMessage("视频播放出错，错误码: " + userPlaysErrorInfo.code)
    }

    //检查网络状态，通过true/false通知上层拦截播放器动作
    fun checkPlayable(): Boolean {
        // A true result tells the caller to block playback. skipNetworkCheck bypasses only the isConnected()
        // test; isBehindProxy() and isMobileData() are still checked, and isBehindProxy() wins over isMobileData().
        if (skipNetworkCheck || NetworkUtils.isConnected()) {
            if (NetworkUtils.isBehindProxy()) {
                errorType = 1
                showErrorMessage("请关闭代理后再次尝试播放！")
                return true
            }
            // Example: on a connected mobile network with no proxy and nothing yet confirmed, this
            // sets errorType to 2, shows the confirm panel and returns true; after the user
            // confirms, the same call falls through and returns false.
            if (!confirmedMobileNetwork && NetworkUtils.isMobileData()) {
                errorType = 2
                showConfirm("您正在使用移动流量进行播放，请确认是否继续播放！")
                return true
            }
        } else {
            errorType = 0
            showErrorMessage("无网络链接，请检查您设置是否正常链接到网络！")
            return true
        }
        return false
    }

    /**
     * Clears the message and shows only the reload button; toggleControls routes here.
     */
    fun showReloadState() {
        errorMessageView.text = ""
        retryContainerView.visibility = GONE
        visibility = View.VISIBLE
        mobileConfirmContainerView.visibility = GONE
        reloadButton.visibility = VISIBLE
    }

    fun showConfirm(msg: String) {
        visibility = View.VISIBLE
        retryContainerView.visibility = GONE
        errorMessageView.text = msg
        reloadButton.visibility = GONE
        mobileConfirmContainerView.visibility = View.VISIBLE
    }

    /**
     * Shows the retry container; tapping anywhere on it calls onRetry and then hides the overlay.
     */
    fun showErrorMessage(msg: String) {
        visibility = View.VISIBLE
        mobileConfirmContainerView.visibility = GONE
        errorMessageView.text = msg
        errorMessageView.visibility = View.VISIBLE
        reloadButton.visibility = GONE
        retryContainerView.visibility = View.VISIBLE
    }

    /**
     * Leaves reloadButton's visibility unchanged, which is why showConfirm and showErrorMessage
     * set it to GONE themselves.
     */
    fun hide() {
        visibility = GONE
        errorMessageView.text = ""
        mobileConfirmContainerView.visibility = GONE
        retryContainerView.visibility = GONE
    }

    override fun onPlaying() {
        hide()
    }

    override fun onPrepared(vararg args: Any) {
        hide()
    }

    override fun setLocked(vararg args: Any) {
    }

    override fun onRenderStart() {
        hide()
    }

    override fun toggleControls() {
        showReloadState()
    }

    override fun onProgress(vararg args: Any?) {
    }

    override fun onPause() {
    }

    override fun onResume() {
        hide()
    }

    override fun isFullScreen(): Boolean {
        return false
    }

    override fun onCompleted() {
    }

    override fun onRelease() {
        hide()
    }

    /**
     * Only a full-screen request hides the overlay; otherwise its current state is kept.
     */
    override fun onVisibilityRequest(fullScreen: Boolean) {
        if (fullScreen) {
            hide()
        }
    }

    /**
     * Returns true when checkPlayable has put up an error or prompt and playback should wait. A
     * first argument, if given, must be a Boolean.
     */
    override fun init(vararg args: Any?): Boolean {
        // 首个参数为true时跳过网络检查
        skipNetworkCheck = if (args.isEmpty()) false else (args[0] as Boolean)
        if (checkPlayable()) {
            return true
        }
        hide()
        return false
    }

    override fun onFullScreenChanged(vararg args: Any) {}
    override fun onStart() {
    }

    override fun onStop() {
    }

    override fun onDismiss() {
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_error_status, this, true)
        errorMessageView = findViewById(R.id.tv_vod_error)
        retryContainerView = findViewById(R.id.layout_retry)
        reloadButton = findViewById(R.id.btn_reload)
        mobileConfirmContainerView = findViewById(R.id.layout_confirm)
        cancelButton = findViewById(R.id.tv_cancel)
        confirmButton = findViewById(R.id.tv_confirm)
        retryContainerView.setOnClickListener {
            errorStatusListener?.onRetry()
            hide()
        }
        confirmButton.setOnClickListener {
            // Only a confirm given while the mobile-data prompt is active records acceptance; with
            // any other errorType it just retries.
            if (errorType == 2) {
                confirmedMobileNetwork = true
            }
            errorStatusListener?.onRetry()
            hide()
        }
        cancelButton.setOnClickListener {
            errorStatusListener?.onCancel()
            hide()
        }
        // Unlike the other buttons, reload does not hide the view. A later callback such as
        // onRenderStart or onPrepared does.
        reloadButton.setOnClickListener {
            errorStatusListener?.onRetry()
        }
        // The overlay starts hidden with no recorded error type.
        hide()
        errorType = -1
    }
}
