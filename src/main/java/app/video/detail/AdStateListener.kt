package app.video.detail

import android.app.Activity
import adlistener.AdCallback

class AdStateListener(
    private val mActivity: Activity,
    private val viewModel: VideoDetailViewModel2,
    private val onResult: (Int) -> Unit,
    private val onClose: () -> Unit,
) : AdCallback() {
    /**
     * Set only by g; decides what b reports.
     */
    var rewarded = false

    override fun b() {
        super.b()
        if (!mActivity.isFinishing && !mActivity.isDestroyed) {
            // Without a reward, b reports 19 instead of closing; the loader is released either
            // way.
            if (rewarded) {
                onClose()
            } else {
                onResult(19)
            }
            viewModel.insAd?.releaseLoader()
        }
    }

    override fun c(code: Int) {
        super.c(code)
        if (!mActivity.isFinishing && !mActivity.isDestroyed) {
            // Only code 21 is forwarded; every other code closes, and the loader is not released
            // here.
            if (code == 21) {
                onResult(code)
            } else {
                onClose()
            }
        }
    }

    override fun d(obj: Any?, vararg tag: Int) {
        super.d(obj, *tag)
        if (!mActivity.isFinishing && !mActivity.isDestroyed) {
            viewModel.insAd?.showAd(mActivity)
        }
    }

    override fun g(code: Int) {
        super.g(code)
        rewarded = true
    }
}
