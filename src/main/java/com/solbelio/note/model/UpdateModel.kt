/*
 * Describes an update offer and implements Parcelable so it can be written to and rebuilt from a
 * Parcel. A Parcel stores values by position, not by name. The Parcel constructor must therefore
 * read the fields in exactly the order that writeToParcel writes them, and any field added or
 * moved on only one side shifts every later read.
 */
package com.solbelio.note.model

import android.os.Parcel
import android.os.Parcelable

class UpdateModel() : Parcelable {

    var versionNumber: Int = 1

    var versionCode: String? = null
    var title: String? = null
    var txt: String? = null
    var btnTitle: String? = null
    var url: String? = null

    var foreceUpdate: Boolean = false

    /**
     * 不使用系统下载
     */
    var downloadApk = false
    var type = 0

    /**
     * 系统消息
     */
    var msg: String? = null
    var success: String? = null

    constructor(parcel: Parcel) : this() {
        versionCode = parcel.readString()
        title = parcel.readString()
        txt = parcel.readString()
        btnTitle = parcel.readString()
        url = parcel.readString()
        // Each boolean is stored as one byte, 1 for true and 0 for false. Any nonzero byte reads
        // back as true.
        foreceUpdate = parcel.readByte() != 0.toByte()
        downloadApk = parcel.readByte() != 0.toByte()
        versionNumber = parcel.readInt()
        type = parcel.readInt()
        msg = parcel.readString()
        success = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(versionCode)
        parcel.writeString(title)
        parcel.writeString(txt)
        parcel.writeString(btnTitle)
        parcel.writeString(url)
        parcel.writeByte(if (foreceUpdate) 1 else 0)
        parcel.writeByte(if (downloadApk) 1 else 0)
        parcel.writeInt(versionNumber)
        parcel.writeInt(type)
        parcel.writeString(msg)
        parcel.writeString(success)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UpdateModel> {
        override fun createFromParcel(parcel: Parcel): UpdateModel {
            return UpdateModel(parcel)
        }

        /**
         * Returns an array of the requested size that holds only nulls.
         */
        override fun newArray(size: Int): Array<UpdateModel?> {
            return arrayOfNulls(size)
        }
    }
}
