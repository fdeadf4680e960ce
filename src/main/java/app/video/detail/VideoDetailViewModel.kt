/*
 * Holds the state of the video detail screen (the loaded VideoDetailModel, the chosen play source
 * and episode, the resume position and per-episode lock flags) and runs the work around it. Each
 * detail loader signs its request with Md5Utils over the id, app id, secret, timestamp and device
 * id. It decrypts the response body with a key decrypted from the response ticket, parses the
 * result with Gson and caches it locally. setHistoryEpisode then restores the source, episode and
 * progress from saved history. The ad helpers try a reward ad first and can fall back to an
 * interstitial, while the lock checks read adCached and lockedEpisodes. recordHistory,
 * favoriteCoroutine and addWatchingCoroutine write the history, favourites and watching tables,
 * and each of those tables is capped in size.
 */
package app.video.detail

import android.app.Activity
import android.text.TextUtils
import android.util.SparseBooleanArray
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.solbelio.note.db.NoteRoomUtils
import com.solbelio.note.db.entity.VideoDetailModel
import callback.AdCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.ads2.AdHelper
import analysis.AnalysisVideoTools
import api.ApiService
import app.ads2.CommonAdManager
import app.util.CipherHelper
import app.util.Md5Utils
import app.util.ObjectSink
import app.util.PlayEventLogger
import app.util.RxTimers
import com.obleza.adutils.db.AdRoomUtils
import com.solbelio.note.db.entity.HistoryEntity
import com.solbelio.note.db.entity.VideoRecommendModel
import com.solbelio.note.db.entity.VideoVersionEntity
import com.solbelio.note.model.PlayInfoModel
import com.solbelio.note.model.PlayInfoResponse
import com.solbelio.note.model.VideoVersionModel
import com.solbelio.note.request.VideoDetailRequest
import com.solbelio.note.request.VideoRecommendRequest
import network.ResultCallback
import network.RetrofitUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solbelio.note.db.entity.FavoriteEntity
import com.solbelio.note.db.entity.VideoUpdateEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

class VideoDetailViewModel : BaseViewModel() {
    val videoDetailLiveData = MutableLiveData<Result<VideoDetailModel>>()

    val videoIdToExpandState: SparseBooleanArray by lazy { SparseBooleanArray() }

    // A plain field, so the getEpisodeIndex/setEpisodeIndex functions below take the JVM accessor names
    @JvmField
    var episodeIndex = 0

    /**
     * Index into play_info and sourcePlayList for the chosen source; getCurrentPlayInfo and
     * recordHistory reset it to 0 when it points past the end of its list.
     */
    var playSourceIndex = 0

    /**
     * Resume position restored from history by setHistoryEpisode; it is zeroed when the saved
     * episode no longer exists in the fallback source.
     */
    var playProgress = 0L

    /** 插屏广告 */
    private var interstitialAd: AdHelper? = null

    /** 激励视频广告 */
    private var rewardAd: AdHelper? = null

    /**
     * Set by markStartTime; while it is still 0, reportPlayDuration logs nothing.
     */
    private var startTime = 0L
    // A plain field, so the getVideoDetail function below takes the JVM accessor name
    @JvmField
    var videoDetail: VideoDetailModel? = null
    /**
     * Set by checkAdCached; while it is false, isCurrentEpisodeLocked treats every episode as
     * unlocked and getShowTopIcon hides the lock icons.
     */
    var adCached = false
    /**
     * Replaced by a new CommonAdManager on every loadInterstitialAd call, so only the latest
     * request is referenced.
     */
    var episodeAdLoader: CommonAdManager? = null
    /**
     * Replaced by a new CommonAdManager on every loadRewardAd call.
     */
    var fullAdLoader: CommonAdManager? = null
    /**
     * Maps an episode index to its locked flag; an index with no entry counts as locked, because
     * isCurrentEpisodeLocked reads it with the default true. resetState clears it.
     */
    val lockedEpisodes: SparseBooleanArray by lazy {
        SparseBooleanArray()
    }
    var paid = false

