/*
 * Immutable hot-search request carrying only app id, timestamp and sign.
 */
package com.solbelio.note.request

data class HotSearchRequest(
    val appId: String,
    val timestamp: Long,
    val sign: String,
)
