/*
 * Immutable carousel entry, and data class equality compares all four fields.
 */
package com.solbelio.note.model

data class CarouselModel(
    val id: Long,
    val name: String?,
    val pic: String?,
    val url: String?,
)
