/*
 * Routes an ad result code. Code 19 goes straight to callback; AdStateListener sends 19 when an ad
 * closes without a reward. Any other code makes viewModel.loadRewardAd start again.
 */
package app.video.detail

import android.app.Activity

class AdResultCallback(
    private val callback: (Int) -> Unit,
    private val viewModel: VideoDetailViewModel,
    private val mActivity: Activity,
    private val isRewardAd: Int,
    private val onFail: () -> Unit,
) : (Int) -> Unit {
    override fun invoke(code: Int) {
        if (code == 19) {
            callback(code)
        } else {
            viewModel.loadRewardAd(
                mActivity, isRewardAd, onFail
            )
        }
    }
}
