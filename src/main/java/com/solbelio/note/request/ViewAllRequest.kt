package com.solbelio.note.request

/**
 * Body of the album ("view all") request: the album id and the cached version.
 */
data class ViewAllRequest(
    val id: Long,
    val version: Int,
    val appId: String,
    val timestamp: Long,
    val sign: String,
)
