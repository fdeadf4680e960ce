package com.solbelio.note.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A category of videos: its name, its id (also the home tab id) and the genre id its lists are
 * requested with. Comes with the home data and is passed to VideoListActivity.
 */
@Parcelize
data class Genre(
    var name: String?,
    var id: Long,
    var genre_id: Int,
) : Parcelable {
    // Unlock-list entries carry an Int id.
    constructor(name: String?, id: Int, genre_id: Int) : this(name, id.toLong(), genre_id)
}
