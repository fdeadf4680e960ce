/*
 * Response body that carries a nullable list of feedback entries and a system message, on top of
 * BaseModel.
 */
package com.solbelio.note.model

class FeedbackInfoModel : BaseModel() {
    var feedbacks: List<FeedbackInfo>? = null
    var sysmsg: SysMsg? = null
}
