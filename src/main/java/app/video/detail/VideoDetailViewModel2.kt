/*
 * Drives a video detail screen: it loads a video's detail either in full or as a partial refresh
 * of a cached copy, decrypts and parses the server response, then picks the source, episode and
 * start position from stored play history and any page-supplied overrides. The chosen videoDetail,
 * sourceId, episode, startPosition and playHistory are shared state that saveHistory,
 * reportProgress, toggleFavorite, findCurrentSource and unlockCurrentEpisode read later, so
 * loadVideoDetail must succeed before those calls do useful work. It also loads recommendations
 * through a cache-then-network helper and checks for a download ad. It chains an interstitial ad
 * to a rewarded ad whose close or error unlocks the current episode, and resetState clears all
 * shared state when release runs.
 */
package app.video.detail

import android.app.Activity
import android.content.Intent
import android.text.TextUtils

import androidx.lifecycle.viewModelScope

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.obleza.adutils.db.AdRoomUtils
import com.solbelio.note.R
import com.solbelio.note.base.BaseApplication
import com.solbelio.note.db.NoteRoomUtils
import com.solbelio.note.db.entity.FavoriteEntity
import com.solbelio.note.db.entity.HistoryEntity
import com.solbelio.note.db.entity.VideoDetailModel
import com.solbelio.note.db.entity.VideoEpisodeEntity
import com.solbelio.note.db.entity.VideoPlayHistoryEntity
import com.solbelio.note.db.entity.VideoRecommendModel
import com.solbelio.note.model.CommonResponse
import com.solbelio.note.model.PartVideoDetailResponse
import com.solbelio.note.model.PlayInfoResponse
import com.solbelio.note.request.VideoDetailRequest
import com.solbelio.note.request.VideoRecommendRequest

import java.util.ArrayList

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import app.ads2.CommonAdManager
import ads.LPAdEventModel
import ads.LPAdInfo
import ads.LPAutoListBean
import ads.LPCusAdActivityListener
import api.ApiService
import app.download.DownloadHelper
import network.ResultCallback
import http.RetrofitClient
import app.util.AppUtils
import app.util.CipherHelper
import util.SignUtils

class VideoDetailViewModel2 : BaseViewModel() {
    /**
     * Set only through setVideoDetail, which loadVideoDetail calls as its last step before
     * success. While a load is running it therefore stays null after resetState, or keeps the
     * previous video.
     */
    private var videoDetail: VideoDetailModel? = null
    /**
     * Replaced by a new manager on every loadRewardAd call. AdActivityListener.onAdShowReady shows
     * whatever instance is held here at that moment.
     */
    private var rewardAd: CommonAdManager? = null
    /**
     * Replaced on every loadInterstitialAd call and shown from AdStateListener.onAdShowReady, in
     * the same way as rewardAd.
     */
    private var interstitialAd: CommonAdManager? = null

    /**
     * ready and isLoading are only read and written through their accessors and cleared by
     * resetState; no logic in this class sets them to true.
     */
    private var ready: Boolean = false
    /**
     * Per-episode resume points for the current video. loadVideoDetail loads it and saveHistory
     * extends it; when no stored row exists it stays null until saveHistory creates one.
     */
    private var playHistory: VideoPlayHistoryEntity? = null
    private var isLoading = false
    /**
     * -1 means no override. readIntentExtras sets both values, and loadVideoDetail applies them
     * after its history-based choice, so they win over it.
     */
    private var pendingEpisode: Int = -1
    private var pendingSourceId: Int = -1

    companion object {
        const val FLAG_SET = 1
        const val FLAG_UNSET = 0
    }

    private var sourceId: Int = 0  //播放源id
    private var episode: Int = 0  // 从0开始
    //播放开始位置
    private var startPosition = 0L

    /**
     * 解析VideoDetail响应数据
     * @param videoDetailResponse 响应数据
     * @param cls 解析后的结果数据类型
     * @return 解析后的结果
     */
    private fun <T> decodeResponse(videoDetailResponse: CommonResponse?, cls: Class<T>): T? {
        // The ticket is decrypted with the private key to get the AES key for the body, and only a
        // successful Gson parse of the decrypted body yields a value. A missing body or ticket, a
        // null key or plaintext, and any exception (bad ciphertext, malformed JSON) all end as
        // null, so callers cannot tell these cases apart.
        return try {
            // 检查响应体和票据是否为空
            if (videoDetailResponse?.body != null && videoDetailResponse.ticket != null) {
                // 解密票据，获取密钥
                val aesKey = CipherHelper.decryptWithPrivateKey(videoDetailResponse.ticket)
                // 使用该密钥解密响应体
                val decryptAesWithKey =
                    CipherHelper.decryptAesWithKey(videoDetailResponse.body, aesKey)
                // 如果成功解密，则返回解析后的对象
                if (aesKey != null && decryptAesWithKey != null) {
                    val ret = Gson().fromJson(decryptAesWithKey, cls)
                    ret
                } else {
                    // 如果任一环节失败，返回 null
                    null
                }
            } else {
                // 响应体或票据为空，返回 null
                null
            }
        } catch (e: Exception) {
            // 捕获异常并打印堆栈跟踪
            e.printStackTrace()
            // 出现异常，返回 null
            null
        }
    }

