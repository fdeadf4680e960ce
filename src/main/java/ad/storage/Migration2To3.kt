package ad.storage

import b4.e_2
import v3.c_2

class Migration2To3 : c_2(2, 3) {
  override fun a(database: e_2) {
    // No schema changes between versions 2 and 3
  }
}
