/*
 * Reads every ad row stored in the Room ad table.
 */
package app.video.detail

import com.obleza.adutils.db.AdRoomUtils

import ad.entity.AdItem

class LoadCachedAdsCoroutine {

    suspend fun run(): List<AdItem?>? {
        return AdRoomUtils.getInstance().adDao().getAll()
    }
}
