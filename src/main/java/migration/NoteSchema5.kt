package migration

import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * The tables of NoteRoomUtils at version 5, as Room creates them for the entities
 * (NoteRoomUtils_Impl.createAllTables). carryOver rebuilds every table in this form and copies the
 * rows over, column by column, for the columns the old table shares with it.
 */
object NoteSchema5 {
  /**
   * linkedMapOf keeps insertion order. Each value must create exactly the table named by its key,
   * because carryOver reads that table's columns back after running it.
   */
  private val tables = linkedMapOf(
    "favorite" to "CREATE TABLE IF NOT EXISTS `favorite` (`name` TEXT, `actor` TEXT, `episode` INTEGER NOT NULL, `pic` TEXT, `videoId` INTEGER NOT NULL, `year` TEXT, `data` INTEGER NOT NULL, PRIMARY KEY(`videoId`))",
    "history" to "CREATE TABLE IF NOT EXISTS `history` (`videoId` INTEGER NOT NULL, `name` TEXT, `pic` TEXT, `episode` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `data` INTEGER NOT NULL, `sourceId` INTEGER NOT NULL, PRIMARY KEY(`videoId`))",
    "downloadBean" to "CREATE TABLE IF NOT EXISTS `downloadBean` (`downloadUrl` TEXT NOT NULL, `videoId` INTEGER NOT NULL, `episodeIndex` INTEGER NOT NULL, `episodeName` TEXT, `videoName` TEXT, `category` INTEGER NOT NULL, `playProgress` INTEGER NOT NULL, `filePath` TEXT, `fromUrl` TEXT, `state` INTEGER NOT NULL, `percentDownloaded` REAL NOT NULL, `bytesDownloaded` INTEGER NOT NULL, `contentLength` INTEGER NOT NULL, `sourceId` INTEGER NOT NULL, `albumImage` TEXT, `image` TEXT, `downloadHeight` INTEGER NOT NULL, PRIMARY KEY(`downloadUrl`))",
    "appconfigentity" to "CREATE TABLE IF NOT EXISTS `appconfigentity` (`version` INTEGER NOT NULL, `analyses` TEXT, PRIMARY KEY(`version`))",
    "searchKeywords" to "CREATE TABLE IF NOT EXISTS `searchKeywords` (`timestamp` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `keywords` TEXT)",
    "VersionTable" to "CREATE TABLE IF NOT EXISTS `VersionTable` (`type` INTEGER NOT NULL, `version` INTEGER NOT NULL, PRIMARY KEY(`type`))",
    "homeTab" to "CREATE TABLE IF NOT EXISTS `homeTab` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `aoe` TEXT, `isOpenCheckIn` INTEGER NOT NULL, `genres` TEXT, `analysis` TEXT, `shareUrl` TEXT)",
    "album" to "CREATE TABLE IF NOT EXISTS `album` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` INTEGER NOT NULL, `version` INTEGER NOT NULL, `data` TEXT)",
    "videoDetailTable" to "CREATE TABLE IF NOT EXISTS `videoDetailTable` (`id` INTEGER NOT NULL, `name` TEXT, `type_id` INTEGER NOT NULL, `category` INTEGER NOT NULL, `subtitle` TEXT, `share_links` TEXT, `pic` TEXT, `actor` TEXT, `director` TEXT, `description` TEXT, `attributes` TEXT, `eps` INTEGER NOT NULL, `lockEps` INTEGER NOT NULL, `score` REAL NOT NULL, `update_progress` TEXT, `version` TEXT, `play_info` TEXT, `sourcePlayList` TEXT, PRIMARY KEY(`id`))",
    "VideoVersion" to "CREATE TABLE IF NOT EXISTS `VideoVersion` (`videoId` INTEGER NOT NULL, `version` TEXT, PRIMARY KEY(`videoId`))",
    "videoRecommend" to "CREATE TABLE IF NOT EXISTS `videoRecommend` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `genreId` INTEGER NOT NULL, `data` TEXT)",
    "unlockMore" to "CREATE TABLE IF NOT EXISTS `unlockMore` (`_id` INTEGER NOT NULL, `data` TEXT, PRIMARY KEY(`_id`))",
    "hotSearchTable" to "CREATE TABLE IF NOT EXISTS `hotSearchTable` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `data` TEXT)",
    "homeGenre" to "CREATE TABLE IF NOT EXISTS `homeGenre` (`genreId` INTEGER NOT NULL, `version` INTEGER NOT NULL, `data` TEXT, PRIMARY KEY(`genreId`))",
    "limitTable" to "CREATE TABLE IF NOT EXISTS `limitTable` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `news` INTEGER NOT NULL, `mv` INTEGER NOT NULL, `limit` TEXT, `abc` INTEGER NOT NULL, `ip` INTEGER NOT NULL, `av` TEXT)",
    "videoUpdate" to "CREATE TABLE IF NOT EXISTS `videoUpdate` (`videoId` INTEGER NOT NULL, `name` TEXT, `content` TEXT, `pic` TEXT, `version` INTEGER NOT NULL, `theLastEpisode` INTEGER NOT NULL, PRIMARY KEY(`videoId`))",
    "note" to "CREATE TABLE IF NOT EXISTS `note` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `content` TEXT, `date` INTEGER NOT NULL)",
    "notice" to "CREATE TABLE IF NOT EXISTS `notice` (`version` INTEGER NOT NULL, `txt` TEXT, `waitingTime` INTEGER NOT NULL, `downloadApk` INTEGER NOT NULL, `title` TEXT, `btnTitle` TEXT, `mode` INTEGER NOT NULL, `url` TEXT, `neverNotify` INTEGER NOT NULL, PRIMARY KEY(`version`))",
    "VideoPlayHistoryTable" to "CREATE TABLE IF NOT EXISTS `VideoPlayHistoryTable` (`videoId` INTEGER NOT NULL, `episodeList` TEXT, PRIMARY KEY(`videoId`))"
  )

