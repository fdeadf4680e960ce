/*
 * Retrofit builds each call from these declarations against the base url it is created with, so a
 * path such as "checkApp" is relative to that base, while the @Url methods take a full address
 * instead. The suspend functions return the body decoded by the configured converter, and the Rx
 * ones return Observables that send nothing until subscribed. The two FormUrlEncoded calls send
 * form pairs instead of a JSON body. A caller builds the CommonRequest first, and each call then
 * reads only the envelope, leaving its payload to the caller.
 */
package api

import com.solbelio.note.analysis.model.PVUrlModel
import com.solbelio.note.model.CommonResponse
import com.solbelio.note.model.FeedbackInfoModel
import com.solbelio.note.model.FetchSystemNewMsg
import com.solbelio.note.request.CheckAppRequest
import com.solbelio.note.request.CommonRequest
import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * The app's backend. Every call but checkApp sends a CommonRequest (ticket = the token under the
 * server's public key, body = the inner request under the token) and gets the CommonResponse
 * envelope back; checkApp sends its CheckAppRequest as is. An argument besides the body goes in the
 * query. The feedback calls send form fields and get plain models.
 */
interface ApiService {

    /**
     * A status outside 2xx makes the suspend call throw HttpException instead of returning null,
     * and checkAppRx delivers the same failure through onError.
     */
    @POST("checkApp")
    suspend fun checkApp(@Body request: CheckAppRequest): CommonResponse?

    /** checkApp for Rx callers. */
    @POST("checkApp")
    fun checkAppRx(@Body request: CheckAppRequest): Observable<CommonResponse>

    @POST("version")
    suspend fun version(@Body request: CommonRequest): CommonResponse?

    @POST("loadAds")
    suspend fun loadAds(@Query("version") version: String, @Body request: CommonRequest): CommonResponse?

    @POST("checkUpgrade")
    suspend fun checkUpgrade(@Query("appId") appId: String, @Body request: CommonRequest): CommonResponse?

    /** checkUpgrade for Rx callers. */
    @POST("checkUpgrade")
    fun checkUpgradeRx(@Query("appId") appId: String, @Body request: CommonRequest): Observable<CommonResponse>

    /**
     * fetchHome and fetchHomeRemote, like the search and category pairs below, differ only in
     * their path, so what each returns is up to the server.
     */
    @POST("fetchHome")
    suspend fun fetchHome(@Body request: CommonRequest): CommonResponse?

    @POST("fetchHomeRemote")
    suspend fun fetchHomeRemote(@Body request: CommonRequest): CommonResponse?

    @POST("updateHomeItem")
    suspend fun updateHomeItem(@Query("id") id: Long, @Body request: CommonRequest): CommonResponse?

    @POST("hotSearch")
    suspend fun hotSearch(@Query("appId") appId: String, @Body request: CommonRequest): CommonResponse?

    @POST("search")
    suspend fun search(@Body request: CommonRequest): CommonResponse?

    @POST("searchBackup")
    suspend fun searchBackup(@Body request: CommonRequest): CommonResponse?

    @POST("getCategoryContent")
    suspend fun getCategoryContent(@Query("id") id: Int, @Body request: CommonRequest): CommonResponse?

    @POST("getCategoryContentBackground")
    suspend fun getCategoryContentBackground(@Query("id") id: Int, @Body request: CommonRequest): CommonResponse?

    @POST("getCategoryContentVip")
    suspend fun getCategoryContentVip(@Query("id") id: Int, @Body request: CommonRequest): CommonResponse?

    @POST("getCategoryTag")
    suspend fun getCategoryTag(@Query("id") id: Int, @Body request: CommonRequest): CommonResponse?

    @POST("getCategoryTags")
    suspend fun getCategoryTags(@Query("id") id: Int, @Body request: CommonRequest): CommonResponse?

    @POST("viewAll")
    suspend fun viewAll(@Query("id") id: Long, @Body request: CommonRequest): CommonResponse?

    @POST("unlockMore")
    suspend fun unlockMore(@Body request: CommonRequest): CommonResponse?

    @POST("fetchUnlockList")
    suspend fun fetchUnlockList(@Body request: CommonRequest): CommonResponse?

    @POST("getVideoDetail")
    suspend fun getVideoDetail(@Query("id") id: Long, @Body request: CommonRequest): CommonResponse?

    @POST("getGenuineVideoDetail")
    suspend fun getGenuineVideoDetail(@Query("id") id: Long, @Body request: CommonRequest): CommonResponse?

    @POST("getVideoDetailPart")
    suspend fun getVideoDetailPart(@Body request: CommonRequest): CommonResponse?

    @POST("getPartVideoDetail")
    suspend fun getPartVideoDetail(@Body request: CommonRequest): CommonResponse?

    @POST("getVideoRecommend")
    suspend fun getVideoRecommend(@Query("id") id: Int, @Body request: CommonRequest): CommonResponse?

    @POST("homeTab")
    suspend fun homeTab(@Query("id") id: Long, @Body request: CommonRequest): CommonResponse?

    @POST("notice")
    suspend fun notice(@Body request: CommonRequest): CommonResponse?

    @POST("limit")
    suspend fun limit(@Body request: CommonRequest): CommonResponse?

    @POST("verify")
    suspend fun verify(@Body request: CommonRequest): CommonResponse?

    @GET
    suspend fun fetchSystemNewMsg(
        @Url url: String,
        @Query("device_id") deviceId: String,
        @Query("channel") channel: String
    ): FetchSystemNewMsg?

    @FormUrlEncoded
    @POST("sendFeedback")
    suspend fun sendFeedback(@FieldMap map: Map<String, String>): FeedbackInfoModel?

    @FormUrlEncoded
    @POST("getFeedbackInfo")
    suspend fun getFeedbackInfo(
        @Field("device_id") deviceId: String,
        @Field("platform") platform: String,
        @Field("action_date") actionDate: Long,
        @Field("channel") channelId: String
    ): FeedbackInfoModel?

    /** The generic JSON parse service: url is its address plus the page to resolve. */
    @GET
    fun get(@Url url: String): Observable<PVUrlModel>

    @Streaming
    @GET
    fun downloadFile(@Url url: String): Call<ResponseBody>
}
