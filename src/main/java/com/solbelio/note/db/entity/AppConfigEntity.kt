/*
 * Stores app configuration rows keyed by version, with AppConfigDataConverter turning the analyses
 * list into a single column value.
 */
package com.solbelio.note.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import converter.AppConfigDataConverter

@Entity(tableName = "appconfigentity")
@TypeConverters(AppConfigDataConverter::class)
class AppConfigEntity {
    @PrimaryKey(autoGenerate = false)
    var version: Int = 0
    var analyses: ArrayList<SourceEntity>? = null
}
