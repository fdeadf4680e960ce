/*
 * Sets up a SQLite database with one adContent table. j builds an open helper whose callbacks
 * create, drop, open and validate the schema, then hands it to the factory held in the
 * configuration. i passes only adContent to the k0_2 it builds, with no shadow tables or views. f
 * empties the table inside a transaction, then checkpoints and may vacuum. adDao creates at most
 * one AdDao_Impl per instance.
 */
package com.obleza.adutils.db;

import g.o0_2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ad.storage.AdDao;
import dao.AdDao_Impl;
import u3.b2_2;
import u3.k0_2;
import u3.l_2;

@SuppressWarnings("unchecked")
public final class AdRoomUtils_Impl extends AdRoomUtils {
  public volatile AdDao _adDao;

  @Override
  public b4.f_2 j(l_2 configuration) {
    final b2_2 _openHelper = new b2_2(configuration, new b2_2.b_2(2) {
      @Override
      public void a(b4.e_2 _db) {
        // adId is the primary key and adInfo is the only nullable column; g checks these same
        // columns.
        _db.v("CREATE TABLE IF NOT EXISTS `adContent` (`adId` INTEGER NOT NULL, `adType` INTEGER NOT NULL, `adRule` INTEGER NOT NULL, `countDown` INTEGER NOT NULL, `interval` INTEGER NOT NULL, `adInfo` TEXT, `plan` INTEGER NOT NULL, PRIMARY KEY(`adId`))");
        _db.v("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This hash equals the first hash string passed to b2_2 below.
        _db.v("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1a0d1cd03b4999dc46f45f8931d2e705')");
      }

      @Override
      public void b(b4.e_2 _db) {
        // Drops the table first, then calls b on each callback in h, in list order.
        _db.v("DROP TABLE IF EXISTS `adContent`");
        if (AdRoomUtils_Impl.this.h != null) {
          for (int _i = 0, _size = AdRoomUtils_Impl.this.h.size(); _i < _size; _i++) {
            AdRoomUtils_Impl.this.h.get(_i).b(_db);
          }
        }
      }

      @Override
      public void c(b4.e_2 _db) {
        if (AdRoomUtils_Impl.this.h != null) {
          for (int _i = 0, _size = AdRoomUtils_Impl.this.h.size(); _i < _size; _i++) {
            AdRoomUtils_Impl.this.h.get(_i).a(_db);
          }
        }
      }

      @Override
      public void d(b4.e_2 _db) {
        // Stores the opened database before D and the callbacks run, so they can read it from a.
        AdRoomUtils_Impl.this.a = _db;
        AdRoomUtils_Impl.this.D(_db);
        if (AdRoomUtils_Impl.this.h != null) {
          for (int _i = 0, _size = AdRoomUtils_Impl.this.h.size(); _i < _size; _i++) {
            AdRoomUtils_Impl.this.h.get(_i).c(_db);
          }
        }
      }

      @Override
      public void f(b4.e_2 _db) {
        y3.b_2.b(_db);
      }

      @Override
      public void e(b4.e_2 _db) {
      }

      @Override
      public b2_2.c_2 g(b4.e_2 _db) {
        // The third argument is true for every column declared NOT NULL and false for adInfo; the
        // fourth is 1 only for adId, its place in the primary key.
        final HashMap<String, y3.f_2.a_2> _columnsAdContent = new HashMap<String, y3.f_2.a_2>(7);
        _columnsAdContent.put("adId", new y3.f_2.a_2("adId", "INTEGER", true, 1, null, 1));
        _columnsAdContent.put("adType", new y3.f_2.a_2("adType", "INTEGER", true, 0, null, 1));
        _columnsAdContent.put("adRule", new y3.f_2.a_2("adRule", "INTEGER", true, 0, null, 1));
        _columnsAdContent.put("countDown", new y3.f_2.a_2("countDown", "INTEGER", true, 0, null, 1));
        _columnsAdContent.put("interval", new y3.f_2.a_2("interval", "INTEGER", true, 0, null, 1));
        _columnsAdContent.put("adInfo", new y3.f_2.a_2("adInfo", "TEXT", false, 0, null, 1));
        _columnsAdContent.put("plan", new y3.f_2.a_2("plan", "INTEGER", true, 0, null, 1));
        final HashSet<y3.f_2.d_2> _foreignKeysAdContent = new HashSet<y3.f_2.d_2>(0);
        final HashSet<y3.f_2.f_3> _indicesAdContent = new HashSet<y3.f_2.f_3>(0);
        final y3.f_2 _infoAdContent = new y3.f_2("adContent", _columnsAdContent, _foreignKeysAdContent, _indicesAdContent);
        final y3.f_2 _existingAdContent = y3.f_2.a(_db, "adContent");
        // No foreign keys or indices are expected, so any difference in them also fails validation
        // and the message shows both descriptions.
        if (! _infoAdContent.equals(_existingAdContent)) {
          return new b2_2.c_2(false, "adContent(com.obleza.adutils.db.bean.AdContent).\n"
                  + " Expected:\n" + _infoAdContent + "\n"
                  + " Found:\n" + _existingAdContent);
        }
        return new b2_2.c_2(true, null);
      }
    }, "1a0d1cd03b4999dc46f45f8931d2e705", "75a1882830e87ca822ac35e44d6c93e7");
    final b4.f_2.b_2 _sqliteBuilder = b4.f_2.b_2.a(configuration.a)
        .d(configuration.b)
        .c(_openHelper)
        .b();
    final b4.f_2 _helper = configuration.c.a(_sqliteBuilder);
    return _helper;
  }

  @Override
  public k0_2 i() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new k0_2(this, _shadowTablesMap, _viewTables, "adContent");
  }

  @Override
  public void f() {
    super.c();
    final b4.e_2 _db = super.s().getWritableDatabase();
    try {
      super.e();
      // The delete sits between e() and k(), and k() runs in finally even when the delete throws.
      _db.v("DELETE FROM `adContent`");
      super.N();
    } finally {
      super.k();
      // The checkpoint runs whether the delete succeeded or not; VACUUM runs only when Q1()
      // returns false.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.Q1()) {
        _db.v("VACUUM");
      }
    }
  }

  @Override
  public AdDao adDao() {
    // Double-checked locking: the volatile field lets the fast path return an instance another
    // thread finished building.
    if (_adDao != null) {
      return _adDao;
    } else {
      synchronized(this) {
        if(_adDao == null) {
          _adDao = new AdDao_Impl(this);
        }
        return _adDao;
      }
    }
  }

  @Override
  public List<v3.c_2> m(@o0_2 Map<Class<? extends v3.b_2>, v3.b_2> autoMigrationSpecsMap) {
    // No automatic migrations are supplied, whatever map is passed in.
    return Arrays.asList();
  }

  @Override
  public Set<Class<? extends v3.b_2>> u() {
    final HashSet<Class<? extends v3.b_2>> _autoMigrationSpecsSet = new HashSet<Class<? extends v3.b_2>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public Map<Class<?>, List<Class<?>>> v() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // AdDao is mapped to the converter classes AdDao_Impl reports it needs.
    _typeConvertersMap.put(AdDao.class, AdDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }
}
