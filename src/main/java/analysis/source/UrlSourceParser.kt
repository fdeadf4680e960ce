/*
 * Builds a request URL from the source's base URL and the given path, then fetches a parse result
 * on the IO scheduler and handles it on the main thread. A bad response or an error is logged
 * through ObjectSink and sent to onFailure. A good response sends the first format's URL and its
 * headers to onSuccess, followed by reportDuration.
 */
package analysis.source

import io.reactivex.android.schedulers.AndroidSchedulers
import analysis.ParseListener
import analysis.SourceParseTask
import android.content.Context
import app.util.ObjectSink
import io.reactivex.schedulers.Schedulers
import com.solbelio.note.db.entity.SourceEntity
import api.ApiService
import network.RetrofitUtils

class UrlSourceParser : SourceParseTask() {

  override fun start(
    context: Context,
    url: String,
    source: SourceEntity,
    callback: ParseListener
  ) {
    super.start(context, url, source, callback)
    val sourceName = source.sourceName
    val realUrl = source.url + url
    addDisposable(
      RetrofitUtils.getInstance().createDefaultService(ApiService::class.java)
        .get(realUrl)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ pvUrlModel ->
          if (pvUrlModel == null || pvUrlModel.code != 0) {
            ObjectSink.acceptSecondary("parse -> ${sourceName}源 -> http解析失败...")
            callback.onFailure(sourceName)
            return@subscribe
          }
          // Only the first format is read, so an empty or missing list leads to the failure
          // branch.
          val format = pvUrlModel.data?.formats?.firstOrNull()
          if (format?.url == null) {
            ObjectSink.acceptSecondary("parse -> ${sourceName}源 -> http解析失败...")
            callback.onFailure(sourceName)
          } else {
            // Only headers present in the parse result are forwarded
            val tmpHeaders = format.http_headers
            // The map is null when there is no header block, and empty when every header field is
            // null.
            val headerMap = tmpHeaders?.run {
              hashMapOf<String, String>().apply {
                accept?.let { put("Accept", it) }
                acceptLanguage?.let { put("Accept-Language", it) }
                acceptEncoding?.let { put("Accept-Encoding", it) }
                acceptCharset?.let { put("Accept-Charset", it) }
                userAgent?.let { put("User-Agent", it) }
                referer?.let { put("Referer", it) }
                cookie?.let { put("Cookie", it) }
              }
            }
            callback.onSuccess(sourceName, format.url!!, headerMap)
            reportDuration(sourceName)
          }
        }, { error ->
          error?.printStackTrace()
          ObjectSink.acceptSecondary("parse -> ${sourceName}源-> http解析失败...")
          callback.onFailure(sourceName)
        })
    )
  }
}
