/*
 * Room's step from 4 to 5, the last; after it every table matches NoteSchema5.
 */
package migration

import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.room.migration.Migration

class Migration4To5 : Migration(4, 5) {
  override fun migrate(database: SupportSQLiteDatabase) {
    // What changed in this step is not recorded, so every table is brought to its version 5 form
    // with its rows carried over.
    NoteSchema5.carryOver(database)
  }
}
