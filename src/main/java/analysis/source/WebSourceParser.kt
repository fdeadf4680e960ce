/*
 * Resolves a playable media address for a video by loading the source's page in an off-screen
 * WebView and watching each resource it requests. start builds the page URL, loads it, and arms a
 * 30-second timeout. The WebView's client reports the first media-looking resource through the
 * listener and tears everything down. RetryTimeout reloads once on timeout and reports failure on
 * the second. An SSL error either proceeds silently or parks its handler until proceed() or
 * abort() resolves it. The timer job, the WebView reference and the parked handler are shared by
 * all these paths.
 */
package analysis.source

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.net.http.SslError
import android.os.Build
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import app.util.AppPrefs
import app.util.ObjectSink
import app.util.RxTimers
import analysis.AnalysisVideoTools
import analysis.ParseListener
import analysis.SourceParseTask
import com.solbelio.note.base.BaseApplication
import com.solbelio.note.db.entity.SourceEntity
import java.lang.ref.WeakReference
import timer.CountdownHandle

/**
 * Target source parsing with embedded WebView.
 */
class WebSourceParser : SourceParseTask() {

    /**
     * Weakly held, so the WebView may be collected or destroyed between calls; loadUrl then builds
     * and configures a fresh one.
     */
    private var webViewRef: WeakReference<WebView>? = null
    /**
     * Handler parked by onReceivedSslError while the warning is shown; proceed() and abort()
     * answer it later.
     */
    private var sslHandler: SslErrorHandler? = null

    override fun start(
        context: Context,
        videoId: String,
        source: SourceEntity,
        parseListener: ParseListener
    ) {
        super.start(context, videoId, source, parseListener)

        // This name is the key passed back in every listener callback; a missing sourceName
        // becomes "unknown".
        val packageName = source.sourceName ?: "unknown"
        val url = source.url + videoId

        ObjectSink.acceptSecondary("parse -> web解析 准备加载targetUrl=$url")
        loadUrl(BaseApplication.context, url, packageName, parseListener)
        // Armed after loading starts; if no media URL shows up within 30 s, RetryTimeout takes
        // over.
        scheduleTimeout(source, parseListener)
    }

    override fun proceed() {
        super.proceed()
        // Lets a WebView load that is paused on an SSL warning continue; it does nothing if no
        // handler was parked.
        sslHandler?.proceed()
    }

