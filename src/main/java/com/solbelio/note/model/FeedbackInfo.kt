/*
 * Holds one feedback entry: its message, a role number and an optional action time.
 */
package com.solbelio.note.model

class FeedbackInfo {
    var msg: String? = null
    var roleId: Int = 0
    var actionDate: Long? = null
}
