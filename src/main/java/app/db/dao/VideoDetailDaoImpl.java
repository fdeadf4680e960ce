/*
 * Writes, updates, deletes and reads rows of videoDetailTable, each mapped to a VideoDetailModel
 * through its public fields across eighteen columns. Two columns, play_info and sourcePlayList,
 * pass through converter objects: on write fromPlayInfo and fromSourcePlayList turn them into
 * Strings, and on read the stored String goes back through toPlayInfo or toSourcePlayList. The
 * constructor builds insert, delete and update adapters plus two fixed delete statements over the
 * shared database object. Every write follows the same e(), work, N() order with k() in finally.
 * The readers close their cursor and release their query in finally.
 */
package app.db.dao;

import android.database.Cursor;

import com.solbelio.note.db.entity.VideoDetailModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import b4.j_2;
import converter.PlayInfoConverter;
import converter.SourcePlayListConverter;
import u3.c2_2;
import u3.k2_2;
import u3.u_2;
import u3.v_2;
import u3.z1_2;
import y3.a_2;
import y3.b_2;

@SuppressWarnings({"unchecked", "deprecation"})
public final class VideoDetailDaoImpl implements VideoDetailDao {
  public final z1_2 database;

  public final v_2<VideoDetailModel> insertionAdapter;

  // One converter instance serves the insert adapter, the update adapter and query, so all three
  // use the same String form for play_info. The same holds for sourcePlayListConverter below.
  public final PlayInfoConverter playInfoConverter = new PlayInfoConverter();

  public final SourcePlayListConverter sourcePlayListConverter = new SourcePlayListConverter();

  public final u_2<VideoDetailModel> deleteAdapter;

  public final u_2<VideoDetailModel> updateAdapter;

  public final k2_2 deleteByIdQuery;

  public final k2_2 deleteAllQuery;

