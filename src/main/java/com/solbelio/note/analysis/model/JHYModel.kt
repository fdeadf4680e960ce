/*
 * Carries a result code, a URL and a message, with code starting at 0.
 */
package com.solbelio.note.analysis.model

class JHYModel {

    var code = 0
    var url: String? = null
    var msg: String? = null
}
