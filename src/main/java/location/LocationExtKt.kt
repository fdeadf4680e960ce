/*
 * Adds latitude and longitude extension properties to Location, each returning the same-named
 * value.
 */
package location

import android.location.Location

val Location.latitude: Double
    get() = latitude

val Location.longitude: Double
    get() = longitude
