/*
 * Stores, deletes and reads rows of the favorite table, each mapped to a FavoriteEntity with seven
 * columns. The constructor builds four reusable helpers over the shared database object: an insert
 * adapter and a delete adapter that bind entity fields to ? placeholders, and two fixed delete
 * statements. Every write method runs its work between database.e() and a finally block that calls
 * database.k(). It reaches database.N() only when that work returns without throwing. Readers bind
 * a query, walk a cursor column by column into new entities, and close the cursor and release the
 * query in finally.
 */
package app.db.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import com.solbelio.note.db.entity.FavoriteEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import b4.j_2;
import u3.c2_2;
import u3.k2_2;
import u3.u_2;
import u3.v_2;
import u3.z1_2;
import y3.a_2;
import y3.b_2;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FavoriteDaoImpl implements AlbumDao2 {
  // Shared by every helper and method: each adapter and query object is built on this same
  // instance in the constructor.
  public final z1_2 database;

  public final v_2<FavoriteEntity> insertionAdapter;

  public final u_2<FavoriteEntity> deleteAdapter;

  public final k2_2 deleteAllQuery;

  public final k2_2 deleteByVideoIdQuery;

  public FavoriteDaoImpl(z1_2 __db) {
    this.database = __db;
    // Binds fields in the exact column order of the INSERT below, placeholders 1 to 7. Adding a
    // column means extending both the SQL column list and these bind calls at the same position.
    this.insertionAdapter = new v_2<FavoriteEntity>(__db) {
      @Override
      public String e() {
        // INSERT OR REPLACE makes SQLite delete any row that clashes on a unique or primary key
        // constraint and then insert the new one. Inserting a favorite that is already present
        // therefore overwrites it instead of failing.
        return "INSERT OR REPLACE INTO `favorite` (`videoId`,`data`,`name`,`year`,`actor`,`pic`,`episode`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void i(j_2 statement, FavoriteEntity value) {
        // videoId, data and episode go straight to o1 with no null check. name, year, actor and
        // pic take the I1 branch when their getter returns null.
        statement.o1(1, value.getVideoId());
        statement.o1(2, value.getData());
        if (value.getName() == null) {
          statement.I1(3);
        } else {
          statement.U0(3, value.getName());
        }
        if (value.getYear() == null) {
          statement.I1(4);
        } else {
          statement.U0(4, value.getYear());
        }
        if (value.getActor() == null) {
          statement.I1(5);
        } else {
          statement.U0(5, value.getActor());
        }
        if (value.getPic() == null) {
          statement.I1(6);
        } else {
          statement.U0(6, value.getPic());
        }
        statement.o1(7, value.getEpisode());
      }
    };
    // Binds only videoId, so any entity carrying the right videoId matches the stored row,
    // whatever its other fields hold.
    this.deleteAdapter = new u_2<FavoriteEntity>(__db) {
      @Override
      public String e() {
        return "DELETE FROM `favorite` WHERE `videoId` = ?";
      }

      @Override
      public void i(j_2 statement, FavoriteEntity value) {
        statement.o1(1, value.getVideoId());
      }
    };
    // Fixed statements that take no entity. deleteAllQuery has no placeholder;
    // deleteByVideoIdQuery has one, which delete(long) fills before running it.
    this.deleteAllQuery = new k2_2(__db) {
      @Override
      public String e() {
        final String _query = "DELETE FROM favorite";
        return _query;
      }
    };
    this.deleteByVideoIdQuery = new k2_2(__db) {
      @Override
      public String e() {
        final String _query = "DELETE FROM favorite WHERE videoId=?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final FavoriteEntity favorite) {
    // d() is called before e() and outside the try, so if it throws, neither e() nor k() runs. N()
    // is reached only if the insert returned normally, and k() runs in finally either way.
    database.d();
    database.e();
    try {
      insertionAdapter.insert(favorite);
      database.N();
    } finally {
      database.k();
    }
  }

  @Override
  public void delete(final FavoriteEntity favorite) {
    database.d();
    database.e();
    try {
      deleteAdapter.j(favorite);
      database.N();
    } finally {
      database.k();
    }
  }

  // The int from deleteAdapter.k(data) is held in _result so that N() can run before returning.
  // The finally k() still runs before the caller receives the value.
  @Override
  public int delete(final List<FavoriteEntity> data) {
    database.d();
    database.e();
    try {
      final int _result = deleteAdapter.k(data);
      database.N();
      return _result;
    } finally {
      database.k();
    }
  }

  @Override
  public void deleteAll() {
    database.d();
    // The statement is taken before e() and handed back through h(_stmt) after k() in finally, so
    // it is returned even when Y() throws.
    final j_2 _stmt = deleteAllQuery.b();
    database.e();
    try {
      _stmt.Y();
      database.N();
    } finally {
      database.k();
      deleteAllQuery.h(_stmt);
    }
  }

  @Override
  public void delete(final long videoId) {
    database.d();
    final j_2 _stmt = deleteByVideoIdQuery.b();
    // The id is bound before e() is called. The SQL has a single ?, so index 1 is the only valid
    // position.
    _stmt.o1(1, videoId);
    database.e();
    try {
      _stmt.Y();
      database.N();
    } finally {
      database.k();
      deleteByVideoIdQuery.h(_stmt);
    }
  }

  @Override
  public FavoriteEntity getFavorite(final long videoId) {
    final String _sql = "SELECT * FROM favorite WHERE videoId=?";
    // The second argument to c2_2.d is 1, matching the single ? in _sql. getAllFavorites and
    // getFavoritesLiveData pass 0 because their SQL has no placeholder.
    final c2_2 _statement = c2_2.d(_sql, 1);
    int _argIndex = 1;
    _statement.o1(_argIndex, videoId);
    database.d();
    final Cursor _cursor = b_2.query(database, _statement, false, null);
    try {
      // Each index comes from a_2.e given the column name. Every getter below uses these indexes,
      // not fixed positions in the SELECT * result.
      final int _cursorIndexOfVideoId = a_2.e(_cursor, "videoId");
      final int _cursorIndexOfData = a_2.e(_cursor, "data");
      final int _cursorIndexOfName = a_2.e(_cursor, "name");
      final int _cursorIndexOfYear = a_2.e(_cursor, "year");
      final int _cursorIndexOfActor = a_2.e(_cursor, "actor");
      final int _cursorIndexOfPic = a_2.e(_cursor, "pic");
      final int _cursorIndexOfEpisode = a_2.e(_cursor, "episode");
      final FavoriteEntity _result;
      // Only the first row is read, and a videoId with no row yields null, so callers must handle
      // a null result.
      if (_cursor.moveToFirst()) {
        _result = new FavoriteEntity();
        _result.setVideoId(_cursor.getLong(_cursorIndexOfVideoId));
        _result.setData(_cursor.getLong(_cursorIndexOfData));
        final String _tmp;
        // name, year, actor and pic keep SQL NULL as Java null through isNull. videoId, data and
        // episode are read with getLong or getInt and have no such check.
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfName);
        }
        _result.setName(_tmp);
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfYear)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfYear);
        }
        _result.setYear(_tmp_1);
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfActor)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfActor);
        }
        _result.setActor(_tmp_2);
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfPic)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfPic);
        }
        _result.setPic(_tmp_3);
        _result.setEpisode(_cursor.getInt(_cursorIndexOfEpisode));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<FavoriteEntity> getAllFavorites() {
    // Rows come back sorted by data, largest first: rows with data 100, 300 and 200 return in the
    // order 300, 200, 100.
    final String _sql = "SELECT * FROM favorite ORDER BY data DESC";
    final c2_2 _statement = c2_2.d(_sql, 0);
    database.d();
    final Cursor _cursor = b_2.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfVideoId = a_2.e(_cursor, "videoId");
      final int _cursorIndexOfData = a_2.e(_cursor, "data");
      final int _cursorIndexOfName = a_2.e(_cursor, "name");
      final int _cursorIndexOfYear = a_2.e(_cursor, "year");
      final int _cursorIndexOfActor = a_2.e(_cursor, "actor");
      final int _cursorIndexOfPic = a_2.e(_cursor, "pic");
      final int _cursorIndexOfEpisode = a_2.e(_cursor, "episode");
      // getCount sizes the list up front. The cursor starts before the first row, so moveToNext
      // lands on row 0 first, and an empty table gives an empty list, not null.
      final List<FavoriteEntity> _result = new ArrayList<FavoriteEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FavoriteEntity _item;
        _item = new FavoriteEntity();
        _item.setVideoId(_cursor.getLong(_cursorIndexOfVideoId));
        _item.setData(_cursor.getLong(_cursorIndexOfData));
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmp);
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfYear)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfYear);
        }
        _item.setYear(_tmp_1);
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfActor)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfActor);
        }
        _item.setActor(_tmp_2);
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfPic)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfPic);
        }
        _item.setPic(_tmp_3);
        _item.setEpisode(_cursor.getInt(_cursorIndexOfEpisode));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<FavoriteEntity>> getFavoritesLiveData() {
    final String _sql = "SELECT * FROM favorite ORDER BY data DESC";
    final c2_2 _statement = c2_2.d(_sql, 0);
    // The callable runs the query afresh each time it is called, and the table name "favorite" is
    // handed to database.p().f alongside it. Unlike getAllFavorites, _statement is not released
    // inside call, because every call of this callable reuses the same _statement.
    return database.p().f(new String[]{"favorite"}, false, new Callable<List<FavoriteEntity>>() {
      @Override
      public List<FavoriteEntity> call() throws Exception {
        final Cursor _cursor = b_2.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfVideoId = a_2.e(_cursor, "videoId");
          final int _cursorIndexOfData = a_2.e(_cursor, "data");
          final int _cursorIndexOfName = a_2.e(_cursor, "name");
          final int _cursorIndexOfYear = a_2.e(_cursor, "year");
          final int _cursorIndexOfActor = a_2.e(_cursor, "actor");
          final int _cursorIndexOfPic = a_2.e(_cursor, "pic");
          final int _cursorIndexOfEpisode = a_2.e(_cursor, "episode");
          final List<FavoriteEntity> _result = new ArrayList<FavoriteEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final FavoriteEntity _item;
            _item = new FavoriteEntity();
            _item.setVideoId(_cursor.getLong(_cursorIndexOfVideoId));
            _item.setData(_cursor.getLong(_cursorIndexOfData));
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfName);
            }
            _item.setName(_tmp);
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfYear)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfYear);
            }
            _item.setYear(_tmp_1);
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfActor)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfActor);
            }
            _item.setActor(_tmp_2);
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfPic)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfPic);
            }
            _item.setPic(_tmp_3);
            _item.setEpisode(_cursor.getInt(_cursorIndexOfEpisode));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases _statement only when the callable object is finalized, so the statement lives as
      // long as the callable rather than a single query.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  // Reports no required converter classes. Every favorite column here is bound and read as a plain
  // long, int or string.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
