/*
 * Runs after an unlock ad loads and does nothing if the activity is gone; otherwise it marks
 * episodes unlocked, and resets the adapter to its own data so the rows redraw.
 */
package com.solbelio.note

internal class UnlockAdLoadCallback(private val activity: VideoDetailActivity) : () -> Unit {
    private fun onUnlockAdLoaded() {
        if (activity.isActivityGone()) {
            return
        }
        activity.viewModel.markEpisodesUnlocked()
        activity.episodeAdapter.setList(activity.episodeAdapter.getData())
        val uVal = activity.viewModel.getPlayInfo()
        // With no play info or no episode flagged as playing, the invalid-video dialog is shown
        // instead.
        val episodeData = uVal?.episodes?.firstOrNull { it.isPlaying() }
        if (episodeData == null) {
            activity.showInvalidVideoDialog()
            return
        }
        activity.switchEpisode(episodeData)
    }

    override fun invoke() {
        onUnlockAdLoaded()
    }
}
