/*
 * Exercises Note.db as NoteRoomUtils.getInstance() opens it, calling each DAO and view-model
 * coroutine the way the app's screens do. Each test stores rows, replaces or reorders them, and
 * removes them, then checks what the queries return. forgetNoteDatabase clears the singleton's
 * cached instance before and after every test, so each one starts from a newly opened database.
 * Several checks go through helpers outside the DAOs: FavoriteQuery, VideoModelQuery,
 * queryWatching, DownloadStorage and ClearDataAction. These only pass when they read the same
 * database the test wrote. The last test fills every table with one row and runs the clear-data
 * action to show which tables it empties.
 */
package com.solbelio.note.db

import app.m3u8.DownloadStorage
import app.util.ClearDataAction
import app.video.detail.FavoriteQuery
import app.video.detail.MainViewModel
import app.video.detail.VideoDetailViewModel
import app.video.detail.VideoModelQuery
import app.video.detail.getVideoApiVersionCoroutine
import app.video.detail.queryWatching
import com.solbelio.note.db.entity.AlbumModel
import com.solbelio.note.db.entity.DownloadEntity
import com.solbelio.note.db.entity.FavoriteEntity
import com.solbelio.note.db.entity.HistoryEntity
import com.solbelio.note.db.entity.HomeGenreModel
import com.solbelio.note.db.entity.HomeModel
import com.solbelio.note.db.entity.HomeTabAdapterModel
import com.solbelio.note.db.entity.HotSearchModel
import com.solbelio.note.db.entity.LimitEntity
import com.solbelio.note.db.entity.NoteModel
import com.solbelio.note.db.entity.SearchHistoryEntity
import com.solbelio.note.db.entity.SourceUrlModel
import com.solbelio.note.db.entity.UnlockMoreModel
import com.solbelio.note.db.entity.VersionEntity
import com.solbelio.note.db.entity.VideoDetailModel
import com.solbelio.note.db.entity.VideoUpdateEntity
import com.solbelio.note.db.entity.VideoVersionEntity
import com.solbelio.note.model.CommonModel
import com.solbelio.note.model.DebLockingMoreEntity
import com.solbelio.note.model.Genre
import com.solbelio.note.model.HotSearchItemModel
import com.solbelio.note.model.PlayInfoModel
import io.reactivex.Observable
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import kotlin.jvm.internal.Ref

/**
 * Forgets the app's open Note.db, so the next NoteRoomUtils.getInstance() opens this test's file.
 * It is not closed: the download managers keep the DAO they took from it.
 */
fun forgetNoteDatabase() {
    // The field is read by reflection, and the null receiver in set works only because it is
    // static.
    NoteRoomUtils::class.java.getDeclaredField("dbInstance").apply { isAccessible = true }.set(null, null)
}

/**
 * Note.db as the app opens it (NoteRoomUtils.getInstance()), each DAO group called the way its
 * screens and view models call it.
 */
@RunWith(RobolectricTestRunner::class)
class NoteRoomUtilsTest {
    /**
     * Reassigned in open before every test, after the cached instance is forgotten.
     */
    private lateinit var db: NoteRoomUtils

    @Before
    fun open() {
        forgetNoteDatabase()
        db = NoteRoomUtils.getInstance()
    }

    @After
    fun forget() = forgetNoteDatabase()

    /**
     * COUNT(*) always yields one row, so moveToFirst lands on it. The name is back-quoted because
     * it is passed in as it stands.
     */
    private fun NoteRoomUtils.count(table: String): Int =
        query("SELECT COUNT(*) FROM `$table`", null).use { it.moveToFirst(); it.getInt(0) }

    @Test
    fun notesAreSavedEditedListedAndDeleted() {
        val dao = db.videoVersionDao()
        // NoteDetailActivity.saveNote: a new note keeps the default id, an edited one its own
        dao.insert(NoteModel().apply { date = 1; title = "title"; content = "text" })
        val id = dao.all.single().id
        // Inserting with an existing id replaces the row: one note remains, holding the second
        // title.
        dao.insert(NoteModel().apply { this.id = id; date = 2; title = "title 2"; content = "text 2" })
        assertEquals(listOf("title 2"), dao.all.map { it.title })
        assertEquals("text 2", dao.query(id).content)
        // NodeMainActivity's delete button
        dao.delete(id)
        assertTrue(dao.all.isEmpty())
    }

