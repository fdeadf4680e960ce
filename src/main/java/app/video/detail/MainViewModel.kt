package app.video.detail

import android.text.TextUtils
import app.db.dao.HomeDao
import app.db.dao.HomeGenreDao
import app.db.dao.VersionDao
import app.util.Md5Utils
import com.solbelio.note.base.BaseApplication
import com.solbelio.note.db.NoteRoomUtils
import com.solbelio.note.db.entity.ApiInfoRequest
import com.solbelio.note.db.entity.HomeGenreModel
import com.solbelio.note.db.entity.HomeModel
import com.solbelio.note.db.entity.HomeTabAdapterModel
import com.solbelio.note.db.entity.LimitEntity
import com.solbelio.note.db.entity.VersionEntity
import com.solbelio.note.db.entity.VideoUpdateEntity
import com.solbelio.note.model.CommonResponse
import com.solbelio.note.model.HomeItemUpdateModel
import com.solbelio.note.model.PlayInfoResponse
import com.solbelio.note.request.CheckAppRequest
import com.solbelio.note.request.HomeItemUpdateRequest
import com.solbelio.note.request.HomeRequest
import api.ApiService
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import network.RetrofitUtils
import androidx.lifecycle.viewModelScope
import app.util.AppUtils
import app.util.NetworkSecurity
import com.solbelio.note.R
import com.solbelio.note.model.BaseModel
import com.solbelio.note.model.CarouselModel
import com.solbelio.note.model.CommonModel
import com.solbelio.note.model.HomeAdapterItem
import com.solbelio.note.model.HomeTabModel
import com.solbelio.note.model.Notice
import com.solbelio.note.model.UpdateModel
import com.solbelio.note.model.UpgradeResponse
import com.solbelio.note.model.VerifyModel
import com.solbelio.note.request.HomeRecommendRequest
import com.solbelio.note.request.LimitRequest
import com.solbelio.note.request.NoticeRequest
import com.solbelio.note.request.VerifyRequest
import kotlinx.coroutines.launch
import network.ResultCallback

class MainViewModel : BaseViewModel() {

    class CheckUpgradeCoroutine(private val key: String, private val viewModel: MainViewModel, private val request: CheckAppRequest) {

        suspend operator fun invoke(): CommonResponse? =
            RetrofitUtils.getInstance().createDefaultService(ApiService::class.java).checkUpgrade(key, viewModel.toCommonRequest(request))

    }

    class PlayInfoListType : com.google.gson.reflect.TypeToken<ArrayList<PlayInfoResponse>>()

    class HomeSaveCoroutine(private val home: Ref.ObjectRef<HomeModel?>, private val aoe: String?, private val homeDao: HomeDao, private val versionRef: Ref.ObjectRef<VersionEntity>, private val version: Long, private val versionDao: VersionDao) {

        suspend operator fun invoke() {
            // The home row is written before the version row. If that insert throws, the stored
            // version is not bumped.
            home.element?.aoe = aoe
            home.element?._id = 0L
            homeDao.insert(home.element)
            versionRef.element.version = version
            versionDao.insert(versionRef.element)
        }

    }

    class HomeFetchCoroutine(private val viewModel: MainViewModel, private val homeRequest: HomeRequest) {

        suspend operator fun invoke(): CommonResponse? =
            if (BaseApplication.isBackground) {
                RetrofitUtils.getInstance().createDefaultService(ApiService::class.java).fetchHome(viewModel.toCommonRequest(homeRequest))
            } else {
                RetrofitUtils.getInstance().createDefaultService(ApiService::class.java).fetchHomeRemote(viewModel.toCommonRequest(homeRequest))
            }

    }

    class LocalHomeQueryCoroutine(private val homeDao: HomeDao) {

        suspend operator fun invoke(): HomeModel? = homeDao.query()

    }

    class NavVersionQueryCoroutine(private val versionDao: VersionDao) {

        suspend operator fun invoke(): VersionEntity? = versionDao.query(1000400001)

    }

    class RecommendUpdateCoroutine(private val page: Int, private val genreId: Long, private val viewModel: MainViewModel, private val version: Ref.LongRef, private val onFinish: (homeTabAdapterModel: HomeTabAdapterModel?) -> Unit, private val modelVersion: Long) {

