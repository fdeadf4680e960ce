/*
 * Request with page and version numbers plus app ID, timestamp and signature.
 */
package com.solbelio.note.request

data class HomeRecommendRequest(
    val page: Int,
    val version: Long,
    val appId: String,
    val timestamp: Long,
    val sign: String
)
