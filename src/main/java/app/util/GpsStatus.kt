/*
 * Reports whether the GPS location provider is on, read fresh from the system LocationManager on
 * every access.
 */
package app.util

import android.content.Context
import android.location.LocationManager
import com.solbelio.note.base.BaseApplication

object GpsStatus {
    /**
     * 判断是否开启gps
     */
    val isGpsEnabled: Boolean
        get() {
            // A missing LocationManager yields false rather than an exception.
            val locationManager = BaseApplication.context
                .getSystemService(Context.LOCATION_SERVICE) as LocationManager?
            return locationManager?.isProviderEnabled(LocationManager.GPS_PROVIDER) ?: false
        }
}
