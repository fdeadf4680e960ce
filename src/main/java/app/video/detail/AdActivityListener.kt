package app.video.detail

import android.app.Activity
import adlistener.AdCallback

class AdActivityListener(
    private val mActivity: Activity,
    private val viewModel: VideoDetailViewModel2,
    private val onClose: () -> Unit,
) : AdCallback() {
    /**
     * Each override calls super first, then acts only while the activity is neither finishing nor
     * destroyed.
     */
    override fun b() {
        super.b()
        if (!mActivity.isFinishing && !mActivity.isDestroyed) {
            // b and c both close and then release the reward ad loader.
            onClose()
            viewModel.callGetRewardAd()?.releaseLoader()
        }
    }

    override fun c(code: Int) {
        super.c(code)
        if (!mActivity.isFinishing && !mActivity.isDestroyed) {
            onClose()
            viewModel.callGetRewardAd()?.releaseLoader()
        }
    }

    override fun d(obj: Any?, vararg tag: Int) {
        super.d(obj, *tag)
        if (!mActivity.isFinishing && !mActivity.isDestroyed) {
            viewModel.callGetRewardAd()?.showAd(mActivity)
        }
    }
}
