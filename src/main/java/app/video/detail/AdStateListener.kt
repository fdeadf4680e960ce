/*
 * Shows an episode ad once it loads. When the ad ends, it either calls onClose or passes a numeric
 * code to onResult, depending on whether onRewardVerify fired first. Callbacks do nothing after
 * the activity starts finishing or is destroyed.
 */
package app.video.detail

import android.app.Activity
import callback.AdCallback

class AdStateListener(
    private val mActivity: Activity,
    private val viewModel: VideoDetailViewModel,
    private val onResult: (Int) -> Unit,
    private val onClose: () -> Unit,
) : AdCallback() {
    /**
     * Set only by onRewardVerify; decides what onAdClose reports.
     */
    var rewarded = false

    override fun onAdClose() {
        super.onAdClose()
        if (!mActivity.isFinishing && !mActivity.isDestroyed) {
            // Without a reward it reports 19 instead of closing; the loader is released either
            // way.
            if (rewarded) {
                onClose.invoke()
            } else {
                onResult(19)
            }
            viewModel.episodeAdLoader?.releaseLoader()
        }
    }

    override fun onAdError(code: Int) {
        super.onAdError(code)
        if (!mActivity.isFinishing && !mActivity.isDestroyed) {
            // Code 21 is passed to onResult. Any other error code is treated as a plain close.
            if (code == 21) {
                onResult(code)
            } else {
                onClose.invoke()
            }
        }
    }

    override fun onAdLoaded(obj: Any?, vararg tag: Int) {
        super.onAdLoaded(obj, *tag)
        if (!mActivity.isFinishing && !mActivity.isDestroyed) {
            viewModel.episodeAdLoader?.showAd(mActivity)
        }
    }

    /**
     * Has to arrive before onAdClose to count. This class never resets rewarded, so one verify
     * covers any later close on the same listener.
     */
    override fun onRewardVerify(code: Int) {
        super.onRewardVerify(code)
        rewarded = true
    }
}