    @Test
    fun favoritesAndHistoryAreStoredAndListedNewestFirst() {
        // favoriteCoroutine adds and removes, HistoryViewModel lists, FavoriteActivity deletes the selection
        val favorites = db.appConfigDao()
        for (id in 1L..3L) favorites.insert(FavoriteEntity().apply { videoId = id; data = id * 10; name = "v$id" })
        // data is 10, 20 and 30, and the list runs from the largest value down.
        assertEquals(listOf(3L, 2L, 1L), favorites.getAllFavorites().map { it.videoId })
        // delete takes a videoId here and a list of entities two lines below, and both forms are
        // checked.
        favorites.delete(2L)
        assertNull(FavoriteQuery(2L).query())
        favorites.delete(favorites.getAllFavorites().filter { it.videoId == 1L })
        assertEquals(listOf(3L), favorites.getAllFavorites().map { it.videoId })

        // recordHistory drops the video's row and stores it again; HistoryActivity deletes the selection
        val history = db.searchHistoryDao()
        fun record(id: Long, time: Long, episode: Int) {
            history.delete(id)
            history.insert(HistoryEntity().apply { videoId = id; data = time; this.episode = episode; sourceId = 7 })
        }
        record(1L, 10L, 0)
        record(2L, 20L, 0)
        record(1L, 30L, 4)
        // Video 1 was recorded again at time 30, later than video 2 at 20, so it comes first,
        // carrying episode 4.
        assertEquals(listOf(1L, 2L), history.getAllHistory().map { it.videoId })
        assertEquals(4, history.findByVideoId(1L).episode)
        history.delete(mutableListOf(history.findByVideoId(2L)))
        assertEquals(listOf(1L), history.getAll().map { it.videoId })
    }

    @Test
    fun downloadRowsAreStoredUpdatedAndQueriedByState() {
        val dao = db.downloadDao()
        fun row(url: String, videoId: Long, episode: Int, length: Long) =
            DownloadEntity(url, videoId, episode, "e$episode", "video", 0, 0L, null, null).apply {
                sourceId = 3; contentLength = length
            }
        // NewDownloadManager.addDownload, then onDownloadChanged marks the first one finished
        dao.insert(row("u1", 7L, 0, 100L))
        dao.insert(row("u2", 7L, 1, 50L))
        dao.insert(row("u3", 8L, 0, 10L).apply { state = 2 })
        // After this update u1 is the only row in state 4, and it alone is listed by queryAll and
        // queryByVideoId.
        dao.update(dao.getByUrl("u1").apply { state = 4; bytesDownloaded = 100L })

        assertEquals(listOf("u1"), dao.queryAll().map { it.downloadUrl })
        assertEquals(listOf("u1"), dao.queryByVideoId(7L).map { it.downloadUrl })
        // Every state except 4 is asked for, so u2 (default state 0) and u3 (state 2) come back.
        assertEquals(setOf("u2", "u3"), dao.queryByStates(0, 3, 2, 5, 1).map { it.downloadUrl }.toSet())
        assertEquals(listOf("u2"), dao.getByStates(0).map { it.downloadUrl })
        // 60 is u2's 50 plus u3's 10; u1's 100 is not counted.
        assertEquals(60L, dao.unfinishedSize())
        // Matches source 3 and video 7, so u3, with video 8, is left out.
        assertEquals(setOf("u1", "u2"), dao.query(3, 7).map { it.downloadUrl }.toSet())
        assertTrue(DownloadStorage.hasDownloads())

        dao.delete(dao.findByUrl("u2"))
        dao.delete(dao.findByUrl("u3"))
        assertNull(dao.findByUrl("u2"))
        // Only u1, in state 4, remains, and hasDownloads is then false.
        assertFalse(DownloadStorage.hasDownloads())
        // With no unfinished row left, the size comes back null rather than 0.
        assertNull(dao.unfinishedSize())
        assertEquals(1, dao.getAll().size)
    }

