/*
 * Keeps an id and reads its FavoriteEntity from appConfigDao; the result may be null.
 */
package app.video.detail

import com.solbelio.note.db.NoteRoomUtils
import com.solbelio.note.db.entity.FavoriteEntity

class FavoriteQuery(private val id: Long) {

    fun query(): FavoriteEntity? {
        return NoteRoomUtils.instance.appConfigDao.queryFavorite(id)
    }

}
