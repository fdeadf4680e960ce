/*
 * Config response with a data string and a timestamp, plus the BaseModel status fields.
 */
package com.solbelio.note.model

class AppConfigModel : BaseModel() {
    var data: String? = null
    var timestamp: Long = 0
}
