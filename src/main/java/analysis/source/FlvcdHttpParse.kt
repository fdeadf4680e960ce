/*
 * Resolves a playable video address for a page URL by asking a parse service and then, depending
 * on the reply, either taking the address straight from it or running one to three more requests.
 * start sends the first request and reads the JSON reply into header maps and an FLVCDModel. It
 * then picks a follow-up routine by the reply's source label and wraps the caller's ParseListener
 * in a ResultCallback. Every request is subscribed on the io scheduler and observed on the Android
 * main thread, and each subscription is handed to setJob. Every routine ends in exactly one onUrl
 * or onFail on that callback.
 */
package analysis.source

import io.reactivex.android.schedulers.AndroidSchedulers
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.util.Base64
import api.ParseApi
import app.util.AppPrefs
import app.util.ObjectSink
import app.util.RxTimers
import io.reactivex.schedulers.Schedulers
import analysis.ParseListener
import analysis.SourceParseTask
import com.solbelio.note.analysis.model.FLVCDModel
import com.solbelio.note.db.entity.SourceEntity
import network.RetrofitUtils
import org.json.JSONObject
import com.google.gson.Gson

class FlvcdHttpParse : SourceParseTask() {

    /**
     * Internal result channel for the follow-up routines: onUrl carries the final address and
     * onFail any failure, so each routine need not know the source name or which headers to
     * forward.
     */
    interface ResultCallback {
        fun onUrl(url: String)
        fun onFail()
    }

