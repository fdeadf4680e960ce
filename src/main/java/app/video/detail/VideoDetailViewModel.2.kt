package app.video.detail

import analysis.AnalysisVideoTools
import api.ApiService
import app.ads2.CommonAdManager
import app.util.CipherHelper
import app.util.Md5Utils
import app.util.ObjectSink
import app.util.PlayEventLogger
import app.util.RxTimers
import android.app.Activity
import android.util.SparseBooleanArray
import androidx.lifecycle.viewModelScope
import com.obleza.adutils.db.AdRoomUtils
import com.solbelio.note.db.NoteRoomUtils
import com.solbelio.note.db.entity.HistoryEntity
import com.solbelio.note.db.entity.VideoDetailModel
import com.solbelio.note.db.entity.VideoRecommendModel
import com.solbelio.note.db.entity.VideoVersionEntity
import com.solbelio.note.model.PlayInfoResponse
import com.solbelio.note.model.VideoVersionModel
import com.solbelio.note.request.VideoDetailRequest
import com.solbelio.note.request.VideoRecommendRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import network.ResultCallback
import network.RetrofitUtils
import com.google.gson.Gson

class VideoDetailViewModel : BaseViewModel() {
    private var startTime = 0L
    var videoDetail: VideoDetailModel? = null
    var adCached = false
    var playSourceIndex = 0
    var episodeIndex = 0
    var playProgress = 0L
    private var episodeAdLoader: CommonAdManager? = null
    private var fullAdLoader: CommonAdManager? = null
    val lockedEpisodes: SparseBooleanArray by lazy {
        SparseBooleanArray()
    }
    var paid = false

    fun markStartTime() {
        startTime = System.currentTimeMillis()
    }

    fun reportPlayDuration(videoId: Int) {
        // A start time of 0 means markStartTime was never called, so nothing is logged; a
        // non-positive duration, as when the clock moved backwards, is dropped as well.
        if (startTime <= 0L) return
        val duration = System.currentTimeMillis() - startTime
        if (duration <= 0L) return
        PlayEventLogger.logFirstBufferTime(videoId, duration)
    }

    fun loadVideoDetailFromCache(id: Long, callback: ResultCallback<VideoDetailModel>) {
        viewModelScope.launch { getVideoDetailFromLocalCoroutine(callback, this@VideoDetailViewModel, id) }
    }

    fun loadVideoDetail(id: Long, callback: ResultCallback<VideoDetailModel>) {
        viewModelScope.launch { getVideoDetailCoroutine(callback, this@VideoDetailViewModel, id) }
    }

    fun checkAdCached() {
        // adCached is true if either ad record is present. It gates isCurrentEpisodeLocked.
        adCached = AdRoomUtils.getInstance().adDao().query(1100000003) != null || AdRoomUtils.getInstance().adDao().query(1100000004) != null
    }

    fun fetchPlayAuth(forceRefresh: Boolean, callback: (Boolean, Boolean) -> Unit) {
        val detail = videoDetail
        if (detail == null) {
            // With no detail loaded, the callback runs at once with false, false and nothing is
            // launched.
            callback(false, false)
            return
        }
        viewModelScope.launch { addWatchingCoroutine(forceRefresh, callback, this@VideoDetailViewModel) }
    }

    fun checkUpgrade(success: (Boolean) -> Unit) {
        viewModelScope.launch { downloadAdCheckCoroutine(success) }
    }

    suspend fun refreshVideoDetail(currentDetail: VideoDetailModel) {
        withContext(Dispatchers.IO) { historyEpisodeRestoreCoroutine(currentDetail, this@VideoDetailViewModel) }
    }