    /**
     * 解锁当前播放集数
     */
    fun unlockCurrentEpisode() {
        // Clears the lock flag on the entry at index episode in every source's list, not only the
        // current source. The change is made in memory on videoDetail only. Nothing happens when
        // videoDetail is null or when a source has fewer than episode+1 entries.
        videoDetail?.sourcePlayList?.forEach { source ->
            source.episodes?.forEachIndexed { index, ep ->
                if (index == episode && ep.isLockVideoAd) {
                    ep.isLockVideoAd = false
                }
            }
        }
    }

    /**
     * 保存完整的视频详情数据
     */
    private suspend fun saveVideoDetail(videoDetail: VideoDetailModel) {
        // Deleting by id first means the insert never meets an existing row with the same id, so
        // the stored row is replaced in full.
        withContext(Dispatchers.IO) {
            val dao = NoteRoomUtils.getInstance().videoDetailDao
            dao.delete(videoDetail.id)
            dao.insert(videoDetail)
        }
    }

    /**
     * 更新影片详情数据
     * @param videoDetail
     */
    private suspend fun updateVideoDetail(videoDetail: VideoDetailModel) {
        withContext(Dispatchers.IO) {
            // Writes through limitDao, the same DAO that loadVideoDetail reads its cached copy
            // from at the start of the next load.
            NoteRoomUtils.getInstance().limitDao.update(videoDetail)
        }
    }

    /**
     * 获取完整影片详情
     * @param videoId
     * @return
     */
    private suspend fun fetchFullVideoDetail(videoId: Long): VideoDetailModel? =
        withContext(Dispatchers.IO) {
            // Any exception from signing, the network call or parsing is caught below and becomes
            // null, which loadVideoDetail reports as a network error.
            try {
                val token = token()
                // The signature hashes video id, token, app id, time and device id in this order.
                // The same token and time go into the request body, so each is read once and
                // reused for both.
                val time = utc8Millis()
                // 生成签名
                val sign = SignUtils.md5Strings(videoId, token, appId(), time, deviceId())
                // 创建请求对象
                val body = VideoRecommendRequest(videoId, token, time, sign)
                // 调用视频详情接口
                val videoDetailResponse: CommonResponse? =
                    RetrofitClient.instance.create(ApiService::class.java)
                        .getVideoDetail(videoId, buildCommonRequest(body))
                if (videoDetailResponse != null) {
                    // Code 444 short-circuits before decryption. A bare model carrying only code
                    // 444 is returned, which loadVideoDetail takes as its cue to refresh the token
                    // and retry.
                    if (videoDetailResponse.code == 444) {
                        val model = VideoDetailModel()
                        model.code = 444
                        return@withContext model
                    }
                    // 解密响应数据
                    val model: VideoDetailModel =
                        decodeResponse(videoDetailResponse, VideoDetailModel::class.java)
                            ?: return@withContext null
                    // playInfo is a second encrypted layer inside the decrypted body. It is
                    // decoded with the app key into sourcePlayList so that the saved model keeps
                    // only the parsed list.
                    model.sourcePlayList = parsePlayInfo(model.playInfo)
                    model.playInfo = null //上面已经获取到，在这里需要置空
                    return@withContext model
                } else {
                    return@withContext null
                }
            } catch (e: Exception) {
                e.printStackTrace()
                return@withContext null
            }
        }

    /**
     * 解析视频源列表
     * @param playInfo
     * @return
     */
    private fun parsePlayInfo(playInfo: String?): ArrayList<PlayInfoResponse>? {
        // Null input, an empty decryption result and any exception all return null, so callers get
        // either a parsed list or null.
        if (playInfo.isNullOrEmpty()) return null
        return try {
            // 使用应用密钥解密视频播放信息
            val decryptedInfo = CipherHelper.decryptAesWithKey(playInfo, AppUtils.getAppKey())
            // 如果解密后的信息为空或无效，则直接返回 null
            if (decryptedInfo.isNullOrEmpty()) {
                return null
            }
            // The TypeToken keeps the generic element type, so Gson builds PlayInfoResponse items
            // rather than maps. For a declared ArrayList type Gson creates an ArrayList, which the
            // cast below relies on.
            val type = object : TypeToken<ArrayList<PlayInfoResponse>>() {}.type
            // 解析 JSON 字符串到播放源列表
            val list = Gson().fromJson<Any>(decryptedInfo, type) as ArrayList<PlayInfoResponse>
            list
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            // 捕获异常并打印堆栈跟踪，返回 null
            null
        }
    }

