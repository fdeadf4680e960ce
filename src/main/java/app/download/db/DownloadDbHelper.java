/*
 * SQLiteOpenHelper for m3u8_download.db. onCreate builds the single download table. onUpgrade runs
 * when DATABASE_VERSION is higher than the stored version, and it drops the table and builds it
 * again.
 */
package app.download.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the database that holds the "m3u8_video_download" table read and written by
 * DownloadInfoDao. url is the first column and the key of a row.
 */
public class DownloadDbHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "m3u8_download.db";
    /**
     * Raising this number makes onUpgrade run on the next open, which wipes every stored download
     * row.
     */
    private static final int DATABASE_VERSION = 1;

    public DownloadDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS keeps a rerun harmless, and onUpgrade calls this right after its drop.
        // m3u8 and header are TEXT columns, so a playlist or a header map must be stored as a
        // string.
        db.execSQL("CREATE TABLE IF NOT EXISTS m3u8_video_download ("
                + "url TEXT PRIMARY KEY, "
                + "videoId INTEGER, "
                + "state INTEGER, "
                + "episode INTEGER, "
                + "category INTEGER, "
                + "sourceId INTEGER, "
                + "retryTime INTEGER, "
                + "watchTime INTEGER, "
                + "contentLength INTEGER, "
                + "coverUrl TEXT, "
                + "videoName TEXT, "
                + "episodeName TEXT, "
                + "filePath TEXT, "
                + "fromUrl TEXT, "
                + "coverFilePath TEXT, "
                + "m3u8 TEXT, "
                + "header TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The table is dropped, not migrated, so every stored row is lost on an upgrade.
        db.execSQL("DROP TABLE IF EXISTS m3u8_video_download");
        onCreate(db);
    }
}
