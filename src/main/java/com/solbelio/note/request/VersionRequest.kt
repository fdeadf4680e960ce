/*
 * Version request whose timestamp is a String; the other requests use Long.
 */
package com.solbelio.note.request

data class VersionRequest(
    val apiType: String,
    val version: String,

    val appId: String,
    val timestamp: String,
    val sign: String,
)
