/*
 * Room generates the SQL for the downloadBean table; queries by url return one row or null, and
 * the others return lists that are empty when nothing matches.
 */
package app.db.dao;

import com.solbelio.note.db.entity.DownloadEntity;

import java.util.List;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

/**
 * The downloads (one row per downloadUrl), returned by NoteRoomUtils.downloadDao(). State 4 is a
 * finished download.
 */
@Dao
public interface DownloadDao {

    /**
     * A row with an existing downloadUrl key replaces the stored one, so re-adding a url restarts
     * its record.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(DownloadEntity downloadEntity);

    @Delete
    void delete(DownloadEntity downloadEntity);

    @Update
    void update(DownloadEntity downloadEntity);

    /**
     * No ORDER BY, so the rows come back in whatever order SQLite returns.
     */
    @Query("SELECT * FROM downloadBean ")
    List<DownloadEntity> getAll();

    /**
     * Returns finished downloads only, in no set order.
     */
    @Query("SELECT * FROM downloadBean  WHERE state = 4")
    List<DownloadEntity> queryAll();

    /**
     * SUM over no rows is NULL, so this is null when every download is finished.
     */
    @Query("SELECT SUM(contentLength) FROM downloadBean WHERE state <> 4")
    Long unfinishedSize();

    /**
     * Finished downloads of one video; findByVideoId runs the same query.
     */
    @Query("SELECT * FROM downloadBean WHERE videoId = :videoId AND state=4")
    List<DownloadEntity> queryByVideoId(long videoId);

    @Query("SELECT * FROM downloadBean WHERE videoId = :videoId AND state=4")
    List<DownloadEntity> findByVideoId(long videoId);

    /**
     * Returns null when no download has this url.
     */
    @Query("SELECT * FROM downloadBean WHERE downloadUrl = :downloadUrl")
    DownloadEntity getByUrl(String downloadUrl);

    /**
     * The same query as getByUrl.
     */
    @Query("SELECT * FROM downloadBean WHERE downloadUrl = :downloadUrl")
    DownloadEntity findByUrl(String downloadUrl);

    /**
     * Both ids must match, so a row for the same video from another source is left out.
     */
    @Query("SELECT * FROM downloadBean WHERE sourceId = :sourceId AND videoId = :videoId")
    List<DownloadEntity> query(int sourceId, int videoId);

    /**
     * Room binds one placeholder per value, so getByStates(1, 2) runs state IN(?, ?), and no
     * values match no rows.
     */
    @Query("SELECT * FROM downloadBean WHERE state IN(:state)")
    List<DownloadEntity> getByStates(int... state);

    /**
     * The same query as getByStates.
     */
    @Query("SELECT * FROM downloadBean WHERE state IN(:state)")
    List<DownloadEntity> queryByStates(int... state);

    /**
     * The same query as getByStates.
     */
    @Query("SELECT * FROM downloadBean WHERE state IN(:state)")
    List<DownloadEntity> listByState(int... state);
}
