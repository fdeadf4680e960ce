/*
 * Small request that pairs an umId value with a message string.
 */
package com.solbelio.note.model

class FeedbackRequest1 {
    var umId: String? = null
    var msg: String? = null
}
