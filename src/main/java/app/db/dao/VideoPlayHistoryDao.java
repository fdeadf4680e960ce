package app.db.dao;

import com.solbelio.note.db.entity.VideoPlayHistoryEntity;

import u3.h0_2;
import u3.j_2;
import u3.v0_2;

@j_2
public interface VideoPlayHistoryDao {

    @h0_2(onConflict = 1)
    void insert(VideoPlayHistoryEntity historyEntity);

    /**
     * Returns a single entity, so when several rows share one videoId only the first is used.
     */
    @v0_2("SELECT * FROM VideoPlayHistoryTable WHERE videoId=:videoId")
    VideoPlayHistoryEntity query(long videoId);

    @v0_2("DELETE FROM VideoPlayHistoryTable")
    void deleteAll();

    @v0_2("DELETE FROM VideoPlayHistoryTable WHERE videoId=:videoId")
    void delete(long videoId);
}