    @Test
    fun homeLimitAndTabCachesKeepTheNewestCopy() = runBlocking {
        val homeDao = db.homeDao()
        val versionDao = db.homeGenreDao()
        // MainViewModel.requestHome stores each fetched home with its nav version
        for (version in 1L..2L) {
            val home = HomeModel(null, null, 0, arrayListOf(Genre("g$version", version, 1)), null)
            val navVersion = VersionEntity().apply { type = 1000400001 }
            // The save coroutine takes the home and the nav version inside Ref.ObjectRef holders,
            // so each is wrapped before the call.
            MainViewModel.HomeSaveCoroutine(Ref.ObjectRef<HomeModel?>().apply { element = home }, "aoe$version",
                homeDao, Ref.ObjectRef<VersionEntity>().apply { element = navVersion }, version, versionDao)()
        }
        // Two saves leave a single homeTab row, holding the second home.
        assertEquals(1, db.count("homeTab"))
        val home = MainViewModel.LocalHomeQueryCoroutine(homeDao)()!!
        assertEquals("aoe2", home.aoe)
        assertEquals("g2", home.genres!!.single().name)
        assertEquals(2L, MainViewModel.NavVersionQueryCoroutine(versionDao)()!!.version)

        // requestLimit stores every reply; the newest row is read back
        for (mv in 1..2) MainViewModel.LimitInsertCoroutine(Ref.ObjectRef<LimitEntity?>().apply { element = LimitEntity().apply { this.mv = mv } })()
        // query returns the row from the last insert, mv 2.
        assertEquals(2, db.videoDetailDao.query().mv)

        // saveHomeTabPage / RecommendUpdateCoroutine: the tab's pages under its genre id
        val tabs = db.versionDao
        tabs.insert(HomeGenreModel().apply { genreId = 60L; version = 3L; data = arrayListOf(HomeTabAdapterModel().apply { page = 2 }) })
        assertEquals(2, tabs.query(60L).data!!.single().page)
        tabs.delete(60L)
        assertNull(tabs.query(60L))
    }

    @Test
    fun searchAlbumUnlockAndDetailCachesAreReused() {
        // SearchViewModel.getHotSearch replaces the cached hot search with each reply
        val hot = db.albumDao()
        // Deleting before each insert leaves only the last hot search.
        for (name in listOf("old", "new")) with(hot) {
            delete()
            insert(HotSearchModel().apply { data = arrayListOf(HotSearchItemModel().apply { this.name = name }) })
        }
        assertEquals("new", hot.query().data.single().name)

        // AlbumListViewModel.loadAlbum stores the reply under the album id and drops it before a refetch
        hot.insert(AlbumModel().apply { id = 5L; version = 2; data = arrayListOf(CommonModel().apply { id = 9L }) })
        // The album is found by its id, 5, with its version and list as stored.
        val album = hot.query(5L)
        assertEquals(2, album.version)
        assertEquals(9L, album.data.single().id)
        hot.delete(5L)
        assertNull(hot.query(5L))

        // UnlockViewModel stores each unlock list it fetches in place of the last one
        val unlock = db.hotSearchDao()
        for (name in listOf("old", "new")) unlock.insert(UnlockMoreModel().apply { data = listOf(DebLockingMoreEntity().apply { this.name = name }) })
        assertEquals("new", unlock.query().data.single().name)
        // No delete runs between the two inserts, yet one row remains: each insert takes the place
        // of the last.
        assertEquals(1, db.count("unlockMore"))

        // VideoDetailViewModel caches each fetched detail; the detail screen and its version check read it back
        val detail = VideoDetailModel().apply {
            id = 42L; name = "video"; version = "3"
            play_info = arrayListOf(PlayInfoModel().apply { id = 1 })
        }
        VideoDetailViewModel().cacheVideoDetail(detail)
        detail.name = "renamed"
        // The same id cached twice keeps one row, holding the later name and the same play_info.
        VideoDetailViewModel().cacheVideoDetail(detail)
        assertEquals("renamed", VideoModelQuery(42L).query()!!.name)
        assertEquals(1, VideoModelQuery(42L).query()!!.play_info.single().id)
        assertEquals(1, db.count("videoDetailTable"))
        db.videoPlayHistoryDao().insert(VideoVersionEntity().apply { videoId = 42L; version = "3" })
        assertEquals("3", runBlocking { getVideoApiVersionCoroutine(42L) })
        // An id with no stored version gives "0".
        assertEquals("0", runBlocking { getVideoApiVersionCoroutine(43L) })
    }

