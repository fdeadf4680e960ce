/*
 * Search request; when omitted, pageSize defaults to 10 and sourceType to 2.
 */
package com.solbelio.note.request

data class SearchRequest(
    val keyword: String,
    val genreId: Int,
    val page: Int,
    val pageSize: Int = 10,

    val appId: String,
    val timestamp: Long,
    val sign: String,

    val sourceType: Int = 2,
)
