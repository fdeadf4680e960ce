/*
 * Mutable list item with id, names, text, picture, progress, score, tag, link, category and
 * attributes, where every field except id and categoryId is nullable.
 */
package com.solbelio.note.model

class CommonItemModel {
    var id: Long=0
    var name: String? = null
    var subtitle: String? = null
    var description: String? = null
    var pic: String? = null
    var progress: String? = null
    var score: String? = null
    var tag: String? = null
    var url: String? = null
    var categoryId = 0
    var sub_name: String? = null
    var attributes: String? = null
}