        suspend operator fun invoke(): HomeTabAdapterModel? {
            // Notice count is refreshed only for the first page of genre 60, not on later pages or
            // other genres.
            if (page == 1 && genreId == 60L) {
                val noticeDetailEntityList: List<VideoUpdateEntity?>? = NoteRoomUtils.getDatabase().noticeDetailDao.getAll()
                val noticeCount: Int = noticeDetailEntityList?.size ?: 0
                viewModel.setNoticeCount(noticeCount)
            }
            val limitEntity: LimitEntity? = NoteRoomUtils.getDatabase().videoDetailDao.query()
            var version: Long = 0L
            limitEntity?.av?.let {
                val apiInfo: ApiInfoRequest? = it.find { find ->
                    find.id == genreId
                }
                val versionStr: String? = apiInfo?.version
                version = versionStr?.let { it1 ->
                    it1.toLongOrNull()
                } ?: 0L
            }
            // Reports the resolved version to the caller even when this call returns null below.
            this.version.element = version
            val homeGenreDao: HomeGenreDao = NoteRoomUtils.getDatabase().versionDao
            var homeGenreModel: HomeGenreModel? = homeGenreDao.query(genreId)
            if (homeGenreModel == null) {
                homeGenreModel = HomeGenreModel()
                homeGenreModel.genreId = genreId
            }
            //版本太低的版本直接删除本地生成的数据库version
            if (version > homeGenreModel.version) {
                if (homeGenreModel.version > 0L) {
                    homeGenreDao.delete(genreId)
                } else {
                    //生成虚假version版本需要更新
                    homeGenreModel.version = version
                    homeGenreDao.insert(homeGenreModel)
                }
                return null
            }
            // Queried again because the insert above may have changed the stored row.
            val query: HomeGenreModel? = homeGenreDao.query(genreId)
            val model: HomeTabAdapterModel? = if (query != null) {
                // A cached page counts only if both its page number and its version equal the
                // requested ones.
                query.data?.find { iFind ->
                    iFind.page == page && iFind.version == modelVersion
                }
            } else {
                null
            }
            if (model == null) {
                return null
            }
            if (model.datas.isNullOrEmpty()) {
                return null
            }
            val ids: java.util.ArrayList<Long> = java.util.ArrayList()
            if (model.datas != null) {
                for (data in model.datas) {
                    // Null item ids are sent as 0, so the id list keeps the same length as datas.
                    ids.add(data.id ?: 0L)
                }
            }
            val idsJson: String = com.google.gson.Gson().toJson(ids)
            val deviceId: String = viewModel.deviceId
            val timestamp: Long = viewModel.timestamp
            val nonce: String = viewModel.nonce
            // As in every signed request, the ids JSON is followed by app id, secret, timestamp and
            // device id (BaseViewModel's deviceId, appKey, timestamp and nonce); the app id and the
            // timestamp are sent, the secret and the device id only signed. Reading each value once
            // keeps the signed and the sent ones identical.
            val sign: String = Md5Utils.md5Objects(model._id, idsJson, deviceId, viewModel.appKey, timestamp, nonce)
            val request: HomeItemUpdateRequest = HomeItemUpdateRequest(model._id, ids, deviceId, timestamp, sign)
            val result: CommonResponse? = withContext(Dispatchers.IO) {
                RetrofitUtils.getInstance().createDefaultService(ApiService::class.java).updateHomeItem(model._id, viewModel.toCommonRequest(request))
            }
            val homeItemUpdateModel: HomeItemUpdateModel? = viewModel.parseResponse(result, HomeItemUpdateModel::class.java)
            if (homeItemUpdateModel?.data != null && homeItemUpdateModel.data.isNotEmpty()) {
                if (model.datas != null) {
                    for (data in model.datas) {
                        for (homeUpdateChild in homeItemUpdateModel.data) {
                            if (homeUpdateChild.id != data.id) {
                                continue
                            }
                            // Empty fields in the response never overwrite cached pic or content.
                            if (!TextUtils.isEmpty(homeUpdateChild.pic)) {
                                data.pic = homeUpdateChild.pic
                            }
                            if (!TextUtils.isEmpty(homeUpdateChild.update_progress)) {
                                data.content = homeUpdateChild.update_progress
                            }
                            // Only the first response entry with a matching id is applied to each
                            // item.
                            break
                        }
                    }
                }
                // onFinish gets the model whether or not the update call returned data.
                onFinish(model)
            } else {
                onFinish(model)
            }
            return model
        }

    }

    class LimitInsertCoroutine(private val limit: Ref.ObjectRef<LimitEntity?>) {

        suspend operator fun invoke() {
            NoteRoomUtils.getDatabase().videoDetailDao.insert(limit.element)
        }

    }

