/*
 * Groups source entries under one source id; the list starts empty, not null.
 */
package com.solbelio.note.db.entity

import java.util.ArrayList

class SourceUrlModel {
    /**
     * 这个解析地址的源id
     */
    var sourceId:Int=0
    /**
     * 这个源下的解析地址
     */
    var analysisUrl:ArrayList<SourceEntity> = arrayListOf()
}
