/*
 * Prepares a video's play sources for display. Each episode gets the video id, category, played
 * flag and playing flag. A DownloadHelper callback then sets the episode's download state, title
 * and ad lock. Sources with an empty episode list are removed from the model at the end.
 */
package app.video.detail

import app.download.DownloadHelper
import app.download.db.DownloadTask
import com.solbelio.note.db.entity.VideoDetailModel
import com.solbelio.note.model.PlayInfoResponse

object EpisodeInfoProcessor {

    fun process(model: VideoDetailModel, vm: VideoDetailViewModel2) {
        val playList = model.sourcePlayList ?: return
        // Set before the loop because every lock decision below reads it.
        vm.isReady = vm.callHasCachedAd(model.lockEps)
        // Longest episode list across all sources. Category 2 measures its locked tail against
        // this number, not against each source's own size.
        val maxEpisodes = playList.maxByOrNull { it.episodes?.size ?: 0 }?.episodes?.size ?: 0
        // Sources without any episode are removed from the model afterwards
        val validPlayList = ArrayList<PlayInfoResponse>()
        for (playInfo in playList) {
            // A source with a null list is skipped and, unlike an empty one, stays in the model.
            val episodes = playInfo.episodes ?: continue
            if (episodes.isEmpty()) {
                validPlayList.add(playInfo)
                continue
            }
            playInfo.hasDownloads = false
            for (index in episodes.indices) {
                val episode = episodes[index]
                episode.videoId = model.id
                // Marked played when the history has an entry whose episode equals this index.
                episode.played = vm.playHistory?.episodeList?.find { it.episode == index } != null
                episode.category = model.category
                episode.playing = index == vm.current
                DownloadHelper.queryTask(model.id, index, playInfo.id) { task: DownloadTask? ->
                    episode.downloading = task != null
                    if (task != null) {
                        playInfo.hasDownloads = true
                        episode.status = task.status
                    } else {
                        episode.status = -1
                    }
                    episode.isDownloaded = task != null && task.status == 7
                    when (model.category) {
                        2 -> {
                            episode.videoTitle = String.format("%s  第%s集", model.name, episode.title)
                            // Locks the tail of the longest list. With maxEpisodes 30 and lockEps
                            // 5, indices 25 and up are locked, but only in sources with more than
                            // 25 episodes.
                            episode.lockVideoAd =
                                !episode.isDownloaded && vm.isReady && episodes.size > maxEpisodes - model.lockEps && index >= maxEpisodes - model.lockEps
                        }
                        3 -> {
                            episode.videoTitle = String.format("%s  %s期", model.name, episode.title)
                            // Locks the first lockEps entries; for example, lockEps 3 locks
                            // indices 0 to 2.
                            episode.lockVideoAd =
                                !episode.isDownloaded && vm.isReady && index <= model.lockEps - 1
                        }
                        else -> {
                            episode.videoTitle = episode.title
                            // Any other category locks every episode that is not downloaded while
                            // isReady holds.
                            episode.lockVideoAd = !episode.isDownloaded && vm.isReady
                        }
                    }
                }
            }
        }
        if (!validPlayList.isEmpty()) {
            for (playInfo in validPlayList) {
                model.sourcePlayList?.remove(playInfo)
            }
        }
    }

}