    /**
     * 获取视频推荐数据
     * @param videoId 视频ID
     */
    fun getVideoRecommend(videoId: Int, callback: ResultCallback<VideoRecommendModel>) {
        val noteRoomUtils = NoteRoomUtils.getInstance()
        val recommendDao = noteRoomUtils.noteDao()
        // doBaseHttp receives a cache block, a network block and the result callback. The cache
        // block hands a cached value to callback itself. It returns null both when fetchVersion
        // reports an upgrade and when nothing is cached.
        doBaseHttp(
            {
                // 版本需要升级时直接返回
                if (fetchVersion(1000400003).isUpgrade) return@doBaseHttp null
                val cached = withContext(Dispatchers.IO) { recommendDao.queryByGenre(videoId) }
                if (cached != null) {
                    callback.onSuccess(cached)
                } else {
                    // When nothing matches, any leftover row for this id is deleted before the
                    // network result is stored.
                    recommendDao.delete(videoId)
                }
                cached
            },
            {
                // As in fetchFullVideoDetail, the sign covers the same token and time that are
                // sent in the body. The sign uses the Int id, while the body takes it as a Long.
                val token = token()
                val time = utc8Millis()
                // 生成签名
                val sign = SignUtils.md5Strings(
                    videoId,
                    token,
                    appId(),
                    time,
                    deviceId()
                )
                // 构造请求数据
                val body = VideoRecommendRequest(videoId.toLong(), token, time, sign)
                RetrofitClient.instance.create(ApiService::class.java)
                    .getVideoRecommend(videoId, buildCommonRequest(body))
            },
            object : ResultCallback<VideoRecommendModel> {
                override fun onSuccess(t: VideoRecommendModel) {
                    // The isCleared guards stop a cleared ViewModel from writing the cache or
                    // invoking the caller's callback.
                    if (isCleared()) return
                    // Tagging the result with videoId is what lets queryByGenre(videoId) find it
                    // as the cache on the next call.
                    t.genreId = videoId
                    recommendDao.insert(t)
                    callback.onSuccess(t)
                }

                override fun onFailed(msg: String) {
                    if (isCleared()) return
                    callback.onFailed(msg)
                }
            }
        )
    }

    /**
     * super runs first; resetState then wipes the detail, history, selection and pending overrides
     * so that a reused instance starts empty.
     */
    override fun release() {
        super.release()
        resetState()
    }

    /**
     * 判断是否有缓存的广告
     *
     * @param videoType 视频类型
     * @return true:有缓存; false:无缓存
     */
    private fun hasCachedAd(videoType: Int): Boolean {
        // The slots of this videoType, as loadInterstitialAd and loadRewardAd pick them.
        if (videoType != 0) return AdRoomUtils.getInstance().adDao().query(1100000005L) != null ||
                AdRoomUtils.getInstance().adDao().query(1100000006L) != null
        // A row in either slot counts. Unlike in checkDownloadAd, its adInfo and start time are
        // not checked here.
        return AdRoomUtils.getInstance().adDao().query(1100000003L) != null ||
                AdRoomUtils.getInstance().adDao().query(1100000004L) != null
    }

    /**
     *  加载激励广告
     *
     * @param activity
     * @param videoType 视频类型
     */
    private fun loadRewardAd(activity: Activity, videoType: Int, callback: () -> Unit) {
        // videoType 0 picks one reward slot and every other value picks the other, matching the
        // pair that hasCachedAd checks.
        val adId = if (videoType == 0) 1100000004L else 1100000006L
        //广告管理类
        rewardAd = CommonAdManager()
        // The listener keeps this ViewModel and the callback. When the ad closes or fails, it
        // unlocks the current episode and runs the callback on the UI thread.
        rewardAd!!.requestAd(activity, adId, AdActivityListener(activity, this, callback))
    }

