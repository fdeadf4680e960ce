package com.solbelio.note.request

/**
 * Body of the video detail and recommendation requests; appId is the device's app id (the token
 * in VideoDetailViewModel2).
 */
data class VideoRecommendRequest(
    val id: Long,
    val appId: String,
    val timestamp: Long,
    val sign: String,
)