    /**
     * 检查是否显示下载广告
     * @param isSettingDownloadAd Boolean -> Unit
     */
    fun isSettingDownloadAd(isSettingDownloadAd: (isSettingDownloadAd: Boolean) -> Unit) {
        // Both queries run on the IO dispatcher, and the callback runs back in viewModelScope. The
        // callback gets true when either the reward row or the interstitial row has a non-empty
        // unitId.
        viewModelScope.launch {
            val rewardEntity = withContext(Dispatchers.IO) {
                queryRewardAd()
            }
            if (!TextUtils.isEmpty(rewardEntity?.unitId)) {
                isSettingDownloadAd(true)
                // Once the reward row qualifies, the interstitial row is never queried.
                return@launch
            }

            val interstitialEntity = withContext(Dispatchers.IO) {
                queryInterstitialAd()
            }
            isSettingDownloadAd(!TextUtils.isEmpty(interstitialEntity?.unitId))
        }
    }

    /**
     * 显示下载广告：先显示激励视频，未获得奖励（19）时回调 onFail，其他失败时改为显示插屏广告
     */
    fun showDownloadAd(activity: Activity, adType: Int, onFail: (Int) -> Unit, onFinish: () -> Unit) {
        // Only code 19 (a reward ad closed without reward verification) reaches the caller's
        // onFail. Code 21, from a reward load error, becomes the interstitial fallback. Any other
        // reward error calls onFinish directly, with no interstitial.
        showRewardAd(activity, adType, { code ->
            if (code == 19) {
                onFail(code)
            } else {
                showInterstitialAd(activity, adType, onFinish)
            }
        }, onFinish)
    }

    /**
     * 显示激励视频广告
     */
    private fun showRewardAd(activity: Activity, adType: Int, onFail: (Int) -> Unit, onFinish: () -> Unit) {
        // adType 0 picks the first ad id and any other value picks the second. The helper is kept
        // in rewardAd so the callbacks below can show and destroy it.
        rewardAd = AdHelper(activity, if (adType == 0) 1100000003 else 1100000005, object : AdCallback() {
            // Set by onRewardVerify and read on close, to choose between onFinish and onFail(19).
            var rewarded = false

            override fun onAdClose() {
                super.onAdClose()
                // Callbacks that arrive while the activity is finishing or destroyed are dropped,
                // so no callback fires and the helper is not destroyed in that case.
                if (!activity.isFinishing && !activity.isDestroyed) {
                    if (rewarded) {
                        onFinish()
                    } else {
                        onFail(19)
                    }
                    rewardAd?.destroy()
                }
            }

            // Error 21 goes to onFail, which showDownloadAd turns into the interstitial fallback.
            // Every other code calls onFinish, the same as a rewarded close.
            override fun onAdError(code: Int) {
                super.onAdError(code)
                if (!activity.isFinishing && !activity.isDestroyed) {
                    if (code == 21) {
                        onFail(code)
                    } else {
                        onFinish()
                    }
                }
            }

            // The ad is shown as soon as it loads; the load() call below starts this whole
            // sequence.
            override fun onAdLoaded(ad: Any?, vararg tag: Int) {
                super.onAdLoaded(ad, *tag)
                if (!activity.isFinishing && !activity.isDestroyed) {
                    rewardAd?.show(activity)
                }
            }

            override fun onRewardVerify(type: Int) {
                super.onRewardVerify(type)
                rewarded = true
            }
        })
        rewardAd?.load()
    }

    /**
     * 显示插屏广告，关闭或出错时回调 onFinish
     */
    private fun showInterstitialAd(activity: Activity, adType: Int, onFinish: () -> Unit) {
        // Picks the ad id from adType the same way showRewardAd does. A close and an error both
        // call onFinish and destroy the helper, so the caller continues either way while the
        // activity is alive.
        interstitialAd = AdHelper(activity, if (adType == 0) 1100000004 else 1100000006, object : AdCallback() {
            override fun onAdClose() {
                super.onAdClose()
                if (!activity.isFinishing && !activity.isDestroyed) {
                    onFinish()
                    interstitialAd?.destroy()
                }
            }

            override fun onAdError(code: Int) {
                super.onAdError(code)
                if (!activity.isFinishing && !activity.isDestroyed) {
                    onFinish()
                    interstitialAd?.destroy()
                }
            }

            override fun onAdLoaded(ad: Any?, vararg tag: Int) {
                super.onAdLoaded(ad, *tag)
                if (!activity.isFinishing && !activity.isDestroyed) {
                    interstitialAd?.show(activity)
                }
            }
        })
        interstitialAd?.load()
    }

