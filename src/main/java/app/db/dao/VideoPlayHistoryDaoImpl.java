/*
 * Carries out VideoPlayHistoryDao against VideoPlayHistoryTable, whose rows hold a videoId and an
 * episodeList stored as a String. episodeListConverter turns the list into that String on insert
 * and back into a list on query. Writes use the same order as the other DAOs: e(), the work, N(),
 * then k() in finally. The fixed delete statements are handed back through h in finally.
 */
package app.db.dao;

import android.database.Cursor;

import com.solbelio.note.db.entity.VideoPlayHistoryEntity;

import java.util.Collections;
import java.util.List;

import b4.j_2;
import converter.EpisodeListConverter;
import u3.c2_2;
import u3.k2_2;
import u3.v_2;
import u3.z1_2;
import y3.a_2;
import y3.b_2;

@SuppressWarnings({"unchecked", "deprecation"})
public final class VideoPlayHistoryDaoImpl implements VideoPlayHistoryDao {
  public final z1_2 database;

  public final v_2<VideoPlayHistoryEntity> insertionAdapter;

  public final EpisodeListConverter episodeListConverter = new EpisodeListConverter();

  public final k2_2 deleteByVideoIdQuery;

  public final k2_2 deleteAllQuery;

  public VideoPlayHistoryDaoImpl(z1_2 __db) {
    this.database = __db;
    this.insertionAdapter = new v_2<VideoPlayHistoryEntity>(__db) {
      @Override
      public String e() {
        // INSERT OR REPLACE overwrites the stored history when a new row clashes on a unique key,
        // in line with onConflict = 1 on the interface.
        return "INSERT OR REPLACE INTO `VideoPlayHistoryTable` (`videoId`,`episodeList`) VALUES (?,?)";
      }

      @Override
      public void i(j_2 statement, VideoPlayHistoryEntity value) {
        statement.o1(1, value.getVideoId());
        // A null result from fromEpisodeList, not a null list, is what sends column 2 to I1.
        final String _tmp = episodeListConverter.fromEpisodeList(value.getEpisodeList());
        if (_tmp == null) {
          statement.I1(2);
        } else {
          statement.U0(2, _tmp);
        }
      }
    };
    this.deleteByVideoIdQuery = new k2_2(__db) {
      @Override
      public String e() {
        final String _query = "DELETE FROM VideoPlayHistoryTable WHERE videoId=?";
        return _query;
      }
    };
    this.deleteAllQuery = new k2_2(__db) {
      @Override
      public String e() {
        final String _query = "DELETE FROM VideoPlayHistoryTable";
        return _query;
      }
    };
  }

  @Override
  public void insert(final VideoPlayHistoryEntity historyEntity) {
    database.d();
    database.e();
    try {
      insertionAdapter.insert(historyEntity);
      database.N();
    } finally {
      database.k();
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
  public void delete(final long videoId) {
    database.d();
    final j_2 _stmt = deleteByVideoIdQuery.b();
    // The id is bound before e(), and h(_stmt) returns the statement after k() even if Y() throws.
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
  public VideoPlayHistoryEntity query(final long videoId) {
    final c2_2 _sql = c2_2.d("SELECT * FROM VideoPlayHistoryTable WHERE videoId=?", 1);
    int _argIndex = 1;
    _sql.o1(_argIndex, videoId);
    database.d();
    final Cursor _cursor = b_2.query(database, _sql, false, null);
    try {
      // Although named _cursorIndexOfId, this index is looked up with "videoId" and feeds
      // setVideoId below.
      final int _cursorIndexOfId = a_2.e(_cursor, "videoId");
      final int _cursorIndexOfEpisodeList = a_2.e(_cursor, "episodeList");
      final VideoPlayHistoryEntity _result;
      // Only the first row counts. An unknown videoId returns null rather than an entity with an
      // empty history.
      if (_cursor.moveToFirst()) {
        _result = new VideoPlayHistoryEntity();
        _result.setVideoId(_cursor.getLong(_cursorIndexOfId));
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfEpisodeList)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfEpisodeList);
        }
        // toEpisodeList receives null when the column is SQL NULL; the result in that case is up
        // to the converter.
        _result.setEpisodeList(episodeListConverter.toEpisodeList(_tmp));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _sql.release();
    }
  }

  // Returns an empty list; the episode list converter is created directly as a field.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
