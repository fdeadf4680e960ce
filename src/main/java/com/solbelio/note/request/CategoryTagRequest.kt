/*
 * Request for a genre ID's tags, with app ID, timestamp and signature.
 */
package com.solbelio.note.request

data class CategoryTagRequest(
    val genreId: Int,
    val appId: String,
    val timestamp: Long,
    val sign: String
)