    fun isCurrentEpisodeLocked(): Boolean {
        val detail = videoDetail
        // Nothing counts as locked without play info or without a cached ad record, so playback is
        // never blocked when no unlock ad is available.
        if (detail?.play_info == null || detail.play_info?.isEmpty() == true) return false
        if (!adCached) return false

        val category = videoDetail?.category ?: 0
        val lockEps = videoDetail?.lockEps ?: 0

        // Category 3 locks the first lockEps episodes. With lockEps 3, indices 0 to 2 are locked.
        // The default of true means an episode stays locked until its entry is set to false.
        if (category == 3) {
            if (lockEps <= 0) return false
            return if (episodeIndex < lockEps) lockedEpisodes.get(episodeIndex, true) else false
        } else {
            if (lockEps <= 0) return false
            // Other categories lock the last lockEps episodes of the current source. With 10
            // episodes and lockEps 3, indices 7, 8 and 9 satisfy total - index <= 3.
            val total = detail.play_info!![playSourceIndex].episodes?.size ?: 0
            val isInCanHintZone = total - episodeIndex <= lockEps
            return if (isInCanHintZone) lockedEpisodes.get(episodeIndex, true) else false
        }
    }

    fun isNormalCategory(): Boolean {
        return videoDetail?.category != 3 && videoDetail?.category != 1
    }

    fun getLockedEpisodeCount(): Int {
        return videoDetail?.lockEps ?: 0
    }

    fun resetState() {
        playProgress = 0
        adCached = false
        playSourceIndex = 0
        episodeIndex = 0
        videoDetail?.play_info?.clear()
        videoDetail = null
        lockedEpisodes.clear()
        AnalysisVideoTools.clearAll()
    }

    fun loadMultipleAd(activity: Activity, type: Int, loadFail: (Int) -> Unit, loadComplete: () -> Unit) {
        viewModelScope.launch { loadInterstitialAd(activity, type, ResultCodeHandler(loadFail, this@VideoDetailViewModel, activity, type, loadComplete), loadComplete) }
    }

    fun loadInterstitialAd(activity: Activity, type: Int, onFail: (Int) -> Unit, onSuccess: () -> Unit) {
        // Type 0 selects the first ad id. Any other value selects the second.
        val adId = if (type == 0) 1100000003L else 1100000005L

        episodeAdLoader = CommonAdManager()
        episodeAdLoader?.requestAd(activity, adId, RewardAdListener(activity, this@VideoDetailViewModel, onFail, onSuccess))
    }

    fun loadRewardAd(activity: Activity, type: Int, unlockSuccess: () -> Unit) {
        val adId = if (type == 0) 1100000004L else 1100000006L

        fullAdLoader = CommonAdManager()
        fullAdLoader?.requestAd(activity, adId, ActivityAdListener(activity, this@VideoDetailViewModel, unlockSuccess))
    }

    fun checkPlayable(videoId: Boolean, callback: (Boolean) -> Unit) {
        if (videoDetail == null) {
            callback(false)
            return
        }
        viewModelScope.launch { favoriteCoroutine(callback, videoId, this@VideoDetailViewModel) }
    }

    fun getCurrentPlayInfo(): PlayInfoResponse? {
        val infoList = videoDetail?.sourcePlayList
        if (infoList.isNullOrEmpty()) return null
        var source = playSourceIndex
        // An out-of-range source index is reset to 0 in the stored field too, not only for this
        // call.
        if (infoList.size <= source) {
            source = 0
            playSourceIndex = source
        }
        return infoList[source]

    }

