/*
 * On any broadcast it receives, cancels the notification with id 1; with a null context nothing
 * happens.
 */
package com.obleza.downloader.notification

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class NotificationReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        val manager =
            (context?.getSystemService(Context.NOTIFICATION_SERVICE)) as NotificationManager?
        manager?.cancel(1)
    }
}
