/*
 * Robolectric swaps ExoPlayer's API 31 notification helper for this shadow. The notification is
 * then built without the builder call that this androidx.core lacks. It applies only to tests that
 * name it in their @Config shadows, as StoragePlaceTest does.
 */
package offline;

import androidx.core.app.NotificationCompat;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * ExoPlayer's download notification asks NotificationCompat.Builder to show itself at once on API
 * 31 and up (setForegroundServiceBehavior, androidx.core 1.7+); the androidx.core on this build's
 * class path (1.6.0) lacks that call, so under the tests' SDK the notification of the download
 * services could not be built. Here the call leaves the platform's default behaviour.
 */
@Implements(className = "com.google.android.exoplayer2.ui.DownloadNotificationHelper$Api31", isInAndroidSdk = false)
public class ShadowForegroundServiceBehavior {
    /**
     * The method is static and empty, so the builder is returned to its caller untouched.
     */
    @Implementation
    public static void setForegroundServiceBehavior(NotificationCompat.Builder builder) {}
}
