/*
 * Opens the app's download detail screen whenever a broadcast, such as a download notification
 * tap, reaches it.
 */
package com.solbelio.note.widget.videoplayer.download

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class NotificationReceiver : android.content.BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        val view = Intent()
        //action为包名加上_download_detail
        view.action = "${context?.packageName}_download_detail"
        // Required to start an activity from a receiver context.
        view.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        //启动
        context?.startActivity(view)
    }
}
