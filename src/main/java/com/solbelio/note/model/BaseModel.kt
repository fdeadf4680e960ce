/*
 * Shared response status fields, and @Ignore keeps Room from mapping them into entity columns.
 */
package com.solbelio.note.model

import androidx.room.Ignore

open class BaseModel {
    @Ignore
    var msg: String? = null
    @Ignore
    var status = 0
    @Ignore
    var success: String? = null
    @Ignore
    var code = 0
}
