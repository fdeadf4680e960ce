/*
 * Immutable request data: a required URL, an optional title, and nc, which defaults to false.
 */
package com.solbelio.note.analysis.model

data class JHYRequest(
    val nc: Boolean = false,
    val title: String?,
    val url: String
)
