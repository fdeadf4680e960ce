/*
 * Stores download tasks in the SQLite table m3u8_video_download and rebuilds DownloadTask objects
 * from its rows. The task readers open a cursor through dbHelper and copy each column into a
 * DownloadTask by name. They decode the m3u8 column as JSON into an M3u8Playlist and the header
 * column through ProgressFormatter.HeaderCodec, then close the cursor in a finally block. Writes
 * go through insert and update, each in its own transaction, and save and saveIfAbsent call
 * isExist, which matches rows by url, to choose between them. Exceptions raised inside the try
 * blocks are logged and become null, false, -1 or an empty result, so callers must check return
 * values.
 */
package app.download.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import model.M3u8Playlist;
import model.M3u8Segment;
import app.http.ProgressFormatter;
import app.util.JsonConverter;

/**
 * Each method that takes no SQLiteDatabase argument reaches the database through the one helper
 * created in the constructor. The exception is parseSegments, which works only on JSON.
 */
public class DownloadInfoDao {
    /**
     * Stays null when the constructor gets a null context. Every method that takes no db argument,
     * except parseSegments, calls dbHelper without a null check, so an instance built that way
     * must not be used for them.
     */
    public DownloadDbHelper dbHelper;
    public DownloadInfoDao(Context context) {
        // A null context returns early and leaves dbHelper unset instead of throwing here.
        if (context == null) {
            return;
        }

        dbHelper = new DownloadDbHelper(context);
    }

    /**
     * description:删除所有downloadInfo
     */
    public void deleteAll() {
        // getWritableDatabase is called outside the try, so an exception from opening the database
        // reaches the caller rather than being logged.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db == null) {
            return;
        }