    /** Size of the watching list, counted with the first page of tab 60 (RecommendUpdateCoroutine). */
    @Volatile
    private var noticeCount: Int = 0

    fun setNoticeCount(count: Int) {
        noticeCount = count
    }

    fun getWatchingCount(): Int = noticeCount

    /**
     * Loads what the home screen starts from: the limit settings, the home config (genres, parse
     * services), an app update and the notice. onSuccess gets the newest system message id
     * (LimitEntity.news, -1 for none), the update when its versionNumber is above the installed
     * version code, the notice and the home model. Each is null when its request failed; the home
     * model then falls back to the stored one. onError is called behind a proxy, or when reading or
     * storing fails.
     */
    fun loadHomeData(onSuccess: (Int, UpdateModel?, Notice?, HomeModel?) -> Unit, onError: (String?) -> Unit) {
        if (NetworkSecurity.isProxyDetected()) {
            onError(AppUtils.getString2(R.string.error_not_user_proxy))
            return
        }
        viewModelScope.launch {
            try {
                val limit = requestLimit()
                val home = requestHome(limit)
                val update = requestUpdate()
                val notice = requestNotice()
                if (isScopeCancelled()) return@launch
                onSuccess(limit?.news ?: -1, update, notice, home)
            } catch (e: Exception) {
                e.printStackTrace()
                if (isScopeCancelled()) return@launch
                onError(AppUtils.getString2(R.string.error_net))
            }
        }
    }

    /** [loadHomeData] under the name the notes screen calls it by. */
    fun loadHome(onSuccess: (Int, UpdateModel?, Notice?, HomeModel?) -> Unit, onError: (String?) -> Unit) =
        loadHomeData(onSuccess, onError)

