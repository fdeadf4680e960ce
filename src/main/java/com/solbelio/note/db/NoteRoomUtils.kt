/*
 * Defines the app's Room database, kept in the file Note.db at schema version 5, and hands out one
 * shared instance per process. getDatabase builds that instance lazily under a lock, and db,
 * instance and getInstance all return the same one. buildDatabase sets main-thread access, the
 * upgrade chain and the downgrade policy. Callers then reach each table through the abstract DAO
 * accessors, which Room implements at build time.
 */
package com.solbelio.note.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import app.db.dao.AlbumDao
import app.db.dao.AlbumDao2
import app.db.dao.AppConfigDao
import app.db.dao.DownloadDao
import app.db.dao.HistoryDao
import app.db.dao.HomeDao
import app.db.dao.HomeGenreDao
import app.db.dao.HotSearchDao
import app.db.dao.HotSearchDao2
import app.db.dao.LimitDao
import app.db.dao.NoteDao
import app.db.dao.NoticeDao
import app.db.dao.NoticeDao2
import app.db.dao.UnlockMoreDao
import app.db.dao.VersionDao
import app.db.dao.VideoDetailDao
import app.db.dao.VideoPlayHistoryDao
import app.db.dao.VideoRecommendDao
import app.db.dao.VideoVersionDao
import migration.*
import ad.storage.Migration2To3
import com.solbelio.note.base.BaseApplication
import com.solbelio.note.db.entity.AlbumModel
import com.solbelio.note.db.entity.AppConfigEntity
import com.solbelio.note.db.entity.DownloadEntity
import com.solbelio.note.db.entity.FavoriteEntity
import com.solbelio.note.db.entity.HistoryEntity
import com.solbelio.note.db.entity.HomeGenreModel
import com.solbelio.note.db.entity.HomeModel
import com.solbelio.note.db.entity.HotSearchModel
import com.solbelio.note.db.entity.LimitEntity
import com.solbelio.note.db.entity.NoteModel
import com.solbelio.note.db.entity.NoticeDetailEntity
import com.solbelio.note.db.entity.SearchHistoryEntity
import com.solbelio.note.db.entity.UnlockMoreModel
import com.solbelio.note.db.entity.VersionEntity
import com.solbelio.note.db.entity.VideoDetailModel
import com.solbelio.note.db.entity.VideoPlayHistoryEntity
import com.solbelio.note.db.entity.VideoRecommendModel
import com.solbelio.note.db.entity.VideoUpdateEntity
import com.solbelio.note.db.entity.VideoVersionEntity

/**
 * Each listed entity becomes a table. When any of them changes shape, version must go up and a
 * matching migration must be added, or opening an existing file fails.
 */
@Database(
    entities = [
        FavoriteEntity::class,
        HistoryEntity::class,
        DownloadEntity::class,
        AppConfigEntity::class,
        SearchHistoryEntity::class,
        VersionEntity::class,
        HomeModel::class,
        AlbumModel::class,
        VideoDetailModel::class,
        VideoVersionEntity::class,
        VideoRecommendModel::class,
        UnlockMoreModel::class,
        HotSearchModel::class,
        HomeGenreModel::class,
        LimitEntity::class,
        VideoUpdateEntity::class,
        NoteModel::class,
        NoticeDetailEntity::class,
        VideoPlayHistoryEntity::class
    ], version = 5
)
abstract class NoteRoomUtils: RoomDatabase() {

    /**
     * The return type, not the name, decides which DAO a caller gets; for example historyDao
     * returns AppConfigDao and noteDao returns VideoRecommendDao.
     */
    abstract fun albumDaoPrimary(): AlbumDao
    abstract fun historyDao(): AppConfigDao
    abstract fun downloadDao(): DownloadDao
    abstract fun appConfigDao(): AlbumDao2
    abstract fun searchHistoryDao(): HistoryDao
    abstract fun versionDao(): HomeGenreDao
    abstract fun homeDao(): HomeDao
    abstract fun albumDao(): HotSearchDao
    abstract fun videoDetailDao(): LimitDao
    abstract fun videoVersionDao(): NoteDao
    abstract fun videoRecommendDao(): NoticeDao2
    abstract fun unlockMoreDao(): UnlockMoreDao
    abstract fun hotSearchDao(): HotSearchDao2
    abstract fun homeGenreDao(): VersionDao
    abstract fun limitDao(): VideoDetailDao
    abstract fun videoUpdateDao(): VideoPlayHistoryDao
    abstract fun noteDao(): VideoRecommendDao
    abstract fun noticeDetailDao(): NoticeDao
    abstract fun videoPlayHistoryDao(): VideoVersionDao

    // Property forms of the accessors above, as some callers read them; favoriteDao is the
    // favourites DAO (AlbumDao2) that appConfigDao returns.
    val downloadDao: DownloadDao get() = downloadDao()
    val appConfigDao: AlbumDao2 get() = appConfigDao()
    val favoriteDao: AlbumDao2 get() = appConfigDao()
    val versionDao: HomeGenreDao get() = versionDao()
    val videoDetailDao: LimitDao get() = videoDetailDao()
    val videoRecommendDao: NoticeDao2 get() = videoRecommendDao()
    val limitDao: VideoDetailDao get() = limitDao()
    val videoUpdateDao: VideoPlayHistoryDao get() = videoUpdateDao()
    val noticeDetailDao: NoticeDao get() = noticeDetailDao()

    companion object {
        // Volatile lets a thread that reads dbInstance outside the lock see an instance fully
        // published by the thread that built it.
        @Volatile
        private var dbInstance: NoteRoomUtils? = null
        // Double-checked locking: once the database is built, the unlocked read is the fast path.
        // The second read inside synchronized stops two threads that both saw null from each
        // building a database.
        fun getDatabase(): NoteRoomUtils = dbInstance ?: synchronized(this) {
            dbInstance ?: buildDatabase(BaseApplication.context).also { dbInstance = it }
        }

        fun getInstance(): NoteRoomUtils = getDatabase()

        val db: NoteRoomUtils
            get() = getDatabase()

        val instance: NoteRoomUtils
            // On the JVM the getter is renamed to instanceOf because its default name,
            // getInstance, would clash with the getInstance() function above.
            @JvmName("instanceOf") get() = getDatabase()

        // Returns a new database on every call, so a caller that bypasses getDatabase gets a
        // second, separate instance of the same file. Using the application context keeps the
        // database from holding on to a shorter-lived context.
        fun buildDatabase(context: Context): NoteRoomUtils {
            // Main-thread queries are allowed, so Room will not throw when a query runs on the UI
            // thread. A file on disk above version 5 has all its tables dropped and recreated,
            // which loses their data. Room chains the migrations by their start and end versions,
            // so a version 1 file runs all four in order, while a version 3 file runs only the
            // last two.
            return Room.databaseBuilder(context.applicationContext, NoteRoomUtils::class.java, "Note.db")
                .allowMainThreadQueries()
                .fallbackToDestructiveMigrationOnDowngrade()
                .addMigrations(Migration1To2())
                .addMigrations(Migration2To3())
                .addMigrations(Migration3To4())
                .addMigrations(Migration4To5())
                .build()
        }
    }
}
