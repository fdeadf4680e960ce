/*
 * Home tab payload holding the carousel, the sections, a notice and a nullable version, extending
 * BaseModel.
 */
package com.solbelio.note.model

data class HomeTabModel(
    var carousel: ArrayList<CarouselModel>?,
    var data: ArrayList<HomeListModel>?,
    var notice:Notice?,
    var version: Long?
) : BaseModel()
