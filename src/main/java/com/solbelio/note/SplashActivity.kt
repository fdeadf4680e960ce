/*
 * Runs the launch screen. It starts a loading animation, initializes the IronSource SDK, asks the
 * view model to check the app, then loads the ad list and may show an open ad before routing
 * onward. Every success and failure path ends in navigateNext unless the activity is already gone.
 * When an ad is shown, navigation waits for that ad's close or failure callback. navigateNext
 * opens NodeMainActivity, a video detail page for a notification carrying a positive videoId, or
 * otherwise MainActivity, and any exception there falls back to MainActivity.
 */
package com.solbelio.note

import callback.AdCallback
import ad.entity.AdItem
import ads.AdManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import app.base.BaseActivity
import app.binding.ActivitySplashBinding
import com.solbelio.note.base.BaseApplication
import java.security.MessageDigest
import java.util.Locale
import network.ResultCallback
import app.ads2.OpenAdHelper
import app.ads2.OpenAdTracker
import text.NumberParser
import app.util.AppPrefs
import app.util.AppUtils
import app.util.NetworkSecurity
import app.util.ObjectSink
import app.video.detail.SplashViewModel

/** 启动页   */
class SplashActivity : BaseActivity() {
    companion object {
        /**
         * These forward to the private instance methods; the callbacks below call them with the
         * captured activity.
         */
        @JvmStatic
        fun loadSplashAdsFor(activity: SplashActivity) {
            activity.loadSplashAds()
        }

        @JvmStatic
        fun navigateNextFor(activity: SplashActivity) {
            activity.navigateNext()
        }
    }

    /**
     * The binding is inflated on first access and is shared by getContentView and loadingView.
     */
    private val binding by lazy {
        ActivitySplashBinding.inflate(LayoutInflater.from(this))
    }
    private val splashViewModel by lazy { getViewModel(SplashViewModel::class.java) }

    override fun applyStatusBarStyle() {
        super.applyStatusBarStyle()
        // Window transitions are turned off for this screen on top of the base status bar style.
        setTransitionEnabled(false)
    }

    override fun getContentView(): View = binding.root

    override fun initData(intent: Bundle?) {
        BaseApplication.isAgreedPrivacy()
        binding.loadingView.startLoading()
        // The ad SDK is initialized with the key from AppUtils before any ad is requested.
        AdManager.initIronSource(this, AppUtils.getIronSourceKey())
        checkPrivacy()
    }

    /**
     * 检测应用
     */
    private fun checkPrivacy() {
        // Both outcomes go on to load ads; neither the Boolean result nor the failure message is
        // inspected.
        splashViewModel.checkApp(
            object : ResultCallback<Boolean> {
                override fun onSuccess(result: Boolean) {
                    if (isActivityGone) return
                    loadSplashAdsFor(this@SplashActivity)
                }

                override fun onFailed(message: String) {
                    if (isActivityGone) return
                    loadSplashAdsFor(this@SplashActivity)
                }
            },
        )
    }

    private fun loadSplashAds() {
        // When NetworkSecurity does not allow it, the ad request is skipped and the app moves
        // straight to the next screen.
        if (!NetworkSecurity.isAllowed()) {
            navigateNextFor(this@SplashActivity)
            return
        }
        splashViewModel.loadAdList(
            object : ResultCallback<List<AdItem>> {
                override fun onSuccess(result: List<AdItem>) {
                    if (isActivityGone) return
                    if (result.isEmpty()) {
                        navigateNextFor(this@SplashActivity)
                        return
                    }
                    val activity = this@SplashActivity
                    // OpenAdHelper.load runs for any non-empty list, before the open ad item is
                    // looked up.
                    OpenAdHelper.load(activity)

                    // Only the first item with this fixed adId is used, and it is shown only when
                    // its adInfo is non-null and non-empty.
                    val openAd: AdItem? = result.find { it.adId == 1100000010L }
                    if (openAd?.adInfo != null && openAd.adInfo!!.isNotEmpty()) {
                        OpenAdTracker.load(
                            activity,
                            openAd.adId,
                            object : AdCallback() {
                                override fun onAdFailed(adId: Int) {
                                    super.onAdFailed(adId)
                                    if (activity.isActivityGone) {
                                        return
                                    }
                                    // The tracker is cancelled before leaving so that nothing
                                    // further is delivered to this finished screen.
                                    OpenAdTracker.cancel()
                                    navigateNextFor(activity)
                                }

                                override fun onAdClosed(id: Any?, vararg ext: Int) {
                                    super.onAdClosed(id, *ext)
                                    if (activity.isActivityGone) {
                                        return
                                    }
                                    navigateNextFor(activity)
                                }
                            },
                        )
                        // Returning here leaves navigation to onAdFailed or onAdClosed.
                        return
                    }
                    navigateNextFor(this@SplashActivity)
                }

                override fun onFailed(message: String) {
                    if (isActivityGone) {
                        return
                    }
                    navigateNextFor(this@SplashActivity)
                }
            },
        )
    }

