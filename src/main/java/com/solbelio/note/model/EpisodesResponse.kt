/*
 * Episode model passed between Android components as a Parcelable. The parcel constructor reads
 * videoId, category, the three strings and the three flags in the same order writeToParcel writes
 * them. isDownloaded, isDownloading and status are not written, so a rebuilt copy has false, false
 * and -1.
 */
package com.solbelio.note.model

import android.os.Parcel
import android.os.Parcelable

class EpisodesResponse() : Parcelable {
    // Not written to the parcel
    var isDownloaded: Boolean = false
    var isDownloading: Boolean = false
    var status: Int = -1

    var videoId: Long = 0
    var category: Int = 2
    var url: String? = null
    var title: String? = null
    var videoTitle: String? = null
    var isPlaying: Boolean = false
    var isLockVideoAd: Boolean = false
    var isPlayed: Boolean = false

    constructor(parcel: Parcel) : this() {
        videoId = parcel.readLong()
        category = parcel.readInt()
        url = parcel.readString()
        title = parcel.readString()
        videoTitle = parcel.readString()
        // Each flag is one byte, and the bytes must be read in the write order isPlaying,
        // isLockVideoAd, isPlayed, or the flags swap.
        isPlaying = parcel.readByte() != 0.toByte()
        isLockVideoAd = parcel.readByte() != 0.toByte()
        isPlayed = parcel.readByte() != 0.toByte()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(videoId)
        parcel.writeInt(category)
        parcel.writeString(url)
        parcel.writeString(title)
        parcel.writeString(videoTitle)
        parcel.writeByte(if (isPlaying) 1 else 0)
        parcel.writeByte(if (isLockVideoAd) 1 else 0)
        parcel.writeByte(if (isPlayed) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR because the Parcelable contract looks up that static field to
     * rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<EpisodesResponse> {
        override fun createFromParcel(parcel: Parcel): EpisodesResponse {
            return EpisodesResponse(parcel)
        }

        override fun newArray(size: Int): Array<EpisodesResponse?> {
            return arrayOfNulls(size)
        }
    }
}
