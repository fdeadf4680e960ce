/*
 * Moves the schema from 1 to 2 by adding adContent's non-null plan integer column, with existing
 * rows set to 0.
 */
package ad.storage

import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.room.migration.Migration

class AddPlanColumnMigration : Migration(1, 2) {
  override fun migrate(database: SupportSQLiteDatabase) {
    database.execSQL("ALTER TABLE adContent ADD COLUMN `plan` INTEGER NOT NULL DEFAULT 0")
  }
}
