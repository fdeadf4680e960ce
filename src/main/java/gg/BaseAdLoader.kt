/*
 * Holds the state of one ad load: the callback, success flags, and the timeout and countdown
 * subscriptions. Subclasses extend it to load and show ads. loadAd stores the ad's settings and
 * callback, then may start a timeout that reports 13 unless cancelLoad or notifyLoaded stops it
 * first. The show methods here only report errors for states that cannot be shown. Both countdowns
 * update a TextView on the main thread once a second and end in onClose. reset disposes both
 * subscriptions and drops the callback, so later calls do nothing until loadAd runs again.
 */
package gg

import android.app.Activity
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import ads.AdManager
import ads.ResourceIds
import app.ads.AdLoader2
import app.ads.Analytics
import app.ads.TimeFormatter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import com.google.android.gms.ads.AdapterResponseInfo
import com.google.android.gms.ads.LoadAdError
import callback.AdCallback
import model.AdInfo2
import java.util.concurrent.TimeUnit
import io.reactivex.Flowable

abstract class BaseAdLoader {
    var timeoutDisposable: Disposable? = null
    var countdownDisposable: Disposable? = null
    /**
     * Set only when a timeout block runs without being cancelled. cancelLoad clears it and reset
     * leaves it alone.
     */
    var timeoutReported = false
    /**
     * Seconds before the timeout block runs. Zero or less turns the watch off.
     */
    var timeoutSeconds = 0
    var adLoaded = false
    /**
     * Set by cancelLoad so that a timeout block which still runs ends without reporting anything.
     */
    var cancelled = false
    open var loadSucceeded = false
    var callback: AdCallback? = null
    var extraInfo: String = ""
    /**
     * Length of both countdowns in seconds. Ticks run from 0 up to this value, inclusive.
     */
    var skipDelaySeconds = 4

    open fun showAdInActivity(adActivity: Activity) {
        // With no callback (nothing loaded, or reset already ran) no error can be delivered, so it
        // returns quietly.
        if (this.callback == null) {
            return
        }
        if (isActivityInvalid(adActivity)) {
            this.callback?.onError(17)
            return
        }
        // A load that never succeeded reports 17 and clears the state. A successful load whose
        // adLoaded flag is already set reports 18.
        if (!this.loadSucceeded) {
            this.callback?.onError(17)
            reset()
        } else if (this.adLoaded) {
            this.callback?.onError(18)
        }
    }

    open fun showAd(adRoot: ViewGroup, i: Int = -1) {
        if (this.callback == null) {
            return
        }
        // Same checks as showAdInActivity, with the activity found from the root view's context
        // through TimeFormatter.findActivity. The parameter i is not read here.
        if (isActivityInvalid(TimeFormatter.findActivity(adRoot.context))) {
            this.callback?.onError(17)
            return
        }
        if (!this.loadSucceeded) {
            this.callback?.onError(17)
            reset()
        } else if (this.adLoaded) {
            this.callback?.onError(18)
        }
    }

    fun startTimeoutWatch(activity: Activity, tag: String?, callback: AdCallback) {
        // loadAd copies timeoutSeconds from the ad settings before calling this, so a setting of 0
        // means no watch at all.
        if (this.timeoutSeconds <= 0) {
            Log.e("wbAd", "$tag -> BaseAdLoader -> 关闭了超时时间监控...")
            return
        }
        Log.e("wbAd", "$tag -> BaseAdLoader -> 启动超时时间监控...")
        // Seconds are turned into milliseconds: 5 becomes 5000.
        this.timeoutDisposable = AdLoader2.scheduleTimeout(this.timeoutSeconds * 1000L) {
            Log.e("wbAd", "$tag -> BaseAdLoader -> 广告请求超时...")
            // The request already finished before the timeout fired
            if (this.cancelled) {
                this.cancelled = false
                return@scheduleTimeout
            }
            // Set before the UI hop, so isTimeoutReported returns true even when the activity is
            // gone and no error is sent.
            this.timeoutReported = true
            Log.e("wbAd", "$tag -> BaseAdLoader -> 反馈前端超时...")
            // The error is delivered on the UI thread, and only while the activity is neither
            // finishing nor destroyed.
            if (isActivityInvalid(activity)) return@scheduleTimeout else activity.runOnUiThread(Runnable {
                callback.onError(13)
            })
        }
    }

