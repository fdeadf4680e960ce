/*
 * Paged request filtered by genre, feature and year; pageSize defaults to 24.
 */
package com.solbelio.note.request

data class CategoryContentRequest(
    val genreId: Int,
    val feature: Int,
    val year: Int,
    val page: Int,
    val pageSize: Int=24,
    val appId: String,
    val timestamp: Long,
    val sign: String
)
