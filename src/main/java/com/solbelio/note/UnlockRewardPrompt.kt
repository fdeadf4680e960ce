/*
 * Notifies the player that playback is restricted, then shows a dialog whose confirm action calls
 * requestUnlockReward.
 */
package com.solbelio.note

internal class UnlockRewardPrompt(private val activity: VideoDetailActivity) : (Int) -> Unit {
    private fun showUnlockPrompt(index: Int) {
        // Once the activity is gone, neither the player nor any dialog is touched.
        if (activity.isActivityGone()) {
            return
        }
        activity.videoPlayer.notifyChildrenRestricted()
        activity.showErrorDialog("需要领取奖励才能正常播放！", activity.getString(R.string.confirm), {
            activity.requestUnlockReward()
        })
    }

    override fun invoke(index: Int) {
        showUnlockPrompt(index)
    }
}
