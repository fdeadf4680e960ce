/*
 * Checks that a Note.db written at an older schema reaches the current one through the app's own
 * open path. Each test first writes raw tables and one row at a given user version with plain
 * SQLite, then closes the file. It then lets NoteRoomUtils.getInstance() open the file, so Room
 * runs the migrations from that version. Reading back through the DAOs shows the row survived and
 * that a column the old table lacked got its default. The cached instance is forgotten and the
 * file deleted before each test, and the instance forgotten after it, so getInstance() never
 * returns a database opened on another file.
 */
package com.solbelio.note.db

import android.database.sqlite.SQLiteDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Note.db left by an older install (versions 1 to 4), opened the way the app opens it: each step's
 * migration brings the file to version 5 with the user's row kept. Each old table lacks a column
 * version 5 has, as a table of an earlier version would.
 */
@RunWith(RobolectricTestRunner::class)
class NoteMigrationTest {
    private val context get() = RuntimeEnvironment.getApplication()

    @Before
    fun forgetOpenDatabase() {
        forgetNoteDatabase()
        // Starting with no file means every table in it comes from that test's SQL alone.
        context.deleteDatabase("Note.db")
    }

    @After
    fun forget() = forgetNoteDatabase()

    /** Writes Note.db at [version] with plain SQLite, then opens it through NoteRoomUtils. */
    private fun upgradeFrom(version: Int, vararg sql: String): NoteRoomUtils {
        SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("Note.db"), null).use { old ->
            sql.forEach(old::execSQL)
            // Sets SQLite's user_version, which Room compares with its own schema version to
            // choose the migrations. The use block closes this handle before Room opens the file.
            old.version = version
        }
        return NoteRoomUtils.getInstance()
    }

    @Test
    fun version1NotesAreKept() {
        val db = upgradeFrom(1,
            "CREATE TABLE `note` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `content` TEXT)",
            "INSERT INTO `note` (`title`, `content`) VALUES ('shopping', 'milk')")
        val note = db.videoVersionDao().all.single()
        assertEquals("milk", note.content)
        // The version 1 table has no date column, so the migrated note holds 0.
        assertEquals(0L, note.date)
    }

    @Test
    fun version2FavoritesAreKept() {
        val db = upgradeFrom(2,
            "CREATE TABLE `favorite` (`name` TEXT, `actor` TEXT, `episode` INTEGER NOT NULL, `pic` TEXT, `videoId` INTEGER NOT NULL, `data` INTEGER NOT NULL, PRIMARY KEY(`videoId`))",
            "INSERT INTO `favorite` (`name`, `episode`, `videoId`, `data`) VALUES ('video', 3, 42, 100)")
        // The favorite is read back by its videoId, 42, as well as listed.
        assertEquals("video", db.appConfigDao().getFavorite(42L).name)
        assertEquals(listOf(42L), db.appConfigDao().getAllFavorites().map { it.videoId })
    }

    @Test
    fun version3HistoryIsKept() {
        val db = upgradeFrom(3,
            "CREATE TABLE `history` (`videoId` INTEGER NOT NULL, `name` TEXT, `pic` TEXT, `episode` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `data` INTEGER NOT NULL, PRIMARY KEY(`videoId`))",
            "INSERT INTO `history` (`videoId`, `name`, `episode`, `progress`, `data`) VALUES (7, 'video', 2, 5000, 1)")
        val history = db.searchHistoryDao().findByVideoId(7L)
        assertEquals(5000L, history.progress)
        // sourceId is absent from the version 3 table and comes out as 0.
        assertEquals(0, history.sourceId)
    }

    @Test
    fun version4DownloadsAndSearchKeywordsAreKept() {
        val db = upgradeFrom(4,
            "CREATE TABLE `downloadBean` (`downloadUrl` TEXT NOT NULL, `videoId` INTEGER NOT NULL, `episodeIndex` INTEGER NOT NULL, `episodeName` TEXT, `videoName` TEXT, `category` INTEGER NOT NULL, `playProgress` INTEGER NOT NULL, `filePath` TEXT, `fromUrl` TEXT, `state` INTEGER NOT NULL, `percentDownloaded` REAL NOT NULL, `bytesDownloaded` INTEGER NOT NULL, `contentLength` INTEGER NOT NULL, `sourceId` INTEGER NOT NULL, `albumImage` TEXT, `image` TEXT, PRIMARY KEY(`downloadUrl`))",
            "INSERT INTO `downloadBean` VALUES ('http://x/1.m3u8', 7, 1, 'e1', 'video', 0, 0, '/f', NULL, 4, 100.0, 10, 10, 2, NULL, NULL)",
            "CREATE TABLE `searchKeywords` (`timestamp` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `keywords` TEXT)",
            "CREATE UNIQUE INDEX `index_searchKeywords_keywords` ON `searchKeywords` (`keywords`)",
            "INSERT INTO `searchKeywords` VALUES (5, 'cats')")
        assertEquals(listOf("http://x/1.m3u8"), db.downloadDao().queryByVideoId(7L).map { it.downloadUrl })
        // The keyword table is created with its unique index as at version 4, and the one keyword
        // is read back.
        assertEquals(listOf("cats"), db.unlockMoreDao().queryRecent(10))
    }
}
