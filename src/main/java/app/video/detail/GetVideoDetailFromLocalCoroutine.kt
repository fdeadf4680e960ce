/*
 * Loads a stored video detail by mid from the Room database on the IO dispatcher and hands it to
 * the callback. A missing row or any exception is reported as a network error, and nothing is
 * reported once the scope is cancelled.
 */
package app.video.detail

import network.ResultCallback
import app.util.AppUtils
import com.solbelio.note.R
import com.solbelio.note.db.NoteRoomUtils
import com.solbelio.note.db.entity.VideoDetailModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

suspend fun CoroutineScope.getVideoDetailFromLocal(
    viewModel: VideoDetailViewModel,
    mid: Long,
    callback: ResultCallback<VideoDetailModel>
) {
    try {
        val cache = withContext(Dispatchers.IO) {
            NoteRoomUtils.getDatabase().limitDao().query(mid)
        }

        if (cache == null) {
            if (!isActive) return
            callback.onFailed(AppUtils.getString2(R.string.error_net))
            return
        }
        if (!isActive) return
        viewModel.videoDetail = cache
        // Playback of the stored detail starts from the first play source.
        viewModel.playSourceIndex = 0
        callback.onSuccess(cache)
    } catch (e: Exception) {
        e.printStackTrace()
        if (!isActive) return
        callback.onFailed(AppUtils.getString2(R.string.error_net))
    }
}
