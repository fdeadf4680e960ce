/*
 * Holds one mutable boolean, with data-class equality, copy and toString.
 */
package com.solbelio.note.model

data class NetworkEvent(
    var isNetwork: Boolean,
)
