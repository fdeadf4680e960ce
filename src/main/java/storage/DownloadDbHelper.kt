/*
 * Stores the two download settings in SPUtils' default preferences under isMobileAllowed and
 * isUserSDDownload, both false until set, and derives the download folder from them. A single
 * lazily built instance is shared, reachable as instance, as instanceOf from Java, or as
 * getConfig. Nothing is cached here, so every read goes back to the preferences.
 */
package storage

import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import java.io.File

/**
 * Settings of the ExoPlayer download engine: whether downloads may use mobile data, and whether
 * they go to the phone or to the SD card. The screens reach the two flags under several names,
 * grouped below.
 */
class DownloadDbHelper private constructor() {

    companion object {
        val instance: DownloadDbHelper by lazy { DownloadDbHelper() }

        /**
         * The property instance already generates getInstance() on the JVM. A second method with
         * the same signature would clash, so this one is exposed to Java as instanceOf.
         */
        @JvmName("instanceOf")
        fun getInstance(): DownloadDbHelper = instance

        fun getConfig(): DownloadDbHelper = instance
    }

    /** Off until the user allows it in the settings. */
    var isMobileAllowed: Boolean
        get() = SPUtils.getInstance().getBoolean("isMobileAllowed", false)
        set(value) = SPUtils.getInstance().put("isMobileAllowed", value)

    // The settings screen's download switch writes and shows the mobile-data flag through these.
    fun setSdStorage(allowed: Boolean) {
        isMobileAllowed = allowed
    }

    fun isSdSwitchOn(): Boolean = isMobileAllowed

    fun allowMobileData(): Boolean = isMobileAllowed

    val isLoggedIn: Boolean
        get() = isMobileAllowed

    /** Off (phone storage) until the user picks the SD card. */
    fun isSdCardSelected(): Boolean = SPUtils.getInstance().getBoolean("isUserSDDownload", false)

    fun setSdCardSelected(selected: Boolean) {
        SPUtils.getInstance().put("isUserSDDownload", selected)
    }

    fun isSdStorage(): Boolean = isSdCardSelected()

    /** App folder on the phone's own storage. */
    fun phoneRoot(): File {
        val context = Utils.getApp()
        // getExternalFilesDir returns null when shared storage is unavailable, and the internal
        // filesDir is used instead.
        return context.getExternalFilesDir(null) ?: context.filesDir
    }

    /** App folder on the removable card, or null when no card is present. */
    fun sdCardPath(): String? {
        // Index 0 is the primary volume and index 1 the first secondary one. getOrNull covers a
        // device with a single volume, and ?. covers an entry that is null because its volume is
        // not mounted.
        return Utils.getApp().getExternalFilesDirs(null).getOrNull(1)?.absolutePath
    }

    /** Folder downloads go to: the card when chosen and present, the phone otherwise. */
    fun downloadPath(): String {
        val sdCard = sdCardPath()
        // If the card is chosen but later removed, sdCardPath is null and the phone folder is
        // used, with no change to the stored choice.
        return if (isSdCardSelected() && sdCard != null) sdCard else phoneRoot().absolutePath
    }

    /** The download folder, under the name the downloading list reads when it re-adds a row. */
    fun getUserId(): String = downloadPath()
}
