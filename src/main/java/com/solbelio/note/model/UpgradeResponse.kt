/*
 * Response wrapper whose nullable data holds the update details.
 */
package com.solbelio.note.model

class UpgradeResponse : BaseModel() {
    var data: UpdateModel? = null
}
