/*
 * Supplies download lists to the video screens from one of two sources, chosen on each call by
 * AppPrefs.isDownloadType2: the Room download table through doAsync, or DownloadHelper tasks
 * converted with toEntity. Both sources yield DownloadEntity objects, so callers get the same type
 * whichever path runs. getAlbumList collapses episodes into one entry per videoId carrying summed
 * sizes and counts. The episode and in-progress queries return flat lists, and deleteDbAndData
 * removes every stored episode of a video.
 */
package app.video.detail

import android.util.Log
import app.download.DownloadHelper
import app.download.db.DownloadTask
import app.m3u8.DownloadStorage
import app.util.AppPrefs
import com.solbelio.note.db.NoteRoomUtils
import com.solbelio.note.db.entity.DownloadEntity

class DownloadViewModel : BaseViewModel() {
    companion object {
        /**
         * Builds an entity from a task, or returns null for a null task; image fills both
         * albumImage and image.
         */
        fun toEntity(item: DownloadTask?): DownloadEntity? {
            if (item == null) return null
            Log.e("测试下载", "创建并返回代理m3u8文件 => transformTask")
            val t = DownloadEntity(
                item.url,
                item.videoId,
                item.episode,
                item.episodeName,
                item.videoName,
                item.category,
                item.watchTime,
                item.filePath,
                item.fromUrl
            )
            t.contentLength = item.contentLength()
            // Translate the task's status code into the entity's state code
            val status = when (item.status()) {
                // For example, a task status of 3 gives state 2, and any status outside 1 to 7
                // gives -1.
                1 -> 0
                2, 3 -> 2
                4 -> 3
                5 -> 1
                6 -> 5
                7 -> 4
                else -> -1
            }
            t.state = status
            t.percentDownloaded = item.percentDownloaded()
            t.albumImage = item.image()
            t.image = item.image()
            t.speed = item.speed()
            t.sourceId = item.sourceId()
            t.newDownloadFileName = item.newDownloadFileName()
            return t
        }
    }

    /**
     * In the Room path an empty table calls fail, while an empty DownloadHelper result calls
     * success with an empty list.
     */
    fun getAlbumList(success: (List<DownloadEntity>) -> Unit, fail: () -> Unit) {
        if (AppPrefs.getInstance().isDownloadType2) {
            doAsync({ NoteRoomUtils.getInstance().downloadDao().queryAll() }, {
                if (it.isEmpty()) {
                    fail.invoke()
                } else {
                    // Group episodes by video, summing their sizes and counts into the first entry
                    val result = mutableListOf<DownloadEntity>()
                    it.forEach { item ->
                        val sameItems = result.filter { resultItem ->
                            resultItem.videoId == item.videoId
                        }

                        // The first entry seen for a videoId stays in the result and absorbs the
                        // rest, so sameItems holds at most one element. For example, three rows
                        // for one video with lengths 10, 20 and 30 give a single entry with
                        // albumTotalLength 60 and albumCount 3.
                        if (sameItems.isEmpty()) {
                            item.albumTotalLength = item.contentLength
                            item.albumCount = 1
                            result.add(item)
                        } else {
                            sameItems.forEach { sameItem ->
                                sameItem.albumTotalLength += item.contentLength
                                sameItem.albumCount++
                            }
                        }
                    }
                    success(result)
                }
            }, fail)
        } else {
            DownloadHelper.queryAll { allDownloads ->
                val result = mutableListOf<DownloadEntity>()
                allDownloads.forEach {
                    // Speed is zeroed on the task before conversion, so every entity in this list
                    // reports speed 0.
                    it.setSpeed(0)
                    toEntity(it)?.let { item ->
                        result.add(item)
                    }
                }

                val newResult = mutableListOf<DownloadEntity>()
                result.forEach {
                    val firstItem = newResult.firstOrNull { a ->
                        a.videoId == it.videoId
                    }

                    if (firstItem != null) {
                        firstItem.albumCount++
                        firstItem.albumTotalLength += it.contentLength
                    } else {
                        // Unlike the Room path, this adds to the entity's existing albumCount and
                        // albumTotalLength instead of setting them, so the totals start from
                        // whatever values toEntity left.
                        it.albumCount++
                        it.albumTotalLength += it.contentLength
                        newResult.add(it)
                    }

                }
                success(newResult)
            }
        }
    }

    /**
     * Returns all entries for the video sorted ascending by episodeIndex, with no filtering by
     * state.
     */
    fun getDownloadFinishEpisodeList(videoId: Long, success: (List<DownloadEntity>) -> Unit, fail: () -> Unit) {
        if (AppPrefs.getInstance().isDownloadType2) {
            doAsync({ NoteRoomUtils.getInstance().downloadDao().queryByVideoId(videoId) }, {
                if (it.isEmpty()) {
                    fail.invoke()
                } else {
                    val result = mutableListOf<DownloadEntity>()
                    result.addAll(it.sortedBy { s -> s.episodeIndex })
                    success.invoke(result)
                }
            }) {
                // A failure in the async query reaches the same fail callback as an empty result.
                fail.invoke()
            }
        } else {
            DownloadHelper.queryTasks(videoId) { downloads ->
                val result = mutableListOf<DownloadEntity>()
                downloads.forEach {
                    toEntity(it)?.let { item ->
                        result.add(item)
                    }
                }
                success.invoke(result.sortedBy { it.episodeIndex })
            }
        }
    }

    fun getDownloadingData(success: (List<DownloadEntity>) -> Unit, fail: () -> Unit) {
        if (AppPrefs.getInstance().isDownloadType2) {
            doAsync({
                // These are the state codes toEntity gives task statuses 1 through 6; code 4, from
                // status 7, and -1 are left out.
                NoteRoomUtils.getInstance().downloadDao().queryByStates(0, 3, 2, 5, 1)
            }, success, fail)
        } else {
            // This path runs synchronously on the calling thread and applies no state filter, so
            // every task is returned.
            val result = mutableListOf<DownloadEntity>()
            DownloadHelper.getAllTasks().forEach {
                toEntity(it)?.let { item ->
                    result.add(item)
                }
            }
            success.invoke(result)
        }
    }

    /**
     * Deletes every stored episode sharing this entity's videoId, not only the one passed in. It
     * always uses the Room table, whatever isDownloadType2 holds, and ignores query failures.
     */
    fun deleteDbAndData(downloadEntity: DownloadEntity) {
        doAsync({
            NoteRoomUtils.getInstance().downloadDao()
                .queryByVideoId(downloadEntity.videoId)
        }, {
            if (it.isNotEmpty()) {
                // The cast relies on the DAO returning a java.util.ArrayList.
                DownloadStorage.deleteDownloads(it as java.util.ArrayList<DownloadEntity>?)
            }
        }) {

        }
    }
}
