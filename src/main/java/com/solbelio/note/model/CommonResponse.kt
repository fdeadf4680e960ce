/*
 * Response with ticket and body strings, plus the BaseModel status fields.
 */
package com.solbelio.note.model

class CommonResponse : BaseModel() {
    var ticket: String? = null
    var body: String? = null
}
