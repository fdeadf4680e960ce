/*
 * Unlock request carrying an integer navVersion with app id, timestamp, sign.
 */
package com.solbelio.note.request

data class UnlockRequest(
    val navVersion: Int,
    val appId: String,
    val timestamp: Long,
    val sign: String,
)
