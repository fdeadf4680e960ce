/*
 * Room entity for the note table; an id left at 0 is generated on insert.
 */
package com.solbelio.note.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "note")
class NoteModel {
    @PrimaryKey(autoGenerate = true)
    var id:Long=0L
    var title:String?=null
    var content:String?=null
    var date:Long=0L
}