    private fun cacheVideoDetail(detail: VideoDetailModel) {
        try {
            val dao = NoteRoomUtils.getInstance().limitDao()
            val ids = dao.ids
            // The cache holds at most 500 rows. One row, ids[0], is removed before inserting.
            // Failures are only printed, so a cache error never fails the fetch that called this.
            if (ids != null && ids.size >= 500) {
                dao.delete(ids[0])
            }
            dao.insert(detail)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Unlike fetchVideoDetail, this neither parses play info nor writes the version or the cache.
     */
    suspend fun getGenuineVideoDetail(id: Long): VideoDetailModel? = withContext(Dispatchers.IO) {
        try {
            val appId = getAppId()
            val timestamp = getUTC8Millis()
            val sign = Md5Utils.getMd5(id, appId, getAppSecret(), timestamp, getDeviceId())
            val request = VideoRecommendRequest(id, appId, timestamp, sign)
            val result = RetrofitUtils.getInstance().createDefaultService(ApiService::class.java).getGenuineVideoDetail(
                id, getCommonRequest(request)
            ) ?: return@withContext null

            // Code 444 returns a stub model carrying that code instead of null, so callers can
            // tell it apart from a failed request.
            if (result.code == 444) return@withContext VideoDetailModel().apply { code = 444 }

            val body = result.body
            val ticket = result.ticket
            if (body != null && ticket != null) {
                // The ticket decrypts to the AES key that is needed to decrypt the body.
                val aesKey = CipherHelper.decryptWithPrivateKey(ticket)
                val plainText = CipherHelper.decryptAesWithKey(body, aesKey) ?: return@withContext null

                return@withContext Gson().fromJson(plainText, VideoDetailModel::class.java)
            }
            return@withContext null

        } catch (e: Exception) {
            e.printStackTrace()
            return@withContext null
        }

    }

    suspend fun fetchVideoDetail(id: Long): VideoDetailModel? = withContext(Dispatchers.IO) {
        try {
            val appId = getAppId()
            val timestamp = getUTC8Millis()
            val sign = Md5Utils.getMd5(id, appId, getAppSecret(), timestamp, getDeviceId())
            val request = VideoRecommendRequest(id, appId, timestamp, sign)
            val result = RetrofitUtils.getInstance().createDefaultService(ApiService::class.java).getVideoDetail(
                id, getCommonRequest(request)
            ) ?: return@withContext null
            if (result.code == 444) return@withContext VideoDetailModel().apply { code = 444 }
            val body = result.body
            val ticket = result.ticket
            if (body != null && ticket != null) {
                val aesKey = CipherHelper.decryptWithPrivateKey(ticket)
                val plainText = CipherHelper.decryptAesWithKey(body, aesKey) ?: return@withContext null

                val detail = Gson().fromJson(plainText, VideoDetailModel::class.java) ?: return@withContext null

                // The raw playInfo is parsed into play_info and then cleared, so only the parsed
                // list is saved by cacheVideoDetail below.
                detail.play_info = parsePlayInfoList(detail.playInfo)
                detail.playInfo = null
                saveVideoVersion(id, detail.version)
                cacheVideoDetail(detail)
                return@withContext detail
            }
            return@withContext null

        } catch (e: Exception) {
            e.printStackTrace()
            return@withContext null
        }
    }

    fun getVideoRecommend(id: Int, callback: ResultCallback<VideoRecommendModel>) {
        val dao = NoteRoomUtils.getInstance().noteDao()
        doBaseHttp({
            // When an upgrade is flagged, the local lookup yields null instead of the stored
            // model.
            if (fetchVersion(1000400003).isUpgrade) {
                null
            } else {
                val model = withContext(Dispatchers.IO) { VideoRecommendQuery(dao, id) }
                // A stored model is handed to the callback right away. A missing one has its id
                // deleted from the table.
                if (model != null) {
                    callback.onSuccess(model)
                } else {
                    dao.delete(id)
                }
                model
            }
        }, {
            val appId = getAppId()
            val now = getUTC8Millis()
            val sign = Md5Utils.getMd5(id, appId, getAppSecret(), now, getDeviceId())
            val request = VideoRecommendRequest(id.toLong(), appId, now, sign)
            RetrofitUtils.getInstance().createDefaultService(ApiService::class.java).getVideoRecommend(
                id, getCommonRequest(request)
            )
        }, object : ResultCallback<VideoRecommendModel>() {
            override fun onSuccess(model: VideoRecommendModel) {
                // Results that arrive after the scope is cancelled are dropped, and nothing is
                // stored.
                if (isScopeCancelled) return
                model.genreId = id
                dao.insert(model)
                callback.onSuccess(model)
            }

            override fun onFailed(error: String) {
                if (isScopeCancelled) return
                callback.onFailed(error)
            }
        })
    }

    private suspend fun getVideoUrl(videoId: Long): String? = withContext(Dispatchers.IO) {
        getVideoApiVersionCoroutine(videoId)
    }

    fun recordHistory(progress: Long) {
        RxTimers.subscribeIgnoringResult { emitter ->
            videoDetail?.let { detail ->
                val videoId = detail.id

                val dao = NoteRoomUtils.getInstance().searchHistoryDao()
                val historyList = dao.getAll()
                // History is capped at 100 entries, and the last entry returned by getAll is
                // dropped.
                if (historyList != null && historyList.size >= 100) {
                    dao.delete(historyList.last())
                }
                // Any existing entry for this video is removed first, so each video keeps a single
                // history entry.
                dao.delete(videoId)

                val newHistory = HistoryEntity().apply {
                    this.videoId = videoId
                    this.data = System.currentTimeMillis()
                    this.progress = progress
                    this.name = detail.name
                    this.pic = detail.pic
                }

                val playInfoList = detail.play_info
                if (playInfoList.isNullOrEmpty()) {
                    playSourceIndex = 0
                    episodeIndex = 0
                } else {
                    // Out-of-range indices are reset to 0 in the view model's own fields before
                    // they are saved.
                    if (playSourceIndex >= playInfoList.size) playSourceIndex = 0

                    val episodes = detail.play_info?.get(playSourceIndex)?.episodes
                    val epCount = episodes?.size ?: 0

                    if (episodeIndex >= epCount) episodeIndex = 0
                    newHistory.sourceId = detail.play_info?.get(playSourceIndex)?.id ?: 0
                }

                newHistory.episode = episodeIndex
                dao.insert(newHistory)
            }
            // Emit only while the subscriber is still attached
            if (!emitter.isDisposed) emitter.onNext(1)
        }
    }

    suspend fun getVideoDetailPart(id: Long, times: Int): VideoDetailModel? = withContext(Dispatchers.IO) {
        try {
            val appId = getAppId()
            val timestamp = getUTC8Millis()
            val sign = Md5Utils.getMd5(id, times, appId, getAppSecret(), timestamp, getDeviceId())
            val request = VideoDetailRequest(id, times, appId, timestamp, sign)
            val result = RetrofitUtils.getInstance().createDefaultService(ApiService::class.java).getVideoDetailPart(
                getCommonRequest(request)
            ) ?: return@withContext null
            if (result.code == 444) return@withContext VideoDetailModel().apply { code = 444 }
            val body = result.body
            val ticket = result.ticket
            if (body != null && ticket != null) {
                val aesKey = CipherHelper.decryptWithPrivateKey(ticket)
                val plainText = CipherHelper.decryptAesWithKey(body, aesKey) ?: return@withContext null
                val response = Gson().fromJson(plainText, VideoVersionModel::class.java) ?: return@withContext null
                ObjectSink.acceptSecondary("videoDetailBody -> $plainText")
                // The partial response is merged into the locally cached detail. Without a cached
                // row the result is null.
                val detail = NoteRoomUtils.getInstance().limitDao().query(id) ?: return@withContext null
                // An errCode of -1 leaves the cached detail untouched, but it is still returned.
                if (response.errCode != -1) {
                    detail.play_info = parsePlayInfoList(response.data?.playInfo)
                    detail.version = response.vodVersion
                    detail.eps = response.data?.eps ?: 0
                    detail.update_progress = response.data?.update_progress
                    detail.lockEps = response.data?.lockEps ?: 0
                    saveVideoVersion(id, response.vodVersion)
                    cacheVideoDetail(detail)
                }
                return@withContext detail
            }
            return@withContext null
        } catch (e: Exception) {
            e.printStackTrace()
            return@withContext null
        }
    }

    private fun saveVideoVersion(videoId: Long, version: String?) {
        val dao = NoteRoomUtils.getInstance().videoPlayHistoryDao()
        var entity = dao.query(videoId)
        // Only a new entity can grow the table, so trimming happens only on that path and the cap
        // stays at 500. A null version is stored as "0".
        if (entity == null) {
            val versions = dao.allVideoIds
            if (versions != null && versions.size >= 500) {
                dao.delete(versions[0])
            }
            entity = VideoVersionEntity().apply {
                this.videoId = videoId
            }
        }
        entity.version = version ?: "0"
        dao.insert(entity)
    }

    override fun onCleared() {
        super.onCleared()
        resetState()
    }

    fun hasCurrentEpisode(): Boolean {
        val playInfo = videoDetail?.play_info ?: return false
        // The bounds check comes before indexing, and a null entry counts as no episode.
        return playSourceIndex < playInfo.size && playInfo[playSourceIndex] != null
    }

    companion object {
        const val STATE_ON = 1
        const val STATE_OFF = 0
    }
}
