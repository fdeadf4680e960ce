/*
 * Plain holder for one home grid cell, which can include an ad unit and an attached View; template
 * defaults to 1.
 */
package com.solbelio.note.model

import android.view.View

class HomeAdapterItemModel {
    var id: Long? = null
    var name: String? = null
    var pic: String? = null
    var subtitle: String? = null
    var adUnit: String? = null
    var adView: View? = null
    var template: Int = 1
    var progress: String? = null
    var score: String? = null
}
