package com.solbelio.note.request

import java.util.ArrayList

/**
 * 更新 首页单个item
 */
data class HomeItemUpdateRequest(
    val id: Long,
    val videoIds: ArrayList<Long>,
    val appId: String,
    val timestamp: Long,
    val sign: String
)
