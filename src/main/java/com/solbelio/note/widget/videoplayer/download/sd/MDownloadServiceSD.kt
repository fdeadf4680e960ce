/*
 * Mirrors the local download service for downloads managed by DownloadAppSD, using its own
 * minimum-importance channel. On API 26+, onStartCommand registers the channel and posts a blank
 * foreground notification before deferring to DownloadService. The base class then asks
 * getForegroundNotification for progress, getDownloadManager for the manager it drives and
 * getScheduler for restarts. The notification helper is created lazily on first use, so no
 * onCreate override is needed.
 */
package com.solbelio.note.widget.videoplayer.download.sd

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
import downloadsd.DownloadAppSD

class MDownloadServiceSD : DownloadService(NOTIFICATION_ID) {

    companion object {
        const val JOB_ID = 1
        const val NOTIFICATION_ID = 1
        const val CHANNEL_ID = "exo_download_channel"
    }

    /**
     * Inside the lambda this is the service, and the helper is only built when
     * getForegroundNotification first reads it, after the service has a context.
     */
    val notificationHelperLazy = lazy {
        DownloadNotificationHelper(this, CHANNEL_ID)
    }

    val notificationHelper by notificationHelperLazy

    override fun onStartCommand(
            intent: Intent?,
            flags: Int,
            startId: Int
    ): Int {
        try {
            if (Util.SDK_INT >= 26) {
                // IMPORTANCE_MIN keeps the notification silent and out of the status bar;
                // recreating a channel with an existing id leaves it in place.
                val channel = NotificationChannel(CHANNEL_ID, "ExoDownloads", NotificationManager.IMPORTANCE_MIN)
                val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                notificationManager.createNotificationChannel(channel)

                val notification = Notification.Builder(applicationContext, CHANNEL_ID)
                        .build()

                startForeground(NOTIFICATION_ID, notification)
            }
        } catch (ignored: Exception) {
        }
        // Exceptions above are ignored so the intent always reaches super.
        return super.onStartCommand(intent, flags, startId)
    }

    override fun getForegroundNotification(
            downloads: List<Download>,
            notMetRequirements: Int
    ): Notification {
        // Example: states [queued, downloading X, downloading Y] yield [X]; none downloading
        // yields an empty list.
        val downloadingList = downloads.filter { it.state == Download.STATE_DOWNLOADING }
        // 通知中只显示第一个正在下载的任务
        val currentDownloads = if (downloadingList.isEmpty())
            arrayListOf<Download>()
        else
            arrayListOf(downloadingList[0])

        val intent = Intent()
        intent.setPackage(packageName)
        intent.setClass(this, NotificationReceiver::class.java)
        // On API 23+, FLAG_IMMUTABLE stops holders of the PendingIntent from filling in the
        // intent; below 23, FLAG_UPDATE_CURRENT refreshes an existing one with the same request
        // code 0.
        val pendingIntent: PendingIntent? =
                if (Build.VERSION.SDK_INT >= 23) {
                    PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_IMMUTABLE)
                } else {
                    PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
                }
        return notificationHelper.buildProgressNotification(
                this,
                R.drawable.icon_notification_download,
                pendingIntent,
                null,
                currentDownloads,
                notMetRequirements
        )
    }

    override fun getScheduler(): PlatformScheduler {
        return PlatformScheduler(
                this,
                JOB_ID
        )
    }

    override fun getDownloadManager(): DownloadManager {
        return DownloadAppSD.getDownloadManager()
    }
}
