/*
 * Plain source record held in SourceUrlModel lists; retry is excluded from Room.
 */
package com.solbelio.note.db.entity

import androidx.room.Ignore

class SourceEntity{
    var id:Int=0
    var sourceName:String?=null
    var url:String?=null
    @Ignore
    var retry:Int = 0
}
