/*
 * Response holding a nullable list of id and name items, plus BaseModel status fields.
 */
package com.solbelio.note.model

class AutomateModel : BaseModel() {
    var data : ArrayList<Item>? = null

    class Item {
        var id: Long = 0
        var name: String? = null
    }
}
