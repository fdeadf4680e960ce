/*
 * Inserts a video detail record into a capped Room table, first deleting the entry with the first
 * returned id once 500 or more ids exist; any exception is printed and swallowed.
 */
package app.video.detail

import com.solbelio.note.db.NoteRoomUtils
import com.solbelio.note.db.entity.VideoDetailModel

/**
 * 更新版本库
 */
internal class UpdateVideoDetailVersion(
    private val model: VideoDetailModel,
) {
    suspend operator fun invoke() {
        try {
            val dao = NoteRoomUtils.db.limitDao()

            val idList = dao.getIds()
            if (!idList.isNullOrEmpty() && idList.size >= 500) {
                dao.delete(idList.first())
            }
            dao.insert(model)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
