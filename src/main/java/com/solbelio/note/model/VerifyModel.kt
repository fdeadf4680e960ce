/*
 * Response carrying one boolean result, which is false until set.
 */
package com.solbelio.note.model

class VerifyModel : BaseModel() {
    var data = false
}
