package com.solbelio.note.request

/**
 * Body of the partial video detail request: version is the version the caller holds, so the
 * server can answer "unchanged".
 */
data class VideoDetailRequest(
    val id: Long,
    val version: Int,
    val appId: String,
    val timestamp: Long,
    val sign: String,
)
