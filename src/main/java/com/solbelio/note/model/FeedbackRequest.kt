/*
 * Request data for sending feedback: a reason code, the text content and a list of picture
 * strings.
 */
package com.solbelio.note.model

class FeedbackRequest {
    var reason: Int = 0
    var content: String? = null
    var pic: ArrayList<String>? = null
}