    /**
     * Sends one envelope request on IO and opens the reply as cls. A missing or expired token is
     * refreshed first, and a 444 reply refreshes it and sends the request once more. Any failure,
     * or a reply whose success is "false", gives null.
     */
    private suspend fun <T : BaseModel> fetch(cls: Class<T>, request: suspend () -> CommonResponse?): T? = withContext(Dispatchers.IO) {
        try {
            if (!hasValidToken()) refreshToken()
            var response = request()
            if (response?.code == 444 && !TextUtils.isEmpty(refreshToken())) {
                response = request()
            }
            parseResponse(response, cls)?.takeIf { "false" != it.success }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /** The limit settings, stored as the newest row; the stored row when the request fails. */
    private suspend fun requestLimit(): LimitEntity? {
        val stored: LimitEntity? = withContext(Dispatchers.IO) { NoteRoomUtils.getDatabase().videoDetailDao.query() }
        val mv = (stored?.mv ?: 0).toString()
        val lv = (stored?.limit?.lv ?: 0).toString()
        val limit = fetch(LimitEntity::class.java) {
            val appId = getAppId()
            val timestamp = getUtc8Millis()
            val sign = Md5Utils.md5Objects(mv, lv, appId, getAppSecret(), timestamp, getDeviceId())
            RetrofitUtils.getInstance().createDefaultService(ApiService::class.java).limit(toCommonRequest(LimitRequest(mv, lv, appId, timestamp, sign)))
        } ?: return stored
        withContext(Dispatchers.IO) { LimitInsertCoroutine(Ref.ObjectRef<LimitEntity?>().apply { element = limit })() }
        return limit
    }

    /**
     * The home config. The stored one is used while its version (type 1000400001) equals the
     * limit's mv; otherwise it is fetched and stored with mv as its version. A failed fetch falls
     * back to the stored one.
     */
    private suspend fun requestHome(limit: LimitEntity?): HomeModel? {
        val homeDao = NoteRoomUtils.getDatabase().homeDao()
        val versionDao = NoteRoomUtils.getDatabase().homeGenreDao()
        val navVersion: VersionEntity? = withContext(Dispatchers.IO) { NavVersionQueryCoroutine(versionDao)() }
        val localHome: HomeModel? = withContext(Dispatchers.IO) { LocalHomeQueryCoroutine(homeDao)() }
        val version = (limit?.mv ?: 0).toLong()
        if (localHome != null && navVersion != null && navVersion.version == version) {
            return localHome
        }
        val abc = limit?.abc ?: 0
        val aoe = localHome?.aoe ?: ""
        val home = fetch(HomeModel::class.java) {
            val appId = getAppId()
            val timestamp = getUtc8Millis()
            val sign = Md5Utils.md5Objects(abc, aoe, appId, getAppSecret(), timestamp, getDeviceId())
            HomeFetchCoroutine(this@MainViewModel, HomeRequest(abc, aoe, appId, timestamp, sign))()
        } ?: return localHome
        val homeRef = Ref.ObjectRef<HomeModel?>().apply { element = home }
        val versionRef = Ref.ObjectRef<VersionEntity>().apply { element = navVersion ?: VersionEntity().apply { type = 1000400001 } }
        withContext(Dispatchers.IO) { HomeSaveCoroutine(homeRef, home.aoe ?: aoe, homeDao, versionRef, version, versionDao)() }
        return home
    }

    /** The app update when its versionNumber is above the installed version code, else null. */
    private suspend fun requestUpdate(): UpdateModel? {
        val appId = getAppId()
        val timestamp = getUtc8Millis()
        val sign = Md5Utils.md5Objects(appId, getAppSecret(), timestamp, getDeviceId())
        val request = CheckAppRequest(appId, timestamp, sign)
        val update = fetch(UpgradeResponse::class.java) { CheckUpgradeCoroutine(appId, this@MainViewModel, request)() }?.data
        return update?.takeIf { it.versionNumber > AppUtils.getVersionCode() }
    }

    /** The notice. Version 0 asks for the current one; NoticeDialog keeps track of the versions shown. */
    private suspend fun requestNotice(): Notice? = fetch(Notice::class.java) {
        val appId = getAppId()
        val timestamp = getUtc8Millis()
        val sign = Md5Utils.md5Objects(0L, appId, getAppSecret(), timestamp, getDeviceId())
        RetrofitUtils.getInstance().createDefaultService(ApiService::class.java).notice(toCommonRequest(NoticeRequest(0L, appId, timestamp, sign)))
    }

    /**
     * One page of a home tab. A page cached for this tab, page and version is served from Room by
     * RecommendUpdateCoroutine, which refreshes its pictures and progress and hands it to onSuccess;
     * otherwise the page is requested, turned into adapter rows and cached. The result's
     * nextVersion is the version to ask the next page with, -1 after the last page.
     */
    fun requestHomeTab(tabId: Long, page: Int, nextVersion: Long, onSuccess: (HomeTabAdapterModel) -> Unit, onError: (String) -> Unit) {
        val tabVersion = Ref.LongRef()
        doRequest({
            RecommendUpdateCoroutine(page, tabId, this, tabVersion, { model ->
                if (model != null && !isScopeCancelled()) onSuccess(model)
            }, nextVersion)()
        }, {
            val appId = getAppId()
            val timestamp = getUtc8Millis()
            val sign = Md5Utils.md5Objects(page, nextVersion, appId, getAppSecret(), timestamp, getDeviceId())
            RetrofitUtils.getInstance().createDefaultService(ApiService::class.java)
                .homeTab(tabId, toCommonRequest(HomeRecommendRequest(page, nextVersion, appId, timestamp, sign)))
        }, object : ResultCallback<HomeTabModel> {
            override fun onSuccess(t: HomeTabModel) {
                // A failed reply has already gone to onFailed.
                if ("false" == t.success || isScopeCancelled()) return
                val model = toHomeTabAdapterModel(tabId, page, nextVersion, t)
                saveHomeTabPage(tabId, tabVersion.element, model)
                onSuccess(model)
            }

            override fun onFailed(msg: String) {
                if (isScopeCancelled()) return
                onError(msg)
            }
        })
    }

    /**
     * A page as HomeTabAdapter rows. A list of template 6 becomes one banner row (type 6) of its
     * items; any other list a title row (type 1), a row per item (type 3) and, when it names more,
     * a more row (type 2) whose id is that album.
     */
    private fun toHomeTabAdapterModel(tabId: Long, page: Int, version: Long, tab: HomeTabModel): HomeTabAdapterModel {
        val rows = ArrayList<HomeAdapterItem>()
        tab.data?.forEach { list ->
            if (list.template == 6) {
                rows.add(HomeAdapterItem().apply {
                    adapterType = 6; template = list.template; id = list.id; name = list.name
                    carousel = ArrayList(list.data?.map { CarouselModel(it.id, it.name, it.pic, it.url) } ?: emptyList())
                })
                return@forEach
            }
            rows.add(HomeAdapterItem().apply {
                adapterType = 1; template = list.template; id = list.id; this.version = list.version
                name = list.name; sub_name = list.sub_name; more = list.more; refresh = list.refresh
            })
            list.data?.forEach { item ->
                rows.add(HomeAdapterItem().apply {
                    adapterType = 3; template = list.template; id = item.id; name = item.name
                    pic = item.pic; content = item.update_progress; url = item.url
                })
            }
            if (!TextUtils.isEmpty(list.more)) {
                rows.add(HomeAdapterItem().apply {
                    adapterType = 2; template = list.template; id = list.more?.toLongOrNull() ?: list.id
                    this.version = list.version; name = list.name; more = list.more
                })
            }
        }
        return HomeTabAdapterModel().apply {
            _id = tabId
            this.page = page
            this.version = version
            notice = tab.notice
            carousel = tab.carousel
            datas = rows
            nextVersion = tab.version ?: -1L
        }
    }

    /** Adds a fetched page to the tab's cached pages, replacing an older copy of the same page. */
    private fun saveHomeTabPage(tabId: Long, tabVersion: Long, model: HomeTabAdapterModel) {
        try {
            val homeGenreDao: HomeGenreDao = NoteRoomUtils.getDatabase().versionDao
            val homeGenreModel = homeGenreDao.query(tabId) ?: HomeGenreModel().apply {
                genreId = tabId
                version = tabVersion
            }
            val pages = homeGenreModel.data ?: ArrayList()
            pages.removeAll { it.page == model.page }
            pages.add(model)
            homeGenreModel.data = pages
            homeGenreDao.insert(homeGenreModel)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** The home tab's watching row (type 4); its list is set once requestWatchingList answers. */
    fun createWatchingItem(): HomeAdapterItem = HomeAdapterItem().apply { adapterType = 4 }

    /**
     * The watching list ("追剧"), kept locally in the videoUpdate table, as list items on the list
     * (isWatching) with theLastEpisode as stored. An empty list or a failed read calls fail.
     */
    fun fetchWatchingList(success: (ArrayList<CommonModel>) -> Unit, fail: () -> Unit) {
        doAsync({
            val watching = ArrayList<CommonModel>()
            NoteRoomUtils.getDatabase().noticeDetailDao().getAll()?.forEach { entity ->
                watching.add(CommonModel().apply {
                    id = entity.videoId; name = entity.name; pic = entity.pic; update_progress = entity.content
                    isWatching = true; theLastEpisode = entity.theLastEpisode
                })
            }
            watching.takeIf { it.isNotEmpty() }
        }, success, fail)
    }

    /** [fetchWatchingList] under the argument names the home tab passes. */
    fun requestWatchingList(onSuccess: (ArrayList<CommonModel>) -> Unit, onError: () -> Unit) =
        fetchWatchingList(onSuccess, onError)

    /**
     * Whether a system message waits in feedback (the feedback service's hasnewmsg). complete gets
     * false when the request fails; without an app key nothing is asked and complete is not called.
     */
    fun checkNotify(complete: (Boolean) -> Unit) {
        val deviceId = AppUtils.appKey
        if (TextUtils.isEmpty(deviceId)) return
        viewModelScope.launch {
            val hasNewMsg = try {
                withContext(Dispatchers.IO) {
                    RetrofitUtils.getInstance().createDefaultService(ApiService::class.java)
                        .fetchSystemNewMsg(System.getProperty("app.host.api", "http://api.example/") + "hasnewmsg?platform=mobile-android",
                            deviceId, AppUtils.channel)
                }?.data?.hasNewMsg ?: false
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
            if (isScopeCancelled()) return@launch
            complete(hasNewMsg)
        }
    }

    /**
     * The notes screen's unlock gate: keyword goes to the server's verify call, and callback gets
     * its answer (VerifyModel.data), false when the call fails.
     */
    fun search(keyword: String, callback: (Boolean) -> Unit) {
        doBaseHttpNoPreExec({
            val appId = getAppId()
            val timestamp = getUtc8Millis()
            val sign = Md5Utils.md5Objects(keyword, appId, getAppSecret(), timestamp, getDeviceId())
            RetrofitUtils.getInstance().createDefaultService(ApiService::class.java)
                .verify(toCommonRequest(VerifyRequest(keyword, appId, timestamp, sign)))
        }, object : ResultCallback<VerifyModel> {
            override fun onSuccess(t: VerifyModel) {
                // A failed reply has already gone to onFailed.
                if ("false" == t.success) return
                callback(t.data)
            }

            override fun onFailed(msg: String) {
                callback(false)
            }
        })
    }

}