  /**
   * Created after the old tables are dropped: a renamed table keeps its indices, and their names
   * would hide these.
   */
  private val indices = listOf(
    "CREATE UNIQUE INDEX IF NOT EXISTS `index_searchKeywords_keywords` ON `searchKeywords` (`keywords`)"
  )

  private class Column(val name: String, val type: String, val notNull: Boolean, val primaryKey: Boolean)

  fun carryOver(database: SupportSQLiteDatabase) {
    for ((table, create) in tables) {
      // An empty result means the table does not exist yet, so it is created empty with no rows to
      // carry.
      val old = columns(database, table).map { it.name }
      if (old.isEmpty()) {
        database.execSQL(create)
        continue
      }
      // Renaming first frees the name for the new definition while the old rows stay readable.
      database.execSQL("ALTER TABLE `$table` RENAME TO `${table}_old`")
      database.execSQL(create)
      val names = ArrayList<String>()
      val values = ArrayList<String>()
      val args = ArrayList<Any>()
      // Walks the new table's columns, so an old column the new table lacks is left behind and
      // dropped with the old table.
      for (column in columns(database, table)) {
        // Example: old columns a and b, rebuilt as a, an INTEGER NOT NULL column c and a TEXT
        // column d, copy a, fill c with 0 and leave d NULL; b is lost.
        val shared = column.name in old
        // A new nullable column stays NULL, a new integer key is assigned by SQLite.
        if (!shared && (!column.notNull || (column.primaryKey && column.type == "INTEGER"))) continue
        names.add("`${column.name}`")
        // A NOT NULL column gets its type's zero value where the old row has none.
        if (!column.notNull) {
          // Only shared columns reach here when nullable, so the old value copies as is.
          values.add("`${column.name}`")
        } else {
          // Example: a shared INTEGER NOT NULL episode becomes IFNULL(`episode`, ?) bound to 0,
          // turning old NULLs into 0; a new column is a bare ? bound to 0.
          values.add(if (shared) "IFNULL(`${column.name}`, ?)" else "?")
          // args grows in the same order as the ? placeholders, which bind by position.
          args.add(zero(column.type))
        }
      }
      // INSERT OR IGNORE skips rows that would break a key constraint, such as a second old row
      // whose videoId was already copied. When no column qualifies, the statement is skipped and
      // the old rows go with the dropped table.
      if (names.isNotEmpty()) database.execSQL(
        "INSERT OR IGNORE INTO `$table` (${names.joinToString(",")}) SELECT ${values.joinToString(",")} FROM `${table}_old`",
        args.toArray()
      )
      // Dropping the renamed table also drops the indices it carried over.
      database.execSQL("DROP TABLE `${table}_old`")
    }
    for (index in indices) {
      database.execSQL(index)
    }
  }

  /**
   * Returns the columns in declaration order, or an empty list when the table does not exist.
   */
  private fun columns(database: SupportSQLiteDatabase, table: String): List<Column> {
    val result = ArrayList<Column>()
    database.query("PRAGMA table_info(`$table`)").use { cursor ->
      while (cursor.moveToNext()) {
        result.add(Column(cursor.getString(1), cursor.getString(2).uppercase(), cursor.getInt(3) != 0, cursor.getInt(5) > 0))
      }
    }
    return result
  }

  /**
   * Matches declared types exactly, so TEXT and any other type fall to the empty string; the value
   * matters only for NOT NULL columns.
   */
  private fun zero(type: String): Any = when (type) {
    "INTEGER" -> 0L
    "REAL" -> 0.0
    "BLOB" -> ByteArray(0)
    else -> ""
  }
}
