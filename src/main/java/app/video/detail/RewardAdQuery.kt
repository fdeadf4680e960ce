/*
 * Returns the first cached ad of the reward slot, or null if there is none.
 */
package app.video.detail

import model.AdInfo2
import com.obleza.adutils.db.AdRoomUtils

suspend fun queryRewardAd(): AdInfo2? {
    val db = AdRoomUtils.getDatabase()
    // reward ad slot id
    return db.adItemDao().query(1100000005L)?.adInfo?.firstOrNull()
}
