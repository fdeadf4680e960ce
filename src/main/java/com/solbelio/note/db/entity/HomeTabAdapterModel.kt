/*
 * Plain holder, not a Room entity, that gathers one page of home-tab content (notice, carousel and
 * list items) with the version numbers for this page and the next.
 */
package com.solbelio.note.db.entity

import com.solbelio.note.model.CarouselModel
import com.solbelio.note.model.HomeAdapterItem
import com.solbelio.note.model.Notice

import java.util.ArrayList

class HomeTabAdapterModel {
    /**
     * 服务器更新页面的版本
     */
    var _id:Long=0L
    var notice: Notice?=null
    var carousel:ArrayList<CarouselModel>?=null
    var datas:ArrayList<HomeAdapterItem>?=null
    /**
     * 设置这一页的版本
     */
    var version:Long=0L
    /**
     * 设置下一页的版本
     */
    var nextVersion:Long=0L


    /**
     * Starts at 1.
     */
    var page:Int = 1//下拉刷新到底部 而没有数据的时候 可以继续查询的页数
}
