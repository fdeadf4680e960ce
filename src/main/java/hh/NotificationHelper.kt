/*
 * Turns a video push into a system notification. buildPendingIntent makes the tap target. Either
 * show method builds the same high-priority, auto-cancelling notification, makes sure its channel
 * exists on Android O and later, and posts it under an id taken from the clock. The image variant
 * first blocks on a Glide load.
 */
package hh

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.bumptech.glide.Glide

/**
 * Builds and shows the push notifications that open a video.
 */
object NotificationHelper {

    /**
     * Opens [activity] with the "videoId" extra. The request code is the video id, so
     * notifications for different videos keep their own extras.
     */
    fun buildPendingIntent(context: Context, activity: Class<*>, videoId: Long): PendingIntent {
        val intent = Intent(context, activity)
            .putExtra("videoId", videoId)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent that has the same
        // request code.
        var flags = PendingIntent.FLAG_UPDATE_CURRENT
        // FLAG_IMMUTABLE exists from API 23; setting it also meets Android 12's rule that every
        // PendingIntent declares its mutability.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) flags = flags or PendingIntent.FLAG_IMMUTABLE
        // toInt keeps the low 32 bits of the video id as the request code.
        return PendingIntent.getActivity(context, videoId.toInt(), intent, flags)
    }

    fun showNotification(
        context: Context,
        contentIntent: PendingIntent,
        channelId: String,
        title: String?,
        message: String?,
    ) {
        // The plain variant shows only the title and the message, with no image load.
        notify(context, channelId, builder(context, contentIntent, channelId, title, message))
    }

    /**
     * Loads the picture synchronously, so call it off the main thread (as the messaging service
     * does). A picture that fails to load throws and nothing is shown.
     */
    fun showNotificationWithImage(
        context: Context,
        contentIntent: PendingIntent,
        channelId: String,
        title: String?,
        message: String?,
        imageUrl: String,
    ) {
        val picture: Bitmap = Glide.with(context).asBitmap().load(imageUrl).submit().get()
        // Passing null to bigLargeIcon hides the large icon while the notification is expanded, so
        // the picture is not shown twice.
        val builder = builder(context, contentIntent, channelId, title, message)
            .setLargeIcon(picture)
            .setStyle(NotificationCompat.BigPictureStyle().bigPicture(picture).bigLargeIcon(null))
        notify(context, channelId, builder)
    }

    private fun builder(
        context: Context,
        contentIntent: PendingIntent,
        channelId: String,
        title: String?,
        message: String?,
    ): NotificationCompat.Builder {
        // The app icon, or the system's default app icon when the app declares none.
        val icon = context.applicationInfo.icon.takeIf { it != 0 } ?: android.R.drawable.sym_def_app_icon
        return NotificationCompat.Builder(context, channelId)
            .setSmallIcon(icon)
            .setContentTitle(title)
            .setContentText(message)
            .setContentIntent(contentIntent)
            .setAutoCancel(true)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
    }

    private fun notify(context: Context, channelId: String, builder: NotificationCompat.Builder) {
        // Channels exist only from Android O; earlier versions post directly, using the builder's
        // priority.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // The channel is created once, with its id as its visible name; an existing channel
            // keeps its own settings.
            if (manager.getNotificationChannel(channelId) == null) {
                manager.createNotificationChannel(
                    NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_HIGH)
                )
            }
        }
        // Each push gets its own id, so a new one does not replace the last.
        NotificationManagerCompat.from(context).notify(System.currentTimeMillis().toInt(), builder.build())
    }
}
