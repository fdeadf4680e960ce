package app.video.detail

import app.db.dao.VideoRecommendDao
import com.solbelio.note.db.entity.VideoRecommendModel

class VideoRecommendQuery(
    private val dao: VideoRecommendDao,
    private val page: Int,
) {

    /**
     * The page is fixed at construction; the result is nullable.
     */
    fun query(): VideoRecommendModel? {
        return dao.query(page)
    }

}
