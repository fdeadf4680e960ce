/*
 * Describes one row of the home list and can be passed through a Parcel. writeToParcel writes the
 * fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads them back in
 * that same order. Non-null Ints use writeInt. Nullable fields use writeString or writeValue, so a
 * null value survives the round trip.
 */
package com.solbelio.note.model

import android.os.Parcel
import android.os.Parcelable

class HomeAdapterItem() : Parcelable {
    var id: Long? = null
    var adapterType: Int = 0
    var notifyPosStart: Int = 0
    var name: String? = null
    var sub_name: String? = null
    var more: String? = null
    var refresh: String? = null
    var pic: String? = null
    var quality: String? = null
    var direction: Int? = null
    var template: Int? = null
    var content: String? = null
    var isMovie: Boolean? = false
    var isNewEpisode: Boolean? = false
    var contentIndex: Int? = null
    var url: String? = null
    var version: Int = 0
    var carousel: ArrayList<CarouselModel>? = null
    var watching: ArrayList<CommonModel>? = null

    /**
     * Each read must match writeToParcel one for one, because adding or moving a field on only one
     * side shifts every later read. carousel and watching are not in the parcel, so an item
     * rebuilt here has both as null.
     */
    constructor(parcel: Parcel) : this() {
        // id is written with writeValue, so it must be read back the same way
        id = parcel.readValue(Long::class.java.classLoader) as? Long
        adapterType = parcel.readInt()
        notifyPosStart = parcel.readInt()
        name = parcel.readString()
        sub_name = parcel.readString()
        more = parcel.readString()
        refresh = parcel.readString()
        pic = parcel.readString()
        quality = parcel.readString()
        direction = parcel.readValue(Int::class.java.classLoader) as? Int
        template = parcel.readValue(Int::class.java.classLoader) as? Int
        content = parcel.readString()
        isMovie = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        contentIndex = parcel.readValue(Int::class.java.classLoader) as? Int
        url = parcel.readString()
        version = parcel.readInt()
        isNewEpisode = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
    }

    /**
     * isNewEpisode comes last, after version, in both methods, so any new field must be added to
     * both at the same position.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeInt(adapterType)
        parcel.writeInt(notifyPosStart)
        parcel.writeString(name)
        parcel.writeString(sub_name)
        parcel.writeString(more)
        parcel.writeString(refresh)
        parcel.writeString(pic)
        parcel.writeString(quality)
        parcel.writeValue(direction)
        parcel.writeValue(template)
        parcel.writeString(content)
        parcel.writeValue(isMovie)
        parcel.writeValue(contentIndex)
        parcel.writeString(url)
        parcel.writeInt(version)
        parcel.writeValue(isNewEpisode)
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds a Parcelable's creator through a static field named CREATOR, and the
     * companion's name supplies that field.
     */
    companion object CREATOR : Parcelable.Creator<HomeAdapterItem> {
        override fun createFromParcel(parcel: Parcel): HomeAdapterItem {
            return HomeAdapterItem(parcel)
        }

        override fun newArray(size: Int): Array<HomeAdapterItem?> {
            return arrayOfNulls(size)
        }
    }
}
