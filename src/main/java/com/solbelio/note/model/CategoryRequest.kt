/*
 * Category query defaulting to area, tag and year 0, type 1, and the first page of 18.
 */
package com.solbelio.note.model

class CategoryRequest {
    var areaId = 0
    var tagId  = 0
    var yearId = 0
    var typeId = 1
    var page = 1
    var pageSize = 18
}
