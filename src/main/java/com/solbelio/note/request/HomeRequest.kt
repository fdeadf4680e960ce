/*
 * Request with fields abc and aoe plus app ID, timestamp and signature.
 */
package com.solbelio.note.request

data class HomeRequest(
    val abc: Int,
    val aoe: String,
    val appId: String,
    val timestamp: Long,
    val sign: String
)
