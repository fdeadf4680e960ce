/*
 * Maps DownloadEntity objects to and from rows of the downloadBean table, whose seventeen columns
 * appear in the same order in the insert text, the update text and every read loop. Writes go
 * through three adapters built once in the constructor around the shared __db handle. Each adapter
 * supplies its SQL text through e() and fills that text's placeholders from an entity through i(),
 * and the public insert, delete and update methods wrap one adapter call in the same sequence of
 * __db calls. Reads create a c2_2 statement, bind any arguments, run it with b_2.query and copy
 * each row into a new entity, splitting the values between a nine-argument constructor and eight
 * setters. Every read closes its cursor and releases its statement in a finally block, so callers
 * get plain objects and no open handles. A state of exactly 4 separates the rows returned by the
 * completed queries from those returned by getNotCompleted and counted by getTotalContentLength.
 */
package app.db.dao;

import android.database.Cursor;

import com.solbelio.note.db.entity.DownloadEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import b4.j_2;
import u3.c2_2;
import u3.u_2;
import u3.v_2;
import u3.z1_2;
import y3.a_2;
import y3.b_2;
import y3.e_2;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DownloadDaoImpl implements DownloadDao {
  // Shared handle passed to all three adapters in the constructor and called first by every public
  // method, so one DAO instance and its adapters always work against the same database object.
  public final z1_2 __db;

  // Built once and reused for every insert call. Its SQL uses INSERT OR REPLACE, so an entity that
  // hits a uniqueness conflict with a stored row replaces that row instead of making the insert
  // fail.
  public final v_2<DownloadEntity> __insertionAdapterOfDownloadEntity;

  // Matches rows by downloadUrl alone, so two entities that share a URL but differ in every other
  // field remove the same rows.
  public final u_2<DownloadEntity> __deletionAdapterOfDownloadEntity;

  // Same adapter type as the deletion adapter; the two differ only in the SQL text from e() and in
  // what i() binds.
  public final u_2<DownloadEntity> __updateAdapterOfDownloadEntity;

  // Only wires up the adapters around the given handle; no statement is run here, so building the
  // DAO does not touch the table.
  public DownloadDaoImpl(z1_2 __db) {
    this.__db = __db;
    this.__insertionAdapterOfDownloadEntity = new v_2<DownloadEntity>(__db) {
      @Override
      public String e() {
        // Seventeen placeholders. Their order fixes the index each bind in i() below must use, and
        // the same order is repeated in the update text and the read loops. Adding or moving a
        // column means changing this list, the bind indices and every read loop together.
        return "INSERT OR REPLACE INTO `downloadBean` (`downloadUrl`,`videoId`,`episodeIndex`,`episodeName`,`videoName`,`category`,`playProgress`,`filePath`,`fromUrl`,`state`,`percentDownloaded`,`bytesDownloaded`,`contentLength`,`sourceId`,`albumImage`,`image`,`downloadHeight`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void i(j_2 stmt, DownloadEntity value) {
        // Nullable string columns branch on null: a null value takes the I1 call, which is given
        // only the index, and a non-null value goes through U0 with the text. The same two-way
        // pattern repeats at indices 4, 5, 8, 9, 15 and 16.
        if (value.getDownloadUrl() == null) {
          stmt.I1(1);
        } else {
          stmt.U0(1, value.getDownloadUrl());
        }
        // Numeric fields are bound through o1 without a null check. Index 2 is videoId and index 3
        // is episodeIndex, matching the second and third names in the column list above.
        stmt.o1(2, value.getVideoId());
        stmt.o1(3, value.getEpisodeIndex());
        if (value.getEpisodeName() == null) {
          stmt.I1(4);
        } else {
          stmt.U0(4, value.getEpisodeName());
        }
        if (value.getVideoName() == null) {
          stmt.I1(5);
        } else {
          stmt.U0(5, value.getVideoName());
        }
        stmt.o1(6, value.getCategory());
        stmt.o1(7, value.getPlayProgress());
        if (value.getFilePath() == null) {
          stmt.I1(8);
        } else {
          stmt.U0(8, value.getFilePath());
        }
        if (value.getFromUrl() == null) {
          stmt.I1(9);
        } else {
          stmt.U0(9, value.getFromUrl());
        }
        stmt.o1(10, value.getState());
        // percentDownloaded is the only value bound through D, and every read loop reads it back
        // with getFloat, so this column keeps its fractional part while the others are whole
        // numbers.
        stmt.D(11, value.getPercentDownloaded());
        stmt.o1(12, value.getBytesDownloaded());
        stmt.o1(13, value.getContentLength());
        stmt.o1(14, value.getSourceId());
        if (value.getAlbumImage() == null) {
          stmt.I1(15);
        } else {
          stmt.U0(15, value.getAlbumImage());
        }
        if (value.getImage() == null) {
          stmt.I1(16);
        } else {
          stmt.U0(16, value.getImage());
        }
        // The last index, 17, must equal the number of placeholders in the SQL text; a column
        // added without an extra placeholder would leave this index without a matching slot.
        stmt.o1(17, value.getDownloadHeight());
      }
    };
    this.__deletionAdapterOfDownloadEntity = new u_2<DownloadEntity>(__db) {
      @Override
      public String e() {
        // Only downloadUrl appears in the WHERE clause, so i() below binds just that one value, at
        // index 1.
        return "DELETE FROM `downloadBean` WHERE `downloadUrl` = ?";
      }

      @Override
      public void i(j_2 stmt, DownloadEntity value) {
        if (value.getDownloadUrl() == null) {
          stmt.I1(1);
        } else {
          stmt.U0(1, value.getDownloadUrl());
        }
      }
    };
    this.__updateAdapterOfDownloadEntity = new u_2<DownloadEntity>(__db) {
      @Override
      public String e() {
        // Eighteen placeholders: seventeen in SET plus one in WHERE. Under SQLite's OR ABORT rule,
        // a constraint conflict stops this statement and undoes the changes it made, and any
        // earlier changes stay in place.
        return "UPDATE OR ABORT `downloadBean` SET `downloadUrl` = ?,`videoId` = ?,`episodeIndex` = ?,`episodeName` = ?,`videoName` = ?,`category` = ?,`playProgress` = ?,`filePath` = ?,`fromUrl` = ?,`state` = ?,`percentDownloaded` = ?,`bytesDownloaded` = ?,`contentLength` = ?,`sourceId` = ?,`albumImage` = ?,`image` = ?,`downloadHeight` = ? WHERE `downloadUrl` = ?";
      }

      @Override
      public void i(j_2 stmt, DownloadEntity value) {
        if (value.getDownloadUrl() == null) {
          stmt.I1(1);
        } else {
          stmt.U0(1, value.getDownloadUrl());
        }
        stmt.o1(2, value.getVideoId());
        stmt.o1(3, value.getEpisodeIndex());
        if (value.getEpisodeName() == null) {
          stmt.I1(4);
        } else {
          stmt.U0(4, value.getEpisodeName());
        }
        if (value.getVideoName() == null) {
          stmt.I1(5);
        } else {
          stmt.U0(5, value.getVideoName());
        }
        stmt.o1(6, value.getCategory());
        stmt.o1(7, value.getPlayProgress());
        if (value.getFilePath() == null) {
          stmt.I1(8);
        } else {
          stmt.U0(8, value.getFilePath());
        }
        if (value.getFromUrl() == null) {
          stmt.I1(9);
        } else {
          stmt.U0(9, value.getFromUrl());
        }
        stmt.o1(10, value.getState());
        stmt.D(11, value.getPercentDownloaded());
        stmt.o1(12, value.getBytesDownloaded());
        stmt.o1(13, value.getContentLength());
        stmt.o1(14, value.getSourceId());
        if (value.getAlbumImage() == null) {
          stmt.I1(15);
        } else {
          stmt.U0(15, value.getAlbumImage());
        }
        if (value.getImage() == null) {
          stmt.I1(16);
        } else {
          stmt.U0(16, value.getImage());
        }
        stmt.o1(17, value.getDownloadHeight());
        // downloadUrl is bound again at index 18 for the WHERE clause. Because SET index 1 and
        // WHERE index 18 come from the same getter, this update can never change a row's URL: it
        // finds the row by the URL the entity already holds and writes that same value back.
        // Moving a download to a new URL needs a delete followed by an insert.
        if (value.getDownloadUrl() == null) {
          stmt.I1(18);
        } else {
          stmt.U0(18, value.getDownloadUrl());
        }
      }
    };
  }

  @Override
  public void insert(final DownloadEntity downloadEntity) {
    // d() and then e() run in this order before the try block in all three write methods; a new
    // write method should keep the same order so it behaves like these three.
    __db.d();
    __db.e();
    try {
      __insertionAdapterOfDownloadEntity.insert(downloadEntity);
      // Reached only when the adapter call returns without throwing; if the call throws, this line
      // is skipped and control goes straight to the finally block.
      __db.N();
    } finally {
      // Sits in finally, so it runs after a success and after an exception, and any exception
      // still propagates to the caller once this call returns.
      __db.k();
    }
  }

  @Override
  public void delete(final DownloadEntity downloadEntity) {
    __db.d();
    __db.e();
    try {
      __deletionAdapterOfDownloadEntity.j(downloadEntity);
      __db.N();
    } finally {
      __db.k();
    }
  }

  @Override
  public void update(final DownloadEntity downloadEntity) {
    __db.d();
    __db.e();
    try {
      __updateAdapterOfDownloadEntity.j(downloadEntity);
      __db.N();
    } finally {
      __db.k();
    }
  }

  @Override
  public List<DownloadEntity> getAll() {
    // No WHERE and no ORDER BY, so every row comes back in whatever order the database returns;
    // callers that need a stable order must sort the list themselves.
    final String _sql = "SELECT * FROM downloadBean ";
    // The second argument matches the number of placeholders in the SQL text: 0 here, 1 in
    // getCompletedByVideoId and getByUrl, 2 in getBySourceAndVideoId, and _argCount in
    // getByStates.
    final c2_2 _statement = c2_2.d(_sql, 0);
    __db.d();
    final Cursor _cursor = b_2.query(__db, _statement, false, null);
    try {
      // Column indices are found by name once, before the loop, so each row is read by index and
      // the mapping does not depend on where SELECT * places each column.
      final int _cursorIndexOfDownloadUrl = a_2.e(_cursor, "downloadUrl");
      final int _cursorIndexOfVideoId = a_2.e(_cursor, "videoId");
      final int _cursorIndexOfEpisodeIndex = a_2.e(_cursor, "episodeIndex");
      final int _cursorIndexOfEpisodeName = a_2.e(_cursor, "episodeName");
      final int _cursorIndexOfVideoName = a_2.e(_cursor, "videoName");
      final int _cursorIndexOfCategory = a_2.e(_cursor, "category");
      final int _cursorIndexOfPlayProgress = a_2.e(_cursor, "playProgress");
      final int _cursorIndexOfFilePath = a_2.e(_cursor, "filePath");
      final int _cursorIndexOfFromUrl = a_2.e(_cursor, "fromUrl");
      final int _cursorIndexOfState = a_2.e(_cursor, "state");
      final int _cursorIndexOfPercentDownloaded = a_2.e(_cursor, "percentDownloaded");
      final int _cursorIndexOfBytesDownloaded = a_2.e(_cursor, "bytesDownloaded");
      final int _cursorIndexOfContentLength = a_2.e(_cursor, "contentLength");
      final int _cursorIndexOfSourceId = a_2.e(_cursor, "sourceId");
      final int _cursorIndexOfAlbumImage = a_2.e(_cursor, "albumImage");
      final int _cursorIndexOfImage = a_2.e(_cursor, "image");
      final int _cursorIndexOfDownloadHeight = a_2.e(_cursor, "downloadHeight");
      // Presized from the cursor's row count, so the list does not grow while rows are added; an
      // empty table gives an empty list, never null.
      final List<DownloadEntity> _result = new ArrayList<DownloadEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DownloadEntity _item;
        final String _tmpDownloadUrl;
        // String columns are checked with isNull first, so a NULL cell becomes a Java null instead
        // of a value read from an empty cell.
        if (_cursor.isNull(_cursorIndexOfDownloadUrl)) {
          _tmpDownloadUrl = null;
        } else {
          _tmpDownloadUrl = _cursor.getString(_cursorIndexOfDownloadUrl);
        }
        final long _tmpVideoId;
        // Numeric columns are read directly, with no isNull check, so this mapping expects them to
        // hold numbers.
        _tmpVideoId = _cursor.getLong(_cursorIndexOfVideoId);
        final int _tmpEpisodeIndex;
        _tmpEpisodeIndex = _cursor.getInt(_cursorIndexOfEpisodeIndex);
        final String _tmpEpisodeName;
        if (_cursor.isNull(_cursorIndexOfEpisodeName)) {
          _tmpEpisodeName = null;
        } else {
          _tmpEpisodeName = _cursor.getString(_cursorIndexOfEpisodeName);
        }
        final String _tmpVideoName;
        if (_cursor.isNull(_cursorIndexOfVideoName)) {
          _tmpVideoName = null;
        } else {
          _tmpVideoName = _cursor.getString(_cursorIndexOfVideoName);
        }
        final int _tmpCategory;
        _tmpCategory = _cursor.getInt(_cursorIndexOfCategory);
        final long _tmpPlayProgress;
        _tmpPlayProgress = _cursor.getLong(_cursorIndexOfPlayProgress);
        final String _tmpFilePath;
        if (_cursor.isNull(_cursorIndexOfFilePath)) {
          _tmpFilePath = null;
        } else {
          _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        }
        final String _tmpFromUrl;
        if (_cursor.isNull(_cursorIndexOfFromUrl)) {
          _tmpFromUrl = null;
        } else {
          _tmpFromUrl = _cursor.getString(_cursorIndexOfFromUrl);
        }
        // The constructor takes the first nine columns in table order: url, videoId, episodeIndex,
        // episodeName, videoName, category, playProgress, filePath and fromUrl. The other eight
        // are filled by the setters that follow.
        _item = new DownloadEntity(_tmpDownloadUrl,_tmpVideoId,_tmpEpisodeIndex,_tmpEpisodeName,_tmpVideoName,_tmpCategory,_tmpPlayProgress,_tmpFilePath,_tmpFromUrl);
        // The setters run in column order starting with state; a new non-constructor column needs
        // its own setter call here and in each of the other read loops.
        _item.setState(_cursor.getInt(_cursorIndexOfState));
        _item.setPercentDownloaded(_cursor.getFloat(_cursorIndexOfPercentDownloaded));
        _item.setBytesDownloaded(_cursor.getLong(_cursorIndexOfBytesDownloaded));
        _item.setContentLength(_cursor.getLong(_cursorIndexOfContentLength));
        _item.setSourceId(_cursor.getInt(_cursorIndexOfSourceId));
        final String _tmpAlbumImage;
        if (_cursor.isNull(_cursorIndexOfAlbumImage)) {
          _tmpAlbumImage = null;
        } else {
          _tmpAlbumImage = _cursor.getString(_cursorIndexOfAlbumImage);
        }
        _item.setAlbumImage(_tmpAlbumImage);
        final String _tmpImage;
        if (_cursor.isNull(_cursorIndexOfImage)) {
          _tmpImage = null;
        } else {
          _tmpImage = _cursor.getString(_cursorIndexOfImage);
        }
        _item.setImage(_tmpImage);
        _item.setDownloadHeight(_cursor.getInt(_cursorIndexOfDownloadHeight));
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the statement is released, on both the normal return and an
      // exception, so a failed read does not leave the cursor open.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Long getTotalContentLength() {
    // Sums contentLength over every row whose state is not 4. For example, rows (100, state 4),
    // (250, state 1) and (40, state 2) give 290.
    final String _sql = "SELECT SUM(contentLength) FROM downloadBean WHERE state <> 4";
    final c2_2 _statement = c2_2.d(_sql, 0);
    __db.d();
    final Cursor _cursor = b_2.query(__db, _statement, false, null);
    try {
      final Long _result;
      // An aggregate with no GROUP BY returns one row, so the first branch is the one normally
      // taken; the else branch returns null as well.
      if(_cursor.moveToFirst()) {
        final Long _tmp;
        // SUM over no matching rows is NULL in SQL, so when every row has state 4 or the table is
        // empty, the method returns null, not 0. This is why the return type is a boxed Long, and
        // callers must handle null.
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(0);
        }
        _result = _tmp;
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
  public List<DownloadEntity> getNotCompleted() {
    // Picks rows whose state is anything but 4, the same filter getTotalContentLength uses, so the
    // bytes it totals belong to exactly these rows.
    final String _sql = "SELECT * FROM downloadBean  WHERE state <> 4";
    final c2_2 _statement = c2_2.d(_sql, 0);
    __db.d();
    final Cursor _cursor = b_2.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfDownloadUrl = a_2.e(_cursor, "downloadUrl");
      final int _cursorIndexOfVideoId = a_2.e(_cursor, "videoId");
      final int _cursorIndexOfEpisodeIndex = a_2.e(_cursor, "episodeIndex");
      final int _cursorIndexOfEpisodeName = a_2.e(_cursor, "episodeName");
      final int _cursorIndexOfVideoName = a_2.e(_cursor, "videoName");
      final int _cursorIndexOfCategory = a_2.e(_cursor, "category");
      final int _cursorIndexOfPlayProgress = a_2.e(_cursor, "playProgress");
      final int _cursorIndexOfFilePath = a_2.e(_cursor, "filePath");
      final int _cursorIndexOfFromUrl = a_2.e(_cursor, "fromUrl");
      final int _cursorIndexOfState = a_2.e(_cursor, "state");
      final int _cursorIndexOfPercentDownloaded = a_2.e(_cursor, "percentDownloaded");
      final int _cursorIndexOfBytesDownloaded = a_2.e(_cursor, "bytesDownloaded");
      final int _cursorIndexOfContentLength = a_2.e(_cursor, "contentLength");
      final int _cursorIndexOfSourceId = a_2.e(_cursor, "sourceId");
      final int _cursorIndexOfAlbumImage = a_2.e(_cursor, "albumImage");
      final int _cursorIndexOfImage = a_2.e(_cursor, "image");
      final int _cursorIndexOfDownloadHeight = a_2.e(_cursor, "downloadHeight");
      final List<DownloadEntity> _result = new ArrayList<DownloadEntity>(_cursor.getCount());
      // The row-to-entity mapping is identical to getAll's. A change to the columns must be
      // repeated in every copy of this loop, or some queries will return entities with fields left
      // unset.
      while (_cursor.moveToNext()) {
        final DownloadEntity _item;
        final String _tmpDownloadUrl;
        if (_cursor.isNull(_cursorIndexOfDownloadUrl)) {
          _tmpDownloadUrl = null;
        } else {
          _tmpDownloadUrl = _cursor.getString(_cursorIndexOfDownloadUrl);
        }
        final long _tmpVideoId;
        _tmpVideoId = _cursor.getLong(_cursorIndexOfVideoId);
        final int _tmpEpisodeIndex;
        _tmpEpisodeIndex = _cursor.getInt(_cursorIndexOfEpisodeIndex);
        final String _tmpEpisodeName;
        if (_cursor.isNull(_cursorIndexOfEpisodeName)) {
          _tmpEpisodeName = null;
        } else {
          _tmpEpisodeName = _cursor.getString(_cursorIndexOfEpisodeName);
        }
        final String _tmpVideoName;
        if (_cursor.isNull(_cursorIndexOfVideoName)) {
          _tmpVideoName = null;
        } else {
          _tmpVideoName = _cursor.getString(_cursorIndexOfVideoName);
        }
        final int _tmpCategory;
        _tmpCategory = _cursor.getInt(_cursorIndexOfCategory);
        final long _tmpPlayProgress;
        _tmpPlayProgress = _cursor.getLong(_cursorIndexOfPlayProgress);
        final String _tmpFilePath;
        if (_cursor.isNull(_cursorIndexOfFilePath)) {
          _tmpFilePath = null;
        } else {
          _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        }
        final String _tmpFromUrl;
        if (_cursor.isNull(_cursorIndexOfFromUrl)) {
          _tmpFromUrl = null;
        } else {
          _tmpFromUrl = _cursor.getString(_cursorIndexOfFromUrl);
        }
        // The nine constructor values are passed in the same fixed order as in getAll; reordering
        // the arguments here would swap fields silently whenever their types happen to match.
        _item = new DownloadEntity(_tmpDownloadUrl,_tmpVideoId,_tmpEpisodeIndex,_tmpEpisodeName,_tmpVideoName,_tmpCategory,_tmpPlayProgress,_tmpFilePath,_tmpFromUrl);
        _item.setState(_cursor.getInt(_cursorIndexOfState));
        _item.setPercentDownloaded(_cursor.getFloat(_cursorIndexOfPercentDownloaded));
        _item.setBytesDownloaded(_cursor.getLong(_cursorIndexOfBytesDownloaded));
        _item.setContentLength(_cursor.getLong(_cursorIndexOfContentLength));
        _item.setSourceId(_cursor.getInt(_cursorIndexOfSourceId));
        final String _tmpAlbumImage;
        if (_cursor.isNull(_cursorIndexOfAlbumImage)) {
          _tmpAlbumImage = null;
        } else {
          _tmpAlbumImage = _cursor.getString(_cursorIndexOfAlbumImage);
        }
        _item.setAlbumImage(_tmpAlbumImage);
        final String _tmpImage;
        if (_cursor.isNull(_cursorIndexOfImage)) {
          _tmpImage = null;
        } else {
          _tmpImage = _cursor.getString(_cursorIndexOfImage);
        }
        _item.setImage(_tmpImage);
        _item.setDownloadHeight(_cursor.getInt(_cursorIndexOfDownloadHeight));
        _result.add(_item);
      }
      // An empty list, not null, is returned when no unfinished rows exist.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DownloadEntity> getCompleted() {
    // Rows with exactly state 4; together with getNotCompleted this covers every row whose state
    // is not NULL, with no row in both.
    final String _sql = "SELECT * FROM downloadBean  WHERE state = 4";
    final c2_2 _statement = c2_2.d(_sql, 0);
    __db.d();
    final Cursor _cursor = b_2.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfDownloadUrl = a_2.e(_cursor, "downloadUrl");
      final int _cursorIndexOfVideoId = a_2.e(_cursor, "videoId");
      final int _cursorIndexOfEpisodeIndex = a_2.e(_cursor, "episodeIndex");
      final int _cursorIndexOfEpisodeName = a_2.e(_cursor, "episodeName");
      final int _cursorIndexOfVideoName = a_2.e(_cursor, "videoName");
      final int _cursorIndexOfCategory = a_2.e(_cursor, "category");
      final int _cursorIndexOfPlayProgress = a_2.e(_cursor, "playProgress");
      final int _cursorIndexOfFilePath = a_2.e(_cursor, "filePath");
      final int _cursorIndexOfFromUrl = a_2.e(_cursor, "fromUrl");
      final int _cursorIndexOfState = a_2.e(_cursor, "state");
      final int _cursorIndexOfPercentDownloaded = a_2.e(_cursor, "percentDownloaded");
      final int _cursorIndexOfBytesDownloaded = a_2.e(_cursor, "bytesDownloaded");
      final int _cursorIndexOfContentLength = a_2.e(_cursor, "contentLength");
      final int _cursorIndexOfSourceId = a_2.e(_cursor, "sourceId");
      final int _cursorIndexOfAlbumImage = a_2.e(_cursor, "albumImage");
      final int _cursorIndexOfImage = a_2.e(_cursor, "image");
      final int _cursorIndexOfDownloadHeight = a_2.e(_cursor, "downloadHeight");
      final List<DownloadEntity> _result = new ArrayList<DownloadEntity>(_cursor.getCount());
      // Same mapping loop as getAll; rows arrive in database order because no ORDER BY is given.
      while (_cursor.moveToNext()) {
        final DownloadEntity _item;
        final String _tmpDownloadUrl;
        if (_cursor.isNull(_cursorIndexOfDownloadUrl)) {
          _tmpDownloadUrl = null;
        } else {
          _tmpDownloadUrl = _cursor.getString(_cursorIndexOfDownloadUrl);
        }
        final long _tmpVideoId;
        _tmpVideoId = _cursor.getLong(_cursorIndexOfVideoId);
        final int _tmpEpisodeIndex;
        _tmpEpisodeIndex = _cursor.getInt(_cursorIndexOfEpisodeIndex);
        final String _tmpEpisodeName;
        if (_cursor.isNull(_cursorIndexOfEpisodeName)) {
          _tmpEpisodeName = null;
        } else {
          _tmpEpisodeName = _cursor.getString(_cursorIndexOfEpisodeName);
        }
        final String _tmpVideoName;
        if (_cursor.isNull(_cursorIndexOfVideoName)) {
          _tmpVideoName = null;
        } else {
          _tmpVideoName = _cursor.getString(_cursorIndexOfVideoName);
        }
        final int _tmpCategory;
        _tmpCategory = _cursor.getInt(_cursorIndexOfCategory);
        final long _tmpPlayProgress;
        _tmpPlayProgress = _cursor.getLong(_cursorIndexOfPlayProgress);
        final String _tmpFilePath;
        if (_cursor.isNull(_cursorIndexOfFilePath)) {
          _tmpFilePath = null;
        } else {
          _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        }
        final String _tmpFromUrl;
        if (_cursor.isNull(_cursorIndexOfFromUrl)) {
          _tmpFromUrl = null;
        } else {
          _tmpFromUrl = _cursor.getString(_cursorIndexOfFromUrl);
        }
        _item = new DownloadEntity(_tmpDownloadUrl,_tmpVideoId,_tmpEpisodeIndex,_tmpEpisodeName,_tmpVideoName,_tmpCategory,_tmpPlayProgress,_tmpFilePath,_tmpFromUrl);
        _item.setState(_cursor.getInt(_cursorIndexOfState));
        _item.setPercentDownloaded(_cursor.getFloat(_cursorIndexOfPercentDownloaded));
        _item.setBytesDownloaded(_cursor.getLong(_cursorIndexOfBytesDownloaded));
        _item.setContentLength(_cursor.getLong(_cursorIndexOfContentLength));
        _item.setSourceId(_cursor.getInt(_cursorIndexOfSourceId));
        final String _tmpAlbumImage;
        if (_cursor.isNull(_cursorIndexOfAlbumImage)) {
          _tmpAlbumImage = null;
        } else {
          _tmpAlbumImage = _cursor.getString(_cursorIndexOfAlbumImage);
        }
        _item.setAlbumImage(_tmpAlbumImage);
        final String _tmpImage;
        if (_cursor.isNull(_cursorIndexOfImage)) {
          _tmpImage = null;
        } else {
          _tmpImage = _cursor.getString(_cursorIndexOfImage);
        }
        _item.setImage(_tmpImage);
        _item.setDownloadHeight(_cursor.getInt(_cursorIndexOfDownloadHeight));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DownloadEntity> getCompletedByVideoId(final long videoId) {
    // Combines the state 4 filter of getCompleted with a match on videoId, bound below as the only
    // argument at index 1.
    final String _sql = "SELECT * FROM downloadBean WHERE videoId = ? AND state=4";
    final c2_2 _statement = c2_2.d(_sql, 1);
    int _argIndex = 1;
    // videoId is a long here and is bound as it stands. getBySourceAndVideoId takes the same
    // column as an int.
    _statement.o1(_argIndex, videoId);
    __db.d();
    final Cursor _cursor = b_2.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfDownloadUrl = a_2.e(_cursor, "downloadUrl");
      final int _cursorIndexOfVideoId = a_2.e(_cursor, "videoId");
      final int _cursorIndexOfEpisodeIndex = a_2.e(_cursor, "episodeIndex");
      final int _cursorIndexOfEpisodeName = a_2.e(_cursor, "episodeName");
      final int _cursorIndexOfVideoName = a_2.e(_cursor, "videoName");
      final int _cursorIndexOfCategory = a_2.e(_cursor, "category");
      final int _cursorIndexOfPlayProgress = a_2.e(_cursor, "playProgress");
      final int _cursorIndexOfFilePath = a_2.e(_cursor, "filePath");
      final int _cursorIndexOfFromUrl = a_2.e(_cursor, "fromUrl");
      final int _cursorIndexOfState = a_2.e(_cursor, "state");
      final int _cursorIndexOfPercentDownloaded = a_2.e(_cursor, "percentDownloaded");
      final int _cursorIndexOfBytesDownloaded = a_2.e(_cursor, "bytesDownloaded");
      final int _cursorIndexOfContentLength = a_2.e(_cursor, "contentLength");
      final int _cursorIndexOfSourceId = a_2.e(_cursor, "sourceId");
      final int _cursorIndexOfAlbumImage = a_2.e(_cursor, "albumImage");
      final int _cursorIndexOfImage = a_2.e(_cursor, "image");
      final int _cursorIndexOfDownloadHeight = a_2.e(_cursor, "downloadHeight");
      final List<DownloadEntity> _result = new ArrayList<DownloadEntity>(_cursor.getCount());
      // Same mapping loop as getAll, so each returned entity carries the videoId it was selected
      // by.
      while (_cursor.moveToNext()) {
        final DownloadEntity _item;
        final String _tmpDownloadUrl;
        if (_cursor.isNull(_cursorIndexOfDownloadUrl)) {
          _tmpDownloadUrl = null;
        } else {
          _tmpDownloadUrl = _cursor.getString(_cursorIndexOfDownloadUrl);
        }
        final long _tmpVideoId;
        _tmpVideoId = _cursor.getLong(_cursorIndexOfVideoId);
        final int _tmpEpisodeIndex;
        _tmpEpisodeIndex = _cursor.getInt(_cursorIndexOfEpisodeIndex);
        final String _tmpEpisodeName;
        if (_cursor.isNull(_cursorIndexOfEpisodeName)) {
          _tmpEpisodeName = null;
        } else {
          _tmpEpisodeName = _cursor.getString(_cursorIndexOfEpisodeName);
        }
        final String _tmpVideoName;
        if (_cursor.isNull(_cursorIndexOfVideoName)) {
          _tmpVideoName = null;
        } else {
          _tmpVideoName = _cursor.getString(_cursorIndexOfVideoName);
        }
        final int _tmpCategory;
        _tmpCategory = _cursor.getInt(_cursorIndexOfCategory);
        final long _tmpPlayProgress;
        _tmpPlayProgress = _cursor.getLong(_cursorIndexOfPlayProgress);
        final String _tmpFilePath;
        if (_cursor.isNull(_cursorIndexOfFilePath)) {
          _tmpFilePath = null;
        } else {
          _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        }
        final String _tmpFromUrl;
        if (_cursor.isNull(_cursorIndexOfFromUrl)) {
          _tmpFromUrl = null;
        } else {
          _tmpFromUrl = _cursor.getString(_cursorIndexOfFromUrl);
        }
        _item = new DownloadEntity(_tmpDownloadUrl,_tmpVideoId,_tmpEpisodeIndex,_tmpEpisodeName,_tmpVideoName,_tmpCategory,_tmpPlayProgress,_tmpFilePath,_tmpFromUrl);
        _item.setState(_cursor.getInt(_cursorIndexOfState));
        _item.setPercentDownloaded(_cursor.getFloat(_cursorIndexOfPercentDownloaded));
        _item.setBytesDownloaded(_cursor.getLong(_cursorIndexOfBytesDownloaded));
        _item.setContentLength(_cursor.getLong(_cursorIndexOfContentLength));
        _item.setSourceId(_cursor.getInt(_cursorIndexOfSourceId));
        final String _tmpAlbumImage;
        if (_cursor.isNull(_cursorIndexOfAlbumImage)) {
          _tmpAlbumImage = null;
        } else {
          _tmpAlbumImage = _cursor.getString(_cursorIndexOfAlbumImage);
        }
        _item.setAlbumImage(_tmpAlbumImage);
        final String _tmpImage;
        if (_cursor.isNull(_cursorIndexOfImage)) {
          _tmpImage = null;
        } else {
          _tmpImage = _cursor.getString(_cursorIndexOfImage);
        }
        _item.setImage(_tmpImage);
        _item.setDownloadHeight(_cursor.getInt(_cursorIndexOfDownloadHeight));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public DownloadEntity getByUrl(final String downloadUrl) {
    // Looks up rows by downloadUrl, the same column that delete and update use to match rows.
    final String _sql = "SELECT * FROM downloadBean WHERE downloadUrl = ?";
    final c2_2 _statement = c2_2.d(_sql, 1);
    int _argIndex = 1;
    // A null URL takes the I1 branch instead of U0, the same branch the adapters take for a null
    // field.
    if (downloadUrl == null) {
      _statement.I1(_argIndex);
    } else {
      _statement.U0(_argIndex, downloadUrl);
    }
    __db.d();
    final Cursor _cursor = b_2.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfDownloadUrl = a_2.e(_cursor, "downloadUrl");
      final int _cursorIndexOfVideoId = a_2.e(_cursor, "videoId");
      final int _cursorIndexOfEpisodeIndex = a_2.e(_cursor, "episodeIndex");
      final int _cursorIndexOfEpisodeName = a_2.e(_cursor, "episodeName");
      final int _cursorIndexOfVideoName = a_2.e(_cursor, "videoName");
      final int _cursorIndexOfCategory = a_2.e(_cursor, "category");
      final int _cursorIndexOfPlayProgress = a_2.e(_cursor, "playProgress");
      final int _cursorIndexOfFilePath = a_2.e(_cursor, "filePath");
      final int _cursorIndexOfFromUrl = a_2.e(_cursor, "fromUrl");
      final int _cursorIndexOfState = a_2.e(_cursor, "state");
      final int _cursorIndexOfPercentDownloaded = a_2.e(_cursor, "percentDownloaded");
      final int _cursorIndexOfBytesDownloaded = a_2.e(_cursor, "bytesDownloaded");
      final int _cursorIndexOfContentLength = a_2.e(_cursor, "contentLength");
      final int _cursorIndexOfSourceId = a_2.e(_cursor, "sourceId");
      final int _cursorIndexOfAlbumImage = a_2.e(_cursor, "albumImage");
      final int _cursorIndexOfImage = a_2.e(_cursor, "image");
      final int _cursorIndexOfDownloadHeight = a_2.e(_cursor, "downloadHeight");
      final DownloadEntity _result;
      // Only the first row is mapped. If no row matches, the result is null; if several rows
      // match, the rest are ignored.
      if(_cursor.moveToFirst()) {
        final String _tmpDownloadUrl;
        if (_cursor.isNull(_cursorIndexOfDownloadUrl)) {
          _tmpDownloadUrl = null;
        } else {
          _tmpDownloadUrl = _cursor.getString(_cursorIndexOfDownloadUrl);
        }
        final long _tmpVideoId;
        _tmpVideoId = _cursor.getLong(_cursorIndexOfVideoId);
        final int _tmpEpisodeIndex;
        _tmpEpisodeIndex = _cursor.getInt(_cursorIndexOfEpisodeIndex);
        final String _tmpEpisodeName;
        if (_cursor.isNull(_cursorIndexOfEpisodeName)) {
          _tmpEpisodeName = null;
        } else {
          _tmpEpisodeName = _cursor.getString(_cursorIndexOfEpisodeName);
        }
        final String _tmpVideoName;
        if (_cursor.isNull(_cursorIndexOfVideoName)) {
          _tmpVideoName = null;
        } else {
          _tmpVideoName = _cursor.getString(_cursorIndexOfVideoName);
        }
        final int _tmpCategory;
        _tmpCategory = _cursor.getInt(_cursorIndexOfCategory);
        final long _tmpPlayProgress;
        _tmpPlayProgress = _cursor.getLong(_cursorIndexOfPlayProgress);
        final String _tmpFilePath;
        if (_cursor.isNull(_cursorIndexOfFilePath)) {
          _tmpFilePath = null;
        } else {
          _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        }
        final String _tmpFromUrl;
        if (_cursor.isNull(_cursorIndexOfFromUrl)) {
          _tmpFromUrl = null;
        } else {
          _tmpFromUrl = _cursor.getString(_cursorIndexOfFromUrl);
        }
        // Here the entity is assigned straight to _result instead of being added to a list,
        // because at most one row is returned.
        _result = new DownloadEntity(_tmpDownloadUrl,_tmpVideoId,_tmpEpisodeIndex,_tmpEpisodeName,_tmpVideoName,_tmpCategory,_tmpPlayProgress,_tmpFilePath,_tmpFromUrl);
        _result.setState(_cursor.getInt(_cursorIndexOfState));
        _result.setPercentDownloaded(_cursor.getFloat(_cursorIndexOfPercentDownloaded));
        _result.setBytesDownloaded(_cursor.getLong(_cursorIndexOfBytesDownloaded));
        _result.setContentLength(_cursor.getLong(_cursorIndexOfContentLength));
        _result.setSourceId(_cursor.getInt(_cursorIndexOfSourceId));
        final String _tmpAlbumImage;
        if (_cursor.isNull(_cursorIndexOfAlbumImage)) {
          _tmpAlbumImage = null;
        } else {
          _tmpAlbumImage = _cursor.getString(_cursorIndexOfAlbumImage);
        }
        _result.setAlbumImage(_tmpAlbumImage);
        final String _tmpImage;
        if (_cursor.isNull(_cursorIndexOfImage)) {
          _tmpImage = null;
        } else {
          _tmpImage = _cursor.getString(_cursorIndexOfImage);
        }
        _result.setImage(_tmpImage);
        _result.setDownloadHeight(_cursor.getInt(_cursorIndexOfDownloadHeight));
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
  public List<DownloadEntity> getBySourceAndVideoId(final int sourceId, final int videoId) {
    // No state filter, so both completed and unfinished downloads for the pair are returned.
    final String _sql = "SELECT * FROM downloadBean WHERE sourceId = ? AND videoId = ?";
    final c2_2 _statement = c2_2.d(_sql, 2);
    int _argIndex = 1;
    // Arguments are bound in the order their placeholders appear: sourceId at 1, videoId at 2.
    // Swapping them would still run but would match the wrong rows, because both are whole
    // numbers.
    _statement.o1(_argIndex, sourceId);
    _argIndex = 2;
    _statement.o1(_argIndex, videoId);
    __db.d();
    final Cursor _cursor = b_2.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfDownloadUrl = a_2.e(_cursor, "downloadUrl");
      final int _cursorIndexOfVideoId = a_2.e(_cursor, "videoId");
      final int _cursorIndexOfEpisodeIndex = a_2.e(_cursor, "episodeIndex");
      final int _cursorIndexOfEpisodeName = a_2.e(_cursor, "episodeName");
      final int _cursorIndexOfVideoName = a_2.e(_cursor, "videoName");
      final int _cursorIndexOfCategory = a_2.e(_cursor, "category");
      final int _cursorIndexOfPlayProgress = a_2.e(_cursor, "playProgress");
      final int _cursorIndexOfFilePath = a_2.e(_cursor, "filePath");
      final int _cursorIndexOfFromUrl = a_2.e(_cursor, "fromUrl");
      final int _cursorIndexOfState = a_2.e(_cursor, "state");
      final int _cursorIndexOfPercentDownloaded = a_2.e(_cursor, "percentDownloaded");
      final int _cursorIndexOfBytesDownloaded = a_2.e(_cursor, "bytesDownloaded");
      final int _cursorIndexOfContentLength = a_2.e(_cursor, "contentLength");
      final int _cursorIndexOfSourceId = a_2.e(_cursor, "sourceId");
      final int _cursorIndexOfAlbumImage = a_2.e(_cursor, "albumImage");
      final int _cursorIndexOfImage = a_2.e(_cursor, "image");
      final int _cursorIndexOfDownloadHeight = a_2.e(_cursor, "downloadHeight");
      final List<DownloadEntity> _result = new ArrayList<DownloadEntity>(_cursor.getCount());
      // Same mapping loop as getAll; an empty list means no row has both the given source and
      // video.
      while (_cursor.moveToNext()) {
        final DownloadEntity _item;
        final String _tmpDownloadUrl;
        if (_cursor.isNull(_cursorIndexOfDownloadUrl)) {
          _tmpDownloadUrl = null;
        } else {
          _tmpDownloadUrl = _cursor.getString(_cursorIndexOfDownloadUrl);
        }
        final long _tmpVideoId;
        _tmpVideoId = _cursor.getLong(_cursorIndexOfVideoId);
        final int _tmpEpisodeIndex;
        _tmpEpisodeIndex = _cursor.getInt(_cursorIndexOfEpisodeIndex);
        final String _tmpEpisodeName;
        if (_cursor.isNull(_cursorIndexOfEpisodeName)) {
          _tmpEpisodeName = null;
        } else {
          _tmpEpisodeName = _cursor.getString(_cursorIndexOfEpisodeName);
        }
        final String _tmpVideoName;
        if (_cursor.isNull(_cursorIndexOfVideoName)) {
          _tmpVideoName = null;
        } else {
          _tmpVideoName = _cursor.getString(_cursorIndexOfVideoName);
        }
        final int _tmpCategory;
        _tmpCategory = _cursor.getInt(_cursorIndexOfCategory);
        final long _tmpPlayProgress;
        _tmpPlayProgress = _cursor.getLong(_cursorIndexOfPlayProgress);
        final String _tmpFilePath;
        if (_cursor.isNull(_cursorIndexOfFilePath)) {
          _tmpFilePath = null;
        } else {
          _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        }
        final String _tmpFromUrl;
        if (_cursor.isNull(_cursorIndexOfFromUrl)) {
          _tmpFromUrl = null;
        } else {
          _tmpFromUrl = _cursor.getString(_cursorIndexOfFromUrl);
        }
        _item = new DownloadEntity(_tmpDownloadUrl,_tmpVideoId,_tmpEpisodeIndex,_tmpEpisodeName,_tmpVideoName,_tmpCategory,_tmpPlayProgress,_tmpFilePath,_tmpFromUrl);
        _item.setState(_cursor.getInt(_cursorIndexOfState));
        _item.setPercentDownloaded(_cursor.getFloat(_cursorIndexOfPercentDownloaded));
        _item.setBytesDownloaded(_cursor.getLong(_cursorIndexOfBytesDownloaded));
        _item.setContentLength(_cursor.getLong(_cursorIndexOfContentLength));
        _item.setSourceId(_cursor.getInt(_cursorIndexOfSourceId));
        final String _tmpAlbumImage;
        if (_cursor.isNull(_cursorIndexOfAlbumImage)) {
          _tmpAlbumImage = null;
        } else {
          _tmpAlbumImage = _cursor.getString(_cursorIndexOfAlbumImage);
        }
        _item.setAlbumImage(_tmpAlbumImage);
        final String _tmpImage;
        if (_cursor.isNull(_cursorIndexOfImage)) {
          _tmpImage = null;
        } else {
          _tmpImage = _cursor.getString(_cursorIndexOfImage);
        }
        _item.setImage(_tmpImage);
        _item.setDownloadHeight(_cursor.getInt(_cursorIndexOfDownloadHeight));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DownloadEntity> getByStates(final int... state) {
    final StringBuilder _stringBuilder = e_2.d();
    // The SQL text is built at call time, because the number of placeholders inside IN( ) depends
    // on how many states are passed.
    _stringBuilder.append("SELECT * FROM downloadBean WHERE state IN(");
    final int _inputSize = state.length;
    // _inputSize is passed along with the builder, and the loop below binds exactly _inputSize
    // values, so the text must end up with that many placeholders for the indices to line up.
    e_2.a(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // No fixed placeholders come before the list, so the statement's argument count is 0 plus one
    // for each state passed.
    final int _argCount = 0 + _inputSize;
    final c2_2 _statement = c2_2.d(_sql, _argCount);
    int _argIndex = 1;
    // Binds states at indices 1..n in the order given. For getByStates(1, 3), 1 goes to index 1
    // and 3 to index 2, and the result holds rows whose state is 1 or 3. A repeated state such as
    // (4, 4) is bound twice, but each matching row is still returned only once.
    for (int _item : state) {
      _statement.o1(_argIndex, _item);
      _argIndex++;
    }
    __db.d();
    final Cursor _cursor = b_2.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfDownloadUrl = a_2.e(_cursor, "downloadUrl");
      final int _cursorIndexOfVideoId = a_2.e(_cursor, "videoId");
      final int _cursorIndexOfEpisodeIndex = a_2.e(_cursor, "episodeIndex");
      final int _cursorIndexOfEpisodeName = a_2.e(_cursor, "episodeName");
      final int _cursorIndexOfVideoName = a_2.e(_cursor, "videoName");
      final int _cursorIndexOfCategory = a_2.e(_cursor, "category");
      final int _cursorIndexOfPlayProgress = a_2.e(_cursor, "playProgress");
      final int _cursorIndexOfFilePath = a_2.e(_cursor, "filePath");
      final int _cursorIndexOfFromUrl = a_2.e(_cursor, "fromUrl");
      final int _cursorIndexOfState = a_2.e(_cursor, "state");
      final int _cursorIndexOfPercentDownloaded = a_2.e(_cursor, "percentDownloaded");
      final int _cursorIndexOfBytesDownloaded = a_2.e(_cursor, "bytesDownloaded");
      final int _cursorIndexOfContentLength = a_2.e(_cursor, "contentLength");
      final int _cursorIndexOfSourceId = a_2.e(_cursor, "sourceId");
      final int _cursorIndexOfAlbumImage = a_2.e(_cursor, "albumImage");
      final int _cursorIndexOfImage = a_2.e(_cursor, "image");
      final int _cursorIndexOfDownloadHeight = a_2.e(_cursor, "downloadHeight");
      final List<DownloadEntity> _result = new ArrayList<DownloadEntity>(_cursor.getCount());
      // Same mapping loop as getAll. Rows are not grouped or ordered by state, so callers that
      // need a per-state split must filter the list themselves.
      while (_cursor.moveToNext()) {
        final DownloadEntity _item_1;
        final String _tmpDownloadUrl;
        if (_cursor.isNull(_cursorIndexOfDownloadUrl)) {
          _tmpDownloadUrl = null;
        } else {
          _tmpDownloadUrl = _cursor.getString(_cursorIndexOfDownloadUrl);
        }
        final long _tmpVideoId;
        _tmpVideoId = _cursor.getLong(_cursorIndexOfVideoId);
        final int _tmpEpisodeIndex;
        _tmpEpisodeIndex = _cursor.getInt(_cursorIndexOfEpisodeIndex);
        final String _tmpEpisodeName;
        if (_cursor.isNull(_cursorIndexOfEpisodeName)) {
          _tmpEpisodeName = null;
        } else {
          _tmpEpisodeName = _cursor.getString(_cursorIndexOfEpisodeName);
        }
        final String _tmpVideoName;
        if (_cursor.isNull(_cursorIndexOfVideoName)) {
          _tmpVideoName = null;
        } else {
          _tmpVideoName = _cursor.getString(_cursorIndexOfVideoName);
        }
        final int _tmpCategory;
        _tmpCategory = _cursor.getInt(_cursorIndexOfCategory);
        final long _tmpPlayProgress;
        _tmpPlayProgress = _cursor.getLong(_cursorIndexOfPlayProgress);
        final String _tmpFilePath;
        if (_cursor.isNull(_cursorIndexOfFilePath)) {
          _tmpFilePath = null;
        } else {
          _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        }
        final String _tmpFromUrl;
        if (_cursor.isNull(_cursorIndexOfFromUrl)) {
          _tmpFromUrl = null;
        } else {
          _tmpFromUrl = _cursor.getString(_cursorIndexOfFromUrl);
        }
        _item_1 = new DownloadEntity(_tmpDownloadUrl,_tmpVideoId,_tmpEpisodeIndex,_tmpEpisodeName,_tmpVideoName,_tmpCategory,_tmpPlayProgress,_tmpFilePath,_tmpFromUrl);
        _item_1.setState(_cursor.getInt(_cursorIndexOfState));
        _item_1.setPercentDownloaded(_cursor.getFloat(_cursorIndexOfPercentDownloaded));
        _item_1.setBytesDownloaded(_cursor.getLong(_cursorIndexOfBytesDownloaded));
        _item_1.setContentLength(_cursor.getLong(_cursorIndexOfContentLength));
        _item_1.setSourceId(_cursor.getInt(_cursorIndexOfSourceId));
        final String _tmpAlbumImage;
        if (_cursor.isNull(_cursorIndexOfAlbumImage)) {
          _tmpAlbumImage = null;
        } else {
          _tmpAlbumImage = _cursor.getString(_cursorIndexOfAlbumImage);
        }
        _item_1.setAlbumImage(_tmpAlbumImage);
        final String _tmpImage;
        if (_cursor.isNull(_cursorIndexOfImage)) {
          _tmpImage = null;
        } else {
          _tmpImage = _cursor.getString(_cursorIndexOfImage);
        }
        _item_1.setImage(_tmpImage);
        _item_1.setDownloadHeight(_cursor.getInt(_cursorIndexOfDownloadHeight));
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Static and not part of DownloadDao. It returns the shared immutable empty list from
  // Collections, so adding to the result throws UnsupportedOperationException.
  public static List<Class<?>> emptyClassList() {
        return java.util.Collections.emptyList();
    }
}
