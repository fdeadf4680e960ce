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
            // The signature covers the same ids JSON, device id, timestamp and nonce sent in the
            // request. Reading each value once keeps both identical.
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

}