    /**
     * 设置历史的播放剧集记录
     * @param videoInfo VideoDetailModel
     */
    suspend fun setHistoryEpisode(videoInfo: VideoDetailModel) {
        // Runs on IO and fills episodeIndex, playProgress and playSourceIndex from the history row
        // for videoInfo.id, so the caller must wait for it before reading those fields.
        withContext(Dispatchers.IO) {
            val historyData = NoteRoomUtils.getInstance().searchHistoryDao().findByVideoId(videoInfo.id)

            var noSourceMatch = true
            // No history for this video: start at the first episode of the first source, from the
            // beginning.
            if (historyData == null) {
                episodeIndex = 0
                playProgress = 0L
                playSourceIndex = 0
            } else {
                episodeIndex = historyData.episode
                playProgress = historyData.progress
                // Looks for the source whose id equals the saved sourceId. The loop does not stop
                // early, so with duplicate ids the last match wins.
                videoInfo.play_info?.forEachIndexed { index, playInfo ->
                    if (playInfo.id == historyData.sourceId) {
                        playSourceIndex = index
                        noSourceMatch =  false
                    }
                }
                // The saved source is no longer offered, so fall back to source 0 and clamp the
                // episode to that source's range. Example: saved episode 12 with 10 episodes in
                // source 0 gives episodeIndex 9 and progress 0; an empty or missing source gives
                // index 0.
                if (noSourceMatch) {
                    playSourceIndex = 0
                    val episodeTotalCount = videoInfo.play_info?.firstOrNull()?.episodes?.size ?: 0
                    if (episodeIndex >= episodeTotalCount) {
                        episodeIndex = (episodeTotalCount - 1).coerceAtLeast(0)
                        playProgress = 0L
                    }
                }
            }
        }
    }

    fun markStartTime() {
        startTime = System.currentTimeMillis()
    }

    fun reportPlayDuration(videoId: Int) {
        // Nothing is logged until markStartTime has run at least once.
        if (startTime <= 0L) return
        // Milliseconds since markStartTime. startTime is not cleared here, so a second call
        // measures from the same mark; a clock set backwards gives zero or less and is dropped.
        val duration = System.currentTimeMillis() - startTime
        if (duration <= 0L) return
        PlayEventLogger.logFirstBufferTime(videoId, duration)
    }

    fun loadVideoDetailFromCache(id: Long, callback: ResultCallback<VideoDetailModel>) {
        // Runs in viewModelScope, so the work is cancelled when the view model is cleared.
        viewModelScope.launch { getVideoDetailFromLocal(this@VideoDetailViewModel, id, callback) }
    }

    fun loadVideoDetail(id: Long, callback: ResultCallback<VideoDetailModel>) {
        viewModelScope.launch { getVideoDetail(this@VideoDetailViewModel, id, callback) }
    }

    fun checkAdCached() {
        // Checks only the adType 0 ids that showRewardAd and showInterstitialAd use; the other
        // pair is not checked. The queries run on the calling thread.
        adCached = AdRoomUtils.getInstance().adDao().query(1100000003) != null || AdRoomUtils.getInstance().adDao().query(1100000004) != null
    }

    fun fetchPlayAuth(forceRefresh: Boolean, callback: (Boolean, Boolean) -> Unit) {
        // Takes a snapshot of videoDetail. Without a loaded video, the callback gets (false,
        // false) at once and nothing is written.
        val detail = videoDetail
        if (detail == null) {
            callback(false, false)
            return
        }
        viewModelScope.launch { addWatchingCoroutine(forceRefresh, callback, this@VideoDetailViewModel) }
    }

    fun checkUpgrade(success: (Boolean) -> Unit) {
        isSettingDownloadAd(success)
    }

    suspend fun refreshVideoDetail(currentDetail: VideoDetailModel) {
        // setHistoryEpisode already switches to IO itself, so this outer withContext only adds a
        // second switch.
        withContext(Dispatchers.IO) { setHistoryEpisode(currentDetail) }
    }

