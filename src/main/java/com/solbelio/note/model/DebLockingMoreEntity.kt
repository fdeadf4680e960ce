/*
 * Room entity for table debLockingMore, keyed by id, which Room does not auto-generate.
 */
package com.solbelio.note.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "debLockingMore")
class DebLockingMoreEntity {
    @PrimaryKey
    var id = 0
    var name: String? = null
    var genre_id = 0
    var signInTime: Long = 0
    var times = 0
}