    /**
     * 加载插屏广告
     *
     * @param activity
     * @param videoType 视频类型
     * @param loadFail 加载失败回调
     * @param loadComplete 加载完成回调
     */
    private fun loadInterstitialAd(
        activity: Activity,
        videoType: Int,
        loadFail: (Int) -> Unit,
        loadComplete: () -> Unit
    ) {
        // videoType 0 picks one interstitial slot and any other value the other slot.
        val adId = if (videoType == 0) 1100000003L else 1100000005L
        //广告管理类
        interstitialAd = CommonAdManager()
        // AdStateListener forwards a close to loadComplete and an error code to loadFail, both on
        // the UI thread.
        interstitialAd!!.requestAd(activity, adId, AdStateListener(activity, this, loadFail, loadComplete))
    }

    /**
     *  重置状态
     */
    fun resetState() {
        // 重置相关变量
        videoDetail = null

        // 重置就绪状态和加载状态
        ready = false
        isLoading = false

        // 重置页面传入的集数和播放源
        pendingEpisode = -1
        // Because the pending values are cleared here, readIntentExtras has to run after any reset
        // and before loadVideoDetail for page overrides to take effect.
        pendingSourceId = -1

        // 重置视频信息
        sourceId = 0
        episode = 0
        startPosition = 0

        // 重置视频历史记录
        playHistory = null
    }

    /**
     * 读取页面传入的集数和播放源
     */
    fun readIntentExtras(intent: Intent?) {
        // A null intent and a missing extra both give -1, the no-override value that
        // loadVideoDetail checks for.
        pendingEpisode  = intent?.getIntExtra("videoEpisode",-1)?:-1
        pendingSourceId = intent?.getIntExtra("videoSourceId",-1)?:-1
    }

    /**
     * 切换视频收藏状态
     */
    fun toggleFavorite(videoId: Long): Boolean  {
        // 获取笔记房间数据库实例
        val dao = NoteRoomUtils.getInstance().favoriteDao
        // 获取当前视频详情中的收藏状态
        val isFavorited = videoDetail?.isFavorite?:false
        // 切换收藏状态
        videoDetail?.isFavorite = !isFavorited

        // The in-memory flag is flipped before the database write, and the return value is the new
        // state, so a video not yet favorited returns true. When dao.all already holds 100 or more
        // entries, the one it lists last is removed before the insert. A full list of 100 goes to
        // 99, then back to 100.
        if (isFavorited) {
            // 如果当前已收藏，则从收藏列表中删除
            dao.delete(videoId)
        } else {
            // 如果当前未收藏，则添加到收藏列表
            val favorites = dao.all
            // 收藏列表达到100条时，删除列表最后一条记录
            if ((favorites?.size ?: 0) >= 100) dao.delete(favorites!!.last())
            // 创建新的收藏实体并插入数据库
            val newFavorite = FavoriteEntity()
            videoDetail!!.run {
                newFavorite.videoId = id
                newFavorite.data = System.currentTimeMillis() // 设置收藏时间戳
                newFavorite.name = name
                newFavorite.pic = pic
                dao.insert(newFavorite)
            }
        }
        return !isFavorited
    }

    /**
     * 上报播放进度
     */
    fun reportProgress(pTime: Long) {
        // Only the task object handed to the callback gets the new playPosition, and nothing here
        // saves it. If no task exists for this video, episode and source, nothing happens.
        videoDetail?.let { detail ->
            DownloadHelper.queryTask(
                detail.id,
                episode,
                sourceId
            ) { task ->
                task?.playPosition = pTime
            }
        }
    }

    /**
     * 保存播放历史
     */
    fun saveHistory(pTime: Long) {
        // Does nothing until loadVideoDetail has set videoDetail.
        videoDetail?.let { detail ->
            val historyDao = NoteRoomUtils.getInstance().searchHistoryDao()
            val histories = historyDao.all
            // Example with a full list of 100 that already holds this video elsewhere: the last
            // entry is dropped (99), this video's old entry is removed (98) and the new one
            // inserted (99). If the video is absent, the list goes 100, 99, 100. Either way this
            // video appears once.
            if (histories != null && histories.size >= 100) {
                historyDao.delete(histories.last())
            }
            historyDao.delete(detail.id)
            historyDao.insert(HistoryEntity().apply {
                videoId = detail.id
                data = System.currentTimeMillis()
                progress = pTime
                name = detail.name
                pic = detail.pic
                // Qualified with this@VideoDetailViewModel2 because inside apply the bare names
                // would resolve to the entity's own sourceId and episode.
                sourceId = this@VideoDetailViewModel2.sourceId
                episode = this@VideoDetailViewModel2.episode
            })

            // One resume entry per source-and-episode pair. It is either appended below or used to
            // update the matching entry in place.
            val episodeEntity = VideoEpisodeEntity().apply {
                sourceId = this@VideoDetailViewModel2.sourceId
                episode = this@VideoDetailViewModel2.episode
                startPosition = pTime
                updateTime = System.currentTimeMillis()
            }
            if (null == playHistory) {
                playHistory = VideoPlayHistoryEntity().apply {
                    videoId = detail.id
                    episodeList = arrayListOf()
                    episodeList?.add(episodeEntity)
                }
            } else {
                // Matches on both sourceId and episode. The bare episode here is the ViewModel
                // field, because firstOrNull's lambda has no receiver.
                val existingEpisode = playHistory?.episodeList?.firstOrNull { it.sourceId == this@VideoDetailViewModel2.sourceId && it.episode == episode }
                if (null == existingEpisode) {
                    playHistory?.episodeList?.add(episodeEntity)
                } else {
                    existingEpisode.startPosition = pTime
                    existingEpisode.updateTime = System.currentTimeMillis()
                }
            }
            // The whole playHistory object, with every episode entry, is written on each save.
            NoteRoomUtils.getInstance().videoUpdateDao.insert(playHistory)
            // Also pushes pTime onto the matching download task, if one exists.
            reportProgress(pTime)
        }
    }


