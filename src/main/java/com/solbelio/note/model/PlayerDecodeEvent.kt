/*
 * Carries the newly chosen decoder mode; true means hard decoding.
 */
package com.solbelio.note.model

data class PlayerDecodeEvent @JvmOverloads constructor(
    val isPlayerDecoderHard: Boolean
)
