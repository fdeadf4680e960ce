/*
 * Keeps an id and reads its VideoDetailModel from limitDao; it may be null.
 */
package app.video.detail

import com.solbelio.note.db.NoteRoomUtils
import com.solbelio.note.db.entity.VideoDetailModel

class VideoModelQuery(private val id: Long) {

    fun query(): VideoDetailModel? {
        return NoteRoomUtils.instance.limitDao.query(id)
    }
}
