/*
 * Sets up the app process once in onCreate: only in the main process, it stores the Application in
 * the companion, starts analytics, ad, casting and download components, and registers itself with
 * ProcessLifecycleOwner. The companion holds process-wide flags that other code reads. The
 * lifecycle callbacks keep isResumed and isBackground in step with whether the app is in the
 * foreground, and the memory callbacks trim Glide's caches. Companion helpers that read context,
 * such as getContext and isAppValid, work only after onCreate has set it in the main process.
 */
package com.solbelio.note.base

import android.app.Application
import android.content.ComponentCallbacks2
import android.os.Build
import android.webkit.WebView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import ads.AdManager
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.module.LoadMoreModuleConfig
import com.hpplay.sdk.source.api.LelinkSourceSDK
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import app.download.DownloadHelper
import app.m3u8.DownloadStorage
import app.util.AppPrefs
import app.util.AppUtils
import app.util.ObjectSink
import app.widget.AppLoadMoreView

class BaseApplication : Application(), LifecycleObserver {

    companion object {
        var isColdStart: Boolean = false

        var isBackground: Boolean = false

        var isResumed: Boolean = true

        var isFirstLaunch: Boolean = true

        /**
         * Set only through setUmengReady here and cleared by resetFlags.
         */
        var isUmengReady: Boolean = false

        var isAgreedPrivacy: Boolean = false

        /** Search goes to the primary endpoint; false switches it to the backup one. */
        var primarySearch: Boolean = true

        /** Play sources are reordered (by id, or by episode count on the detail page) when set. */
        var sortSources: Boolean = false

        fun isPrimarySearch(): Boolean = primarySearch

        /**
         * isSourceSortEnabled and shouldSortSources both read the same sortSources flag, so either
         * name gives the same answer.
         */
        fun isSourceSortEnabled(): Boolean = sortSources

        fun shouldSortSources(): Boolean = sortSources

        /**
         * The property isBackground already compiles to a JVM getter named isBackground(), so this
         * function needs another JVM name to avoid a signature clash; Kotlin callers still call
         * isBackground().
         */
        @JvmName("isBackgroundOf") fun isBackground(): Boolean = isBackground

        @JvmName("isAgreedPrivacyOf") fun isAgreedPrivacy(): Boolean = isAgreedPrivacy

        /**
         * The property isUmengReady already has a JVM setter named setUmengReady, so this function
         * is renamed on the JVM to avoid the clash.
         */
        @JvmName("umengReadyOf")
        fun setUmengReady(ready: Boolean) {
            isUmengReady = ready
        }

        /**
         * Resets only the Umeng and privacy flags to false; every other flag keeps its value.
         */
        fun resetFlags() {
            isUmengReady = false
            isAgreedPrivacy = false
        }

        /**
         * Assigned in onCreate only when running in the main process; reading it before that, or
         * in any other process, throws UninitializedPropertyAccessException.
         */
        lateinit var context: Application

        /**
         * Renamed on the JVM because the getter of the context property already compiles to
         * getContext().
         */
        @JvmName("contextOf")
        fun getContext(): Application = context

        /**
         * Tamper check on the running app: it must run under the package its resources were built
         * for (a repackaged copy gets another package name) and must not be a debuggable build.
         */
        fun isAppValid(): Boolean =
            context.packageName == context.resources.getResourcePackageName(com.solbelio.note.R.string.app_name) &&
                (context.applicationInfo.flags and android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) == 0
    }

    /** 初始化自定义SDK */
    fun initUmengPush() {
        AdManager.init(this, "YOUR_APP_KEY", AppUtils.getChannel(), false, true)
    }


    override fun onCreate() {
        super.onCreate()

        // Each process of the app gets its own Application instance, so secondary processes return
        // here before any SDK is set up, and context stays unset in them.
        val processName = AppUtils.getProcessName(this)
        val isMainProcess = packageName == processName
        if (!isMainProcess) {
            return
        }
        // Must come before initUmengSdk, which reads context.
        context = this
        //友盟SDK初始化
        initUmengSdk()
        //clear ObjectSink
        ObjectSink.clear()
        //Set Default AdapterLoadMore Style
        LoadMoreModuleConfig.defLoadMoreView = AppLoadMoreView()
        initUmengPush()
        //Lelink
        initLelinkSdk()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (packageName != processName && processName != null) {
                WebView.setDataDirectorySuffix(processName)
            }
        }
        // The stored preference picks exactly one download backend for this run; the other one is
        // not initialized.
        if (AppPrefs.getLazyInstance().downloadType2) {
            //m3u8_player 初始化
            DownloadStorage.init()
        } else {
            // DownloadHelper 初始化
            DownloadHelper.init(this, TaskEventForwarder())
        }
        // From here on, onPause, onResume and onStop receive process-wide events, fired when the
        // app as a whole enters or leaves the foreground, not for each activity.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }


    override fun onLowMemory() {
        super.onLowMemory()
        // Drops Glide's in-memory caches; images must be decoded again on their next use.
        Glide.get(this).clearMemory()
    }


    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        try {
            // TRIM_MEMORY_UI_HIDDEN means the UI just left the screen, so the whole memory cache
            // is cleared before the level-based trim; for other levels only Glide's trim decides
            // what is dropped.
            if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
                Glide.get(this).clearMemory()
            }
            Glide.get(this).trimMemory(level)
        } catch (ex: Exception) {
            // Failures are only logged, so a trim request never crashes the process.
            ex.printStackTrace()
        }
    }

    fun initLelinkSdk() {
        LelinkSourceSDK.getInstance()
            /**
             * SDK初始化参数: Application, appKey, appSecret
             **/
            .setSdkInitInfo(this, "YOUR_LELINK_APP_ID", "YOUR_LELINK_APP_SECRET")
            .bindSdk()
    }

    /**
     * Runs preInit, then logging, page-collection and process settings, then the full init with
     * the same key and channel; the policy grant is always submitted as accepted before init.
     */
    fun initUmengSdk() {
        //UMengSDK - AppKey + 获取渠道信息
        val key = AppUtils.getUmengKey()
        val channel = AppUtils.getChannel()
        //友盟SDK - 预初始化
        UMConfigure.preInit(context, key, channel)
        UMConfigure.setLogEnabled(false)
        //自动采集页面
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
        UMConfigure.setProcessEvent(true)
        UMConfigure.submitPolicyGrantResult(context, true)
        //正式初始化
        UMConfigure.init(
            context,
            key,
            channel,
            UMConfigure.DEVICE_TYPE_PHONE,
            ""
        )
    }
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        // A pause alone does not mark the app as background; only onStop sets isBackground.
        isResumed = false
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        isResumed = true
        // Returning to the foreground clears both states, so isResumed is true and isBackground is
        // false.
        isBackground = false
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        isResumed = false
        isBackground = true
    }

}
