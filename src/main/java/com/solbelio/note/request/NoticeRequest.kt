/*
 * Notice request holding a numeric version plus app id, timestamp and sign.
 */
package com.solbelio.note.request

data class NoticeRequest(
    val version: Long,
    val appId: String,
    val timestamp: Long,
    val sign: String,
)
