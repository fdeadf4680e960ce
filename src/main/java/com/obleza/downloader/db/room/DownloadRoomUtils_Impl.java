/*
 * Defines the layout of a single `DownloadEntity` table keyed by `url` and builds an open callback
 * whose hooks create or drop that table, notify the listeners in `h`, and check an existing table
 * against the expected 20-column layout. `j` passes a config built from that callback and from
 * `configuration` to `configuration.c`. `f` deletes every row, then checkpoints and may vacuum.
 * The remaining methods name `DownloadEntity` as the only table, register the converters of
 * `DownloadDao_Impl`, declare no auto migrations and lazily share one `DownloadDao_Impl`.
 */
package com.obleza.downloader.db.room;

import h.o0_2;

import dao.DownloadDao;
import dao.DownloadDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import m4.b2_2;
import m4.k0_2;
import m4.l_2;
import m4.z1_2;

public final class DownloadRoomUtils_Impl extends DownloadRoomUtils {
  /**
   * Null until the first call to `downloadDao`; volatile so a thread taking the unlocked fast path
   * there sees an instance fully assigned by another thread.
   */
  public volatile DownloadDao _downloadDao;

  @Override
  public t4.f_2 j(l_2 configuration) {
    // The first hash string given to this constructor is the same one written into
    // `room_master_table` in `a`, so the two must change together.
    final b2_2 _openCallback = new b2_2(configuration, new b2_2.b_2(1) {
      @Override
      public void f(t4.e_2 db) {
        q4.b_2.b(db);
      }

      @Override
      public void e(t4.e_2 db) {
      }

      @Override
      public void a(t4.e_2 db) {
        // Columns marked NOT NULL here are exactly those flagged true in the map built in `g`; any
        // drift between the two makes `g` report a mismatch.
        db.v("CREATE TABLE IF NOT EXISTS `DownloadEntity` (`url` TEXT NOT NULL, `videoName` TEXT NOT NULL, `coverUrl` TEXT, `videoId` INTEGER NOT NULL, `state` INTEGER NOT NULL, `episode` INTEGER NOT NULL, `percent` REAL NOT NULL, `sourceId` INTEGER NOT NULL, `category` INTEGER NOT NULL, `retryTime` INTEGER NOT NULL, `watchTime` INTEGER NOT NULL, `contentLength` INTEGER NOT NULL, `filePath` TEXT, `errorMsg` TEXT, `fromUrl` TEXT, `episodeName` TEXT, `coverFilePath` TEXT, `m3u8` TEXT, `header` TEXT, `fileDirPath` TEXT, PRIMARY KEY(`url`))");
        db.v("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The row with id 42 is replaced rather than duplicated on a second run, because of INSERT
        // OR REPLACE on the primary key.
        db.v("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a4436e8fb361dac178a21e632205b59c')");
      }

      @Override
      public void b(t4.e_2 db) {
        // Drops the table first, then gives `db` to each listener in `h` in list order; a null `h`
        // skips the loop.
        db.v("DROP TABLE IF EXISTS `DownloadEntity`");
        if (DownloadRoomUtils_Impl.this.h != null) {
          for (int _i = 0, _size = DownloadRoomUtils_Impl.this.h.size(); _i < _size; _i++) {
            ((z1_2.b_2) DownloadRoomUtils_Impl.this.h.get(_i)).b(db);
          }
        }
      }

      @Override
      public void c(t4.e_2 db) {
        if (DownloadRoomUtils_Impl.this.h != null) {
          for (int _i = 0, _size = DownloadRoomUtils_Impl.this.h.size(); _i < _size; _i++) {
            ((z1_2.b_2) DownloadRoomUtils_Impl.this.h.get(_i)).a(db);
          }
        }
      }

      @Override
      public void d(t4.e_2 db) {
        // Field `a` is set before `D(db)` and before the listeners run, so both can rely on it.
        DownloadRoomUtils_Impl.this.a = db;
        DownloadRoomUtils_Impl.this.D(db);
        if (DownloadRoomUtils_Impl.this.h != null) {
          for (int _i = 0, _size = DownloadRoomUtils_Impl.this.h.size(); _i < _size; _i++) {
            ((z1_2.b_2) DownloadRoomUtils_Impl.this.h.get(_i)).c(db);
          }
        }
      }

      @Override
      public b2_2.c_2 g(t4.e_2 db) {
        // Each entry takes a name, a type, a flag matching NOT NULL in the CREATE statement and a
        // fourth argument that is 1 only for `url`, the PRIMARY KEY column. For example,
        // `coverUrl` has false because its column allows NULL.
        final HashMap<String, q4.f_2.a_2> _columnsDownloadEntity = new HashMap<String, q4.f_2.a_2>(20);
        _columnsDownloadEntity.put("url", new q4.f_2.a_2("url", "TEXT", true, 1, null, 1));
        _columnsDownloadEntity.put("videoName", new q4.f_2.a_2("videoName", "TEXT", true, 0, null, 1));
        _columnsDownloadEntity.put("coverUrl", new q4.f_2.a_2("coverUrl", "TEXT", false, 0, null, 1));
        _columnsDownloadEntity.put("videoId", new q4.f_2.a_2("videoId", "INTEGER", true, 0, null, 1));
        _columnsDownloadEntity.put("state", new q4.f_2.a_2("state", "INTEGER", true, 0, null, 1));
        _columnsDownloadEntity.put("episode", new q4.f_2.a_2("episode", "INTEGER", true, 0, null, 1));
        _columnsDownloadEntity.put("percent", new q4.f_2.a_2("percent", "REAL", true, 0, null, 1));
        _columnsDownloadEntity.put("sourceId", new q4.f_2.a_2("sourceId", "INTEGER", true, 0, null, 1));
        _columnsDownloadEntity.put("category", new q4.f_2.a_2("category", "INTEGER", true, 0, null, 1));
        _columnsDownloadEntity.put("retryTime", new q4.f_2.a_2("retryTime", "INTEGER", true, 0, null, 1));
        _columnsDownloadEntity.put("watchTime", new q4.f_2.a_2("watchTime", "INTEGER", true, 0, null, 1));
        _columnsDownloadEntity.put("contentLength", new q4.f_2.a_2("contentLength", "INTEGER", true, 0, null, 1));
        _columnsDownloadEntity.put("filePath", new q4.f_2.a_2("filePath", "TEXT", false, 0, null, 1));
        _columnsDownloadEntity.put("errorMsg", new q4.f_2.a_2("errorMsg", "TEXT", false, 0, null, 1));
        _columnsDownloadEntity.put("fromUrl", new q4.f_2.a_2("fromUrl", "TEXT", false, 0, null, 1));
        _columnsDownloadEntity.put("episodeName", new q4.f_2.a_2("episodeName", "TEXT", false, 0, null, 1));
        _columnsDownloadEntity.put("coverFilePath", new q4.f_2.a_2("coverFilePath", "TEXT", false, 0, null, 1));
        _columnsDownloadEntity.put("m3u8", new q4.f_2.a_2("m3u8", "TEXT", false, 0, null, 1));
        _columnsDownloadEntity.put("header", new q4.f_2.a_2("header", "TEXT", false, 0, null, 1));
        _columnsDownloadEntity.put("fileDirPath", new q4.f_2.a_2("fileDirPath", "TEXT", false, 0, null, 1));
        // Both sets stay empty, matching a CREATE statement with no foreign keys or indices.
        final HashSet<q4.f_2.d_2> _foreignKeysDownloadEntity = new HashSet<q4.f_2.d_2>(0);
        final HashSet<q4.f_2.f_3> _indicesDownloadEntity = new HashSet<q4.f_2.f_3>(0);
        final q4.f_2 _infoDownloadEntity = new q4.f_2("DownloadEntity", _columnsDownloadEntity, _foreignKeysDownloadEntity, _indicesDownloadEntity);
        // Reads the table as it exists in `db` and compares it with the expected layout. A column
        // added to one side only makes the result false, with both layouts in the message.
        final q4.f_2 _existingDownloadEntity = q4.f_2.a(db, "DownloadEntity");
        if (!_infoDownloadEntity.equals(_existingDownloadEntity)) {
          return new b2_2.c_2(false, "DownloadEntity(com.obleza.downloader.db.DownloadEntity).\n"
                  + " Expected:\n" + _infoDownloadEntity + "\n"
                  + " Found:\n" + _existingDownloadEntity);
        }
        return new b2_2.c_2(true, null);
      }
    }, "a4436e8fb361dac178a21e632205b59c", "4b95503670a2de0eda43f9c003bfdfbb");
    // The callback is attached here, so its hooks only run through the helper returned below.
    final t4.f_2.b_2 _sqliteConfig = t4.f_2.b_2.a(configuration.a).d(configuration.b).c(_openCallback).b();
    final t4.f_2 _helper = configuration.c.a(_sqliteConfig);
    return _helper;
  }

  @Override
  public k0_2 i() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The shadow-table and view maps are empty, and `DownloadEntity` is the only table passed.
    return new k0_2(this, _shadowTablesMap, _viewTables, "DownloadEntity");
  }

