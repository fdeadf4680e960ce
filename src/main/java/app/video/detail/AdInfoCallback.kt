/*
 * Reports true with the first adInfo entry's adId; first() throws on an empty list.
 */
package app.video.detail

import ad.entity.AdItem

class AdInfoCallback(private val callback: (Boolean, Long) -> Unit) : (AdItem) -> Unit {
    override fun invoke(item: AdItem) {
        callback(true, item.adInfo.first().adId)
    }
}
