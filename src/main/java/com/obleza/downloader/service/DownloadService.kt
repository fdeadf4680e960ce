/*
 * Runs a foreground service that turns start intents into calls on the shared download manager.
 * onCreate takes the manager from DownloadHelper and posts foreground notification 1. Tapping or
 * dismissing that notification broadcasts to NotificationReceiver, which cancels id 1.
 * onStartCommand reads an int "action" extra. 0 resumes every task, while 1 to 4 need a serialized
 * DownloadTask under "task" and add, cancel, resume or remove it, the last three by its url.
 */
package com.obleza.downloader.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import android.util.Log
import app.download.db.DownloadTask
import app.download.BaseDownloadManager
import app.download.DownloadHelper
import com.solbelio.note.R
import androidx.core.app.NotificationCompat

class DownloadService : Service() {

    /**
     * Assigned in onCreate, which Android runs before any onStartCommand, so the commands below
     * can use it without a null check.
     */
    lateinit var downloadManager: BaseDownloadManager

    fun showForegroundNotification() {
        val intent = Intent()
        intent.setClass(this, NotificationReceiver::class.java)
        val sdkInt = android.os.Build.VERSION.SDK_INT
        // The same request code 0 and explicit intent serve as both content and delete intent, so
        // both actions reach NotificationReceiver.
        val pendingIntent: PendingIntent = if (sdkInt >= Build.VERSION_CODES.O) {
            PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_IMMUTABLE)
        } else {
            PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        }
        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        val builder: NotificationCompat.Builder = if (sdkInt >= Build.VERSION_CODES.O) {
            // The channel id must match the one passed to setChannelId below. Creating an existing channel
            // again does not change its importance.
            val chan1 = NotificationChannel("com.obleza.downloader", "Download", NotificationManager.IMPORTANCE_MIN)
            chan1.enableLights(false)
            // 设置桌面图标可以收到通知
            chan1.setShowBadge(true)
            chan1.lockscreenVisibility = Notification.VISIBILITY_SECRET
            notificationManager.createNotificationChannel(chan1)
            NotificationCompat.Builder(this).setChannelId("com.obleza.downloader")
        } else {
            NotificationCompat.Builder(this)
        }
        // Vibration, sound and lights are turned off on the builder as well, because before
        // Android O there is no channel to silence them.
        builder.setVibrate(null)
            .setSound(null)
            .setLights(0, 0, 0)
            .setContentTitle("下载")
            .setContentText("启动下载服务！")
            .setWhen(System.currentTimeMillis())
            .setSmallIcon(R.drawable.ic_download)
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
            .setDeleteIntent(pendingIntent)
            .setOngoing(true)
        val notification = builder.build()
        notification.flags = Notification.FLAG_AUTO_CANCEL
        // Id 1 must stay in step with the id NotificationReceiver cancels.
        startForeground(1, notification)
    }


    override fun onCreate() {
        super.onCreate()
        Log.e("MultiDownload", "onCreate...下载器初始化")
        downloadManager = DownloadHelper.manager
        showForegroundNotification()
    }


    override fun onDestroy() {
        super.onDestroy()
        Log.e("MultiDownload", "下载服务关闭....")
    }

    override fun onStartCommand(
        intent: Intent?,
        flags: Int,
        startId: Int
    ): Int {
        // A null intent or a missing extra yields -1, which falls through to the default handling
        // with no manager call.
        val action = intent?.getIntExtra("action", -1) ?: -1
        if (action == -1) {
            return super.onStartCommand(intent, flags, startId)
        }
        if (action == 0) {
            downloadManager.resumeAll()
            Log.e("MultiDownload", "恢复所有下载....")
            return super.onStartCommand(intent, flags, startId)
        }
        Log.e("MultiDownload", "下载服务启动....$action")
        // Actions 1 to 4 return early without a call when no task extra is present. For example,
        // action 3 with a task resumes the download for that task's url.
        val task = intent?.getSerializableExtra("task") as DownloadTask?
            ?: return super.onStartCommand(intent, flags, startId)
        when (action) {
            1 -> downloadManager.addTask(task)
            2 -> downloadManager.cancelTask(task.url)
            3 -> downloadManager.resumeTask(task.url)
            4 -> downloadManager.removeTask(task.url)
            else -> {}
        }
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Binding is refused, so clients can drive the service only through start intents.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }
}