    private fun navigateNext() {
        // The node-page flag takes priority over any notification extras. For example, extras
        // holding videoId "123" are parsed to 123 and open VideoDetailActivity with a Long extra
        // "videoId". An empty id, or one that parses to null, 0 or a negative number, goes to
        // MainActivity.
        try {
            val intentToNext: Intent =
                if (AppPrefs.getInstance().getIsNodePage()) {
                    Intent(this@SplashActivity, NodeMainActivity::class.java)
                } else {
                    val bundle: Bundle? = intent?.extras
                    if (bundle == null) {
                        Intent(this, MainActivity::class.java)
                    } else {
                        val videoId = bundle.getString("videoId")
                        if (TextUtils.isEmpty(videoId)) {
                            ObjectSink.acceptPrimary("启动页收到云消息，但是没有videoId, 当做废弃通知处理...")
                            Intent(this, MainActivity::class.java)
                        } else {
                            val id = (
                                videoId?.let {
                                    NumberParser.parseLong(
                                        it,
                                    )
                                }
                            ) ?: 0L
                            if (id <= 0) {
                                ObjectSink.acceptPrimary("启动页收到云消息，但videoId <= 0, 当做废弃通知处理...")
                                Intent(this, MainActivity::class.java)
                            } else {
                                Intent(
                                    this,
                                    VideoDetailActivity::class.java,
                                ).putExtra("videoId", id)
                            }
                        }
                    }
                }
            startActivity(intentToNext)
            // finish removes the splash from the back stack after the next screen starts.
            finish()
        } catch (e: Exception) {
            e.printStackTrace()
            // Any exception while building or starting the intent falls back to MainActivity.
            startActivity(Intent(this@SplashActivity, MainActivity::class.java))
            finish()
        }
    }

    /**
     * 生成MD5
     */
    private fun md5Hex(bs: ByteArray): String {
        // Each digest byte is masked to the range 0..255 and written as two lowercase hex digits,
        // with single digits padded by "0": 0x0a becomes "0a" and -1 becomes "ff", so a 16-byte
        // digest gives 32 characters. If an exception occurs, whatever was appended so far is
        // returned.
        val hexValue = StringBuffer()
        try {
            val md = MessageDigest.getInstance("MD5")
            md.reset()
            md.update(bs)
            val md5Bytes = md.digest()
            for (b in md5Bytes) {
                val intValue = 0xff and b.toInt()
                if (Integer.toHexString(intValue).length == 1) {
                    hexValue.append("0").append(Integer.toHexString(intValue))
                } else {
                    hexValue.append(Integer.toHexString(intValue))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return hexValue.toString()
    }

    /**
     * 获取应用签名的hashCode
     */
    private fun getSignatureHash(context: Context?): Int {
        // Returns 0 for a null context, a failed lookup or an empty signer list. When SDK_INT is
        // above P (API 28), signingInfo is used, and otherwise GET_SIGNATURES. Only the first
        // signer is read, and the value returned is that Signature's own hashCode.
        var hashCode = 0
        if (context != null) {
            val packageManager = context.packageManager
            val packageName = context.packageName
            val packageInfo: PackageInfo
            var signatures: Array<Signature>? = null
            try {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                    packageInfo =
                        packageManager.getPackageInfo(
                            context.packageName,
                            PackageManager.GET_SIGNING_CERTIFICATES,
                        )
                    // 最新版本（安卓9.0以上）获取应用签名
                    val signingInfo = packageInfo.signingInfo
                    signatures = signingInfo.apkContentsSigners
                } else {
                    packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
                    signatures = packageInfo.signatures
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            if (signatures != null && signatures.isNotEmpty()) {
                val signature = signatures[0]
                val signatureHex = signature.toByteArray()
                val signHex = md5Hex(signatureHex)
                val signKey = signHex.uppercase(Locale.getDefault())
                hashCode = signature.hashCode()
            }
        }
        return hashCode
    }
}