  @Override
  public void f() {
    // The delete runs between `e()` and `N()`, and `k()` is in the finally block, so it runs even
    // if the delete throws.
    super.c();
    final t4.e_2 _db = super.s().getWritableDatabase();
    try {
      super.e();
      _db.v("DELETE FROM `DownloadEntity`");
      super.N();
    } finally {
      super.k();
      // The result is closed at once; only the side effect of SQLite's full WAL checkpoint is
      // wanted, and it runs after `k()`.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // `VACUUM` runs only when `P1()` returns false.
      if (!_db.P1()) {
        _db.v("VACUUM");
      }
    }
  }

  @Override
  public Map<Class<?>, List<Class<?>>> v() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Only `DownloadDao` has an entry, with its list taken from `DownloadDao_Impl`.
    _typeConvertersMap.put(DownloadDao.class, DownloadDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends n4.b_2>> u() {
    final HashSet<Class<? extends n4.b_2>> _autoMigrationSpecsSet = new HashSet<Class<? extends n4.b_2>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<n4.c_2> m(
      @o0_2 final Map<Class<? extends n4.b_2>, n4.b_2> autoMigrationSpecs) {
    // Returns an empty list whatever map is passed in.
    final List<n4.c_2> _autoMigrations = Arrays.asList(new n4.c_2[0]);
    return _autoMigrations;
  }

  @Override
  public DownloadDao downloadDao() {
    // Fast path without the lock. The second null check inside the lock means two threads racing
    // here still create only one instance.
    if (_downloadDao != null) {
      return _downloadDao;
    } else {
      synchronized(this) {
        if(_downloadDao == null) {
          _downloadDao = new DownloadDao_Impl(this);
        }
        return _downloadDao;
      }
    }
  }
}
