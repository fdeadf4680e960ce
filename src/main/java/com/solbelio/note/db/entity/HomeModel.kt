package com.solbelio.note.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.solbelio.note.model.BaseModel
import com.solbelio.note.model.Genre
import converter.GenreConverter
import converter.SourceUrlConverter

import java.util.ArrayList

/**
 * Room cannot store the two list fields directly, so the converters turn them into column values.
 * A null _id lets Room assign one on insert.
 */
@Entity(tableName = "homeTab")
@TypeConverters(value = [GenreConverter::class, SourceUrlConverter::class])
data class HomeModel(@PrimaryKey(autoGenerate = true)var _id:Long?
                         , var aoe:String?=null,//视频简介
                     var isOpenCheckIn:Int=0,//是否开启签到任务
                     var genres:ArrayList<Genre>?,//类别（科幻 魔幻...）
                     var analysis:ArrayList<SourceUrlModel>?,
                     var shareUrl:String?=null,//分享视频链接
): BaseModel()
