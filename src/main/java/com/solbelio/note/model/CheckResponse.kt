/*
 * Check response with data, uid and flags, and duration stays 86400 unless the response sets it.
 */
package com.solbelio.note.model

class CheckResponse : BaseModel() {
    var data: String? = null

    var duration = 86400

    var eo : Boolean = false

    var uid: String? = null

    var tf = ""

    var ap = false
}