    fun isCurrentEpisodeLocked(): Boolean {
        val detail = videoDetail
        // With no sources there is nothing to lock.
        if (detail?.play_info == null || detail.play_info?.isEmpty() == true) return false
        if (!adCached) return false

        val category = videoDetail?.category ?: 0
        val lockEps = videoDetail?.lockEps ?: 0

        // Category 3 locks from the front of the list: only indices below lockEps can be locked.
        // Example: with lockEps 5, index 3 is locked unless lockedEpisodes holds false for 3, and
        // index 5 is free.
        if (category == 3) {
            if (lockEps <= 0) return false
            return if (episodeIndex < lockEps) lockedEpisodes.get(episodeIndex, true) else false
        } else {
            if (lockEps <= 0) return false
            // Other categories lock from the end of the current source. Example: with 20 episodes
            // and lockEps 5, indices 15 to 19 give total minus index of 5 down to 1 and can be
            // locked, while index 14 gives 6 and is free. play_info is indexed directly, so
            // playSourceIndex must be within its size.
            val total = detail.play_info!![playSourceIndex].episodes?.size ?: 0
            val isInCanHintZone = total - episodeIndex <= lockEps
            return if (isInCanHintZone) lockedEpisodes.get(episodeIndex, true) else false
        }
    }

    fun isNormalCategory(): Boolean {
        // True for every category except 1 and 3, including when no detail is loaded, because null
        // equals neither.
        return videoDetail?.category != 3 && videoDetail?.category != 1
    }

    fun getLockedEpisodeCount(): Int {
        return videoDetail?.lockEps ?: 0
    }