  public VideoDetailDaoImpl(z1_2 __db) {
    this.database = __db;
    // Placeholder positions 1 to 18 follow the column list in the INSERT. id, eps, lockEps,
    // type_id and category go to o1 and score goes to D. Every other field is a nullable string
    // that takes I1 when null.
    this.insertionAdapter = new v_2<VideoDetailModel>(__db) {
      @Override
      public String e() {
        // INSERT OR REPLACE removes any existing row that clashes on a unique key and writes this
        // one in its place, so insert also overwrites a stored detail.
        return "INSERT OR REPLACE INTO `videoDetailTable` (`id`,`update_progress`,`director`,`eps`,`lockEps`,`description`,`pic`,`actor`,`score`,`subtitle`,`name`,`attributes`,`share_links`,`type_id`,`version`,`category`,`play_info`,`sourcePlayList`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void i(j_2 statement, VideoDetailModel value) {
        statement.o1(1, value.id);
        if (value.update_progress == null) {
          statement.I1(2);
        } else {
          statement.U0(2, value.update_progress);
        }
        if (value.director == null) {
          statement.I1(3);
        } else {
          statement.U0(3, value.director);
        }
        statement.o1(4, value.eps);
        statement.o1(5, value.lockEps);
        if (value.description == null) {
          statement.I1(6);
        } else {
          statement.U0(6, value.description);
        }
        if (value.pic == null) {
          statement.I1(7);
        } else {
          statement.U0(7, value.pic);
        }
        if (value.actor == null) {
          statement.I1(8);
        } else {
          statement.U0(8, value.actor);
        }
        statement.D(9, value.score);
        if (value.subtitle == null) {
          statement.I1(10);
        } else {
          statement.U0(10, value.subtitle);
        }
        if (value.name == null) {
          statement.I1(11);
        } else {
          statement.U0(11, value.name);
        }
        if (value.attributes == null) {
          statement.I1(12);
        } else {
          statement.U0(12, value.attributes);
        }
        if (value.share_links == null) {
          statement.I1(13);
        } else {
          statement.U0(13, value.share_links);
        }
        statement.o1(14, value.type_id);
        if (value.version == null) {
          statement.I1(15);
        } else {
          statement.U0(15, value.version);
        }
        statement.o1(16, value.category);
        // The converter's output, not play_info itself, decides the null branch: if fromPlayInfo
        // returns null, column 17 gets I1.
        final String _tmp = playInfoConverter.fromPlayInfo(value.play_info);
        if (_tmp == null) {
          statement.I1(17);
        } else {
          statement.U0(17, _tmp);
        }
        final String _tmp_1 = sourcePlayListConverter.fromSourcePlayList(value.sourcePlayList);
        if (_tmp_1 == null) {
          statement.I1(18);
        } else {
          statement.U0(18, _tmp_1);
        }
      }
    };
    // Matches rows by id alone; the other fields of the passed model play no part.
    this.deleteAdapter = new u_2<VideoDetailModel>(__db) {
      @Override
      public String e() {
        return "DELETE FROM `videoDetailTable` WHERE `id` = ?";
      }

      @Override
      public void i(j_2 statement, VideoDetailModel value) {
        statement.o1(1, value.id);
      }
    };
    // UPDATE OR ABORT does not replace on a constraint clash: SQLite aborts the statement and
    // backs out its changes. The SQL has 19 placeholders, 18 in SET and one in WHERE.
    this.updateAdapter = new u_2<VideoDetailModel>(__db) {
      @Override
      public String e() {
        return "UPDATE OR ABORT `videoDetailTable` SET `id` = ?,`update_progress` = ?,`director` = ?,`eps` = ?,`lockEps` = ?,`description` = ?,`pic` = ?,`actor` = ?,`score` = ?,`subtitle` = ?,`name` = ?,`attributes` = ?,`share_links` = ?,`type_id` = ?,`version` = ?,`category` = ?,`play_info` = ?,`sourcePlayList` = ? WHERE `id` = ?";
      }

      @Override
      public void i(j_2 statement, VideoDetailModel value) {
        statement.o1(1, value.id);
        if (value.update_progress == null) {
          statement.I1(2);
        } else {
          statement.U0(2, value.update_progress);
        }
        if (value.director == null) {
          statement.I1(3);
        } else {
          statement.U0(3, value.director);
        }
        statement.o1(4, value.eps);
        statement.o1(5, value.lockEps);
        if (value.description == null) {
          statement.I1(6);
        } else {
          statement.U0(6, value.description);
        }
        if (value.pic == null) {
          statement.I1(7);
        } else {
          statement.U0(7, value.pic);
        }
        if (value.actor == null) {
          statement.I1(8);
        } else {
          statement.U0(8, value.actor);
        }
        statement.D(9, value.score);
        if (value.subtitle == null) {
          statement.I1(10);
        } else {
          statement.U0(10, value.subtitle);
        }
        if (value.name == null) {
          statement.I1(11);
        } else {
          statement.U0(11, value.name);
        }
        if (value.attributes == null) {
          statement.I1(12);
        } else {
          statement.U0(12, value.attributes);
        }
        if (value.share_links == null) {
          statement.I1(13);
        } else {
          statement.U0(13, value.share_links);
        }
        statement.o1(14, value.type_id);
        if (value.version == null) {
          statement.I1(15);
        } else {
          statement.U0(15, value.version);
        }
        statement.o1(16, value.category);
        final String _tmp = playInfoConverter.fromPlayInfo(value.play_info);
        if (_tmp == null) {
          statement.I1(17);
        } else {
          statement.U0(17, _tmp);
        }
        final String _tmp_1 = sourcePlayListConverter.fromSourcePlayList(value.sourcePlayList);
        if (_tmp_1 == null) {
          statement.I1(18);
        } else {
          statement.U0(18, _tmp_1);
        }
        // Position 19 fills the WHERE clause with the same id set at position 1. For id 42, both
        // positions get 42, so the row is found by its stored id and keeps it. An update through
        // this adapter therefore cannot move a row to a new id, since WHERE uses the new value.
        statement.o1(19, value.id);
      }
    };
    this.deleteByIdQuery = new k2_2(__db) {
      @Override
      public String e() {
        final String _query = "DELETE FROM videoDetailTable WHERE id=?";
        return _query;
      }
    };
    this.deleteAllQuery = new k2_2(__db) {
      @Override
      public String e() {
        final String _query = "DELETE FROM videoDetailTable";
        return _query;
      }
    };
  }

  @Override
  public void insert(final VideoDetailModel videoDetailEntity) {
    database.d();
    database.e();
    try {
      insertionAdapter.insert(videoDetailEntity);
      database.N();
    } finally {
      database.k();
    }
  }

  @Override
  public void delete(final VideoDetailModel videoDetailEntity) {
    database.d();
    database.e();
    try {
      deleteAdapter.j(videoDetailEntity);
      database.N();
    } finally {
      database.k();
    }
  }

  // d() runs outside the try, so if it throws, neither e() nor k() happens. Otherwise k() runs in
  // finally even when the update throws, and N() is reached only after updateAdapter.j returns.
  @Override
  public void update(final VideoDetailModel videoDetailEntity) {
    database.d();
    database.e();
    try {
      updateAdapter.j(videoDetailEntity);
      database.N();
    } finally {
      database.k();
    }
  }

