package com.solbelio.note.request

/**
 * 应用检测请求
 */
data class CheckAppRequest(
    val appId: String,
    val timestamp: Long,
    val sign: String
)