    // -------------------- 数据加载 --------------------
    /**
     * 获取局部视频详情数据
     * @param localVideoDetail 本地缓存的视频详情
     * @return
     */
    private suspend fun fetchPartVideoDetail(localVideoDetail: VideoDetailModel): VideoDetailModel? = withContext(Dispatchers.IO){
        // Errors here fall back to the cached localVideoDetail rather than null, so a failed
        // partial refresh still plays from cache. Only a null response or a failed decryption
        // gives null.
        try {
            val token = token()
            val time = utc8Millis()
            val id = localVideoDetail.id
            // A non-numeric stored version is sent as 0. Here the signature places the version
            // right after the id.
            val version = localVideoDetail.version.toIntOrNull() ?: 0
            // 生成签名
            val sign = SignUtils.md5Strings(id, version, token, appId(), time, deviceId())
            // 构造请求体
            val body = VideoDetailRequest(id, version, token, time, sign)
            // 调用视频详情接口
            val videoDetailResponse: CommonResponse? = RetrofitClient.instance.create(ApiService::class.java)
                .getPartVideoDetail(
                    buildCommonRequest(body)
                )
            if (videoDetailResponse == null) return@withContext null
            // The same 444 signal as in fetchFullVideoDetail, answered with a bare model carrying
            // only the code.
            if (videoDetailResponse.code == 444) {
                val model = VideoDetailModel().run {
                    code = 444
                    this
                }
                return@withContext model
            }

            // 解密响应数据
            val decodedResponse =
                when (val result =
                    decodeResponse(videoDetailResponse, PartVideoDetailResponse::class.java)) {
                    null -> return@withContext null
                    else -> result
                }

            // 错误码为 -1 时保留本地数据
            if (decodedResponse.errCode == -1) {
                return@withContext localVideoDetail
            }

            // 更新视频详情数据
            val data = decodedResponse.data
            // The cached object is changed in place. sourcePlayList becomes null when data or its
            // playInfo is missing, which loadVideoDetail then reports as "1001". Missing eps and
            // lockEps fall back to 0.
            localVideoDetail.sourcePlayList = parsePlayInfo(data?.playInfo)
            // Storing vodVersion means the next partial request sends this version.
            localVideoDetail.version = decodedResponse.vodVersion.toString()
            localVideoDetail.eps = decodedResponse.data?.eps ?: 0
            localVideoDetail.update_progress = decodedResponse.data?.update_progress
            localVideoDetail.lockEps = decodedResponse.data?.lockEps ?: 0
            return@withContext localVideoDetail
        }catch (_:java.lang.Exception){
            return@withContext localVideoDetail
        }
    }


