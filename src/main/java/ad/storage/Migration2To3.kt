/*
 * Lets Room step from schema 2 to 3 without altering any table.
 */
package ad.storage

import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.room.migration.Migration

class Migration2To3 : Migration(2, 3) {
  override fun migrate(database: SupportSQLiteDatabase) {
    // No schema changes between versions 2 and 3
  }
}
