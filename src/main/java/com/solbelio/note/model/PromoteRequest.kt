/*
 * Immutable request with a brand, an optional model and an integer version.
 */
package com.solbelio.note.model

data class PromoteRequest(
    val brand: String,
    val model: String?,
    val version: Int
)
