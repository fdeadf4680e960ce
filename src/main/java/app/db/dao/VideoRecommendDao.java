/*
 * Declares Room access to videoRecommend rows keyed by genreId. Insert and update both use
 * onConflict = 1, which is Room's REPLACE strategy, and query and delete select by genreId.
 */
package app.db.dao;

import com.solbelio.note.db.entity.VideoRecommendModel;

import androidx.room.Insert;
import androidx.room.Dao;
import androidx.room.Update;
import androidx.room.Query;

@Dao
public interface VideoRecommendDao {

    @Insert(onConflict = 1)
    void insert(VideoRecommendModel videoRecommendModel);

    @Update(onConflict = 1)
    int update(VideoRecommendModel videoRecommendModel);

    @Query("SELECT * FROM videoRecommend WHERE genreId=:genreId")
    VideoRecommendModel query(long genreId);

    @Query("DELETE FROM videoRecommend WHERE genreId=:genreId")
    void delete(long genreId);
}
