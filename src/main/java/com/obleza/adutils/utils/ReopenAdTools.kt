/*
 * Shows a reopen ad when the user returns to the app from the background, using an ad config row
 * read from the database by a fixed id. init must run first. It creates the CommonAdManager,
 * records the ad id, ad type and the app's package prefix, then registers a process lifecycle
 * observer and an activity tracker. When the process pauses, ApplicationLifeCallback requests an
 * ad for the last resumed activity, and when the process resumes it schedules showAd. Until init
 * succeeds, reopenHandler stays null, so every entry point only logs a cannot-load event and
 * returns.
 */
package com.obleza.adutils.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import callback.AdCallback
import ads.AdManager
import app.ads.AdLoader2
import app.ads.Analytics
import app.ads2.CommonAdManager
import com.obleza.adutils.db.AdRoomUtils
import java.lang.ref.WeakReference

object ReopenAdTools {
    private var adType: Int = 0
    private var reopenAdId: Long = 0
    private var appPackagePrefix: String?= null
    private var reopenHandler: CommonAdManager?=null
    /**
     * Held weakly so the tracked activity can still be garbage collected. get() then returns null,
     * and the lifecycle callbacks do nothing.
     */
    private var currentActivity:WeakReference<Activity>?= null
    /**
     * Created lazily once, so release removes exactly the instances that init registered.
     */
    private val lifeCallback by lazy { ApplicationLifeCallback() }
    private val activityCallbacks by lazy { ActivityTracker() }

    private var loadedAd: AdCallback?= null

    fun init(activity: Activity){
        // If no row exists, item?.adInfo is null and isNullOrEmpty is true, so the method returns
        // before the item!! below could throw.
        val item = AdRoomUtils.AdRoomHolder.db.adDao().query(1100_000_009L)
        if(item?.adInfo.isNullOrEmpty()){
            Analytics.logEventObject("reopen_ad_status_event","reopen_ad_is_setting","no setting")
            Log.e("wbAd","ReopenAd -> 没有配置ReopenAd")
            return
        }else
            Analytics.logEventObject("reopen_ad_status_event","reopen_ad_is_setting","setting")
        reopenHandler = CommonAdManager()
        reopenAdId= item!!.adId
        adType= item.adType
        Log.e("wbAd","${TAG} -> 当前广告类型 -> ${adTypeName(adType)} ")
        // Keeps the first two package segments, e.g. "com.example" for com.example.MainActivity.
        // Activities with another prefix are treated as foreign.
        appPackagePrefix = packagePrefix(activity.javaClass.name)
        Log.e("wbAd","${TAG} -> Init  App的前缀包名：$appPackagePrefix ")
        ProcessLifecycleOwner.get().lifecycle.addObserver(lifeCallback)
        AdManager.getAppContext().registerActivityLifecycleCallbacks(activityCallbacks)
    }

    /**
     * False for activities whose first two package segments differ from those recorded in init; a
     * cannot-load event is also logged for them.
     */
    private fun isAppActivity(currentActivity: Activity):Boolean{
        // Compared against appPackagePrefix. The lifecycle handlers check reopenHandler first, so
        // this only runs once init has set the prefix.
        val prefix = packagePrefix(currentActivity.javaClass.name)
        Log.d("wbAd", "ReopenAd -> onActivityPaused ${currentActivity.javaClass.name}")
        if(prefix!= appPackagePrefix){
            logCannotLoad("非本App页面显示")
            Log.d("wbAd", "ReopenAd -> onActivityPaused -> 非本App页面显示")
            return false
        }
        return true
    }

    private fun packagePrefix(className: String): String {
        // Nested classes keep their package: com.example.ui.Main$Inner splits into com, example,
        // ui and Main$Inner, which yields com.example. A class in the default package yields an
        // empty string.
        return className.split(".").dropLast(1).take(2).joinToString(".")
    }

    fun loadAd(currentActivity: Activity){
        if(reopenHandler == null){
            logCannotLoad("reopenAdTools is null");return
        }
        // When the handler already reports a loaded ad, no new request is made.
        if(isLoaded()){
            loadedAd?.show();return
        }
        //加载插屏广告或者SPLASH广告
        Analytics.logEventObject("reopen_ad_status_event","reopen_ad_load_status","load")
        // Each request gets a fresh listener, which logs the outcome to Analytics, for example
        // fail: 3 for error code 3.
        reopenHandler?.requestAd(
            currentActivity,
            reopenAdId,
            ReopenLoadListener()
        )
    }

