/*
 * Room entity for saved search keywords; the unique index allows each keyword only once.
 */
package com.solbelio.note.db.entity

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(tableName = "searchKeywords",indices = [Index(value = ["keywords"],unique = true)])
class SearchHistoryEntity {
    /**
     * Used as the primary key; Room generates it when left at 0.
     */
    @PrimaryKey(autoGenerate = true)
    var timestamp:Long=0L
    var keywords:String?=null

}
