/*
 * Pairs a nullable mode with a status flag that defaults to false.
 */
package com.solbelio.note.model

data class LimitInfo(
    var mode: Int?,
    var status: Boolean = false
)