    private class ReopenLoadListener:AdCallback(){
        override fun onLoaded(ad: Any?, vararg tag: Int) {
            super.onLoaded(ad, *tag)
            Log.e("wbAd", "$TAG -> 加载成功")
            Analytics.logEventObject("reopen_ad_status_event","reopen_ad_load_status","success")
            loadedAd?.show()
        }

        override fun onFailed(errCode: Int) {
            super.onFailed(errCode)
            Log.e("wbAd", "$TAG -> 加载失败")
            Analytics.logEventObject("reopen_ad_status_event","reopen_ad_load_status","fail: $errCode")
            loadedAd?.onFailed(errCode)
        }
    }

    /**
     * Unregisters the same observer and tracker instances that init added and releases the loader.
     * reopenHandler keeps its value, so isLoaded and showAd still reach it afterwards.
     */
    fun release(){
        ProcessLifecycleOwner.get().lifecycle.removeObserver(lifeCallback)
        AdManager.getAppContext().unregisterActivityLifecycleCallbacks(activityCallbacks)
        reopenHandler?.releaseLoader()
        loadedAd = null
    }

    fun showAd(currentActivity: Activity){
        if(reopenHandler == null){
            logCannotLoad("reopenAdTools is null 4");return
        }
        Log.e("wbAd", "$TAG -> 准备展示广告")
        reopenHandler?.showAd(currentActivity)
    }

    private fun adTypeName(type:Int):String{
        // Used only for logging: type 11 prints SPLASH, and every other type prints the other
        // label.
        return when(type){
            11-> "SPLASH"
            else->"普通插屏"
        }
    }

    /**
     * Returns false before init, since reopenHandler is still null.
     */
    fun isLoaded():Boolean{
        reopenHandler?.let {
            return it.isLoaded()
        }
        return false
    }

    private fun logCannotLoad(msg:String){
        Analytics.logEventObject("reopen_ad_status_event","reopen_ad_cannot_load",msg)
    }

    class ApplicationLifeCallback : LifecycleObserver {
        /**
         * The process-level ON_PAUSE fires once all of the app's activities have paused, meaning
         * the app went to the background, not on each switch between activities.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        fun onPause() {
            if(reopenHandler == null){
                logCannotLoad("reopenAdTools is null 1"); return
            }
            // The last activity seen by ActivityTracker. It is null when no activity has resumed
            // yet or the activity was collected, and then nothing is loaded.
            val currentActivity = currentActivity?.get()
            currentActivity?.let { activity ->
                if(!isAppActivity(activity)) {
                    Log.e("wbAd", "$TAG -> onActivityResumed -> 非本App页面显示"); return
                }else
                    Log.e("wbAd", "${TAG} -> 从App切到后台，准备加载广告 ")
                loadAd(activity)
                Analytics.logEventObject("reopen_ad_status_event","reopen_ad_load_progress","readyToLoad")
            }
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        fun onResume() {
            if(reopenHandler == null){
                logCannotLoad("reopenAdTools is null 2");return
            }
            val currentActivity = currentActivity?.get()
            currentActivity?.let { activity ->
                if(!isAppActivity(activity)) {
                    Log.d("wbAd", "$TAG -> onActivityResumed -> 非本App页面显示"); return
                }else
                    Log.d("wbAd", "${TAG} -> 从后台切回App ")
                // The show is deferred through scheduleTimeout with 300. The status event below
                // reads isLoaded immediately, before that deferred show runs.
                AdLoader2.scheduleTimeout(300) {
                    showAd(activity)
                }
                Analytics.logEventObject("reopen_ad_status_event","reopen_ad_load_progress",if(isLoaded()) "loadSuccess" else "notLoaded")
            }
        }
    }

    /**
     * Only onActivityResumed records anything, so currentActivity follows the most recently
     * resumed activity and is not cleared when that activity is destroyed.
     */
    private class ActivityTracker :Application.ActivityLifecycleCallbacks{
        override fun onActivityResumed(activity: Activity) {
            Log.d("wbAd", "$TAG -> onActivityResumed ${activity.javaClass.name}")
            currentActivity = WeakReference(activity)
        }
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }

    private const val TAG = "ReopenAd"
}
