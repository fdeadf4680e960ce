/*
 * Downloads an APK through ApiService.downloadFile into one fixed file, update.apk, in the app's
 * external "Apk" directory, and hands it to the system package installer. downloadApk streams the
 * body through InstallCallback and then installs: checkInstallPermission leads either straight to
 * installApk or to requestInstallPermission, whose settings result reaches onSettingsResult and
 * then installApk. downloadApkWithCallbacks copies the same file but only reports progress,
 * success or error to the caller's lambdas and installs nothing. installApk derives the file path
 * again instead of receiving it, so it only works after a download has finished writing that path.
 */
package app.util

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.activity.result.ActivityResult
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import api.ApiService
import com.solbelio.note.base.BaseApplication
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.Executors

object ApkUpdater {
    /**
     * Deletes any earlier update.apk and creates an empty one before the request starts, so
     * InstallCallback always overwrites a fresh file.
     */
    fun downloadApk(activity: AppCompatActivity, url: String) {
        val appDir = BaseApplication.context.getExternalFilesDir("Apk")
        val file = File(appDir, "update.apk")
        if (file.exists()) {
            file.delete()
        }
        file.createNewFile()
        // Each call gets its own single-thread executor, and Retrofit runs onResponse and
        // onFailure on it, so the copy and the later install start run off the caller's thread.
        val executor = Executors.newSingleThreadExecutor()
        // The base URL comes from the system property app.host.update, with a built-in fallback
        // when the property is not set.
        val r = retrofit2.Retrofit
            .Builder()
            .baseUrl(System.getProperty("app.host.update", "http://update.example/"))
            .callbackExecutor(executor)
            .build()
            .create(ApiService::class.java)
            .downloadFile(url)

        r.enqueue(InstallCallback(file,activity))
    }

    /**
     * Performs the same download as downloadApk but never installs, so the caller decides whether
     * to run checkInstallPermission after success.
     */
    fun downloadApkWithCallbacks(
        url: String,
        progress: (Int) -> Unit,
        success: () -> Unit,
        error: () -> Unit
    ) {
        val appDir = BaseApplication.context.getExternalFilesDir("Apk")
        val file = File(appDir, "update.apk")
        if (file.exists()) {
            file.delete()
        }
        file.createNewFile()
        val executor = Executors.newSingleThreadExecutor()
        retrofit2.Retrofit
            .Builder()
            .baseUrl(System.getProperty("app.host.update", "http://update.example/"))
            .callbackExecutor(executor)
            .build()
            .create(ApiService::class.java)
            .downloadFile(url)
            .enqueue(ProgressCallback(file, progress, success, error))
    }

    /**
     * Copies the body in 2048-byte chunks and reports the cumulative percentage after every chunk.
     */
    private class ProgressCallback(
        private val file: File,
        private val progress: (Int) -> Unit,
        private val success: () -> Unit,
        private val error: () -> Unit
    ) : retrofit2.Callback<okhttp3.ResponseBody> {
        override fun onResponse(call: retrofit2.Call<okhttp3.ResponseBody>, response: retrofit2.Response<okhttp3.ResponseBody>) {
            try {
                val body = response.body()
                // Retrofit returns a null body for unsuccessful HTTP responses, so error status
                // codes also end here and call error.
                if (body == null) {
                    ObjectSink.acceptSecondary("下载 -> body is  null")
                    error.invoke()
                    return
                }
                val totalLength = body.contentLength()
                val inputStream = body.byteStream()
                val outputStream = FileOutputStream(file)
                val buffer = ByteArray(2048)
                var currentDownloadLength = 0
                var len = 0
                while (inputStream.read(buffer).also { len = it } != -1) {
                    outputStream.write(buffer, 0, len)
                    outputStream.flush()
                    currentDownloadLength += len
                    // The 1f makes the division floating point; for example, 4096 of 8192 bytes
                    // gives 0.5 * 100 = 50, whereas integer division would give 0 until the end.
                    val num = (1f * currentDownloadLength / totalLength * 100).toInt()
                    ObjectSink.acceptPrimary("下载 -> apk下载比例：$num")
                    progress.invoke(num)
                }
                // Runs once, after read returns -1.
                success.invoke()
                outputStream.flush()
                outputStream.close()
                inputStream.close()
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
                error.invoke()
            } catch (e: IOException) {
                e.printStackTrace()
                error.invoke()
            }
        }

        override fun onFailure(call: retrofit2.Call<okhttp3.ResponseBody>, t: Throwable) {
            ObjectSink.acceptSecondary("下载 -> 出错 ${t.message}")
            error.invoke()
        }
    }