        // The delete runs inside a transaction. If it throws, setTransactionSuccessful is skipped
        // and endTransaction in finally rolls back, so the table is either emptied fully or left
        // as it was.
        db.beginTransaction();
        try {
            // A null where clause with null arguments matches every row of the table.
            db.delete("m3u8_video_download", null, null);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.w("DB", "deleteAllDownloadInfos failed, exception = " + e.getMessage());
        } finally {
            db.endTransaction();
        }
    }

    /**
     * description:根据url删除下载信息
     */
    public int deleteByUrl(String url) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db == null) {
            return -1;
        }

        // Stays -1 when delete throws, so -1 means failure while 0 means no row had this url.
        int count = -1;
        db.beginTransaction();
        try {
            String whereCause = "url = ? ";

            // The url is bound as an argument rather than concatenated into the clause. Every row
            // with that url is removed, and count is the number removed.
            count = db.delete("m3u8_video_download", whereCause,
                    new String[] {url});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.w("DB", "deleteDownloadItemByUrl failed, exception = " + e.getMessage());
        } finally {
            db.endTransaction();
        }

        return count;
    }

    /**
     * description:获取下载的任务列表
     */
    public List<DownloadTask> getAll() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if (db == null) {
            // A null database returns null here, whereas a null cursor below yields an empty list,
            // so callers must handle both.
            return null;
        }


        List<DownloadTask> videoInfoList = new ArrayList<>();
        Cursor cursor = null;
        try {
            // All columns are fetched with no filter and no sort order, so the list follows
            // whatever order SQLite returns the rows in.
            cursor = db.query("m3u8_video_download",
                    null, null, null,
                    null, null, null, null);
            if (cursor == null) {
                return videoInfoList;
            }

            while (cursor.moveToNext()) {
                // Columns are looked up by name with getColumnIndexOrThrow. A missing column
                // throws IllegalArgumentException, which the catch turns into a null result for
                // the whole list.
                String url = cursor.getString(cursor.getColumnIndexOrThrow("url"));
                String videoName = cursor.getString(cursor.getColumnIndexOrThrow("videoName"));
                String coverUrl = cursor.getString(cursor.getColumnIndexOrThrow("coverUrl"));
                // url, videoName and coverUrl go through the constructor, and the remaining
                // columns are copied with setters.
                DownloadTask downloadTask = new DownloadTask(url, videoName, coverUrl);
                downloadTask.setVideoId(cursor.getLong(cursor.getColumnIndexOrThrow("videoId")));
                downloadTask.setState(cursor.getInt(cursor.getColumnIndexOrThrow("state")));
                downloadTask.setEpisode(cursor.getInt(cursor.getColumnIndexOrThrow("episode")));
                downloadTask.setCategory(cursor.getInt(cursor.getColumnIndexOrThrow("category")));
                downloadTask.setSourceId(cursor.getInt(cursor.getColumnIndexOrThrow("sourceId")));
                downloadTask.setRetryTime(cursor.getInt(cursor.getColumnIndexOrThrow("retryTime")));
                downloadTask.setWatchTime(cursor.getLong(cursor.getColumnIndexOrThrow("watchTime")));
                downloadTask.setContentLength(cursor.getLong(cursor.getColumnIndexOrThrow("contentLength")));
                downloadTask.setEpisodeName(cursor.getString(cursor.getColumnIndexOrThrow("episodeName")));
                downloadTask.setFilePath(cursor.getString(cursor.getColumnIndexOrThrow("filePath")));
                downloadTask.setFromUrl(cursor.getString(cursor.getColumnIndexOrThrow("fromUrl")));
                downloadTask.setCoverFilePath(cursor.getString(cursor.getColumnIndexOrThrow("coverFilePath")));
                String m8u8Json = cursor.getString(cursor.getColumnIndexOrThrow("m3u8"));
                // A null or empty m3u8 column skips decoding and setM3u8 is never called, so a
                // task saved without a playlist reads back without one.
                if (!TextUtils.isEmpty(m8u8Json)) {
                    JsonConverter converter = new JsonConverter();
                    // The JSON here is what JsonConverter.toJson wrote in insert or update, read
                    // back with the same converter type.
                    M3u8Playlist m8u8 = converter.fromJson(m8u8Json, M3u8Playlist.class);
                    downloadTask.setM3u8(m8u8);
                }
                String headerJson = cursor.getString(cursor.getColumnIndexOrThrow("header"));
                // Headers are stored as the string that HeaderCodec.encode produced when the task
                // was written, and are read back with its matching decode.
                if (!TextUtils.isEmpty(headerJson)) {
                    HashMap<String, String> header = ProgressFormatter.HeaderCodec.decode(headerJson);
                    downloadTask.setHeader(header);
                }

                videoInfoList.add(downloadTask);
            }

            return videoInfoList;
        } catch (Exception e) {
            // Any exception, including one from decoding a single row's JSON or headers, discards
            // the rows read so far, and the method returns null.
            Log.w("DB", "getDownloadInfos failed, exception = " + e.getMessage());
            return null;
        } finally {
            // Running in finally closes the cursor on every exit, including the returns inside the
            // try and the catch.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Looks up one task by the combination of videoId, episode and sourceId. It returns null when
     * no row matches, when the database or cursor is null, or when reading throws.
     */
    public DownloadTask getByVideoEpisodeSource(long videoId, int episode, int sourceId) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if (db == null) {
            return null;
        }
        Cursor cursor = null;
        DownloadTask downloadTask = null;
        try {
            String sortOrder = null;
            String selection = "videoId = ? AND episode = ? AND sourceId = ?";
            // Numeric keys are passed as strings because query binds only String arguments. For
            // example, videoId 42, episode 3 and sourceId 1 bind as "42", "3" and "1".
            String[] where = new String[] {
                    String.valueOf(videoId),
                    String.valueOf(episode),
                    String.valueOf(sourceId)
            };
            String groupBy = null;
            String table = "m3u8_video_download";
            String[] columns = null;
            String having = null;
            cursor = db.query(table, columns,
                    selection, where,
                    groupBy, having, sortOrder, null);
            if (cursor == null) {
                return null;
            }
            // On a fresh cursor moveToNext lands on the first row, so at most one row is read even
            // if several share the same combination.
            if (cursor.moveToNext()) {
                String url = cursor.getString(cursor.getColumnIndexOrThrow("url"));
                String videoName = cursor.getString(cursor.getColumnIndexOrThrow("videoName"));
                String coverUrl = cursor.getString(cursor.getColumnIndexOrThrow("coverUrl"));
                downloadTask = new DownloadTask(url, videoName, coverUrl);
                downloadTask.setVideoId(cursor.getLong(cursor.getColumnIndexOrThrow("videoId")));
                downloadTask.setState(cursor.getInt(cursor.getColumnIndexOrThrow("state")));
                downloadTask.setEpisode(cursor.getInt(cursor.getColumnIndexOrThrow("episode")));
                downloadTask.setCategory(cursor.getInt(cursor.getColumnIndexOrThrow("category")));
                downloadTask.setSourceId(cursor.getInt(cursor.getColumnIndexOrThrow("sourceId")));
                downloadTask.setRetryTime(cursor.getInt(cursor.getColumnIndexOrThrow("retryTime")));
                downloadTask.setWatchTime(cursor.getLong(cursor.getColumnIndexOrThrow("watchTime")));
                downloadTask.setContentLength(cursor.getLong(cursor.getColumnIndexOrThrow("contentLength")));
                downloadTask.setEpisodeName(cursor.getString(cursor.getColumnIndexOrThrow("episodeName")));
                downloadTask.setFilePath(cursor.getString(cursor.getColumnIndexOrThrow("filePath")));
                downloadTask.setFromUrl(cursor.getString(cursor.getColumnIndexOrThrow("fromUrl")));
                downloadTask.setCoverFilePath(cursor.getString(cursor.getColumnIndexOrThrow("coverFilePath")));
                String headerJson = cursor.getString(cursor.getColumnIndexOrThrow("header"));
                if (!TextUtils.isEmpty(headerJson)) {
                    HashMap<String, String> header = ProgressFormatter.HeaderCodec.decode(headerJson);
                    downloadTask.setHeader(header);
                }
                String m8u8Json = cursor.getString(cursor.getColumnIndexOrThrow("m3u8"));
                if (!TextUtils.isEmpty(m8u8Json)) {
                    JsonConverter converter = new JsonConverter();
                    M3u8Playlist m8u8 = converter.fromJson(m8u8Json, M3u8Playlist.class);
                    downloadTask.setM3u8(m8u8);
                }
            }

            // Still null here when the cursor had no rows.
            return downloadTask;
        } catch (Exception e) {
            Log.w("DB", "getDownloadInfos failed, exception = " + e.getMessage());
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * title: 获取业务中指定视频下载完成的任务
     * param: videoId: 视频ID
     */
    public ArrayList<DownloadTask> getFinishedByVideoId(long videoId) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if (db == null) {
            return null;
        }

        Cursor cursor = null;
        try {
            String sortOrder = null;
            // Rows of this video in any other state are left out.
            String selection = "videoId = ? AND state = ?";
            // state 7: download finished
            String[] where = new String[] {
                    String.valueOf(videoId),
                    String.valueOf(7)
            };
            String groupBy = null;
            String table = "m3u8_video_download";
            String[] columns = null;
            String having = null;
            cursor = db.query(table, columns,
                    selection, where,
                    groupBy, having, sortOrder, null);
            if (cursor == null) {
                // A null cursor yields null here, not an empty list as in getFinished.
                return null;
            }

            // The list is created only after the query succeeds, so every failure path returns
            // null and an empty list means no row matched.
            ArrayList<DownloadTask> videoTaskArrayList = new ArrayList<>();
            while (cursor.moveToNext()) {
                String url = cursor.getString(cursor.getColumnIndexOrThrow("url"));
                String videoName = cursor.getString(cursor.getColumnIndexOrThrow("videoName"));
                String coverUrl = cursor.getString(cursor.getColumnIndexOrThrow("coverUrl"));
                DownloadTask downloadTask = new DownloadTask(url, videoName, coverUrl);
                downloadTask.setVideoId(cursor.getLong(cursor.getColumnIndexOrThrow("videoId")));
                downloadTask.setState(cursor.getInt(cursor.getColumnIndexOrThrow("state")));
                downloadTask.setEpisode(cursor.getInt(cursor.getColumnIndexOrThrow("episode")));
                downloadTask.setCategory(cursor.getInt(cursor.getColumnIndexOrThrow("category")));
                downloadTask.setSourceId(cursor.getInt(cursor.getColumnIndexOrThrow("sourceId")));
                downloadTask.setRetryTime(cursor.getInt(cursor.getColumnIndexOrThrow("retryTime")));
                downloadTask.setWatchTime(cursor.getLong(cursor.getColumnIndexOrThrow("watchTime")));
                downloadTask.setContentLength(cursor.getLong(cursor.getColumnIndexOrThrow("contentLength")));
                downloadTask.setEpisodeName(cursor.getString(cursor.getColumnIndexOrThrow("episodeName")));
                downloadTask.setFilePath(cursor.getString(cursor.getColumnIndexOrThrow("filePath")));
                downloadTask.setFromUrl(cursor.getString(cursor.getColumnIndexOrThrow("fromUrl")));
                downloadTask.setCoverFilePath(cursor.getString(cursor.getColumnIndexOrThrow("coverFilePath")));
                String headerJson = cursor.getString(cursor.getColumnIndexOrThrow("header"));
                if (!TextUtils.isEmpty(headerJson)) {
                    HashMap<String, String> header = ProgressFormatter.HeaderCodec.decode(headerJson);
                    downloadTask.setHeader(header);
                }
                String m8u8Json = cursor.getString(cursor.getColumnIndexOrThrow("m3u8"));
                if (!TextUtils.isEmpty(m8u8Json)) {
                    JsonConverter converter = new JsonConverter();
                    M3u8Playlist m8u8 = converter.fromJson(m8u8Json, M3u8Playlist.class);
                    downloadTask.setM3u8(m8u8);
                }

                videoTaskArrayList.add(downloadTask);
            }

            return videoTaskArrayList;
        } catch (Exception e) {
            Log.w("DB", "getDownloadInfos failed, exception = " + e.getMessage());
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns every task of the video from one source, across all episodes and states. The result
     * is empty when nothing matches and null when the database, cursor or reading fails.
     */
    public ArrayList<DownloadTask> getBySourceAndVideoId(long videoId, int sourceId) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if (db == null) {
            return null;
        }

        Cursor cursor = null;
        try {
            String sortOrder = null;
            // Both keys must match. For example, videoId 42 with sourceId 1 skips rows of video 42
            // from sourceId 2.
            String selection = "videoId = ? AND sourceId = ?";
            String[] where = new String[] {
                    String.valueOf(videoId),
                    String.valueOf(sourceId)
            };
            String groupBy = null;
            String table = "m3u8_video_download";
            String[] columns = null;
            String having = null;
            cursor = db.query(table, columns,
                    selection, where,
                    groupBy, having, sortOrder, null);
            if (cursor == null) {
                return null;
            }

            ArrayList<DownloadTask> videoTaskArrayList = new ArrayList<>();
            while (cursor.moveToNext()) {
                String url = cursor.getString(cursor.getColumnIndexOrThrow("url"));
                String videoName = cursor.getString(cursor.getColumnIndexOrThrow("videoName"));
                String coverUrl = cursor.getString(cursor.getColumnIndexOrThrow("coverUrl"));
                DownloadTask downloadTask = new DownloadTask(url, videoName, coverUrl);
                downloadTask.setVideoId(cursor.getLong(cursor.getColumnIndexOrThrow("videoId")));
                downloadTask.setState(cursor.getInt(cursor.getColumnIndexOrThrow("state")));
                downloadTask.setEpisode(cursor.getInt(cursor.getColumnIndexOrThrow("episode")));
                downloadTask.setCategory(cursor.getInt(cursor.getColumnIndexOrThrow("category")));
                downloadTask.setSourceId(cursor.getInt(cursor.getColumnIndexOrThrow("sourceId")));
                downloadTask.setRetryTime(cursor.getInt(cursor.getColumnIndexOrThrow("retryTime")));
                downloadTask.setWatchTime(cursor.getLong(cursor.getColumnIndexOrThrow("watchTime")));
                downloadTask.setContentLength(cursor.getLong(cursor.getColumnIndexOrThrow("contentLength")));
                downloadTask.setEpisodeName(cursor.getString(cursor.getColumnIndexOrThrow("episodeName")));
                downloadTask.setFilePath(cursor.getString(cursor.getColumnIndexOrThrow("filePath")));
                downloadTask.setFromUrl(cursor.getString(cursor.getColumnIndexOrThrow("fromUrl")));
                downloadTask.setCoverFilePath(cursor.getString(cursor.getColumnIndexOrThrow("coverFilePath")));
                String headerJson = cursor.getString(cursor.getColumnIndexOrThrow("header"));
                if (!TextUtils.isEmpty(headerJson)) {
                    HashMap<String, String> header = ProgressFormatter.HeaderCodec.decode(headerJson);
                    downloadTask.setHeader(header);
                }
                String m8u8Json = cursor.getString(cursor.getColumnIndexOrThrow("m3u8"));
                if (!TextUtils.isEmpty(m8u8Json)) {
                    JsonConverter converter = new JsonConverter();
                    M3u8Playlist m8u8 = converter.fromJson(m8u8Json, M3u8Playlist.class);
                    downloadTask.setM3u8(m8u8);
                }

                videoTaskArrayList.add(downloadTask);
            }

            // An empty list here means the query ran but found no rows.
            return videoTaskArrayList;
        } catch (Exception e) {
            Log.w("DB", "getDownloadInfos failed, exception = " + e.getMessage());
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * title: 获取所有下载完成的任务
     */
    public ArrayList<DownloadTask> getFinished() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if (db == null) {
            return null;
        }


        // Created before the query, so a null cursor returns an empty list while an exception
        // still returns null.
        ArrayList<DownloadTask> videoTaskArrayList = new ArrayList<>();
        Cursor cursor = null;
        try {

            String sortOrder = null;
            String selection = "state = ?";
            // state 7: download finished
            String[] where = new String[] {
                    String.valueOf(7)
            };
            String groupBy = null;
            String table = "m3u8_video_download";
            String[] columns = null;
            String having = null;
            cursor = db.query(table, columns,
                    selection, where,
                    groupBy, having, sortOrder, null);
            if (cursor == null) {
                return videoTaskArrayList;
            }

            while (cursor.moveToNext()) {
                String url = cursor.getString(cursor.getColumnIndexOrThrow("url"));
                String videoName = cursor.getString(cursor.getColumnIndexOrThrow("videoName"));
                String coverUrl = cursor.getString(cursor.getColumnIndexOrThrow("coverUrl"));
                DownloadTask downloadTask = new DownloadTask(url, videoName, coverUrl);
                downloadTask.setVideoId(cursor.getLong(cursor.getColumnIndexOrThrow("videoId")));
                downloadTask.setState(cursor.getInt(cursor.getColumnIndexOrThrow("state")));
                downloadTask.setEpisode(cursor.getInt(cursor.getColumnIndexOrThrow("episode")));
                downloadTask.setCategory(cursor.getInt(cursor.getColumnIndexOrThrow("category")));
                downloadTask.setSourceId(cursor.getInt(cursor.getColumnIndexOrThrow("sourceId")));
                downloadTask.setRetryTime(cursor.getInt(cursor.getColumnIndexOrThrow("retryTime")));
                downloadTask.setWatchTime(cursor.getLong(cursor.getColumnIndexOrThrow("watchTime")));
                downloadTask.setContentLength(cursor.getLong(cursor.getColumnIndexOrThrow("contentLength")));
                downloadTask.setEpisodeName(cursor.getString(cursor.getColumnIndexOrThrow("episodeName")));
                downloadTask.setFilePath(cursor.getString(cursor.getColumnIndexOrThrow("filePath")));
                downloadTask.setFromUrl(cursor.getString(cursor.getColumnIndexOrThrow("fromUrl")));
                downloadTask.setCoverFilePath(cursor.getString(cursor.getColumnIndexOrThrow("coverFilePath")));
                // Playlist and headers are decoded in the opposite order from the other readers,
                // but each sets a separate field, so the order has no effect.
                String m8u8Json = cursor.getString(cursor.getColumnIndexOrThrow("m3u8"));
                if (!TextUtils.isEmpty(m8u8Json)) {
                    JsonConverter converter = new JsonConverter();
                    M3u8Playlist m8u8 = converter.fromJson(m8u8Json, M3u8Playlist.class);
                    downloadTask.setM3u8(m8u8);
                }
                String headerJson = cursor.getString(cursor.getColumnIndexOrThrow("header"));

                if (!TextUtils.isEmpty(headerJson)) {
                    HashMap<String, String> header = ProgressFormatter.HeaderCodec.decode(headerJson);
                    downloadTask.setHeader(header);
                }
                videoTaskArrayList.add(downloadTask);
            }

            return videoTaskArrayList;
        } catch (Exception e) {
            Log.w("DB", "getDownloadInfos failed, exception = " + e.getMessage());
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Builds M3u8Segment objects from a JSON array of segment objects, and a null array yields
     * null. The opt getters never throw for a missing key: absent strings become empty strings,
     * numbers become 0, booleans false, and duration NaN.
     */
    public ArrayList<M3u8Segment> parseSegments(JSONArray segmentsArray) {
        if (segmentsArray == null) {
            return null;
        }
        // The capacity is the array length, which is the most segments this loop can add.
        ArrayList<M3u8Segment> segments = new ArrayList<>(segmentsArray.length());
        for (int i = 0; i < segmentsArray.length(); i++) {
            M3u8Segment segment = new M3u8Segment();
            // optJSONObject returns null for entries that are not objects, and those entries are
            // skipped. For an array of an object, the number 5 and another object, the result
            // holds two segments.
            JSONObject json = segmentsArray.optJSONObject(i);
            if (json != null) {
                segment.url = json.optString("url");
                segment.name = json.optString("name");
                segment.parentUrl = json.optString("parentUrl");
                segment.method = json.optString("method");
                segment.keyUri = json.optString("keyUri");
                segment.keyIV = json.optString("keyIV");
                segment.initSegmentUri = json.optString("initSegmentUri");
                segment.segmentByteRange = json.optString("segmentByteRange");
                // index is copied from the JSON field, not from the loop position i, so skipped
                // entries do not shift it.
                segment.index = json.optInt("index");
                segment.sequence = json.optInt("sequence");
                segment.retryCount = json.optInt("retryCount");
                segment.tsSize = json.optLong("tsSize");
                segment.contentLength = json.optLong("contentLength");
                // duration is read as a double and narrowed to float, so precision beyond float is
                // lost, and a missing key gives NaN.
                segment.duration = (float) json.optDouble("duration");
                segment.hasDiscontinuity = json.optBoolean("hasDiscontinuity");
                segment.hasKey = json.optBoolean("hasKey");
                segment.hasInitSegment = json.optBoolean("hasInitSegment");
                segments.add(segment);
            }
        }

        return segments;
    }

    /**
     * Scans the state of each row and returns true at the first state other than 7 or 8. States 7,
     * 8, 3 return true on the third row, while 7, 8 alone return false. An empty table, a null
     * database or cursor, and any exception all give false.
     */
    public Boolean hasUnfinishedTasks() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if (db == null) {
            return false;
        }

        Cursor cursor = null;
        try {
            String sortOrder = null;
            String selection = null;
            String[] where = null;
            String groupBy = null;
            String table = "m3u8_video_download";
            // Only the state column is fetched, because nothing else is read from the rows.
            String[] columns = new String[] {"state"};
            String having = null;
            cursor = db.query(table, columns,
                    selection, where,
                    groupBy, having, sortOrder, null);
            if (cursor == null) {
                return false;
            }

            boolean hasUnfinishedTask = false;
            while (cursor.moveToNext()) {
                int state = cursor.getInt(cursor.getColumnIndexOrThrow("state"));
                // states 7 and 8 do not count as unfinished
                if (state != 7 &&
                        state != 8) {
                    hasUnfinishedTask = true;
                    // One such row settles the answer, so the scan stops there.
                    break;
                }
            }

            return hasUnfinishedTask;
        } catch (Exception e) {
            Log.w("DB", "getDownloadInfos failed, exception = " + e.getMessage());
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Takes the database from the caller so that save and saveIfAbsent reuse the one they opened.
     * It looks only at the first column of the first row with the task's url and returns true only
     * when that value is non-empty. No matching row, a null db or any exception gives false.
     */
    public final boolean isExist(SQLiteDatabase db, DownloadTask downloadTask) {
        if (db == null) {
            return false;
        }

        Cursor cursor = null;
        try {

            String sortOrder = null;
            String selection = "url = ?";
            // The url alone decides existence; fields such as videoId, episode or sourceId play no
            // part.
            String[] where = new String[] {
                    downloadTask.getUrl()
            };
            String groupBy = null;
            String table = "m3u8_video_download";
            String[] columns = null;
            String having = null;
            cursor = db.query(table, columns,
                    selection, where,
                    groupBy, having, sortOrder, null);
            // moveToFirst returns false when no row matched, which falls through to false.
            if (cursor != null && cursor.moveToFirst()) {
                String url = cursor.getString(0);
                return !TextUtils.isEmpty(url);
            }

            return false;
        } catch (Exception e) {
            Log.w("DB", "isTaskInfoExistInTable query failed, exception = " + e.getMessage());
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Inserts the task only when no row with its url exists, and never updates an existing row.
     */
    public void saveIfAbsent(DownloadTask downloadTask) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db == null) {
            return;
        }

        // The check and the insert run under this DAO's monitor, so two threads calling
        // saveIfAbsent on the same instance cannot both find the url absent and insert it twice.
        // save and insert do not take this lock.
        synchronized (this) {
            if (!isExist(db, downloadTask)) {
                insert(db, downloadTask);
            }
        }
    }

    /**
     * Writes the task keyed by url: it updates the matching rows when isExist finds one, otherwise
     * it inserts. The result depends on the branch: the number of rows changed after an update,
     * the new row id after an insert, and -1 when the database is null or the write failed.
     */
    public long save(DownloadTask downloadTask) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db == null) {
            return -1;
        }

        if (isExist(db, downloadTask)) {
            return update(db, downloadTask);
        } else {
            return insert(db, downloadTask);
        }
    }

    /**
     * description:插入下载信息
     */
    public final long insert(SQLiteDatabase db, DownloadTask downloadTask) {
        if (db == null) {
            return -1;
        }

        long rowId = -1;
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("url", downloadTask.getUrl());
            values.put("videoId", downloadTask.getVideoId());
            values.put("state", downloadTask.getState());
            values.put("episode", downloadTask.getEpisode());
            values.put("category", downloadTask.getCategory());
            values.put("sourceId", downloadTask.getSourceId());
            values.put("retryTime", downloadTask.getRetryTime());
            values.put("watchTime", downloadTask.getWatchTime());
            values.put("contentLength", downloadTask.getContentLength());
            values.put("coverUrl", downloadTask.getCoverUrl());
            values.put("videoName", downloadTask.getVideoName());
            values.put("episodeName", downloadTask.getEpisodeName());
            values.put("filePath", downloadTask.getFilePath());
            values.put("fromUrl", downloadTask.getFromUrl());
            values.put("coverFilePath", downloadTask.getCoverFilePath());
            M3u8Playlist m8u8 = downloadTask.getM3u8();
            // m3u8 and header are put only when non-null, so this insert leaves those columns
            // unset for a task without them.
            if (m8u8 != null) {
                JsonConverter converter = new JsonConverter();
                // The playlist is serialized to JSON so the whole M3u8Playlist fits in one text
                // column, and the readers reverse this with fromJson.
                String m8u8Json = converter.toJson(m8u8);
                values.put("m3u8", m8u8Json);
            }
            HashMap<String, String> header = downloadTask.getHeader();
            if (header != null) {
                String headerJson = ProgressFormatter.HeaderCodec.encode(header);
                values.put("header", headerJson);
            }
            // SQLiteDatabase.insert catches SQL errors and returns -1 rather than throwing, so
            // rowId can be -1 even though setTransactionSuccessful still runs.
            rowId = db.insert("m3u8_video_download" , null, values);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.w("DB", "insertVideoDownloadInfo failed, exception = " + e.getMessage());
        } finally {
            db.endTransaction();
        }

        return rowId;
    }

    /**
     * title:获取下载信息
     * param:url，下载任务的url
     */
    public DownloadTask getByUrl(String url) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if (db == null) {
            return null;
        }
        Cursor cursor = null;
        DownloadTask downloadTask = null;
        try {
            String sortOrder = null;
            String selection = "url = ?";
            String[] where = new String[] {
                    url
            };
            String groupBy = null;
            String table = "m3u8_video_download";
            String[] columns = null;
            String having = null;
            cursor = db.query(table, columns,
                    selection, where,
                    groupBy, having, sortOrder, null);
            if (cursor == null) {
                return null;
            }
            if (cursor.moveToNext()) {
                // url2 holds the stored value because the parameter already uses the name url.
                String url2 = cursor.getString(cursor.getColumnIndexOrThrow("url"));
                String videoName = cursor.getString(cursor.getColumnIndexOrThrow("videoName"));
                String coverUrl = cursor.getString(cursor.getColumnIndexOrThrow("coverUrl"));
                downloadTask = new DownloadTask(url2, videoName, coverUrl);
                downloadTask.setVideoId(cursor.getLong(cursor.getColumnIndexOrThrow("videoId")));
                downloadTask.setState(cursor.getInt(cursor.getColumnIndexOrThrow("state")));
                downloadTask.setEpisode(cursor.getInt(cursor.getColumnIndexOrThrow("episode")));
                downloadTask.setCategory(cursor.getInt(cursor.getColumnIndexOrThrow("category")));
                downloadTask.setSourceId(cursor.getInt(cursor.getColumnIndexOrThrow("sourceId")));
                downloadTask.setRetryTime(cursor.getInt(cursor.getColumnIndexOrThrow("retryTime")));
                downloadTask.setWatchTime(cursor.getLong(cursor.getColumnIndexOrThrow("watchTime")));
                downloadTask.setContentLength(cursor.getLong(cursor.getColumnIndexOrThrow("contentLength")));
                downloadTask.setEpisodeName(cursor.getString(cursor.getColumnIndexOrThrow("episodeName")));
                downloadTask.setFilePath(cursor.getString(cursor.getColumnIndexOrThrow("filePath")));
                downloadTask.setFromUrl(cursor.getString(cursor.getColumnIndexOrThrow("fromUrl")));
                downloadTask.setCoverFilePath(cursor.getString(cursor.getColumnIndexOrThrow("coverFilePath")));
                String headerJson = cursor.getString(cursor.getColumnIndexOrThrow("header"));
                if (!TextUtils.isEmpty(headerJson)) {
                    HashMap<String, String> header = ProgressFormatter.HeaderCodec.decode(headerJson);
                    downloadTask.setHeader(header);
                }
                String m8u8Json = cursor.getString(cursor.getColumnIndexOrThrow("m3u8"));
                if (!TextUtils.isEmpty(m8u8Json)) {
                    JsonConverter converter = new JsonConverter();
                    M3u8Playlist m8u8 = converter.fromJson(m8u8Json, M3u8Playlist.class);
                    downloadTask.setM3u8(m8u8);
                }
            }

            return downloadTask;
        } catch (Exception e) {
            Log.w("DB", "getDownloadInfos failed, exception = " + e.getMessage());
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Overwrites the columns of every row whose url equals the task's url. It returns the number
     * of rows changed, widened to long despite the rowId name. 0 means no row had this url, and -1
     * means db was null or the update threw.
     */
    public long update(SQLiteDatabase db, DownloadTask downloadTask) {
        if (db == null) {
            return -1;
        }
        long rowId = -1;
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("videoId", downloadTask.getVideoId());
            values.put("state", downloadTask.getState());
            values.put("episode", downloadTask.getEpisode());
            values.put("category", downloadTask.getCategory());
            values.put("sourceId", downloadTask.getSourceId());
            values.put("retryTime", downloadTask.getRetryTime());
            values.put("watchTime", downloadTask.getWatchTime());
            values.put("contentLength", downloadTask.getContentLength());
            // url is written back with the same value the clause matches on, so the row keeps its
            // key.
            values.put("url", downloadTask.getUrl());
            values.put("coverUrl", downloadTask.getCoverUrl());
            values.put("videoName", downloadTask.getVideoName());
            values.put("episodeName", downloadTask.getEpisodeName());
            values.put("filePath", downloadTask.getFilePath());
            values.put("fromUrl", downloadTask.getFromUrl());
            values.put("coverFilePath", downloadTask.getCoverFilePath());
            M3u8Playlist m8u8 = downloadTask.getM3u8();
            // A null playlist or header is left out of the values, so update keeps what those
            // columns already hold instead of clearing them.
            if (m8u8 != null) {
                JsonConverter converter = new JsonConverter();
                String m8u8Json = converter.toJson(m8u8);
                values.put("m3u8", m8u8Json);
            }
            HashMap<String, String> header = downloadTask.getHeader();
            if (header != null) {
                String headerJson = ProgressFormatter.HeaderCodec.encode(header);
                values.put("header", headerJson);
            }
            String whereCause = "url = ?";
            // The url is bound as an argument. A task whose url is absent from the table changes
            // nothing and leaves rowId at 0.
            rowId = db.update(
                    "m3u8_video_download", values, whereCause, new String[] {downloadTask.getUrl()});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // This failure is logged at debug level under the tag "Database", unlike the other
            // methods, which log warnings under "DB".
            Log.d("Database", "updateVideoDownloadInfo failed, exception = " + e.getMessage());
        } finally {
            db.endTransaction();
        }

        return rowId;
    }
}
