/*
 * Request holding an ad version alongside app ID, timestamp and signature.
 */
package com.solbelio.note.request

data class AdRequest(
    val adVersion: String,
    val appId: String,
    val timestamp: Long,
    val sign: String
)
