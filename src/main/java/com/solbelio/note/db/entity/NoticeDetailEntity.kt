/*
 * Room entity for the notice table, keyed by the page version instead of a generated id, so a
 * notice with an existing version shares that row's key.
 */
package com.solbelio.note.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "notice")
class NoticeDetailEntity {
    /**
     * 页面版本
     */
    @PrimaryKey(autoGenerate = false)
    var version:Long=0L
    var txt: String?=null
    //如果mode==1的情况下，waitingTime有效
    var waitingTime:Int=0
    /**
     * Kept as an Int flag rather than a Boolean.
     */
    var downloadApk:Int=0//是否需要下载apk
    var title:String?=null//弹框标题
    var btnTitle:String?=null//按钮标题
    /**
     * 0表示黑色（默认）白色按钮 1表示白色按钮加绿色
     */
    var mode:Int =0
    /**
     * 下载的apk的url
     */
    var url:String?=null

    //是否在今天都提高提示
    var neverNotify:Int=0
}
