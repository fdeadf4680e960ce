/*
 * Caches a home genre's tab list in table homeGenre, keyed by genreId, with HomeGenreDataConverter
 * storing the list as one column value.
 */
package com.solbelio.note.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import converter.HomeGenreDataConverter

@Entity(tableName = "homeGenre")
@TypeConverters(HomeGenreDataConverter::class)
class HomeGenreModel {
    /** 首页id */
    @PrimaryKey
    var genreId: Long = 0
    /** 版本号 */
    var version: Long = 0
    var data: ArrayList<HomeTabAdapterModel>? = null
}
