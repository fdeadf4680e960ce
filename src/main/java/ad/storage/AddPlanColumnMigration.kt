package ad.storage

import b4.e_2
import v3.c_2

class AddPlanColumnMigration : c_2(1, 2) {
  override fun a(database: e_2) {
    database.v("ALTER TABLE adContent ADD COLUMN `plan` INTEGER NOT NULL DEFAULT 0")
  }
}
