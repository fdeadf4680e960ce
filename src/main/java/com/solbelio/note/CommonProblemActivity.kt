/*
 * Shows an FAQ web page in a WebView. The URL joins the system property app.host.help (or a
 * fallback host), the path html/faq/, the value from AppUtils.getCertificate03 and .html.
 * setupWebView runs before loadUrl, so the client and settings apply to the first load. The
 * activity's pause, resume and destroy calls are passed on to the WebView.
 */
package com.solbelio.note

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import app.base.BaseActivity
import app.binding.CommonProblemBinding
import app.util.AppUtils

class CommonProblemActivity : BaseActivity() {
    private val binding by lazy { CommonProblemBinding.inflate(LayoutInflater.from(this)) }

    override fun initData(bundle: Bundle?) {
        val webView = binding.webView
        setupWebView(webView)
        val certificate = AppUtils.getCertificate03()
        val url: String = String.format("%shtml/faq/%s.html", System.getProperty("app.host.help", "http://help.example/"), certificate)
        binding.webView.loadUrl(url)
    }

    override fun onDestroy() {
        super.onDestroy()
        binding.webView.destroy()
    }

    override fun onPause() {
        super.onPause()
        binding.webView.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding.webView.onResume()
    }

    private fun setupWebView(webView: WebView) {
        webView.webViewClient = WebClient()
        webView.setBackgroundColor(Color.BLACK)
        val settings = webView.settings
        settings.javaScriptEnabled = true
        // Wide viewport and overview mode are off, so the page is laid out at the view's width.
        // Zoom works by gesture with no on-screen controls, and LOAD_NO_CACHE makes each open
        // fetch the page again.
        settings.useWideViewPort = false
        settings.loadWithOverviewMode = false
        settings.setSupportZoom(true)
        settings.builtInZoomControls = true
        settings.displayZoomControls = false
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
        settings.allowFileAccess = false
        settings.javaScriptCanOpenWindowsAutomatically = false
        settings.loadsImagesAutomatically = true
        settings.databaseEnabled = true
        settings.domStorageEnabled = true
        settings.setSupportMultipleWindows(false)
    }

    class WebClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            val uri = request?.url
            val url = uri?.toString()
            // Below API level O, any non-empty URL is loaded into this same WebView and true is
            // returned. Otherwise false lets the WebView handle the navigation itself. url!! holds
            // because TextUtils.isEmpty counts null as empty.
            if (!TextUtils.isEmpty(url) && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                view?.loadUrl(url!!)
                return true
            }
            return false
        }
    }

    override fun getContentView(): View = binding.root
}
