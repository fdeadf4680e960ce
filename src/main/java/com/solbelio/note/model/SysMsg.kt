/*
 * Plain holder of a numeric message id and its nullable text content.
 */
package com.solbelio.note.model

class SysMsg {
    var content: String? = null
    var id = 0
}
