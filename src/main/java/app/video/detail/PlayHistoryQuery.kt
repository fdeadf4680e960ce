/*
 * Keeps an id and reads its play history from videoUpdateDao; the result may be null.
 */
package app.video.detail

import com.solbelio.note.db.NoteRoomUtils
import com.solbelio.note.db.entity.VideoPlayHistoryEntity

class PlayHistoryQuery(private val id: Long) {

    fun query(): VideoPlayHistoryEntity? {
        return NoteRoomUtils.instance.videoUpdateDao.query(id)
    }

}
