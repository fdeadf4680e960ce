/*
 * Sends the txt string together with app id, timestamp and sign.
 */
package com.solbelio.note.request

data class VerifyRequest(
    val txt: String,

    val appId: String,
    val timestamp: Long,
    val sign: String,
)
