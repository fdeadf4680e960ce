package com.solbelio.note.model

/**
 * Not a BaseModel subclass; a bare constructor gives apiVersion 1 with isUpgrade true.
 */
class VersionResponse(
    var apiVersion: Long = 1,
    var isUpgrade: Boolean = true
) {
    /** isUpgrade under the name BaseViewModel uses. */
    var upgrade: Boolean
        get() = isUpgrade
        @JvmName("upgradeOf") set(value) { isUpgrade = value }
}
