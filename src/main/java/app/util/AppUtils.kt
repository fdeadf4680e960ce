/*
 * Collects app-wide helpers in one singleton: keyboard control, asset and manifest meta-data
 * reads, share and store intents, status and navigation bar styling, locale, process and task
 * queries, and byte-size formatting. Many helpers reach resources and system services through
 * BaseApplication.context instead of a Context argument, so callers need no Context of their own.
 * Manifest values flow through getMetaData, which answers "unknown" rather than throwing. The
 * certificate getters all read through readAssetFile. The properties near the end forward to the
 * matching get functions on every read.
 */
package app.util

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Process
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import com.solbelio.note.VideoDetailActivity
import com.solbelio.note.base.BaseApplication
import app.m3u8.StorageUtils
import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import java.text.DecimalFormat
import java.util.Locale

@Suppress("DEPRECATION")
object AppUtils {

    const val PLATFORM = "mobile-android"
    /**
     * The _META keys are names looked up in the manifest's application meta-data by getMetaData
     * through the getChannel, getUmengKey, getIronSourceKey and getShareUrl helpers.
     */
    const val CHANNEL_META = "CHANNEL_VALUE"
    const val UMENG_META = "UMENG_KEY"
    const val IRON_SOURCE_META = "IRON_SOURCE"
    const val SHARE_URL_META = "SHARE_URL"
    const val LEBO_APP_ID = "Lebo_App_Id"
    const val LEBO_APP_SECRET = "Lebo_App_Secret"
    const val YOUTUBE_API_KEY = "YOUTUBE_API"


