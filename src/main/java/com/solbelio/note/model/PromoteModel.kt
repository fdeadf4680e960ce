/*
 * Holds a nullable list of image names and a nullable qrcode string.
 */
package com.solbelio.note.model

import java.util.ArrayList

class PromoteModel : BaseModel() {
    /**
     * 图片名集合
     */
    var paths: ArrayList<String>? = null

    /**
     * 推荐视频
     */
    var qrcode: String? = null
}