    /**
     * Called from onCleared and reset(). play_info is cleared in place before the detail is
     * dropped, so any other holder of that same list sees it empty. reverseOrder is left
     * unchanged.
     */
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
        // The AdResultCallback is passed as onFail to loadInterstitialAd, and loadComplete is
        // passed as onSuccess.
        viewModelScope.launch { loadInterstitialAd(activity, type, AdResultCallback(loadFail, this@VideoDetailViewModel, activity, type, loadComplete), loadComplete) }
    }

    fun loadInterstitialAd(activity: Activity, type: Int, onFail: (Int) -> Unit, onSuccess: () -> Unit) {
        // Type 0 selects the first id and any other type the second; the listener gets this view
        // model so it can reach its state.
        val adId = if (type == 0) 1100000003L else 1100000005L

        episodeAdLoader = CommonAdManager()
        episodeAdLoader?.requestAd(activity, adId, AdStateListener(activity, this@VideoDetailViewModel, onFail, onSuccess))
    }

    fun loadRewardAd(activity: Activity, type: Int, unlockSuccess: () -> Unit) {
        // Same type-based id choice as loadInterstitialAd; unlockSuccess is passed to the listener
        // unchanged.
        val adId = if (type == 0) 1100000004L else 1100000006L

        fullAdLoader = CommonAdManager()
        fullAdLoader?.requestAd(activity, adId, AdActivityListener(activity, this@VideoDetailViewModel, unlockSuccess))
    }

    fun checkPlayable(favorite: Boolean, callback: (Boolean) -> Unit) {
        // Without a loaded video, the callback gets false at once; otherwise favoriteCoroutine
        // does the write on IO.
        if (videoDetail == null) {
            callback(false)
            return
        }
        viewModelScope.launch { favoriteCoroutine(callback, favorite, this@VideoDetailViewModel) }
    }

    fun getCurrentPlayInfo(): PlayInfoResponse? {
        // Reads sourcePlayList, the list built by parseSourcePlayList, not play_info.
        val infoList = videoDetail?.sourcePlayList
        if (infoList.isNullOrEmpty()) return null
        var source = playSourceIndex
        // An index past the end is reset to 0 and written back to playSourceIndex, so later reads
        // agree. Example: 2 sources with playSourceIndex 3 returns source 0.
        if (infoList.size <= source) {
            source = 0
            playSourceIndex = source
        }
        return infoList[source]

    }

    fun cacheVideoDetail(detail: VideoDetailModel) {
        try {
            val dao = NoteRoomUtils.getInstance().limitDao()
            val ids = dao.ids
            // When 500 or more ids are stored, the first id the dao returns is deleted before the
            // insert, which keeps the table near that size.
            if (ids != null && ids.size >= 500) {
                dao.delete(ids[0])
            }
            dao.insert(detail)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Unlike fetchVideoDetail, this keeps the parsed model's raw playInfo and neither stores a
     * version nor caches the result. The secret goes into the signature only, not into the request
     * body.
     */
    suspend fun getGenuineVideoDetail(id: Long): VideoDetailModel? = withContext(Dispatchers.IO) {
        try {
            val appId = getAppId()
            val timestamp = getUtc8Millis()
            val sign = Md5Utils.md5Objects(id, appId, getAppSecret(), timestamp, getDeviceId())
            val request = VideoRecommendRequest(id, appId, timestamp, sign)
            val result = RetrofitUtils.getInstance().createDefaultService(ApiService::class.java).getGenuineVideoDetail(
                id, buildCommonRequest(request)
            ) ?: return@withContext null

            // Code 444 comes back as an otherwise empty model with code set, so callers can tell
            // it apart from null, which stands for a missing result or a decryption, parse or
            // network failure.
            if (result.code == 444) return@withContext VideoDetailModel().apply { code = 444 }

            val body = result.body
            val ticket = result.ticket
            if (body != null && ticket != null) {
                // The ticket is decrypted into the key for the body; if decryption gives a null
                // plaintext, the method returns null.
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
            val timestamp = getUtc8Millis()
            val sign = Md5Utils.md5Objects(id, appId, getAppSecret(), timestamp, getDeviceId())
            val request = VideoRecommendRequest(id, appId, timestamp, sign)
            val result = RetrofitUtils.getInstance().createDefaultService(ApiService::class.java).getVideoDetail(
                id, buildCommonRequest(request)
            ) ?: return@withContext null
            if (result.code == 444) return@withContext VideoDetailModel().apply { code = 444 }
            val body = result.body
            val ticket = result.ticket
            if (body != null && ticket != null) {
                val aesKey = CipherHelper.decryptWithPrivateKey(ticket)
                val plainText = CipherHelper.decryptAesWithKey(body, aesKey) ?: return@withContext null

                // Gson returns null for empty plaintext, which ends in null here as well.
                val detail = Gson().fromJson(plainText, VideoDetailModel::class.java) ?: return@withContext null

                // The raw playInfo is parsed into play_info and sourcePlayList and then cleared, so
                // only the parsed lists are saved by cacheVideoDetail below.
                detail.play_info = parsePlayInfoList(detail.playInfo)
                detail.sourcePlayList = parseSourcePlayList(detail.playInfo)
                detail.playInfo = null
                // The version is stored before caching, so getVideoApiVersionCoroutine and
                // getVideoUrl can read it back for this id.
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
            // If fetchVersion reports an upgrade for this key, the local copy is skipped.
            // Otherwise a cached model goes straight to callback, and a missing one leads to a
            // delete by this id.
            if (fetchVersion(1000400003).isUpgrade) {
                null
            } else {
                val model = withContext(Dispatchers.IO) { VideoRecommendQuery(dao, id).query() }
                if (model != null) {
                    // This cached model is delivered directly, separately from any network result
                    // delivered through the callback object below.
                    callback.onSuccess(model)
                } else {
                    dao.delete(id.toLong())
                }
                model
            }
        }, {
            val appId = getAppId()
            val now = getUtc8Millis()
            // Signed the same way as the detail requests, using the Int id; the request carries it
            // as a Long.
            val sign = Md5Utils.md5Objects(id, appId, getAppSecret(), now, getDeviceId())
            val request = VideoRecommendRequest(id.toLong(), appId, now, sign)
            RetrofitUtils.getInstance().createDefaultService(ApiService::class.java).getVideoRecommend(
                id, buildCommonRequest(request)
            )
        }, object : ResultCallback<VideoRecommendModel> {
            override fun onSuccess(model: VideoRecommendModel) {
                // Results that arrive after the scope is cancelled are dropped: nothing is stored
                // and callback is not called.
                if (isScopeCancelled()) return
                // The model is stored with the requested id in genreId, then inserted and passed
                // on.
                model.genreId = id.toLong()
                dao.insert(model)
                callback.onSuccess(model)
            }

            override fun onFailed(error: String) {
                if (isScopeCancelled()) return
                callback.onFailed(error)
            }
        })
    }

    suspend fun getVideoUrl(videoId: Long): String = withContext(Dispatchers.IO) {
        getVideoApiVersionCoroutine(videoId)
    }

    fun recordHistory(progress: Long) {
        // The body runs inside the RxTimers task, and onNext(1) is emitted even when no detail is
        // loaded.
        RxTimers.subscribeIgnoringResult { emitter ->
            videoDetail?.let { detail ->
                val videoId = detail.id

                val dao = NoteRoomUtils.getInstance().searchHistoryDao()
                val historyList = dao.getAll()
                // At 100 or more rows, the last row returned by getAll is removed. Any row already
                // stored for this video is then deleted, so the video appears once with the new
                // time.
                if (historyList != null && historyList.size >= 100) {
                    dao.delete(historyList.last())
                }
                dao.delete(videoId)

                val newHistory = HistoryEntity().apply {
                    this.videoId = videoId
                    this.data = System.currentTimeMillis()
                    this.progress = progress
                    this.name = detail.name
                    this.pic = detail.pic
                }

                // Indices are normalised before saving, and these writes also change the view
                // model's own playSourceIndex and episodeIndex from the Rx thread. With no
                // sources, episode 0 is stored and sourceId keeps its default. A source or episode
                // past the end of its list is stored as 0.
                val playInfoList = detail.play_info
                if (playInfoList.isNullOrEmpty()) {
                    playSourceIndex = 0
                    episodeIndex = 0
                } else {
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

    /**
     * Refreshes the play data of a detail already in the local cache, and times is part of both
     * the signature and the request. If the cache has no row for id, the result is null even when
     * the server answered.
     */
    suspend fun getVideoDetailPart(id: Long, times: Int): VideoDetailModel? = withContext(Dispatchers.IO) {
        try {
            val appId = getAppId()
            val timestamp = getUtc8Millis()
            val sign = Md5Utils.md5Objects(id, times, appId, getAppSecret(), timestamp, getDeviceId())
            val request = VideoDetailRequest(id, times, appId, timestamp, sign)
            val result = RetrofitUtils.getInstance().createDefaultService(ApiService::class.java).getVideoDetailPart(
                buildCommonRequest(request)
            ) ?: return@withContext null
            if (result.code == 444) return@withContext VideoDetailModel().apply { code = 444 }
            val body = result.body
            val ticket = result.ticket
            if (body != null && ticket != null) {
                val aesKey = CipherHelper.decryptWithPrivateKey(ticket)
                val plainText = CipherHelper.decryptAesWithKey(body, aesKey) ?: return@withContext null
                val response = Gson().fromJson(plainText, VideoVersionModel::class.java) ?: return@withContext null
                ObjectSink.acceptSecondary("videoDetailBody -> $plainText")
                val detail = NoteRoomUtils.getInstance().limitDao().query(id) ?: return@withContext null
                // errCode -1 returns the cached detail unchanged. Any other value overwrites the
                // play lists, version, eps, update_progress and lockEps, then saves the version
                // and caches the detail again.
                if (response.errCode != -1) {
                    detail.play_info = parsePlayInfoList(response.data?.playInfo)
                    detail.sourcePlayList = parseSourcePlayList(response.data?.playInfo)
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

    /**
     * The same play info as play_info, as the source list the download screen reads
     * (getDetailInfo). Null for empty input or a body that fails to decrypt.
     */
    private fun parseSourcePlayList(string: String?): ArrayList<PlayInfoResponse>? {
        if (TextUtils.isEmpty(string)) return null
        val jsonBody = decryptBody(string)
        if (TextUtils.isEmpty(jsonBody)) return null
        // A TypeToken carries the generic list type, which a plain class literal would lose.
        return Gson().fromJson(jsonBody, object : TypeToken<ArrayList<PlayInfoResponse>>() {}.type)
    }

    private fun saveVideoVersion(videoId: Long, version: String?) {
        val dao = NoteRoomUtils.getInstance().videoPlayHistoryDao()
        // An existing row only has its version replaced. For a new row, the first returned id is
        // removed first when 500 or more are stored.
        var entity = dao.query(videoId)
        if (entity == null) {
            val versions = dao.allVideoIds
            if (versions != null && versions.size >= 500) {
                dao.delete(versions[0])
            }
            entity = VideoVersionEntity().apply {
                this.videoId = videoId
            }
        }
        // A null version is stored as "0", the same value getVideoApiVersionCoroutine returns when
        // no row exists.
        entity.version = version ?: "0"
        dao.insert(entity)
    }

    override fun onCleared() {
        super.onCleared()
        resetState()
    }

    fun hasCurrentEpisode(): Boolean {
        val playInfo = videoDetail?.play_info ?: return false
        // The index is compared with the size first, so an out-of-range index gives false instead
        // of throwing.
        return playSourceIndex < playInfo.size && playInfo[playSourceIndex] != null
    }

    /** The play source picked by playSourceIndex; null without a detail or past the list's end. */
    fun getPlayInfo(): PlayInfoModel? = videoDetail?.play_info?.getOrNull(playSourceIndex)

    // Episode list order on the detail screen; it stays as set when another video is loaded, like
    // the order icon
    private var reverseOrder = false

    fun isReverseOrder(): Boolean = reverseOrder

    fun setReverseOrder(reverse: Boolean) {
        reverseOrder = reverse
    }

    /** Category 1 shows the video name alone; the others add the episode title to it. */
    fun isShowEpisodeTitle(): Boolean = videoDetail?.category != 1

    /** The lock icons show only while an unlock ad is cached, the same gate as isCurrentEpisodeLocked. */
    fun getShowTopIcon(): Boolean = adCached

    // The members below are the ones above under the names the detail and download screens call.
    fun getVideoDetail(): VideoDetailModel? = videoDetail

    fun getEpisodeIndex(): Int = episodeIndex

    fun setEpisodeIndex(index: Int) {
        episodeIndex = index
    }

    fun getSourceIndex(): Int = playSourceIndex

    fun setSourceIndex(index: Int) {
        playSourceIndex = index
    }

    fun getSeekPosition(): Long = playProgress

    fun setSeekPosition(position: Long) {
        playProgress = position
    }

    fun getLockStates(): SparseBooleanArray = lockedEpisodes

    fun getTopIconCount(): Int = getLockedEpisodeCount()

    fun isEpisodeLocked(): Boolean = isCurrentEpisodeLocked()

    fun checkCurrentSource(): Boolean = hasCurrentEpisode()

    fun reset() = resetState()

    /** Parsing is done and playback starts: the first-buffer time is counted from here. */
    fun markParsed() = markStartTime()

    fun reportPlaySource(sourceId: Int) = reportPlayDuration(sourceId)

    fun saveHistory(progress: Long) = recordHistory(progress)

    fun setWatching(watching: Boolean, callback: (Boolean, Boolean) -> Unit) = fetchPlayAuth(watching, callback)

    fun setFavorite(favorite: Boolean, callback: (Boolean) -> Unit) = checkPlayable(favorite, callback)

    fun loadRecommend(id: Int, callback: ResultCallback<VideoRecommendModel>) = getVideoRecommend(id, callback)

    fun loadDetail(id: Long, callback: ResultCallback<VideoDetailModel>) = loadVideoDetailFromCache(id, callback)

    fun getDetailInfo(): PlayInfoResponse? = getCurrentPlayInfo()

    /**
     * Sets the same index that getDetailInfo reads; it is not range-checked here, and
     * getCurrentPlayInfo resets it to 0 when it is out of range.
     */
    fun setDetailInfo(index: Int) {
        playSourceIndex = index
    }

    fun isGridView(): Boolean = isNormalCategory()

    fun checkRewardState(callback: (Boolean) -> Unit) = isSettingDownloadAd(callback)

    fun rewardAdvertising(activity: Activity, adType: Int, onFail: (Int) -> Unit, onFinish: () -> Unit) =
        showDownloadAd(activity, adType, onFail, onFinish)

    companion object {
        const val STATE_ON = 1
        const val STATE_OFF = 0
    }
}

/**
 * The version saveVideoVersion stored for this video; "0" when none is stored, as for a null
 * version.
 */
suspend fun getVideoApiVersionCoroutine(videoId: Long): String {
    // No dispatcher switch happens here; getVideoUrl provides the IO context.
    return NoteRoomUtils.getDatabase().videoPlayHistoryDao().query(videoId)?.version ?: "0"
}

/**
 * Adds the loaded video to the favourites or removes it; favorite is the state asked for, and
 * callback gets the state the video is in afterwards. The list keeps at most 100 rows.
 */
suspend fun CoroutineScope.favoriteCoroutine(
    callback: (Boolean) -> Unit,
    favorite: Boolean,
    viewModel: VideoDetailViewModel
) {
    // Returns without calling callback when no detail is loaded; checkPlayable checks for that
    // before launching.
    val detail = viewModel.videoDetail ?: return
    val isFavorite = try {
        withContext(Dispatchers.IO) {
            val dao = NoteRoomUtils.getDatabase().appConfigDao()
            if (favorite) {
                // With 100 rows, the last row of the list is removed first
                val favorites = dao.getAllFavorites()
                if ((favorites?.size ?: 0) >= 100) dao.delete(favorites!!.last())
                val newFavorite = FavoriteEntity()
                newFavorite.videoId = detail.id
                newFavorite.data = System.currentTimeMillis()
                newFavorite.name = detail.name
                newFavorite.pic = detail.pic
                dao.insert(newFavorite)
            } else {
                dao.delete(detail.id)
            }
            // After a successful write, the requested state is reported as the new state.
            favorite
        }
    } catch (e: Exception) {
        e.printStackTrace()
        // The stored state did not change
        !favorite
    }
    // Not delivered once the scope is cancelled, for example after the view model is cleared.
    if (!isActive) return
    callback(isFavorite)
}

/** The watching list ("追剧") holds at most this many videos; a full list refuses new ones. */
private const val WATCHING_LIMIT = 100

/**
 * The watching-list row of this video, or null when the video is not on the list. The list is
 * stored locally in the videoUpdate table.
 */
fun queryWatching(videoId: Long): VideoUpdateEntity? {
    return NoteRoomUtils.getDatabase().noticeDetailDao().query(videoId)
}

/**
 * Adds the loaded video to the watching list or removes it; watching is the state asked for. The
 * callback gets (added, listFull): added is true only when the video was put on the list, and
 * listFull when the list already holds WATCHING_LIMIT videos, in which case nothing is added.
 * isWatching of the loaded detail follows the stored state.
 */
suspend fun CoroutineScope.addWatchingCoroutine(
    watching: Boolean,
    callback: (Boolean, Boolean) -> Unit,
    viewModel: VideoDetailViewModel
) {
    // Returns without calling callback when no detail is loaded; fetchPlayAuth checks for that
    // before launching.
    val detail = viewModel.videoDetail ?: return
    var listFull = false
    val isWatching = try {
        withContext(Dispatchers.IO) {
            val dao = NoteRoomUtils.getDatabase().noticeDetailDao()
            if (watching) {
                // A video already on the list is inserted again even when the list is full; only a
                // new video is refused. Example: 100 rows without this id gives (false, true).
                if (dao.query(detail.id) == null && (dao.getAll()?.size ?: 0) >= WATCHING_LIMIT) {
                    listFull = true
                    return@withContext false
                }
                val entity = VideoUpdateEntity()
                entity.videoId = detail.id
                entity.name = detail.name
                entity.pic = detail.pic
                entity.content = detail.update_progress
                // A null or non-numeric version is stored as 0.
                entity.version = detail.version?.toIntOrNull() ?: 0
                // Episodes of the first source, the count the detail screen shows as updated
                entity.theLastEpisode = detail.play_info?.firstOrNull()?.episodes?.size ?: 0
                dao.insert(entity)
            } else {
                dao.delete(detail.id)
            }
            watching
        }
    } catch (e: Exception) {
        e.printStackTrace()
        // The stored state did not change
        !watching
    }
    if (!isActive) return
    // After a failed write the flag becomes the opposite of the request, and it becomes false when
    // the list is full.
    detail.isWatching = isWatching
    // Examples: a successful removal gives (false, false), a successful add gives (true, false),
    // and a full list gives (false, true).
    callback(watching && isWatching, listFull)
}
