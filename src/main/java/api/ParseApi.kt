/*
 * Each call returns an Observable that sends its request on subscribe and emits the whole response
 * body as one string.
 */
package api

import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * Raw text from the FLVCD-style parse service and the pages it points to; every url is absolute.
 */
interface ParseApi {

    @GET
    fun fetch(@Url url: String?): Observable<String>

    /**
     * Each map entry becomes a request header, sent along with the absolute url.
     */
    @GET
    fun fetchWithHeaders(@HeaderMap headers: Map<String, String>, @Url url: String?): Observable<String>

    /** Posts the key fetched for a parse back to the parse address. */
    @FormUrlEncoded
    @POST
    fun fetchWithKey(@HeaderMap headers: Map<String, String>, @Url url: String, @Field("key") key: String): Observable<String>
}
