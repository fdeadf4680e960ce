/*
 * Pairs the mv and lv strings with app id, timestamp and sign.
 */
package com.solbelio.note.request

data class LimitRequest(
    val mv: String,
    val lv: String,
    val appId: String,
    val timestamp: Long,
    val sign: String,
)
