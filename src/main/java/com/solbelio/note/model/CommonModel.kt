/*
 * Item model that can pass between Android components as a Parcelable. The parcel constructor
 * reads fields in exactly the order writeToParcel writes them, and CREATOR, as the companion
 * object, is what Android uses to rebuild instances. isSelect and isVideoUpdate are not written,
 * so a rebuilt copy has both at false.
 */
package com.solbelio.note.model

import android.os.Parcel
import android.os.Parcelable

class CommonModel() : Parcelable {
    // Not written to the parcel
    var isSelect: Boolean = false
    var isVideoUpdate: Boolean? = false

    var id: Long = 0
    var name: String? = null
    var subtitle: String? = null
    var description: String? = null
    var pic: String? = null
    var update_progress: String? = null
    var score: String? = null
    var attributes: String? = null
    var url: String? = null
    var categoryId: Int = 0
    var isWatching: Boolean = false
    var theLastEpisode: Int? = null
    var sp: Boolean = false

    /**
     * Any field added to writeToParcel must be read here at the same position, or every later
     * field is misread.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readLong()
        name = parcel.readString()
        subtitle = parcel.readString()
        description = parcel.readString()
        pic = parcel.readString()
        update_progress = parcel.readString()
        score = parcel.readString()
        attributes = parcel.readString()
        url = parcel.readString()
        categoryId = parcel.readInt()
        // Booleans travel as one byte, written as 1 or 0, and any nonzero byte reads back as true.
        isWatching = parcel.readByte() != 0.toByte()
        // writeValue tags the value with its type, so a null theLastEpisode survives the round
        // trip, and the safe cast yields null for anything that is not an Int.
        theLastEpisode = parcel.readValue(Int::class.java.classLoader) as? Int
        sp = parcel.readByte() != 0.toByte()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(name)
        parcel.writeString(subtitle)
        parcel.writeString(description)
        parcel.writeString(pic)
        parcel.writeString(update_progress)
        parcel.writeString(score)
        parcel.writeString(attributes)
        parcel.writeString(url)
        parcel.writeInt(categoryId)
        parcel.writeByte(if (isWatching) 1 else 0)
        parcel.writeValue(theLastEpisode)
        parcel.writeByte(if (sp) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CommonModel> {
        override fun createFromParcel(parcel: Parcel): CommonModel {
            return CommonModel(parcel)
        }

        /**
         * Used for arrays of this type; slots start null until filled.
         */
        override fun newArray(size: Int): Array<CommonModel?> {
            return arrayOfNulls(size)
        }
    }
}
