/*
 * Runs ExoPlayer downloads as a foreground service whose notification tracks one active download
 * and, when tapped, broadcasts to NotificationReceiver. On API 26+, onStartCommand creates the
 * channel and puts up a blank foreground notification before the base DownloadService handles the
 * intent. The base class then calls getForegroundNotification for progress updates,
 * getDownloadManager for the manager it drives and getScheduler to resume work when requirements
 * are met. The helper is built in onCreate and rebuilt on demand if still null.
 */
package com.solbelio.note.widget.videoplayer.download.local

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import com.google.android.exoplayer2.offline.Download
import com.google.android.exoplayer2.offline.DownloadManager
import com.google.android.exoplayer2.offline.DownloadService
import com.google.android.exoplayer2.scheduler.PlatformScheduler
import com.google.android.exoplayer2.ui.DownloadNotificationHelper
import com.google.android.exoplayer2.util.Util
import com.solbelio.note.R
import com.solbelio.note.widget.videoplayer.download.NotificationReceiver
import download.DownloadApp

/**
 * A nonzero id puts the base class in foreground mode; startForeground below reuses it so the
 * progress notification replaces the blank one.
 */
class MDownloadService : DownloadService(NOTIFICATION_ID) {
    var notificationHelper: DownloadNotificationHelper? = null

    companion object {
        const val CHANNEL_ID = "download_channel"
        const val NOTIFICATION_ID = 1
        const val JOB_ID = 1
        var importance: Int = NotificationManager.IMPORTANCE_LOW
    }

    init {
        importance = NotificationManager.IMPORTANCE_LOW
    }

    override fun onCreate() {
        super.onCreate()
        notificationHelper = DownloadNotificationHelper(this, CHANNEL_ID)
    }

    override fun onStartCommand(
            intent: Intent?,
            flags: Int,
            startId: Int
    ): Int {
        try {
            if (Util.SDK_INT >= 26) {
                val channel = NotificationChannel(CHANNEL_ID, "Downloads", NotificationManager.IMPORTANCE_LOW)
                val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                notificationManager.createNotificationChannel(channel)

                val notification = Notification.Builder(applicationContext, CHANNEL_ID)
                        .build()

                // Any exception here is swallowed, so the intent still reaches super even if the
                // foreground start fails.
                startForeground(NOTIFICATION_ID, notification)
            }
        } catch (ignored: Exception) {
        }
        return super.onStartCommand(intent, flags, startId)
    }

    override fun getForegroundNotification(downloads: MutableList<Download>, notMetRequirements: Int): Notification {

        // Example: queued A, downloading B, downloading C gives [B]; with nothing downloading the
        // list is empty.
        val downloadingList = downloads.filter { it.state == Download.STATE_DOWNLOADING }

        // 通知中只显示第一个正在下载的任务
        val currentDownloads = if (downloadingList.isEmpty()) arrayListOf<Download>() else arrayListOf(downloadingList[0])

        val intent = Intent()
        intent.setClass(this, NotificationReceiver::class.java)
        // API 31+ requires an explicit mutability flag; request code 0 and the same explicit
        // intent make every rebuild reuse one PendingIntent.
        val pendingIntent: PendingIntent = if (Build.VERSION.SDK_INT >= 31) {
            PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_MUTABLE)
        } else {
            PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        }

        // Covers a call made before onCreate set the field, caching the new helper.
        val downloadNotificationHelper = notificationHelper
                ?: DownloadNotificationHelper(this, CHANNEL_ID).also { notificationHelper = it }

        return downloadNotificationHelper.buildProgressNotification(this, R.drawable.icon_notification_download, pendingIntent, null, currentDownloads, notMetRequirements)
    }

    override fun getScheduler(): PlatformScheduler {
        return PlatformScheduler(this, JOB_ID)
    }

    override fun getDownloadManager(): DownloadManager {
        return DownloadApp.getDownloadManager()
    }
}
