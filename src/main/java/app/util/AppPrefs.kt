/*
 * Stores app settings in one private SharedPreferences file through typed property delegates. Each
 * var on AppPrefs is backed by a PrefDelegate that holds a key and a default. Reading goes through
 * readValue, which picks the typed getter from the runtime type of the default. Writing goes
 * through writeValue, which picks the putter from the value's type and ends with apply. One
 * AppPrefs is shared through the lazily built, synchronized companion instance, and the plain get
 * and set functions below the properties forward to the same delegated values.
 */
package app.util

import android.content.Context
import android.content.SharedPreferences
import com.solbelio.note.base.BaseApplication
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class AppPrefs {

    /**
     * Each delegate keeps its own lazy handle, but all of them open the same file name, so a value
     * written through one property can be seen through every other delegate and through clearAll.
     */
    class PrefDelegate<T>(private val key: String, private val defaultValue: T) : ReadWriteProperty<Any, T> {
        /**
         * The file is opened on first access, so BaseApplication's context must be ready before
         * any property is read or written.
         */
        private val sharedPreferencesLazy by lazy {
            BaseApplication.getContext().getSharedPreferences("day_video_sp", Context.MODE_PRIVATE)
        }

        /**
         * The Elvis fallback only matters when readValue returns null, which happens for a default
         * whose type is none of the five handled; for example, a Double default is handed back
         * without reading storage.
         */
        override fun getValue(thisRef: Any, property: KProperty<*>): T =
            readValue(key, defaultValue) ?: defaultValue

        override fun setValue(thisRef: Any, property: KProperty<*>, value: T) {
            // A null value is dropped rather than stored, so the entry keeps its previous value.
            if (value != null) {
                writeValue(key, value)
            }
        }

        /**
         * Removes every key in the file, not just this delegate's key.
         */
        fun clear() {
            sharedPreferences().edit().clear().apply()
        }

        fun sharedPreferences(): SharedPreferences = sharedPreferencesLazy

        @Suppress("UNCHECKED_CAST")
        fun <V> readValue(key: String, default: V): V? = with(sharedPreferences()) {
            when (default) {
                is String -> getString(key, default) as V
                is Int -> getInt(key, default) as V
                is Boolean -> getBoolean(key, default) as V
                is Float -> getFloat(key, default) as V
                is Long -> getLong(key, default) as V
                else -> null
            }
        }

        /**
         * For an unsupported type it returns null and nothing is written; otherwise the put
         * returns the editor and apply writes asynchronously, yielding Unit.
         */
        fun <V : Any> writeValue(key: String, value: V): Unit? =
            sharedPreferences().edit().let {
                when (value) {
                    is String -> it.putString(key, value)
                    is Int -> it.putInt(key, value)
                    is Float -> it.putFloat(key, value)
                    is Long -> it.putLong(key, value)
                    is Boolean -> it.putBoolean(key, value)
                    else -> null
                }
            }?.apply()
    }

    companion object {
        const val TOKEN_KEY: String = "key_token"
        const val TOKEN_CREATE_TIME_KEY: String = "token_create_time"
        const val NOTIFY_DIALOG_ID_KEY: String = "notify_dialog_id"
        const val NOTIFY_SYSTEM_ID_KEY: String = "notify_system_id"
        const val UMINIT_KEY: String = "uminit"

        /**
         * Built once on first access; the synchronized mode makes callers racing on that first
         * access share one object.
         */
        val instance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { AppPrefs() }

        /**
         * getInstance, getLazyInstance and lazyInstance all return the same object; JvmName
         * renames the JVM methods so they do not clash with the getters Kotlin generates for
         * instance and lazyInstance.
         */
        @JvmName("instanceOf")
        fun getInstance(): AppPrefs = instance

        @JvmName("lazyInstanceOf")
        fun getLazyInstance(): AppPrefs = instance

        val lazyInstance: AppPrefs get() = instance
    }

    /**
     * Each default applies whenever its key is absent, for example an empty token and a zero
     * expiry on a fresh install.
     */
    var token: String by PrefDelegate(TOKEN_KEY, "")
    var tokenExpireTime: Long by PrefDelegate(TOKEN_CREATE_TIME_KEY, 0L)
    var isUserSDDownload: Boolean by PrefDelegate("isUserSDDownload", false)
    /**
     * A String flag whose default is the text "false", not a Boolean.
     */
    var tf: String by PrefDelegate("transfrom", "false")
    var isStyleNight: Boolean by PrefDelegate("isStyleNight", true)//全局夜间模式
    var latestNetAppVersion: Int by PrefDelegate("latestNetAppVersion", -1)//网络最新应用程序版本
    var isAutoLandToPortrait: Boolean by PrefDelegate("isAutoLandToPortrait", false)
    /**
     * Reads 10 until some other count is stored.
     */
    var downloadCount: Int by PrefDelegate("download_count", 10)
    var isAllowPosition: Boolean by PrefDelegate("ISALLOWPOSITION", true)
    var notifySystemId: Int by PrefDelegate(NOTIFY_SYSTEM_ID_KEY, 0)
    var utid: String by PrefDelegate("uitd", "")//设备唯一标识符
    var utidCreateTime: Long by PrefDelegate("utidCreateTime", 0L)//设备唯一标识符创建时间
    var isNotDisplaySSL: Boolean by PrefDelegate("isNotDisplaySSL", false)
    var locationStatus: Int by PrefDelegate("locationStatus", 0)
    var netAppVer: Int by PrefDelegate("net_app_last_version", 0)
    var playerDecoder: Boolean by PrefDelegate("playerDecoder", false)
    var isNodePage: Boolean by PrefDelegate("isNodePage", true)
    /**
     * Typed Long, so it is read with getLong, and setIsNoMoreDisplay must keep passing a Long.
     */
    var isNoMoreDisplay: Long by PrefDelegate("isNoMoreDisplay", 0L)
    var downloadType: Boolean by PrefDelegate("isExo", true)//下载方式 默认true:Exo 下载方式
    var isRefuseNotification: Boolean by PrefDelegate("isRefuseNotification", false)//拒绝接收推送提醒
    var userId: String by PrefDelegate("userId", "")

    // The token, its expiry, the user id and the parse utid under the accessor names the network
    // code uses.
    val token2: String get() = token
    /**
     * These JvmName annotations keep the Java-visible names from clashing with the getters and
     * setters Kotlin generates for the delegated properties above.
     */
    @JvmName("token2Of") fun getToken2(): String = token
    fun getTokenExpireTime2(): Long = tokenExpireTime
    fun getUserId2(): String = userId
    val utid2: String? get() = utid
    val utidCreateTime2: Long get() = utidCreateTime
    @JvmName("setTokenOf") fun setToken(value: String) { token = value }
    @JvmName("setTokenExpireTimeOf") fun setTokenExpireTime(value: Long) { tokenExpireTime = value }
    @JvmName("setTfOf") fun setTf(value: String) { tf = value }
    @JvmName("setUserIdOf") fun setUserId(value: String) { userId = value }
    fun setIsAllowPosition(value: Boolean) { isAllowPosition = value }
    fun getIsAllowPosition(): Boolean = isAllowPosition

    // The download engine switch (下载方式一/二, key "isExo"): true picks DownloadStorage and the
    // Room download table, false DownloadHelper. Its readers use these names for the same value.
    val downloadType2: Boolean get() = downloadType
    @JvmName("downloadType2Of") fun getDownloadType2(): Boolean = downloadType
    val isDownloadType2: Boolean get() = downloadType
    fun isNewEngine(): Boolean = downloadType
    fun getParseWebView(): Boolean = downloadType
    @JvmName("setDownloadTypeOf") fun setDownloadType(value: Boolean) { downloadType = value }

    fun getIsNodePage(): Boolean = isNodePage
    fun setIsNoMoreDisplay(value: Long) { isNoMoreDisplay = value }
    val notifySystemId2: Int get() = notifySystemId
    @JvmName("setNotifySystemIdOf") fun setNotifySystemId(value: Int) { notifySystemId = value }
    val latestNetAppVersion2: Int get() = latestNetAppVersion
    @JvmName("latestNetAppVersion2Of") fun getLatestNetAppVersion2(): Int = latestNetAppVersion
    @JvmName("setLatestNetAppVersionOf") fun setLatestNetAppVersion(value: Int) { latestNetAppVersion = value }
    fun getPlayerDecoder2(): Boolean = playerDecoder
    @JvmName("setPlayerDecoderOf") fun setPlayerDecoder(value: Boolean) { playerDecoder = value }
    /**
     * Writes the download_count key, which is read back through downloadCount.
     */
    fun setDownLockCount(value: Int) { downloadCount = value }

    fun clearAll() {
        // The key and default play no part here; a throwaway delegate is built only to reach
        // clear, which empties the whole file, token and userId included.
        PrefDelegate("", 0L).clear()
    }

}