    fun startSkipCountdown(adRoot: ViewGroup) {
        // intervalRange emits skipDelaySeconds + 1 ticks, the first one at once and then one per
        // second. With a value of 4 the ticks are 0, 1, 2, 3 and 4.
        this.countdownDisposable =
            Flowable.intervalRange(0L, this.skipDelaySeconds + 1L, 0L, 1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        val textView = adRoot.findViewById<View>(ResourceIds.ViewIds.tvTime) as TextView?
                        if (textView == null) {
                            // Without the countdown view there is nothing to show, so the load
                            // fails with code 0 and the state is cleared.
                            callback?.onError(0)
                            reset()
                            return@subscribe
                        }
                        textView.setVisibility(View.VISIBLE)
                        // During the countdown a tap does nothing. Any listener set by an earlier
                        // tick is removed.
                        textView.setOnClickListener(null as View.OnClickListener?)
                        textView.setText(
                            String.format(
                                "还剩(%d秒)跳过广告",
                                *arrayOf<Any>(
                                    (this.skipDelaySeconds - it as Long)
                                )
                            )
                        )
                        // From tick skipDelaySeconds - 1 onward the view becomes a skip button.
                        // With 4, tick 3 shows the skip text instead of 1.
                        if (it < (this.skipDelaySeconds - 1).toLong()) {
                            return@subscribe
                        }
                        textView.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View?) {
                                callback?.onClose()
                                countdownDisposable?.dispose()
                                reset()
                            }
                        })
                        textView.setText("跳过广告")
                        // The last tick closes the ad without a tap. reset also disposes this
                        // subscription.
                        if (it >= this.skipDelaySeconds.toLong()) {
                            callback?.onClose()
                            countdownDisposable?.dispose()
                            reset()
                        }
                    },
                    {
                        // A stream error ends the countdown and reports code 0.
                        it.printStackTrace()
                        countdownDisposable?.dispose()
                        callback?.onError(0)
                        reset()
                    })
    }

    fun startCloseCountdown(adRoot: ViewGroup) {
        this.countdownDisposable =
            Flowable.intervalRange(0L, this.skipDelaySeconds + 1L, 0L, 1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        // Unlike the skip countdown, the view here can be tapped from the first
                        // tick and keeps showing seconds until it closes.
                        val textView = adRoot.findViewById<View>(ResourceIds.ViewIds.tvTime) as TextView?
                        if (textView == null) {
                            callback?.onError(0)
                            reset()
                            return@subscribe
                        }
                        textView.setVisibility(View.VISIBLE)
                        textView.setText(
                            String.format(
                                "关闭(%d秒)",
                                *arrayOf<Any>(
                                    (this.skipDelaySeconds - it as Long)
                                )
                            )
                        )
                        // With 4, tick 4 shows 0 and closes. The reset inside disposes
                        // countdownDisposable, so no further ticks arrive.
                        if (it >= this.skipDelaySeconds.toLong()) {
                            callback?.onClose()
                            reset()
                        }
                        textView.setOnClickListener(
                            {
                                callback?.onClose()
                                countdownDisposable?.dispose()
                                reset()
                            })
                    },
                    {
                        it.printStackTrace()
                        countdownDisposable?.dispose()
                        callback?.onError(0)
                        reset()
                    })
    }

    /**
     * Clears the load state and stops both timers. adLoaded, timeoutReported and skipDelaySeconds
     * keep their values.
     */
    open fun reset() {
        this.timeoutSeconds = 0
        this.extraInfo = ""
        this.timeoutDisposable?.dispose()
        this.timeoutDisposable = null
        this.countdownDisposable?.dispose()
        this.countdownDisposable = null
        this.loadSucceeded = false
        this.cancelled = false
        this.callback = null
    }

    fun resolveErrorCode(loadAdError: LoadAdError): Int {
        val responseInfo = loadAdError.responseInfo
        // If there are no adapter responses, no mediation took part, so the top-level SDK code is
        // returned.
        if (responseInfo?.adapterResponses.isNullOrEmpty()) {
            Log.e("newAd", "没中介 -> " + loadAdError.code)
            return  loadAdError.code
        }
        // With mediation, report the first adapter's error
        loadAdError.responseInfo?.adapterResponses?.firstOrNull()?.let { adapterResponse: AdapterResponseInfo ->
            val error = adapterResponse.adError
            if(error == null){
                return -9999
            }else{
                Log.e(
                    "newAd",
                    "中介 -> " + adapterResponse.adapterClassName + ", " + error.code + ", msg=" + error.message
                )
                return error.code
            }

        }
        return -9999
    }

    /**
     * Flags are cleared before the new callback is stored and the timeout starts, so old success
     * or cancel state cannot affect this load.
     */
    open fun loadAd(activity: Activity, adInfo: AdInfo2, callback: AdCallback) {
        val adTypeName: String? = AdManager.getAdTypeName(adInfo.adId)
        if (isActivityInvalid(activity)) {
            Log.e("wbAd", "$adTypeName -> BaseAdLoader -> activity已经失效...")
            // If the activity is already finishing or destroyed, the load fails with 23 before any
            // state is set.
            callback.onError(23)
            reset()
            return
        }
        Log.e("wbAd", "$adTypeName -> BaseAdLoader -> 真正开始请求广告...")
        this.adLoaded = false
        this.cancelled = false
        this.loadSucceeded = false
        this.timeoutSeconds = adInfo.timeoutSeconds
        this.skipDelaySeconds = adInfo.skipSeconds
        this.extraInfo = AdManager.getPositionId(adInfo)
        this.callback = callback
        // Starts last, after timeoutSeconds and callback are set, because startTimeoutWatch reads
        // them.
        startTimeoutWatch(activity, adTypeName, callback)
    }

    open fun cancelLoad() {
        this.cancelled = true
        this.timeoutReported = false
        // Disposing stops a timeout that has not fired yet. The cancelled flag covers a block that
        // runs anyway.
        if (this.timeoutDisposable != null && !this.timeoutDisposable!!.isDisposed) {
            this.timeoutDisposable!!.dispose()
        }
    }

    fun markLoadSucceeded() {
        this.loadSucceeded = true
    }

    /**
     * Forwards the ad id, its plan and the given code to Analytics.reportAdError. A null adInfo
     * sends nothing.
     */
    fun reportAdEvent(adInfo: AdInfo2?, i: Int) {
        if (adInfo == null) {
            return
        }
        Analytics.reportAdError(adInfo.adId, adInfo.plan, i)
    }

    fun isActivityInvalid(activity: Activity?): Boolean {
        // A null activity counts as invalid, just like one that is finishing or destroyed.
        return activity == null || activity.isFinishing || activity.isDestroyed
    }

    /** Whether the last load succeeded; a loader that must still hold its ad checks that too. */
    open fun isLoadSucceeded(): Boolean {
        return this.loadSucceeded
    }

    /** isLoadSucceeded() read as a property, as the managers do. */
    val isLoadSucceeded: Boolean
        /**
         * Without the JVM name, this getter would clash with the isLoadSucceeded() function, which
         * has the same JVM signature.
         */
        @JvmName("loadSucceededNow") get() = isLoadSucceeded()

    /** adLoaded under the name the managers and the IronSource listeners use. */
    var isAdLoaded: Boolean
        get() = this.adLoaded
        /**
         * Renamed because adLoaded's own setter already uses the JVM name setAdLoaded.
         */
        @JvmName("updateAdLoaded") set(value) {
            this.adLoaded = value
        }

    /** adLoaded as the full-screen callbacks set it. */
    @JvmName("changeAdLoaded")
    fun setAdLoaded(loaded: Boolean) {
        // The JVM name changeAdLoaded keeps this apart from the setAdLoaded setter that adLoaded
        // generates.
        this.adLoaded = loaded
    }

    /**
     * Lets callers tell whether the timeout already sent its error before the SDK answered.
     */
    fun isTimeoutReported(): Boolean {
        return this.timeoutReported
    }

    /** The SDK answered the load (either way): the timeout watch is stopped, as cancelLoad() does. */
    fun notifyLoaded() {
        cancelLoad()
    }

    fun sendError(adInfo: AdInfo2?, code: Int) {
        // Only reports to analytics. The callback is not told anything.
        reportAdEvent(adInfo, code)
    }

    /**
     * On the JVM this extension would take a ViewGroup just like the member function, so it needs
     * its own name.
     */
    @JvmName("startCloseCountdownIn")
    fun ViewGroup.startCloseCountdown() {
        // Calls the member with the receiver as adRoot. It does not call itself.
        startCloseCountdown(this)
    }

    @JvmName("startSkipCountdownIn")
    fun ViewGroup.startSkipCountdown() {
        startSkipCountdown(this)
    }
}
