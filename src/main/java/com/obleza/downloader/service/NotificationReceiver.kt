/*
 * Clears the download service's notification when its content or delete broadcast arrives, using
 * the same id 1 passed to startForeground.
 */
package com.obleza.downloader.service

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class NotificationReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        val notificationManager = context?.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
        notificationManager?.cancel(1)
    }
}
