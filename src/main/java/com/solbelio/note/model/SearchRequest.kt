/*
 * Immutable search request in which page size defaults to 10 and sourceType defaults to 2.
 */
package com.solbelio.note.model

data class SearchRequest(
    val keyword: String,
    val genreId: Int,
    val page: Int,
    val pageSize: Int = 10,
    val appId: String,
    val timestamp: Long,
    val sign: String,
    val sourceType: Int = 2
)
