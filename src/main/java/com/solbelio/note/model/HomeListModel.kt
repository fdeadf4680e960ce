/*
 * Immutable home section with its template, id, version, titles and list of items.
 */
package com.solbelio.note.model

data class HomeListModel(
    val template: Int,
    val id: Long,
    val version: Int,
    val name: String?,
    val sub_name: String?,
    val more: String?,
    val refresh: String?,
    val data: ArrayList<CommonModel>?
)
