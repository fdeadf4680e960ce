package app.video.detail

import android.text.TextUtils
import network.ResultCallback
import app.util.AppUtils
import app.util.NetworkSecurity
import app.util.ObjectSink
import com.solbelio.note.R
import com.solbelio.note.base.BaseApplication
import com.solbelio.note.db.entity.VideoDetailModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

/**
 * Failures are reported only while the scope is still active, so a cancelled caller gets no
 * failure callback.
 */
suspend fun CoroutineScope.getVideoDetail(
    viewModel: VideoDetailViewModel,
    id: Long,
    callback: ResultCallback<VideoDetailModel>
) {
    try {
        // Runs before any request, so nothing is fetched when a proxy is detected.
        if (NetworkSecurity.isProxyDetected()) {
            if (!isActive) return
            callback.onFailed(AppUtils.getString2(R.string.error_not_user_proxy))
            return
        }
        // The background path hands the fetched detail straight to the callback. It skips
        // the version check, the play_info check, caching and the favourite/watching lookups.
        val isIBackground = BaseApplication.isBackground
        if (isIBackground) {
            val netData = viewModel.fetchVideoDetail(id)
            if (netData == null) {
                if (!isActive) return
                callback.onFailed(AppUtils.getString2(R.string.error_net))
                return
            }
            // 444: authentication timed out, refresh the token and load again
            if (netData.code != 444) {
                if (!isActive) return
                callback.onSuccess(netData)
                return
            }
            ObjectSink.acceptSecondary("身份验证超时 -> 刷新token")
            // A null or empty token counts as failure. Otherwise the whole load restarts through
            // loadVideoDetail with the same callback.
            val refreshToken = viewModel.refreshToken()
            if (TextUtils.isEmpty(refreshToken)) {
                if (!isActive) return
                callback.onFailed(AppUtils.getString2(R.string.error_net))
                return
            }

            viewModel.loadVideoDetail(id, callback)
            return
        } else {
            val playSource = viewModel.getVideoUrl(id)
            // "0" means no stored version, so the whole detail is fetched; any other value is the
            // stored version, and only the part newer than it is fetched (1 if unparsable)
            val netData = if (playSource == "0") {
                viewModel.fetchVideoDetail(id)
            } else {
                viewModel.getVideoDetailPart(id, playSource.toIntOrNull() ?: 1)
            }

            if (netData == null) {
                if (!isActive) return
                callback.onFailed(AppUtils.getString2(R.string.error_net))
                return
            }
            if (netData.code == 444) {
                ObjectSink.acceptSecondary("身份验证超时 -> 刷新token")
                val refreshToken = viewModel.refreshToken()
                if (TextUtils.isEmpty(refreshToken)) {
                    if (!isActive) return
                    callback.onFailed(AppUtils.getString2(R.string.error_net))
                    return
                }
                viewModel.loadVideoDetail(id, callback)
                return
            }
            // An empty play list fails with the code 1001 as its message rather than a string
            // resource.
            if (netData.play_info == null || netData.play_info.isEmpty()) {
                if (!isActive) return
                callback.onFailed(1001.toString())
                return
            }

            // This is the last cancellation check before state changes. After it, the cache,
            // ad-cached flag and detail are set even if the scope is cancelled.
            if (!isActive) return
            viewModel.cacheVideoDetail(netData)
            viewModel.checkAdCached()

            // A non-null row from either lookup means true, so a missing row clears any earlier
            // flag.
            val fav = withContext(Dispatchers.IO) { FavoriteQuery(id).query() }

            if (fav != null) {
                netData.isFavorite = true
            } else {
                netData.isFavorite = false
            }

            val watching = withContext(Dispatchers.IO) { queryWatching(id) }

            if (watching != null) {
                netData.isWatching = true
            } else {
                netData.isWatching = false
            }

            // The saved episode, source and position of this video are where playback resumes.
            viewModel.refreshVideoDetail(netData)
            viewModel.videoDetail = netData
            callback.onSuccess(netData)
        }
    } catch (e: Exception) {
        // A CancellationException from withContext lands here, and isActive is then false. An
        // exception thrown by onSuccess also lands here and triggers onFailed.
        e.printStackTrace()
        if (!isActive) return
        callback.onFailed(AppUtils.getString2(R.string.error_net))
    }
}