    /**
     * super.start runs first, before any request goes out. Every outcome reaches callback keyed by
     * source.sourceName: onFailure on any error, or onSuccess followed by reportDuration.
     */
    override fun start(context: Context, url: String, source: SourceEntity, callback: ParseListener) {
        super.start(context, url, source, callback)
        // Plain string concatenation with no separator or encoding, so a prefix "P" and url "X"
        // give "PX"; source.url must already end the way the service expects.
        val requestUrl: String = source.url + url
        // If JSONObject below throws on a malformed reply, the RxJava 2 lambda observer sends that
        // exception to the error lambda at the end, which reports onFailure.
        setJob(RetrofitUtils.getInstance()
                .createAdService(ParseApi::class.java)
                .fetch(requestUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result: String? ->
                    if (result == null) {
                        ObjectSink.acceptSecondary("parse -> " + source.sourceName + " 第一次请求，返回结果==null")
                        callback.onFailure(source.sourceName)
                        return@subscribe
                    }
                    val json = JSONObject(result)
                    // HEADER_C feeds the follow-up requests for most labels, and HEADER feeds one
                    // of them; a missing section leaves its map empty.
                    val headers: HashMap<String, String> = HashMap() //header_c header
                    val headers_source: HashMap<String, String> = HashMap() //header header
                    if (json.has("HEADER_C")) {
                        val jsonObject = json.getJSONObject("HEADER_C")
                        val keys = jsonObject.keys()
                        while (keys.hasNext()) {
                            val key = keys.next()
                            if (key != null) {
                                // Each header value arrives Base64-encoded and is decoded with
                                // NO_WRAP, then turned into text as UTF-8. A value that is not
                                // valid Base64 throws here and ends in onFailure.
                                headers[key] = String(Base64.decode(jsonObject.optString(key), Base64.NO_WRAP))
                            }
                        }
                    }
                    if (json.has("HEADER")) {
                        val jsonObject = json.getJSONObject("HEADER")
                        val keys = jsonObject.keys()
                        while (keys.hasNext()) {
                            val key = keys.next()
                            if (key != null) {
                                headers_source[key] = String(Base64.decode(jsonObject.optString(key), Base64.NO_WRAP))
                            }
                        }
                    }
                    // The same reply text is parsed a second time, now with Gson into the typed
                    // model that drives the rest of the flow.
                    val model: FLVCDModel? = Gson().fromJson(result, FLVCDModel::class.java)
                    if (model == null) {
                        callback.onFailure(source.sourceName)
                        return@subscribe
                    }
                    // An error field of "1" means the service itself refused the page, so no
                    // follow-up is tried.
                    if (model.error == "1") {
                        callback.onFailure(source.sourceName)
                        return@subscribe
                    }
                    // Any type other than "CUSTOM" means the reply already holds the address. Only
                    // the u of the first v entry is used, and an empty or absent value is a
                    // failure.
                    if (model.type != "CUSTOM") {
                        ObjectSink.acceptSecondary("parse -> " + source.sourceName + " 直接返回，无需二次运算")
                        val videoUrl = model.v?.firstOrNull()?.u
                        if (TextUtils.isEmpty(videoUrl)) {
                            callback.onFailure(source.sourceName)
                        } else {
                            callback.onSuccess(source.sourceName, videoUrl!!)
                            reportDuration(source.sourceName)
                        }
                        return@subscribe
                    }
                    // headers handed on together with the final video url
                    val resultHeaders: HashMap<String, String>? = when (model.source) {
                        "优酷网" -> headers_source
                        "哔哩哔哩" -> headers_source
                        "乐视网" -> headers
                        "QQ" -> headers
                        "爱奇艺" -> null
                        else -> null
                    }
                    // Bridges the internal callback to the listener. A success also forwards
                    // resultHeaders, which may be null, and records the duration, the same as the
                    // direct path above.
                    val resultCallback = object : ResultCallback {
                        override fun onUrl(url: String) {
                            ObjectSink.acceptSecondary("parse -> ${model.source}" + " header: ${resultHeaders?.keys}" + " 获取到视频地址..." + url)
                            callback.onSuccess(source.sourceName, url, resultHeaders)
                            reportDuration(source.sourceName)
                        }

                        override fun onFail() {
                            callback.onFailure(source.sourceName)
                        }
                    }
                    // The map sent with the follow-up requests is not always the one forwarded on
                    // success. One label fetches with HEADER_C but forwards HEADER, and a label
                    // with no branch here fails at once.
                    when (model.source) {
                        "QQ" -> parseQq(headers, model, resultCallback)
                        "乐视网" -> parseCpre(headers, model, resultCallback)
                        "优酷网" -> checkUtidCache(requestUrl, headers_source, model, resultCallback)
                        "爱奇艺" -> fetchVideoUrl(model, resultCallback)
                        "哔哩哔哩" -> fetchRedirect(headers, model, resultCallback)
                        else -> callback.onFailure(source.sourceName)
                    }
                }, { throwable: Throwable? ->
                    callback.onFailure(source.sourceName)
                }));
    }

    /**
     * Requests a key by fetching model.c with the given utid and headers, then posts that key to
     * requestUrl. The address comes from the first v entry of the second reply, parsed as an
     * FLVCDModel.
     */
    fun parseWithUtid(utid: String, requestUrl: String, header: HashMap<String, String>, model: FLVCDModel, callback: ResultCallback) {
        // Reads the utid query value currently inside model.c. When there is none, c stays null
        // and model.c is sent unchanged.
        val c = Uri.parse(model.c).getQueryParameter("utid")
        ObjectSink.acceptPrimary("parse -> 替换之前得到的utdid -> $c")
        if (c != null) {
            // A plain text replace, so every place where the old value occurs is swapped, not only
            // the query parameter. Given "...?utid=abc&x=1" and utid "xyz", the result is
            // "...?utid=xyz&x=1".
            model.c = model.c?.replace(c, utid)
        }
        setJob(RetrofitUtils.getInstance()
                .createAdService(ParseApi::class.java)
                .fetchWithHeaders(header, model.c)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ keyContent: String? ->
                    if (TextUtils.isEmpty(keyContent)) {
                        callback.onFail()
                        return@subscribe
                    }
                    ObjectSink.acceptPrimary("parse -> keyContent -> $keyContent")
                    // The second request runs only after the key arrives, and its subscription
                    // replaces the first one through setJob.
                    setJob(RetrofitUtils.getInstance()
                            .createAdService(ParseApi::class.java)
                            .fetchWithKey(header, requestUrl, keyContent!!)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({ resultContent: String? ->
                                if (resultContent == null) {
                                    callback.onFail()
                                    return@subscribe
                                } else {
                                    try {
                                        // Parsing happens inside try so that a reply Gson cannot
                                        // read ends in onFail, not in the error lambda.
                                        var bean: FLVCDModel? = Gson().fromJson(resultContent, FLVCDModel::class.java)
                                        ObjectSink.acceptPrimary("parse -> finalPostRequest -> " + bean)
                                        val finalUrl = bean?.v?.firstOrNull()?.u
                                        if (finalUrl == null) {
                                            callback.onFail()
                                            return@subscribe
                                        }
                                        callback.onUrl(finalUrl)
                                    } catch (e: java.lang.Exception) {
                                        e.printStackTrace()
                                        callback.onFail()
                                    }
                                }
                            }, { throwable: Throwable? ->
                                callback.onFail()
                            }))
                }, { throwable: Throwable? ->
                    throwable?.printStackTrace()
                    callback.onFail()
                }))
    }

    /**
     * Fetches the c address of the first v entry with no headers and cuts the final address out of
     * the reply text between the ts and te markers.
     */
    private fun fetchVideoUrl(model: FLVCDModel, callback: ResultCallback) {
        // Guards the v[0] index used below; an empty v list or a missing c fails before any
        // request is made.
        if (model.v.firstOrNull()?.c == null) {
            callback.onFail()
            return
        }
        setJob(RetrofitUtils.getInstance()
                .createAdService(ParseApi::class.java)
                .fetch(model.v[0].c)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ keyContent: String? ->
                    if (keyContent == null) {
                        ObjectSink.acceptPrimary("parse -> keyContent == null")
                        callback.onFail()
                        return@subscribe
                    }
                    ObjectSink.acceptPrimary("parse -> keyContent -> $keyContent")
                    // Takes the text after the first ts marker and before the next te marker. With
                    // keyContent "a<S>mid<E>z", ts "<S>" and te "<E>", the result is "mid". A
                    // missing ts gives null, and a missing te gives the whole rest of the text.
                    val finalUrl = keyContent.split(model.ts).getOrNull(1)?.split(model.te)?.getOrNull(0)
                    ObjectSink.acceptPrimary("parse -> finalUrl -> $finalUrl")
                    if (TextUtils.isEmpty(finalUrl)) {
                        callback.onFail()
                        return@subscribe
                    }
                    callback.onUrl(finalUrl!!)
                }, { throwable: Throwable? ->
                    throwable?.printStackTrace()
                    callback.onFail()
                }))
    }

    /**
     * Same marker cut as fetchVideoUrl, but the request goes to model.c and carries the given
     * headers.
     */
    private fun fetchRedirect(header: HashMap<String, String>, model: FLVCDModel, callback: ResultCallback) {
        setJob(RetrofitUtils.getInstance()
                .createAdService(ParseApi::class.java)
                .fetchWithHeaders(header, model.c)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ keyContent: String? ->
                    if (keyContent == null) {
                        ObjectSink.acceptPrimary("parse -> keyContent == null")
                        callback.onFail()
                        return@subscribe
                    }
                    ObjectSink.acceptPrimary("parse -> keyContent -> $keyContent")
                    // With ts "<S>" and te "<E>", a reply "x<S>addr<E>" yields "addr"; an empty
                    // cut counts as failure below.
                    val finalUrl = keyContent.split(model.ts).getOrNull(1)?.split(model.te)?.getOrNull(0)
                    ObjectSink.acceptPrimary("parse -> finalUrl -> $finalUrl")
                    if (TextUtils.isEmpty(finalUrl)) {
                        callback.onFail()
                        return@subscribe
                    }
                    callback.onUrl(finalUrl!!)
                }, { throwable: Throwable? ->
                    throwable?.printStackTrace()
                    callback.onFail()
                }))
    }

    /**
     * Three requests in a row: model.c gives a text with a second address inside. That address is
     * cut out, rewritten and put into model.c, and the result is fetched. The last reply holds the
     * final address between ts and te.
     */
    private fun parseCpre(header: HashMap<String, String>, model: FLVCDModel, callback: ResultCallback) {
        ObjectSink.acceptPrimary("parse -> cpre -> " + model.cpre)
        setJob(RetrofitUtils.getInstance()
                .createAdService(ParseApi::class.java)
                .fetchWithHeaders(header, model.c)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ secondParseResult: String? ->
                    if (secondParseResult == null) {
                        ObjectSink.acceptPrimary("parse -> secondParseResult == null")
                        callback.onFail()
                        return@subscribe
                    }
                    ObjectSink.acceptPrimary("parse -> secondParseResult -> $secondParseResult")
                    // Checked first because a reply without cpreTs makes the cut below return
                    // null, and this case gets its own log line.
                    if (!secondParseResult.contains(model.cpreTs)) {
                        ObjectSink.acceptPrimary("parse -> 未找到 cpre_ts")
                        callback.onFail()
                        return@subscribe
                    }
                    // Cuts between cpreTs and cpreTe, turns JSON-escaped "\/" into "/", then swaps
                    // cpreFrom for cpreTo. For example, "a\/b" with from "a" and to "c" becomes
                    // "c/b".
                    val thirdRequestUrl = secondParseResult.split(model.cpreTs).getOrNull(1)?.split(model.cpreTe)?.getOrNull(0)?.replace("\\/", "/")?.replace(model.cpreFrom, model.cpreTo)
                    if (thirdRequestUrl == null) {
                        callback.onFail()
                        return@subscribe
                    }
                    ObjectSink.acceptPrimary("parse -> thirdRequestUrl -> $thirdRequestUrl")
                    // The extracted address replaces the cFrom text inside model.c, so model.c
                    // acts as a template for the third request.
                    val finalRequestUrl = model.c?.replace(model.cFrom, thirdRequestUrl)
                    if (finalRequestUrl == null) {
                        callback.onFail()
                        return@subscribe
                    }
                    setJob(RetrofitUtils.getInstance()
                            .createAdService(ParseApi::class.java)
                            .fetchWithHeaders(header, finalRequestUrl)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({ thirdParseResult ->
                                ObjectSink.acceptPrimary("parse -> thirdParseResult -> $thirdParseResult")
                                // The final reply is cut by ts and te and unescaped the same way
                                // as the second one.
                                val cToFinal = thirdParseResult.split(model.ts).getOrNull(1)?.split(model.te)?.getOrNull(0)?.replace("\\/", "/")
                                ObjectSink.acceptPrimary("parse -> cToFinal -> $cToFinal")
                                if (cToFinal == null) {
                                    callback.onFail()
                                    return@subscribe
                                }
                                callback.onUrl(cToFinal)
                            }, { throwable: Throwable? ->
                                throwable?.printStackTrace()
                                callback.onFail()
                            }))
                }, { throwable: Throwable? ->
                    throwable?.printStackTrace()
                    callback.onFail()
                }))
    }

    /**
     * Cuts a vkey from the reply to model.c and puts it into the u of each v entry in place of the
     * "vvvkk123" text.
     */
    private fun parseQq(header: HashMap<String, String>, model: FLVCDModel, callback: ResultCallback) {
        setJob(RetrofitUtils.getInstance()
                .createAdService(ParseApi::class.java)
                .fetchWithHeaders(header, model.c)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ keyContent: String? ->
                    if (keyContent == null) {
                        ObjectSink.acceptPrimary("parse -> keyContent == null")
                        callback.onFail()
                        return@subscribe
                    }
                    // firstOrNull on the split after ts equals getOrNull(0); a reply without ts
                    // leaves vkey null and fails.
                    val vkey = keyContent.split(model.ts).getOrNull(1)?.split(model.te)?.firstOrNull()
                    if (vkey == null) {
                        callback.onFail()
                        return@subscribe
                    }
                    ObjectSink.acceptPrimary("parse -> vkey -> $vkey")
                    var finalUrl: String? = null
                    // Each pass overwrites finalUrl, so the value checked below is the one built
                    // from the last v entry. The log prints the u before the replace.
                    model.v?.forEach {
                        finalUrl = it?.u?.replace("vvvkk123", vkey)
                        ObjectSink.acceptPrimary("parse -> finalUrl -> " + it?.u)
                    }
                    if (TextUtils.isEmpty(finalUrl)) {
                        callback.onFail()
                        return@subscribe
                    }
                    callback.onUrl(finalUrl!!)
                }, { throwable: Throwable? ->
                    throwable?.printStackTrace()
                    callback.onFail()
                }))
    }


    /**
     * Gets the utid that parseWithUtid needs, reusing the stored one or fetching a fresh one. It
     * then always ends in parseWithUtid or onFail.
     */
    private fun checkUtidCache(requestUrl: String, header: HashMap<String, String>, model: FLVCDModel, callback: ResultCallback) {
        var utid = AppPrefs.getInstance().utid2
        val utidCreateTime = AppPrefs.getInstance().utidCreateTime2;
        // a cached utid is reused for three hours
        val isExpired = System.currentTimeMillis() - utidCreateTime >= 1000 * 60 * 60 * 3
        // With the limit of 1000 * 60 * 60 * 3 = 10,800,000 ms, a time stored 10,800,000 ms ago or
        // earlier counts as expired, as does an empty utid.
        if (TextUtils.isEmpty(utid) || isExpired) {
            setJob(RetrofitUtils.getInstance()
                    .createAdService(ParseApi::class.java)
                    .fetch(model.c2)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        ObjectSink.acceptPrimary("parse -> requestUtid -> $it")
                        // The new utid sits in the reply to model.c2 between the ts2 and te2
                        // markers, the same cut as the other routines but with their own markers.
                        utid = it?.split(model.ts2)?.getOrNull(1)?.split(model.te2)?.getOrNull(0)
                        ObjectSink.acceptPrimary("parse -> utid -> $utid")
                        if (TextUtils.isEmpty(utid)) {
                            callback.onFail()
                            return@subscribe
                        }

                        ObjectSink.acceptPrimary("parse -> 等待30s，存储utid")
                        // The utid is written to prefs and used only after a 30000 ms delay. The
                        // timer is handed to setJob, so the callback fires at the end of that
                        // wait.
                        setJob(RxTimers.delay(30000) {
                            AppPrefs.getInstance().utid = utid!!
                            AppPrefs.getInstance().utidCreateTime = System.currentTimeMillis()
                            parseWithUtid(utid!!, requestUrl, header, model, callback)
                        })
                    }, {
                        callback.onFail()
                    }))
        } else {
            // Repeats the empty check on the reused value, so the parseWithUtid call below gets a
            // non-empty utid.
            if (TextUtils.isEmpty(utid)) {
                callback.onFail()
                return
            }
            parseWithUtid(utid!!, requestUrl, header, model, callback)
        }
    }
}
