package app.db.dao;

import com.solbelio.note.db.entity.VideoRecommendModel;

import u3.h0_2;
import u3.j_2;
import u3.r2_2;
import u3.v0_2;

@j_2
public interface VideoRecommendDao {

    @h0_2(onConflict = 1)
    void insert(VideoRecommendModel videoRecommendModel);

    @r2_2(onConflict = 1)
    int update(VideoRecommendModel videoRecommendModel);

    @v0_2("SELECT * FROM videoRecommend WHERE genreId=:genreId")
    VideoRecommendModel query(long genreId);

    /**
     * Filters on genreId, the same column query reads by, so both methods address the same rows.
     */
    @v0_2("DELETE FROM videoRecommend WHERE genreId=:genreId")
    void delete(long genreId);
}
