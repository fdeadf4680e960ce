/*
 * Room's step from 1 to 2; the later steps then rebuild tables that already have their final form.
 */
package migration

import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.room.migration.Migration

class Migration1To2 : Migration(1, 2) {
  override fun migrate(database: SupportSQLiteDatabase) {
    // What changed in this step is not recorded, so every table is brought to its version 5 form
    // with its rows carried over.
    NoteSchema5.carryOver(database)
  }
}
