/*
 * Drives a full-screen ad through its callbacks. A loaded ad is shown on the activity. A close or
 * an error runs the caller's onClose and releases the view model's fullAdLoader. Each callback
 * first checks that the activity is still alive.
 */
package app.video.detail

import android.app.Activity
import callback.AdCallback

class AdActivityListener(
    private val mActivity: Activity,
    private val viewModel: VideoDetailViewModel,
    private val onClose: () -> Unit,
) : AdCallback() {
    override fun onAdClose() {
        super.onAdClose()
        // Does nothing once the activity is finishing or destroyed, so a dead screen is never
        // shown an ad or closed.
        if (!mActivity.isFinishing && !mActivity.isDestroyed) {
            // onAdClose and onAdError both close and then release the reward ad loader.
            onClose.invoke()
            viewModel.fullAdLoader?.releaseLoader()
        }
    }

    override fun onAdError(code: Int) {
        super.onAdError(code)
        if (!mActivity.isFinishing && !mActivity.isDestroyed) {
            onClose.invoke()
            viewModel.fullAdLoader?.releaseLoader()
        }
    }

    override fun onAdLoaded(obj: Any?, vararg tag: Int) {
        super.onAdLoaded(obj, *tag)
        if (!mActivity.isFinishing && !mActivity.isDestroyed) {
            viewModel.fullAdLoader?.showAd(mActivity)
        }
    }
}