    /**
     * Full teardown: after destroy() and clearing the reference, the next loadUrl must create and
     * configure a new WebView.
     */
    override fun cancel() {
        sslHandler = null
        // Cancelling the timeout first keeps it from later reporting a failure for a parse that
        // was already torn down.
        job?.cancel()
        try {
            webViewRef?.get()?.apply {
                stopLoading()
                clearHistory()
                clearCache(true)
                destroy()
            }
            webViewRef?.clear()
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    override fun abort() {
        super.abort()
        // Rejects the parked SSL handler, so that page load stops.
        sslHandler?.cancel()
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun loadUrl(
        context: Context,
        url: String,
        packageName: String,
        parseListener: ParseListener
    ) {
        try {
            // An existing WebView is reused, and only a new one is configured, so the client and
            // settings are attached once per instance.
            var webView = webViewRef?.get()
            if (webView == null) {
                ObjectSink.acceptSecondary("parse -> 创建webView，准备解析...")
                webView = WebView(context)
                webViewRef = WeakReference(webView)
                configureWebView(webView, parseListener, packageName)
            }
            webView.loadUrl(url)
            // Timing starts only once the load call returns.
            startTime = System.currentTimeMillis()
        } catch (exception: Exception) {
            exception.printStackTrace()
            ObjectSink.acceptSecondary("parse -> webview解析过程出现异常...")
            parseListener.onFailure(packageName)
            // Any failure while creating or loading is reported once as a failure, then the parser
            // is torn down.
            cancel()
        }
    }

    fun configureWebView(
        webView: WebView,
        parseListener: ParseListener,
        packageName: String
    ) {
        webView.webViewClient = object : WebViewClient() {
            override fun onLoadResource(view: WebView?, url: String?) {
                super.onLoadResource(view, url)
                ObjectSink.acceptSecondary("webview -> onLoadResource...$url")
                // Every resource the page fetches passes through here; the first one that
                // isMediaUrl accepts ends the parse.
                if (url != null && isMediaUrl(url)) {
                    // The timer is stopped before onSuccess so a pending timeout cannot also
                    // report failure.
                    job?.cancel()
                    parseListener.onSuccess(packageName, url)
                    cancel()
                    reportDuration(packageName)
                }
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                val url = request?.url?.toString()
                return when {
                    // Below API 26 the navigation is loaded into the same WebView by hand and
                    // marked as handled; otherwise returning false lets the WebView follow it
                    // itself.
                    !url.isNullOrEmpty() && Build.VERSION.SDK_INT < Build.VERSION_CODES.O -> {
                        view?.loadUrl(url)
                        true
                    }
                    else -> false
                }
            }

            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?
            ) {
                // With the preference set, certificate errors are accepted without asking.
                // Otherwise the load waits on the parked handler.
                if (AppPrefs.instance.isNotDisplaySSL) {
                    handler?.proceed()
                } else {
                    sslHandler = handler
                    ObjectSink.acceptSecondary("webview -> onReceivedSslError...")
                    AnalysisVideoTools.showSslWarning(view?.context)
                }
            }
        }

        webView.setBackgroundColor(Color.BLACK)
        webView.settings.apply {
            javaScriptEnabled = true
            useWideViewPort = false
            loadWithOverviewMode = false
            setSupportZoom(true)
            builtInZoomControls = true
            setDisplayZoomControls(false)
            // No caching, so each parse and reload fetches the page again.
            cacheMode = WebSettings.LOAD_NO_CACHE
            allowFileAccess = false
            javaScriptCanOpenWindowsAutomatically = false
            loadsImagesAutomatically = true
            databaseEnabled = true
            domStorageEnabled = true
            setSupportMultipleWindows(false)
        }
    }

    fun isMediaUrl(url: String?): Boolean {
        if (url == null) return false
        val mediaExtension = url.contains(".mp4")
                || url.contains(".m3u8")
                || url.contains(".m3u")
                || url.contains(".flv")
        val hasNestedUrl = url.indexOf("http", 6, true) != -1
        return mediaExtension && !hasNestedUrl
    }

    private fun scheduleTimeout(source: SourceEntity, parseListener: ParseListener) {
        // Any earlier timer is dropped so only one timeout is ever pending.
        job?.cancel()
        job = RxTimers.delay(30000, RetryTimeout(source, this, parseListener))
    }

    /**
     * Unlike cancel, this keeps the WebView alive for reuse; it only stops and clears it.
     */
    fun reset() {
        sslHandler = null
        job?.cancel()
        webViewRef?.get()?.apply {
            stopLoading()
            clearHistory()
            clearCache(true)
        }
    }

    /**
     * Timeout handler for web parsing.
     */
    private class RetryTimeout(
        private val entity: SourceEntity,
        private val parser: WebSourceParser,
        private val parseListener: ParseListener
    ) : (Long) -> Unit {

        /**
         * The retry count is kept on the entity. If it starts at 0, the first timeout makes it 1,
         * reloads and re-arms. The second makes it 2, reports failure and cancels.
         */
        override fun invoke(timeout: Long) {
            entity.retry = entity.retry + 1
            ObjectSink.acceptSecondary("parse -> web解析超时，进行尝试 ${entity.retry}")
            if (entity.retry < 2) {
                parser.webViewRef?.get()?.reload()
                parser.scheduleTimeout(entity, parseListener)
            } else {
                ObjectSink.acceptSecondary("parse -> web解析超时，${entity.sourceName}, ${entity.url}")
                parseListener.onFailure(entity.sourceName)
                parser.cancel()
            }
        }
    }
}

/** The timeout handle is an Rx Disposable: cancelling it disposes it. */
private fun CountdownHandle.cancel() = dispose()