    /**
     * 加载视频详情数据
     * @param id 视频ID
     */
    fun loadVideoDetail(id: Long, callback: ResultCallback<VideoDetailModel>) {
        // viewModelScope dispatches on the main thread by default, so callback runs there.
        // Database reads are moved to IO explicitly.
        viewModelScope.launch {
            try {
                // 读取本地缓存的详情
                val localDetail = withContext(Dispatchers.IO) {
                    NoteRoomUtils.getInstance().limitDao.query(id)
                }
                // Example: a cached row with version "12" and a non-empty source list takes the
                // partial path. Version "0", an empty list or no row at all takes the full fetch.
                val videoModel: VideoDetailModel? =
                    if (localDetail != null && localDetail.version != "0" && !localDetail.sourcePlayList.isNullOrEmpty()) {
                        // 有可用缓存时只请求局部数据
                        fetchPartVideoDetail(localDetail)
                    } else {
                        fetchFullVideoDetail(id)
                    }
                if (videoModel == null) {
                    callback.onFailed(AppUtils.getString(R.string.error_net))
                    return@launch
                }
                if (videoModel.code == 444) {
                    // Only whether refreshToken's result is empty matters. On a non-empty result
                    // the whole load restarts in a new coroutine, rereading the cache first.
                    val result = refreshToken()
                    if (TextUtils.isEmpty(result)) {
                        callback.onFailed(AppUtils.getString(R.string.error_net))
                    } else {
                        loadVideoDetail(id, callback)
                    }
                    return@launch
                }
                // Both empty-source checks report the string "1001" rather than the localized
                // network error used on the other failure paths.
                if (videoModel.sourcePlayList.isNullOrEmpty()) {
                    callback.onFailed("1001")
                    return@launch
                }
                // 所有播放源都没有剧集
                if (videoModel.sourcePlayList?.all { it.episodes.isNullOrEmpty() } == true) {
                    callback.onFailed("1001")
                    return@launch
                }
                // Sorting happens before the default source is chosen, so with sorting on, the
                // fallback is the source with the highest id.
                if (BaseApplication.isSourceSortEnabled()) {
                    videoModel.sourcePlayList?.sortByDescending { it.id }
                }
                // Kept in the field because saveHistory and resolveStartPosition later extend and
                // read it.
                playHistory = withContext(Dispatchers.IO) {
                    NoteRoomUtils.getInstance().videoUpdateDao.query(id)
                }
                // 按更新时间倒序，第一条为最近的播放记录
                val history = playHistory?.episodeList?.sortedByDescending { it.updateTime }
                // Example: entries {source 3, episode 2, time 200} and {source 1, episode 0, time
                // 100} sort with the first on top. If source 3 is still listed, the load resumes
                // at episode 2 of source 3; otherwise it starts at episode 0 of the first listed
                // source.
                if (history.isNullOrEmpty()) {
                    setEpisode(0)
                    setSourceId(videoModel.sourcePlayList!!.first().id)
                } else {
                    val lastEpisode = history.first()
                    val lastSourceId = lastEpisode.sourceId
                    val source = videoModel.sourcePlayList?.firstOrNull { it.id == lastSourceId }
                    if (source == null) {
                        setEpisode(0)
                        setSourceId(videoModel.sourcePlayList!!.first().id)
                    } else {
                        setEpisode(lastEpisode.episode)
                        setSourceId(source.id)
                    }
                }
                // 页面传入的播放源和集数优先
                if (pendingSourceId != -1) {
                    // The override id is not checked against sourcePlayList; findCurrentSource
                    // falls back when it names no source.
                    setSourceId(pendingSourceId)
                }
                if (pendingEpisode != -1) {
                    setEpisode(pendingEpisode)
                }
                // The resume position is matched by episode only, taking the most recent entry.
                // With episode 2 selected, an entry for episode 2 of any source supplies it; no
                // entry gives 0.
                setStartPosition(history?.firstOrNull { it.episode == getEpisode() }?.startPosition ?: 0L)
                // Both writes happen before the favorite lookup, so the isFavorite value set below
                // exists only in memory.
                saveVideoDetail(videoModel)
                updateVideoDetail(videoModel)
                val favorite = withContext(Dispatchers.IO) {
                    NoteRoomUtils.getInstance().favoriteDao.getFavorite(id)
                }
                //设置收藏
                videoModel.isFavorite = favorite != null
                // videoDetail is published only after every check has passed, so any failure
                // leaves the previous value in place.
                setVideoDetail(videoModel)
                callback.onSuccess(videoModel)
            } catch (e: Exception) {
                e.printStackTrace()
                // Any exception from the DAOs or the helpers above ends as the generic network
                // error message.
                callback.onFailed(AppUtils.getString(R.string.error_net))
            }
        }
    }

    /**
     * 获取当前播放源
     */
    fun findCurrentSource(): PlayInfoResponse? {
        // 根据当前 sourceId 在 videoDetail 的 sourcePlayList 中找到对应的播放源
        val currentSource: PlayInfoResponse? =
            videoDetail?.sourcePlayList?.firstOrNull { it.id == sourceId }
        // When sourceId names no listed source, the first source with episodes is returned, but
        // sourceId itself is left unchanged. saveHistory and reportProgress therefore still use
        // the old id.
        return if (null != currentSource) {
            // 如果找到了当前播放源，则直接返回
            currentSource
        } else {
            // 如果没有找到当前播放源，则从 videoDetail 的 sourcePlayList 中找到第一个非空剧集列表的播放源
            videoDetail?.sourcePlayList?.firstOrNull { !it.episodes.isNullOrEmpty() }
        }
    }
    /**
     * 获取播放开始位置
     */
    fun resolveStartPosition(): Long {
        // Unlike loadVideoDetail, the list is not sorted here, so the first stored entry for this
        // episode wins, whatever its source. The startPosition field is overwritten as a side
        // effect, and no history gives 0.
        val episodeList: ArrayList<VideoEpisodeEntity?>? = playHistory?.episodeList
        //只需要筛选出当前剧集
        startPosition = episodeList?.firstOrNull { it?.episode == episode }?.startPosition ?: 0L
        return startPosition
    }