  @Override
  public void delete(final long video_id) {
    database.d();
    // The statement from deleteByIdQuery.b() gets video_id at its only placeholder before e().
    // h(_stmt) in finally returns it after k(), even if Y() throws.
    final j_2 _stmt = deleteByIdQuery.b();
    _stmt.o1(1, video_id);
    database.e();
    try {
      _stmt.Y();
      database.N();
    } finally {
      database.k();
      deleteByIdQuery.h(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    database.d();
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
  public VideoDetailModel query(final long video_id) {
    // Here the c2_2 object itself is named _sql. Its count argument 1 matches the one ? in the
    // text.
    final c2_2 _sql = c2_2.d("SELECT * FROM videoDetailTable WHERE id=?", 1);
    int _argIndex = 1;
    _sql.o1(_argIndex, video_id);
    database.d();
    final Cursor _cursor = b_2.query(database, _sql, false, null);
    try {
      // There are eighteen indexes, one per column, each obtained by name from the cursor. The
      // reads below use these indexes, not the SELECT * column order.
      final int _cursorIndexOfId = a_2.e(_cursor, "id");
      final int _cursorIndexOfUpdateProgress = a_2.e(_cursor, "update_progress");
      final int _cursorIndexOfDirector = a_2.e(_cursor, "director");
      final int _cursorIndexOfEps = a_2.e(_cursor, "eps");
      final int _cursorIndexOfLockEps = a_2.e(_cursor, "lockEps");
      final int _cursorIndexOfDescription = a_2.e(_cursor, "description");
      final int _cursorIndexOfPic = a_2.e(_cursor, "pic");
      final int _cursorIndexOfActor = a_2.e(_cursor, "actor");
      final int _cursorIndexOfScore = a_2.e(_cursor, "score");
      final int _cursorIndexOfSubtitle = a_2.e(_cursor, "subtitle");
      final int _cursorIndexOfName = a_2.e(_cursor, "name");
      final int _cursorIndexOfAttributes = a_2.e(_cursor, "attributes");
      final int _cursorIndexOfShareLinks = a_2.e(_cursor, "share_links");
      final int _cursorIndexOfTypeId = a_2.e(_cursor, "type_id");
      final int _cursorIndexOfVersion = a_2.e(_cursor, "version");
      final int _cursorIndexOfCategory = a_2.e(_cursor, "category");
      final int _cursorIndexOfPlayInfo = a_2.e(_cursor, "play_info");
      final int _cursorIndexOfSourcePlayList = a_2.e(_cursor, "sourcePlayList");
      final VideoDetailModel _result;
      // Only the first matching row is used, and no row gives null.
      if (_cursor.moveToFirst()) {
        _result = new VideoDetailModel();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfUpdateProgress)) {
          _result.update_progress = null;
        } else {
          _result.update_progress = _cursor.getString(_cursorIndexOfUpdateProgress);
        }
        if (_cursor.isNull(_cursorIndexOfDirector)) {
          _result.director = null;
        } else {
          _result.director = _cursor.getString(_cursorIndexOfDirector);
        }
        // eps, lockEps, type_id and category are read with getInt, and score below with getFloat,
        // with no isNull check. The string fields keep SQL NULL as Java null.
        _result.eps = _cursor.getInt(_cursorIndexOfEps);
        _result.lockEps = _cursor.getInt(_cursorIndexOfLockEps);
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _result.description = null;
        } else {
          _result.description = _cursor.getString(_cursorIndexOfDescription);
        }
        if (_cursor.isNull(_cursorIndexOfPic)) {
          _result.pic = null;
        } else {
          _result.pic = _cursor.getString(_cursorIndexOfPic);
        }
        if (_cursor.isNull(_cursorIndexOfActor)) {
          _result.actor = null;
        } else {
          _result.actor = _cursor.getString(_cursorIndexOfActor);
        }
        _result.score = _cursor.getFloat(_cursorIndexOfScore);
        if (_cursor.isNull(_cursorIndexOfSubtitle)) {
          _result.subtitle = null;
        } else {
          _result.subtitle = _cursor.getString(_cursorIndexOfSubtitle);
        }
        if (_cursor.isNull(_cursorIndexOfName)) {
          _result.name = null;
        } else {
          _result.name = _cursor.getString(_cursorIndexOfName);
        }
        if (_cursor.isNull(_cursorIndexOfAttributes)) {
          _result.attributes = null;
        } else {
          _result.attributes = _cursor.getString(_cursorIndexOfAttributes);
        }
        if (_cursor.isNull(_cursorIndexOfShareLinks)) {
          _result.share_links = null;
        } else {
          _result.share_links = _cursor.getString(_cursorIndexOfShareLinks);
        }
        _result.type_id = _cursor.getInt(_cursorIndexOfTypeId);
        if (_cursor.isNull(_cursorIndexOfVersion)) {
          _result.version = null;
        } else {
          _result.version = _cursor.getString(_cursorIndexOfVersion);
        }
        _result.category = _cursor.getInt(_cursorIndexOfCategory);
        // toPlayInfo receives the raw stored String, or null for SQL NULL. What it returns for
        // null is up to the converter.
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfPlayInfo)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfPlayInfo);
        }
        _result.play_info = playInfoConverter.toPlayInfo(_tmp);
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfSourcePlayList)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfSourcePlayList);
        }
        _result.sourcePlayList = sourcePlayListConverter.toSourcePlayList(_tmp_1);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _sql.release();
    }
  }

  @Override
  public List<Long> getIds() {
    // Selects one column, so it sits at cursor index 0 and no lookup by name is needed.
    final String _sql = "SELECT id FROM videoDetailTable";
    final c2_2 _statement = c2_2.d(_sql, 0);
    database.d();
    final Cursor _cursor = b_2.query(database, _statement, false, null);
    try {
      final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Long _item;
        // A NULL id becomes a null element rather than being skipped, so the list length always
        // equals the row count.
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getLong(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list of converter classes; the two converters this class uses are created
  // directly as fields.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