    /**
     * A null EditText returns at once; otherwise the keyboard is requested for this field and then
     * toggled through the same InputMethodManager.
     */
    fun showKeyboard(text: EditText?) {
        val editText = text ?: return
        val imm = editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED) // 强制显示键盘
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
    }

    /**
     * Lines are appended with no separator, so line breaks in the asset are lost. On IOException
     * the stack trace is printed and whatever was read so far is returned, possibly an empty
     * string.
     */
    fun readAssetFile(fileName: String): String {
        val assetManager = BaseApplication.context.assets
        val stringBuffer = StringBuffer()
        try {
            // use closes the reader, and with it the asset stream, even when a read throws.
            BufferedReader(InputStreamReader(assetManager.open(fileName))).use { bufferedReader ->
                stringBuffer.append(bufferedReader.readLine())
                var str: String?
                while (bufferedReader.readLine().also { str = it } != null) {
                    stringBuffer.append(str)
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return stringBuffer.toString()
    }

    /**
     * Sends the SHARE_URL meta-data value as plain text through ACTION_SEND. Unlike openUrl, no
     * FLAG_ACTIVITY_NEW_TASK is added, so the target starts in the caller's task.
     */
    fun shareApp(context: Context) {
        val share_text = getShareUrl(context)
        val intent = Intent()
        intent.action = Intent.ACTION_SEND
        intent.putExtra(Intent.EXTRA_TEXT, share_text)
        intent.type = "text/plain"
        context.startActivity(intent)
    }

    fun openUrl(url: String) {
        // An empty url does nothing. The application context starts the intent, and it has no task
        // of its own, which is why FLAG_ACTIVITY_NEW_TASK is set.
        if (!TextUtils.isEmpty(url)) {
            val action = Intent()
            action.action = Intent.ACTION_VIEW
            action.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            action.data = Uri.parse(url)
            BaseApplication.context.startActivity(action)
        }
    }

    /**
     * Forces the activity's local mode to MODE_NIGHT_NO. VideoDetailActivity gets a black status
     * bar with light icons, and every other activity gets a white bar with dark icons. On R and
     * later the insets controller sets the icon tone; older versions use window flags and
     * systemUiVisibility.
     */
    fun applyNightStyle(activity: AppCompatActivity) {
        LogUtils.d("changeNightStyle。。。。。切换日间模式。。。。")
        activity.delegate.localNightMode = AppCompatDelegate.MODE_NIGHT_NO
        if (activity is VideoDetailActivity) {
            activity.window.statusBarColor = Color.BLACK
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val windowInsetsController = WindowCompat.getInsetsController(
                    activity.window,
                    activity.window.decorView
                )
                windowInsetsController?.isAppearanceLightStatusBars = false // 设置状态栏图标亮色
            } else {
                activity.window.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                // Assigning 0 drops SYSTEM_UI_FLAG_LIGHT_STATUS_BAR along with every other UI
                // visibility flag, so the icons draw light.
                activity.window.decorView.systemUiVisibility = 0
            }
        } else {
            activity.window.statusBarColor = Color.WHITE
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val windowInsetsController = WindowCompat.getInsetsController(
                    activity.window,
                    activity.window.decorView
                )
                windowInsetsController?.isAppearanceLightStatusBars = true // 设置状态栏图标暗色
            } else {
                // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets the window paint the white
                // statusBarColor. The light-status-bar flag then turns the icons dark so they stay
                // visible on white.
                activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                // Plain assignment replaces any other systemUiVisibility flags already set on the
                // decor view.
                activity.window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
        }
    }

    /**
     * Forces MODE_NIGHT_YES, paints both system bars black and switches the status icons to light.
     */
    fun applyDarkBars(activity: AppCompatActivity) {
        activity.delegate.localNightMode = AppCompatDelegate.MODE_NIGHT_YES
        activity.window.statusBarColor = Color.BLACK
        activity.window.navigationBarColor = Color.BLACK
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowInsetsController = WindowCompat.getInsetsController(
                activity.window,
                activity.window.decorView
            )
            windowInsetsController?.isAppearanceLightStatusBars = false // 设置状态白色图标，如果字体为白色
        } else {
            // Zero clears a light-status-bar flag left by applyNightStyle, together with all other
            // UI flags.
            activity.window.decorView.systemUiVisibility = 0
        }
    }

    /**
     * The default style is the dark-bar style.
     */
    fun applyDefaultStyle(activity: AppCompatActivity) {
        applyDarkBars(activity)
    }

    /**
     * Uses the field's window token. A field that is not attached has no token, and then nothing
     * is hidden.
     */
    fun hideKeyboard(text: EditText?) {
        val editText = text ?: return
        val imm =
            editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(editText.windowToken, 0)
    }

    /**
     * Unwraps ContextWrapper layers through baseContext until an Activity appears. For example, a
     * ContextThemeWrapper around an Activity yields that Activity. The application context ends at
     * a base that is not a wrapper, so the result is null.
     */
    fun findActivity(context: Context?): Activity? {
        if (context == null) return null
        return when (context) {
            is Activity -> context
            is ContextWrapper -> findActivity(context.baseContext)
            else -> null
        }
    }

    /**
     * Stops only at AppCompatActivity. A plain Activity is itself a ContextWrapper, so the search
     * continues into its base context and ends with null.
     */
    fun findAppCompatActivity(context: Context?): AppCompatActivity? {
        if (context == null) return null
        return when (context) {
            is AppCompatActivity -> context
            is ContextWrapper -> findAppCompatActivity(context.baseContext)
            else -> null
        }
    }

    /**
     * Recomputed on every read: StorageUtils.getDirSize measures the external cache dir, and
     * formatSize turns the result into text.
     */
    val externalCacheSize: String
        get() {
            val externalCacheDir: File? = BaseApplication.context.externalCacheDir
            val version = StorageUtils.getDirSize(externalCacheDir)
            return formatSize(version)
        }

    fun getCountryCode(): String {
        var locale: Locale? = null
        // On N and later the locale list is scanned in priority order. For example, [en, en-GB]
        // yields "GB", and a list with no country yields "unknown". On older versions an empty
        // country in the single locale comes back as "", not "unknown".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val localeList = BaseApplication.context.resources.configuration.locales
            val size = localeList.size()
            // first locale that has a country set
            for (i in 0 until size) {
                val candidate = localeList[i]
                if (!TextUtils.isEmpty(candidate.country)) {
                    locale = candidate
                    break
                }
            }
        } else {
            locale = BaseApplication.context.resources.configuration.locale
        }
        return locale?.country ?: "unknown"
    }

    fun getProcessName(context: Context): String? {
        // Matches this process's pid against the running app processes. It returns null when no
        // entry matches.
        val pid = Process.myPid()
        val mActivityManager =
            context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        for (appProcess in mActivityManager.runningAppProcesses) {
            if (appProcess.pid == pid) {
                return appProcess.processName
            }
        }
        return null
    }

    /**
     * Returns "unknown" for a null context, for an app with no meta-data bundle, or when the
     * lookup throws.
     */
    fun getMetaData(context: Context?, key: String): String {
        if (context == null) {
            return "unknown"
        }
        try {
            context.packageManager?.let {
                val appInfo = it.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                val bundle = appInfo.metaData
                if (bundle != null) {
                    // Bundle.get returns null for an absent key, and Kotlin's Any?.toString turns
                    // that into the text "null". Numeric values come back in their toString form.
                    return bundle.get(key).toString()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return "unknown"
    }

    /**
     * Starts at 1 and keeps that value when no task info is found or a call throws.
     */
    fun getTaskActivityCount(context: Context): Int {
        var count = 1
        try {
            val activityManager =
                context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // From M on, the count comes from the first AppTask's taskInfo.numActivities. Older
            // versions read the top entry of getRunningTasks(1).
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                activityManager.appTasks?.firstOrNull()?.taskInfo?.let {
                    count = it.numActivities
                }
            } else {
                activityManager.getRunningTasks(1)?.firstOrNull()?.let {
                    count = it.numActivities
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return count
    }

    /**
     * Returns null for -1; any other value is formatted with three decimals, using the default
     * locale's separator. Traces: 512 gives "512.000Byte", 2048 gives "2.000KB", and 5242880 gives
     * "5.000MB".
     */
    fun formatBytes(bytes: Long): String? {
        var retStr: String? = null
        var value = bytes.toFloat()
        var level = 0
        if (bytes != -1L) {
            if (bytes < 1024) { // B
                level = 0
            } else if (bytes < 1048576) { //KB
                level = 1
                value /= 1024.toFloat()
            } else { //MB
                level = 2
                var remaining = bytes
                // Each pass divides by 1024 and stops once one more division brings the value
                // under 1024 of the next unit. For 2147483648 the first pass leaves 2048 after the
                // inner check, so level rises to 3. The second pass divides twice to reach 2.0,
                // giving "2.000GB".
                while (remaining >= 1048576) {
                    value /= 1024.toFloat()
                    remaining /= 1024
                    if (remaining / 1024 < 1024) {
                        value /= 1024.toFloat()
                        break
                    }
                    level++ //next unit
                }
            }
            val sizeStr = when (level) {
                0 -> "Byte"
                1 -> "KB"
                2 -> "MB"
                3 -> "GB"
                4 -> "TB"
                else -> "ER"
            }
            val tempFloatStr = String.format("%.3f", value) //float accurate to 3 places
            retStr = "$tempFloatStr$sizeStr"
        }
        return retStr
    }

    /**
     * Switches unit just before 1000 of the current one and rounds to one decimal. For example,
     * 999 gives "999B" and 1000 gives "1.0KB", since 1000 / 1024 is 0.976.
     */
    fun formatSize(size: Long): String {
        val df = DecimalFormat("0.0")
        return when {
            size < 1000 -> "${size}B"
            size < 999 * 1024 -> "${df.format(size / 1024f)}KB"
            size < 999 * 1024 * 1024 -> "${df.format(size / (1024f * 1024f))}MB"
            else -> "${df.format(size / (1024f * 1024f * 1024f))}GB"
        }
    }

    /**
     * On P and later, longVersionCode is narrowed with toInt, which keeps only the low 32 bits.
     * The result is 0 when the package cannot be found.
     */
    fun getVersionCode(): Int {
        val packageManager = BaseApplication.context.packageManager
        // 获取packagemanager的实例
        try {
            val packInfo = packageManager.getPackageInfo(BaseApplication.context.packageName,0)
            val version = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                packInfo.longVersionCode.toInt()
            } else {
                packInfo.versionCode
            }
            return version
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return 0
    }

    /**
     * Gives "" when versionName is null or the lookup throws.
     */
    fun getVersionName(): String {
        return try {
            val packageManager: PackageManager = BaseApplication.context.packageManager
            val packageInfo: PackageInfo = packageManager.getPackageInfo(BaseApplication.context.packageName, 0)
            packageInfo.versionName ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    fun getChannel(): String {
        return getMetaData(BaseApplication.context, CHANNEL_META)
    }

    /**
     * The key comes from AppPrefs, not from manifest meta-data.
     */
    fun getAppKey(): String{
        return AppPrefs.getLazyInstance().getUserId2()
    }

    fun getIronSourceKey(): String {
        return getMetaData(BaseApplication.context, IRON_SOURCE_META)
    }

    fun getUmengKey(): String {
        return getMetaData(BaseApplication.context, UMENG_META)
    }

    fun getShareUrl(context: Context): String {
        return getMetaData(context, SHARE_URL_META)
    }

    /**
     * The intent is limited to the Google Play Store package. Any exception is swallowed,
     * including ActivityNotFoundException when that app is absent.
     */
    fun openMarket(context: Context, appPkg: String) {
        try {
            val uri = Uri.parse("market://details?id=$appPkg")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            intent.setPackage("com.android.vending")
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (anfe: Exception) {
            //NoApp
        }
    }

    /**
     * The argument is a color resource id. It is resolved against the application context, so no
     * activity theme applies.
     */
    fun getColorRes(color: Int): Int {
        return ContextCompat.getColor(BaseApplication.context, color)
    }


    /**
     * Codes 19 to 28 have fixed labels. Any other code is put into the "线路%d" pattern, so 5 gives
     * "线路5".
     */
    fun getResolutionLabel(resolution: Int): String {
        val reso = when (resolution) {
            19 -> "线路FQ"
            20 -> "线路LD"
            21 -> "超清T"
            22 -> "超清I"
            23 -> "超清Y"
            24 -> "超清M"
            25 -> "超清L"
            26 -> "超清S"
            27 -> "超清P"
            28 -> "超清B"
            else -> String.format(Locale.getDefault(), "线路%d", resolution)
        }
        return reso
    }
    fun clearAppData(){
        // ClearDataAction is handed to RxTimers.subscribeIgnoringResult; the emitted result is not
        // used here.
        RxTimers.subscribeIgnoringResult(ClearDataAction)
    }
    /**
     * 从asset文件读取证书 method 01
     */
    fun getCertificate01(): String {
        return readAssetFile("method01.crt")
    }

    /**
     * method 02
     */
    fun getCertificate02(): String {
        return readAssetFile("method02.crt")
    }

    /**
     * method 03
     */
    fun getCertificate03(): String {
        return readAssetFile("method03.crt")

    }

    /**
     * method 04
     */
    fun getCertificate04(): String {
        return readAssetFile("method04.crt")
    }

    /**
     * method 05
     */
    fun getCertificate05(): String {
        return readAssetFile("method05.crt")
    }

    /**
     * method 06
     */
    fun getCertificate06(): String {
        return readAssetFile("method06.crt")
    }

    /**
     * method 07
     */
    fun getCertificate07(): String {
        return readAssetFile("method07.crt")
    }

    /**
     * Resolves through getString2 against the application's resources.
     */
    fun getString(@StringRes strID: Int): String = getString2(strID)

    fun getChannelValue(): String = getChannel()

    // Property forms of the getters above, under the names the feedback and splash code read.
    @JvmName("externalCacheSizeOf") fun getExternalCacheSize(): String = externalCacheSize
    /**
     * Each getter reruns its function on every read, so it repeats the PackageManager query or
     * asset read each time. JvmName keeps these getters from clashing on the JVM with the get
     * functions that already have the same names.
     */
    val appKey: String @JvmName("appKeyOf") get() = getAppKey()
    val channel: String @JvmName("channelOf") get() = getChannel()
    val versionCode: Int @JvmName("versionCodeOf") get() = getVersionCode()
    val versionName: String @JvmName("versionNameOf") get() = getVersionName()
    val certificate03: String @JvmName("certificate03Of") get() = getCertificate03()
    val certificate04: String @JvmName("certificate04Of") get() = getCertificate04()
    val certificate05: String @JvmName("certificate05Of") get() = getCertificate05()
    val certificate06: String @JvmName("certificate06Of") get() = getCertificate06()

    /**
     * Resources.getString throws NotFoundException for an id that does not exist.
     */
    fun getString2(@StringRes strID: Int): String {
        return BaseApplication.context.resources.getString(strID)
    }
}