    /**
     * Does the same copy without progress and then starts installation; failures are only logged
     * or printed, and the caller is never notified.
     */
    private class InstallCallback(private val file: File, private val activity: AppCompatActivity) : retrofit2.Callback<okhttp3.ResponseBody> {
        override fun onResponse(call: retrofit2.Call<okhttp3.ResponseBody>, response: retrofit2.Response<okhttp3.ResponseBody>) {
            try {
                val body = response.body()
                if (body == null) {
                    ObjectSink.acceptSecondary("下载 -> body is  null")
                    return
                }
                val inputStream = body.byteStream()
                val outputStream = FileOutputStream(file)
                val buffer = ByteArray(2048)
                var len = 0
                while (inputStream.read(buffer).also { len = it } != -1) {
                    outputStream.write(buffer, 0, len)
                    outputStream.flush()
                }
                outputStream.flush()
                outputStream.close()
                inputStream.close()
                // Runs only after the copy loop ends and the streams are closed, so the installer
                // sees the complete file.
                checkInstallPermission(activity)

            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

        override fun onFailure(call: retrofit2.Call<okhttp3.ResponseBody>, t: Throwable) {
            ObjectSink.acceptSecondary("下载 -> 出错 ${t.message}")
        }
    }

    // Installs right away unless Android O+ still requires the "install unknown apps" permission
    fun checkInstallPermission(activity: AppCompatActivity) {
        // canRequestPackageInstalls exists only from Android O, so the version check must come
        // first; older versions install without a per-app check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val installAllowed = BaseApplication.context.packageManager.canRequestPackageInstalls()
            if (installAllowed) {
                ObjectSink.acceptSecondary("下载 -> 继续安装....")
                installApk(activity)
            } else {
                ObjectSink.acceptSecondary("下载 -> 申请权限....")
                requestInstallPermission(activity)
            }
        } else {
            ObjectSink.acceptSecondary("下载 -> 继续安装....")
            installApk(activity)
        }
    }

    /**
     * Rebuilds the same directory and file name that the downloads use, so it installs whatever
     * update.apk holds at that moment.
     */
    fun installApk(activity: AppCompatActivity) {
        val intent = Intent(Intent.ACTION_VIEW)
        val appDir = BaseApplication.context.getExternalFilesDir("Apk")
        val file = File(appDir, "update.apk")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val fileprovider = activity.packageName + ".fileprovider"
            val uriForFile = FileProvider.getUriForFile(activity, fileprovider, file)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.setDataAndType(uriForFile, "application/vnd.android.package-archive")
        } else {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
        }
        activity.startActivity(intent)
    }

    fun requestInstallPermission(activity: AppCompatActivity) {
        val uri: Uri
        val intent: Intent
        // On O and later this opens the unknown-sources screen for this package only; older
        // versions open the general security settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = Intent(
                Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                Uri.parse("package:" + BaseApplication.context.packageName)
            )
        } else {
            uri = Uri.parse("package:" + BaseApplication.context.packageName)
            intent = Intent(Settings.ACTION_SECURITY_SETTINGS, uri)
        }
        // Registering on the registry without a lifecycle owner is allowed at any time, unlike
        // registerForActivityResult, and the settings result is routed to onSettingsResult.
        val launcher = activity.activityResultRegistry.register(
            "test1", androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult()
        ) { result ->
            onSettingsResult(activity, result)
        }
        launcher.launch(intent)
    }

    private fun onSettingsResult(activity: AppCompatActivity, result: ActivityResult) {
        // Installs only on RESULT_OK; any other result code is just logged.
        if (result.resultCode == Activity.RESULT_OK) {
            installApk(activity)
        }
        ObjectSink.acceptSecondary("下载 -> 从设置页面返回了...." + result.resultCode)
    }
}
