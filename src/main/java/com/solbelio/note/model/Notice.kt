/*
 * Pairs a nullable notice entity with an on/off flag and a version defaulting to 1.
 */
package com.solbelio.note.model

import com.solbelio.note.db.entity.NoticeDetailEntity

class Notice : BaseModel() {
    var notice: NoticeDetailEntity? = null
    var noticeSwitch = false
    var version: Long = 1
}