    /**
     * Plain accessors with no validation; for example, setEpisode accepts an index past a source's
     * episode list.
     */
    fun getVideoDetail(): VideoDetailModel? = videoDetail
    fun isReady(): Boolean = ready
    fun setReady(value: Boolean) { ready = value }
    fun isLoading(): Boolean = isLoading
    fun setLoading(value: Boolean) { isLoading = value }
    fun getSourceId(): Int = sourceId
    fun setSourceId(value: Int) { sourceId = value }
    fun getEpisode(): Int = episode
    fun setEpisode(value: Int) { episode = value }
    fun getStartPosition(): Long = startPosition
    fun setStartPosition(value: Long) { startPosition = value }
    fun setVideoDetail(value: VideoDetailModel?) { videoDetail = value }

    /**
     * 查询当前可用的下载广告
     */
    fun checkDownloadAd(success: (Boolean, Long) -> Unit) {
        // doAsync gets a work block, a result block and an error block. The work block returns an
        // ad row or null, and the other two turn that into success(true, id) or success(false, 0).
        doAsync({
            if (null == videoDetail) return@doAsync null
            // 获取视频源列表
            val videoSource = videoDetail!!.sourcePlayList
            // 如果视频源列表为空，直接返回null
            if (videoSource.isNullOrEmpty()) return@doAsync null
            // The second slot is queried only when the first has no row at all. A first-slot row
            // with empty adInfo does not fall through, so the result is no ad.
            var downloadAd = AdRoomUtils.getInstance().adDao().query(1100000005L)
            if (downloadAd == null) {
                downloadAd = AdRoomUtils.getInstance().adDao().query(1100000006L)
            }
            // Only the first adInfo entry's startTime is checked. Before that time no ad is
            // offered; at or after it, the row is returned.
            if (downloadAd != null && !downloadAd.adInfo.isNullOrEmpty()) {
                // 未到广告生效时间
                if (System.currentTimeMillis() < downloadAd.adInfo.first().startTime) return@doAsync null
                return@doAsync downloadAd
            }
            null
        }, {
            //有广告数据
            if (null == it) success(false, 0)
            else success(true, it.id)
        }, {
            // A failure in the work block is reported the same way as having no ad.
            success(false, 0)
        })
    }
    /**
     *  加载插屏广告
     * @param activity Activity
     * @param videoType 视频类型
     * @param loadFail 加载失败回调
     * @param loadComplete 加载完成回调
     */
    fun loadMultipleAd(
        activity: Activity,
        videoType: Int,
        loadFail: (Int) -> Unit,
        loadComplete: () -> Unit,
    ) {
        // The coroutine only starts the request; loadInterstitialAd itself does not suspend.
        viewModelScope.launch {
            // If the interstitial fails and hasCachedAd finds a row for this videoType, the
            // failure is hidden and a reward ad loads with loadComplete as its finish callback.
            // loadComplete then fires when either ad closes, or when the reward ad fails.
            // loadFail(code) runs only when neither slot for the type has a row.
            loadInterstitialAd(activity, videoType, { code ->
                // 插屏加载失败时，有缓存广告则改为加载激励广告
                if (hasCachedAd(videoType)) {
                    loadRewardAd(activity, videoType, loadComplete)
                } else {
                    loadFail(code)
                }
            }, loadComplete)
        }
    }

