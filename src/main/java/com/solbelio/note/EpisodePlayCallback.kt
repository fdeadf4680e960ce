/*
 * Decides how to start an episode from its download task, playing a finished local file or falling
 * back to the activity's fetchPlayUrl. Local playback sets the activity's currentUrl, hands the
 * player the path, title, current index and episode count, then refreshes the full episode view.
 */
package com.solbelio.note

import android.text.TextUtils
import com.solbelio.note.model.EpisodesResponse
import app.download.DownloadHelper
import app.download.db.DownloadTask

internal class EpisodePlayCallback(
    private val response: EpisodesResponse,
    private val activity: VideoDetailActivity,
    private val videoId: String,
    private val episodes: ArrayList<EpisodesResponse>
) : (DownloadTask?) -> Unit {
    private fun playEpisode(task: DownloadTask?) {
        when {
            // Local playback needs the response marked downloaded, a non-null task with a
            // non-empty url, and status 7; failing any check fetches the play url instead.
            response.isDownloaded() && !task?.url.isNullOrEmpty() && task != null && task.status == 7 -> {
                val localPath = DownloadHelper.findFilePath(task.getKey())
                // A matching task whose file path cannot be found still falls back to fetching.
                if (TextUtils.isEmpty(localPath)) {
                    activity.fetchPlayUrl(videoId, response, episodes)
                } else {
                    activity.currentUrl = task.url
                    activity.videoPlayer.playUrl(
                        localPath!!,
                        response.getVideoTitle(),
                        activity.viewModel.getCurrentIndex(),
                        episodes.size,
                        true,
                        null
                    )
                    activity.fullEpisodeView.setEpisodes(episodes)
                }
            }

            else -> {
                activity.fetchPlayUrl(videoId, response, episodes)
            }
        }
    }

    override fun invoke(task: DownloadTask?) {
        playEpisode(task)
    }
}
