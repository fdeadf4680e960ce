/*
 * Looks up a recommendation through the DAO, either with a suspend function or with a
 * non-suspending query object bound to one page value.
 */
package app.video.detail

import app.db.dao.VideoRecommendDao
import com.solbelio.note.db.entity.VideoRecommendModel

suspend fun queryVideoRecommend(
    dao: VideoRecommendDao,
    recommendId: Int
): VideoRecommendModel? {
    return dao.query(recommendId.toLong())
}

class VideoRecommendQuery(
    private val dao: VideoRecommendDao,
    private val page: Int,
) {

    fun query(): VideoRecommendModel? {
        return dao.query(page.toLong())
    }

}
