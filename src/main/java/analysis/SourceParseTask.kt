/*
 * Base for source parsers. start checks preconditions, logs the request and records startTime. A
 * subclass keeps its running step in job so cancel can dispose it. reportDuration turns the
 * elapsed time into a bucketed analytics label, and proceed and abort are empty hooks for the SSL
 * dialog's choice.
 */
package analysis

import android.content.Context
import android.text.TextUtils
import timer.CountdownHandle
import app.util.Analytics
import app.util.NetworkSecurity
import app.util.ObjectSink
import com.solbelio.note.db.entity.SourceEntity

abstract class SourceParseTask {
    var job: CountdownHandle? = null
    var startTime: Long = 0

    /**
     * A parser keeps the subscription or timer of its current step as job, so cancel() stops it.
     * The JVM name keeps it apart from the job property's own setter.
     */
    @JvmName("replaceJob")
    fun setJob(handle: CountdownHandle?) {
        job = handle
    }

    /**
     * Overwrites job as setJob does, without disposing the handle it replaces.
     */
    fun addDisposable(handle: CountdownHandle) {
        job = handle
    }

    /**
     * Fails synchronously, before logging or timing, when the source has no URL or NetworkSecurity
     * reports restricted; otherwise disposes any job left from an earlier run.
     */
    open fun start(context: Context, url: String, source: SourceEntity, callback: ParseListener) {
        if (TextUtils.isEmpty(source.url)) {
            callback.onFailure(source.sourceName)
            return
        }
        if (NetworkSecurity.isRestricted()) {
            callback.onFailure(source.sourceName)
            return
        }
        reportRequest(source.sourceName)
        startTime = System.currentTimeMillis()
        job?.dispose()
        ObjectSink.acceptSecondary("parse -> " + source.sourceName + "解析准备...")
    }

    fun reportRequest(sourceName: String?) {
        val tag = "times"
        val name = sourceName ?: "unknown"
        Analytics.onEventObject("source", tag, name)
    }

    open fun cancel() {
        job?.dispose()
    }

    open fun proceed() {
    }

    open fun abort() {
    }

    fun reportDuration(sourceName: String?) {
        // Whole seconds rounded down, so 2500 ms gives 2 and the label "2s".
        val elapsed = (System.currentTimeMillis() - startTime) / 1000
        val timeLabel = formatElapsed(elapsed)
        ObjectSink.acceptSecondary("parse -> " + sourceName + "源-> http解析成功..." + timeLabel)
        Analytics.onEventObject("source", "duration", sourceName + "_" + timeLabel)
    }

    fun formatElapsed(elapsed: Long): String {
        // Anything outside 0..10, including a negative span, maps to 11 and reads "10+s"; 4 reads
        // "4s".
        val safeElapsed = if (elapsed in 0..10) elapsed else 11
        return if (safeElapsed == 11L) "10+s" else safeElapsed.toString() + "s"
    }
}
