/*
 * Resolves a playable video address by starting one parser task per configured analysis source and
 * handing the first success to the caller. All state lives in this singleton. parsedSources
 * collects successful results in arrival order, and tasks holds the running parsers so they can be
 * cancelled or told the SSL choice. pendingCount counts down only on failures. parseVideo resets
 * earlier state first. Afterwards, firstSource and removeFirstSource let callers step through the
 * backup results.
 */
package analysis

import android.content.Context
import app.util.Analytics
import app.util.AppUtils
import app.util.ObjectSink
import app.util.PlayEventLogger
import analysis.source.CommonHttpParse
import analysis.source.FlvcdHttpParse
import analysis.source.WebSourceParser
import com.solbelio.note.R
import com.solbelio.note.db.NoteRoomUtils
import dialog.DialogUtils

object AnalysisVideoTools {

    /**
     * Successful results in arrival order; index 0 is the source already passed to the caller.
     */
    private val parsedSources: ArrayList<ParsedSource> by lazy {
        ArrayList()
    }
    private val tasks: ArrayList<SourceParseTask> by lazy {
        ArrayList()
    }
    /**
     * Starts at the source count and drops by one per failure or removeFirstSource call; successes
     * leave it unchanged.
     */
    @Volatile
    private var pendingCount = 0
    private var analyzing = false
    /**
     * Source count of the current request, compared with pendingCount to see whether a source
     * failed before the first success.
     */
    private var totalCount = 0
    private var sslWarningShown = false

    class ParsedSource {
        var headers: Map<String, String>? = null
        var url: String? = null
        var label: String? = null
        var sourceName: String? = null
    }

    val firstSource: ParsedSource?
        get() = parsedSources.firstOrNull()

    val firstSourceName: String?
        get() = parsedSources.firstOrNull()?.sourceName

    fun parseVideo(context: Context, sourceId: Int, sourceUrl: String?, episodeName: String?, label: String?, callback: ParseListener) {
        reset()
        val entity = NoteRoomUtils.getInstance().homeDao().query()
        val sourceModel = entity?.analysis?.firstOrNull() {
            it.sourceId == sourceId
        }
        // With no matching entry or no analysis URLs, the original sourceUrl goes back unchanged
        // with an empty source name.
        if (sourceModel == null || sourceModel.analysisUrl.isNullOrEmpty() || sourceUrl == null) {
            ObjectSink.acceptSecondary("parse -> 无需解析，直接返回...")
            analyzing = false
            PlayEventLogger.logParseUser(false)
            callback.onSuccess("", sourceUrl, null)
            return
        }
        PlayEventLogger.logParseUser(true)
        analyzing = true
        // Set before any task starts because a parser can report failure synchronously from start,
        // for example on an empty source URL.
        pendingCount = sourceModel?.analysisUrl?.size ?: 0
        totalCount = pendingCount
        val taskListener = object : ParseListener {
            override fun onSuccess(sourceName: String?, resultUrl: String?, headers: Map<String, String>?) {
                ObjectSink.acceptSecondary("parse -> $sourceName" + "解析成功..." + resultUrl)
                val record = ParsedSource().apply {
                    this.sourceName = sourceName
                    this.url = resultUrl
                    this.label = episodeName.toString() + " " + label
                    this.headers = headers
                }
                parsedSources.add(record)
                // Only the success that leaves one cached entry reaches the callback; later ones
                // are just kept as backups.
                if (parsedSources.size <= 1) {
                    ObjectSink.acceptSecondary("parse -> $sourceName" + " -> 最先解析成功，直接返回前端播放...")
                    var videoHeaders: MutableMap<String, String>? = null
                    // The parser's headers stay in the record, but the caller gets null headers
                    // except for source 4, which receives a fixed desktop browser user-agent.
                    if (sourceId == 4) {
                        videoHeaders = HashMap()
                        videoHeaders["user-agent"] = " Mozilla/5.0 (Windows NT 10.0; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/86.0.4240.198 Safari/537.36"
                    }
                    callback.onSuccess(sourceName, resultUrl, videoHeaders)
                    if (pendingCount < totalCount) {
                        PlayEventLogger.logOtherSourceError()
                    }
                } else {
                    ObjectSink.acceptSecondary("parse -> 备用源解析成功，直接加入缓存列表..." + resultUrl)
                }
            }

            override fun onFailure(sourceName: String?) {
                PlayEventLogger.logParseEpisodeFail(episodeName, sourceName, label)
                pendingCount--
                if (pendingCount == parsedSources.size) {
                    ObjectSink.acceptSecondary("parse -> 所有解析都执行完成...")
                    if (!parsedSources.isEmpty()) {
                        return
                    }
                    ObjectSink.acceptSecondary("parse -> 没有可用的源，反馈前端失败...")
                    callback.onFailure(sourceName)
                    return
                }
                ObjectSink.acceptSecondary("parse -> 等待其他源解析，看是否有成功解析...")
            }
        }
        // The parser is chosen by the id of each analysis source entry
        sourceModel?.analysisUrl?.forEach {
            when (it.id) {
                3 -> {
                    FlvcdHttpParse().apply {
                        start(context, sourceUrl, it, taskListener)
                        tasks.add(this)
                    }
                }
                4 -> {
                    WebSourceParser().apply {
                        start(context, sourceUrl, it, taskListener)
                        tasks.add(this)
                    }
                }
                else -> {
                    CommonHttpParse().apply {
                        start(context, sourceUrl, it, taskListener)
                        tasks.add(this)
                    }
                }
            }
        }

        Analytics.onEventObject("source", "requests", 1)
    }

    /**
     * Cancels each parser and drops cached results; analyzing and totalCount keep their values.
     */
    fun clearAll() {
        pendingCount = 0
        parsedSources.clear()
        for (task in tasks) {
            task?.cancel()
        }
        tasks.clear()
    }

    /**
     * Lets the caller fall back to the next cached result through firstSource.
     */
    fun removeFirstSource() {
        if (!parsedSources.isEmpty() && pendingCount != 0) {
            parsedSources.removeAt(0)
            pendingCount -= 1
        }
    }

    fun reset() {
        pendingCount = 0
        parsedSources.clear()
        for (task in tasks) {
            task?.cancel()
        }
        tasks.clear()
    }

    fun hasPendingRequests(): Boolean {
        return pendingCount > 0
    }

    fun isAnalyzing(): Boolean {
        return analyzing
    }

    fun setAnalyzing(analyzing: Boolean) {
        this.analyzing = analyzing
    }

    /**
     * Shows one dialog at a time; confirm calls proceed on every task, cancel calls abort, and
     * either button allows the next warning.
     */
    fun showSslWarning(context: Context?) {
        if (sslWarningShown) {
            return
        }
        val activity = AppUtils.findActivity(context) ?: return
        DialogUtils.showAlert(activity, "网站SSL警告", "视频地址ssl证书验证失败", AppUtils.getString(R.string.confirm), {
            for (task in tasks) {
                task.proceed()
            }
            sslWarningShown = false
        }, AppUtils.getString(R.string.cancel), {
            for (task in tasks) {
                task.abort()
            }
            sslWarningShown = false
        })
        sslWarningShown = true
    }
}
