/*
 * Room's step from 3 to 4; rerunning the rebuild on tables in their final form copies their rows
 * unchanged.
 */
package migration

import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.room.migration.Migration

class Migration3To4 : Migration(3, 4) {
  override fun migrate(database: SupportSQLiteDatabase) {
    // What changed in this step is not recorded, so every table is brought to its version 5 form
    // with its rows carried over.
    NoteSchema5.carryOver(database)
  }
}
