package app.video.detail

import app.db.dao.VideoRecommendDao
import com.solbelio.note.db.entity.VideoRecommendModel

/**
 * Returns the dao result unchanged, including null.
 */
suspend fun queryVideoRecommend(
    dao: VideoRecommendDao,
    recommendId: Int
): VideoRecommendModel? {
    return dao.query(recommendId)
}