    /**
     * 激励广告监听
     */
    class  AdActivityListener(var activity: Activity,var viewModel: VideoDetailViewModel2,val adCallback: () -> Unit):
        LPCusAdActivityListener {
        override fun onADLoaded(subAd: LPAdInfo, limit: LPAdInfo?) {
        }

        override fun onADStatusChanged(subAd: LPAdInfo) {

        }

        override fun onAdOpened(subAd: LPAdInfo) {

        }

        override fun onAdClick(subAd: LPAdInfo) {

        }

        /**
         * isCompletion is not checked, so closing the ad early still unlocks the current episode.
         */
        override fun onADClosed(subAd: LPAdInfo, isCompletion: Boolean) {
            //广告播放结束
            //解锁 继续播放
            viewModel.unlockCurrentEpisode()
            // runOnUiThread runs the callback at once when already on the UI thread, and otherwise
            // posts it there.
            activity.runOnUiThread {
                adCallback.invoke()
            }
        }

        /**
         * An error at any stage also unlocks and calls adCallback, so a reward ad that cannot run
         * still lets playback continue.
         */
        override fun onADError(errCode: Int,isGDT : Boolean) {
            //广告加载失败，解锁后继续播放
            viewModel.unlockCurrentEpisode()
            activity.runOnUiThread {
                adCallback.invoke()
            }
        }

        /**
         * Shows through the ViewModel's current rewardAd field, which a later loadRewardAd call
         * would already have replaced.
         */
        override fun onAdShowReady() {
            //播放广告
            viewModel.rewardAd?.showAd()
        }

        override fun onPaySuccess(result: String?) {

        }

        override fun onItemAdLoaded(subAd: LPAdEventModel?) {

        }

        override fun onULinkResult(subAd: LPAdInfo?, isSuccess: Boolean) {

        }

        override fun onShowLUC(subAd: LPAdInfo, count: String?) {

        }

        override fun onTapImmersive(subAd: LPAdInfo, isThird: Boolean) {

        }

        override fun onSwipeImmersive(subAd: LPAdEventModel) {
            //滑动相关事件回调
        }

        override fun onImmersiveCbImp(subAd: LPAdInfo) {

        }

        override fun onImageAdLoadError(code: Int, msg: String?, subAd: LPAdEventModel?) {

        }

        override fun onAutoListState(subList: MutableList<LPAutoListBean>?) {

        }

        override fun onAdLpLoadLimit(adId: Int, adPlanId: String?, errorCode: Int) {

        }

        override fun onBannerCbImp(subAd: LPAdInfo?) {

        }

        override fun onSubADLoaded(count: Int) {

        }

        override fun onUserTrackVideoADLoaded() {

        }

        override fun onAdLpLoaded(subAd: LPAdInfo) {

        }
    }

    /**
     *  插屏广告状态监听
     */
    class AdStateListener(val activity : Activity, val viewModel: VideoDetailViewModel2, val loadFail: (Int) -> Unit, val loadComplete: () -> Unit) :
        LPCusAdActivityListener {
        override fun onADLoaded(subAd: LPAdInfo, limit: LPAdInfo?) {

        }

        override fun onADStatusChanged(subAd: LPAdInfo) {

        }

        override fun onAdOpened(subAd: LPAdInfo) {

        }

        override fun onAdClick(subAd: LPAdInfo) {

        }

        /**
         * Any close counts as completion, whatever isCompletion says.
         */
        override fun onADClosed(subAd: LPAdInfo, isCompletion: Boolean) {
            //关闭广告
            activity.runOnUiThread {
                loadComplete.invoke()
            }
        }

        /**
         * errCode reaches loadMultipleAd's fallback, which chooses between a reward ad and
         * loadFail.
         */
        override fun onADError(errCode: Int,isGDT : Boolean) {
            //广告加载失败
            activity.runOnUiThread {
                loadFail.invoke(errCode)
            }
        }

        /**
         * Shows through the ViewModel's current interstitialAd field, as set by the latest
         * loadInterstitialAd call.
         */
        override fun onAdShowReady() {
            //播放广告
            viewModel.interstitialAd?.showAd()
        }

        override fun onPaySuccess(result: String?) {

        }

        override fun onItemAdLoaded(subAd: LPAdEventModel?) {

        }

        override fun onULinkResult(subAd: LPAdInfo?, isSuccess: Boolean) {

        }

        override fun onShowLUC(subAd: LPAdInfo, count: String?) {

        }

        override fun onTapImmersive(subAd: LPAdInfo, isThird: Boolean) {

        }

        override fun onSwipeImmersive(subAd: LPAdEventModel) {

        }

        override fun onImmersiveCbImp(subAd: LPAdInfo) {

        }

        override fun onImageAdLoadError(code: Int, msg: String?, subAd: LPAdEventModel?) {

        }

        override fun onAutoListState(subList: MutableList<LPAutoListBean>?) {

        }

        override fun onAdLpLoadLimit(adId: Int, adPlanId: String?, errorCode: Int) {

        }

        override fun onBannerCbImp(subAd: LPAdInfo?) {

        }

        override fun onSubADLoaded(count: Int) {

        }

        override fun onUserTrackVideoADLoaded() {

        }

        override fun onAdLpLoaded(subAd: LPAdInfo) {

        }
    }
}
