/*
 * Receives push messages and turns those that carry a positive numeric videoId into a system
 * notification that opens VideoDetailActivity for that video. onMessageReceived runs a chain of
 * early returns: the isNodePage preference, missing notification permission, no notification
 * payload, empty data, and a missing or non-positive videoId. Only a message that passes every
 * check gets a pending intent and then a plain or an image notification. Any exception is caught
 * and printed. onNewToken only logs the new token.
 */
package com.solbelio.note.messaging

import android.Manifest
import android.content.pm.PackageManager
import android.text.TextUtils
import androidx.core.content.ContextCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.solbelio.note.VideoDetailActivity
import hh.NotificationHelper
import app.util.AppPrefs
import app.util.AppUtils
import app.util.ObjectSink

class MyFirebaseMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        try {
            ObjectSink.acceptSecondary("Message onMessageReceived " + remoteMessage.from)
            // While the isNodePage preference is set, incoming messages are dropped and nothing is
            // shown.
            if (AppPrefs.getLazyInstance().isNodePage) return
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.POST_NOTIFICATIONS
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                return
            }
            val notification = remoteMessage.notification ?: return
            val data = remoteMessage.data
            if (data.isEmpty()) return
            val videoId: String? = remoteMessage.data["videoId"]
            if (TextUtils.isEmpty(videoId)) {
                ObjectSink.acceptPrimary("应用内收到云消息，但是没有videoId, 当做废弃通知处理...")
                return
            }
            // A non-numeric id such as "abc" becomes 0 through toLongOrNull and is rejected below
            // like a missing one; "42" passes as 42.
            val videoIdL = videoId?.toLongOrNull() ?: 0L
            if (videoIdL <= 0) {
                ObjectSink.acceptPrimary("应用内收到云消息，但是没有videoId, 当做废弃通知处理...")
                return
            }
            val contentIntent = NotificationHelper.buildPendingIntent(
                applicationContext, VideoDetailActivity::class.java, videoIdL
            )
            val pictureUrl = notification.imageUrl?.toString()
            // The channel named in the payload wins, and AppUtils.getChannelValue() is used only
            // when the message names none.
            val channelId = notification.channelId ?: AppUtils.getChannelValue()
            // The image variant is chosen only for a non-null, non-empty imageUrl.
            if (pictureUrl.isNullOrEmpty()) {
                NotificationHelper.showNotification(
                    applicationContext,
                    contentIntent,
                    channelId,
                    title = notification.title,
                    message = notification.body,
                )
            } else {
                NotificationHelper.showNotificationWithImage(
                    applicationContext,
                    contentIntent,
                    channelId,
                    title = notification.title,
                    message = notification.body,
                    imageUrl = pictureUrl,
                )
            }
        } catch (e: Exception) {
            // A failure while building or showing the notification is only printed, so that
            // message produces no notification.
            e.printStackTrace()
        }
    }

    /**
     * The refreshed token is only logged here and is not passed on by this method.
     */
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        ObjectSink.acceptSecondary("token -> $token")
    }
}