    @Test
    fun searchKeywordsKeepTheTenNewestWithARepeatMovedToTheFront() {
        val dao = db.unlockMoreDao()
        // SearchViewModel.saveSearchHistory, then getHistorySearchList trims to ten and lists them
        fun search(word: String, time: Long) = dao.insert(SearchHistoryEntity().apply { keywords = word; timestamp = time })
        for (i in 1..12) search("k$i", i.toLong())
        // keywords has a unique index, so the repeated k3 takes timestamp 13 instead of adding a
        // row, and count is 12.
        search("k3", 13L)
        val count = dao.count()
        // Of the 12 rows, the 2 oldest (k1 and k2, at timestamps 1 and 2) are removed. That leaves
        // k3 at 13 ahead of k12 down to k4.
        if (count > 10) dao.deleteOldest((count - 10).toInt())
        assertEquals(listOf("k3") + (12 downTo 4).map { "k$it" }, dao.queryRecent(10))
        // deleteSearchHistory
        dao.clear()
        assertEquals(0L, dao.count())
    }

    @Test
    fun watchingListIsStoredAndDeleted() {
        val dao = db.noticeDetailDao()
        // addWatchingCoroutine stores the video (again on a repeat), MainViewModel counts the list
        repeat(2) { dao.insert(VideoUpdateEntity().apply { videoId = 11L; name = "v"; theLastEpisode = it }) }
        dao.insert(VideoUpdateEntity().apply { videoId = 12L })
        assertEquals(2, db.noticeDetailDao.getAll().size)
        assertEquals(1, queryWatching(11L)!!.theLastEpisode)
        // WatchingActivity's delete
        dao.delete(11L)
        assertNull(queryWatching(11L))
        assertNotNull(queryWatching(12L))
    }

    @Test
    fun clearingDataEmptiesItsTablesOnly() {
        val all = listOf("favorite", "history", "downloadBean", "appconfigentity", "searchKeywords", "VersionTable",
            "homeTab", "album", "videoDetailTable", "VideoVersion", "videoRecommend", "unlockMore", "hotSearchTable",
            "homeGenre", "limitTable", "videoUpdate", "note", "notice", "VideoPlayHistoryTable")
        val sql = db.openHelper.writableDatabase
        for (table in all) {
            val notNull = sql.query("PRAGMA table_info(`$table`)").use { c ->
                generateSequence { if (c.moveToNext()) c else null }
                    .filter { it.getInt(3) != 0 }.map { "`${it.getString(1)}`" }.toList()
            }
            // Filling only the NOT NULL columns with 0 puts exactly one row in each table,
            // whatever its schema.
            sql.execSQL(if (notNull.isEmpty()) "INSERT INTO `$table` DEFAULT VALUES"
                else "INSERT INTO `$table` (${notNull.joinToString()}) VALUES (${notNull.joinToString { "0" }})")
        }
        // The placeholder home row is swapped for a full one, so the fields the clear keeps can be
        // checked.
        db.homeDao().delete()
        db.homeDao().insert(HomeModel(0L, "aoe", 1, arrayListOf(Genre("g", 1L, 1)), arrayListOf(SourceUrlModel().apply { sourceId = 4 }), "share"))

        // SettingActivity.clearCache runs it through AppUtils.clearAppData
        Observable.create<Boolean> { ClearDataAction(it) }.test().assertComplete()

        val cleared = listOf("VideoPlayHistoryTable", "unlockMore", "homeGenre", "hotSearchTable", "limitTable",
            "VersionTable", "VideoVersion", "videoDetailTable")
        // The table name is the failure message, so a miss names its table. homeTab is checked on
        // its own below.
        for (table in all - "homeTab") assertEquals(table, if (table in cleared) 0 else 1, db.count(table))
        // The home row is stored again with only its aoe and analysis kept
        val home = db.homeDao().query()
        assertEquals(1, db.count("homeTab"))
        assertEquals("aoe", home.aoe)
        assertEquals(4, home.analysis!!.single().sourceId)
        // genres and shareUrl, both set before the clear, are now null.
        assertNull(home.genres)
        assertNull(home.shareUrl)
    }
}
