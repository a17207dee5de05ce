/*
 * Reads and writes workspace_assets rows. insert goes through an EntityInsertionAdapter, delete
 * and updateState use reusable SharedSQLiteStatements, and get uses a pooled RoomSQLiteQuery. One
 * Converters instance turns Uri and WorkspaceAssetState values into strings on the way in and back
 * on the way out. Each write runs in its own transaction, and every acquired statement or cursor
 * is released in a finally block.
 */
package com.jalsalix.dragon.global.db;

import android.database.Cursor;
import android.net.Uri;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.jalsalix.dragon.global.submission.WorkspaceAsset;
import com.jalsalix.dragon.global.submission.WorkspaceAssetState;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class WorkspaceAssetDao_Impl implements WorkspaceAssetDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<WorkspaceAsset> __insertionAdapterOfWorkspaceAsset;

  // The same converter pair must be used for writing and reading, or stored strings would not map
  // back to the same Uri or state.
  private final Converters __converters = new Converters();

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  private final SharedSQLiteStatement __preparedStmtOfUpdateState;

  public WorkspaceAssetDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWorkspaceAsset = new EntityInsertionAdapter<WorkspaceAsset>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT means inserting an existing (upm_id, task_id, uri) key fails with a constraint
        // exception instead of replacing the row.
        return "INSERT OR ABORT INTO `workspace_assets` (`upm_id`,`task_id`,`uri`,`mime_type`,`duration`,`state`,`submitted_asset_id`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WorkspaceAsset value) {
        // Null fields are bound as SQL NULL. For NOT NULL columns such as this one, the insert
        // then fails with a constraint error.
        if (value.getUpmId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUpmId());
        }
        if (value.getTaskId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTaskId());
        }
        // The uri is stored as its converted string, which becomes part of the primary key, so
        // lookups must convert the uri the same way.
        final String _tmp = __converters.uriToString(value.getUri());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        if (value.getMimeType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMimeType());
        }
        if (value.getDuration() == null) {
          stmt.bindNull(5);
        } else {
          // The nullable Integer duration is widened to long for binding, and a null duration
          // stays NULL.
          stmt.bindLong(5, value.getDuration());
        }
        final String _tmp_1 = __converters.assetStateToString(value.getState());
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_1);
        }
        if (value.getSubmittedAssetId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSubmittedAssetId());
        }
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matching all three key columns targets at most one row.
        final String _query = "DELETE FROM workspace_assets WHERE upm_id = (?) AND task_id = (?) AND uri = (?)";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateState = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholders run in the order state, submitted id, then the three key columns, and the
        // bind indices below must follow that order.
        final String _query = "\n"
                + "        UPDATE workspace_assets\n"
                + "        SET state = (?),\n"
                + "            submitted_asset_id = (?)\n"
                + "        WHERE upm_id = (?) AND task_id = (?) AND uri = (?)\n"
                + "    ";
        return _query;
      }
    };
  }

  @Override
  public void insert(final WorkspaceAsset asset) {
    // Room rejects this blocking call when it is made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfWorkspaceAsset.insert(asset);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final String upmId, final String taskId, final Uri uri) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired and bound before the transaction starts. It is released in
    // the finally block so it can be reused even if execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    if (upmId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, upmId);
    }
    if (taskId == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, taskId);
    }
    final String _tmp = __converters.uriToString(uri);
    if (_tmp == null) {
      _stmt.bindNull(3);
    } else {
      _stmt.bindString(3, _tmp);
    }
    __db.beginTransaction();
    try {
      // The affected-row count is ignored, so deleting a key that does not exist does nothing and
      // raises no error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public void updateState(final String upmId, final String taskId, final Uri uri,
      final WorkspaceAssetState state, final String submittedAssetId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateState.acquire();
    // The state is converted first because it fills placeholder 1.
    final String _tmp = __converters.assetStateToString(state);
    if (_tmp == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, _tmp);
    }
    if (submittedAssetId == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, submittedAssetId);
    }
    if (upmId == null) {
      _stmt.bindNull(3);
    } else {
      _stmt.bindString(3, upmId);
    }
    if (taskId == null) {
      _stmt.bindNull(4);
    } else {
      _stmt.bindString(4, taskId);
    }
    final String _tmp_1 = __converters.uriToString(uri);
    if (_tmp_1 == null) {
      _stmt.bindNull(5);
    } else {
      _stmt.bindString(5, _tmp_1);
    }
    __db.beginTransaction();
    try {
      // An update whose key matches no row changes nothing and raises no error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateState.release(_stmt);
    }
  }

  @Override
  public List<WorkspaceAsset> get(final String upmId, final String taskId) {
    final String _sql = "SELECT * FROM workspace_assets WHERE upm_id = (?) AND task_id = (?)";
    // The query object comes from a pool sized for 2 arguments and must be released after use,
    // which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (upmId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, upmId);
    }
    _argIndex = 2;
    if (taskId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, taskId);
    }
    __db.assertNotSuspendingTransaction();
    // The false flag skips copying the cursor, and no cancellation signal is passed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indices are resolved once by name before the loop. A missing column throws at this
      // point rather than yielding wrong values.
      final int _cursorIndexOfUpmId = CursorUtil.getColumnIndexOrThrow(_cursor, "upm_id");
      final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_id");
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfSubmittedAssetId = CursorUtil.getColumnIndexOrThrow(_cursor, "submitted_asset_id");
      final List<WorkspaceAsset> _result = new ArrayList<WorkspaceAsset>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _tmpUpmId;
        _tmpUpmId = _cursor.getString(_cursorIndexOfUpmId);
        final String _tmpTaskId;
        _tmpTaskId = _cursor.getString(_cursorIndexOfTaskId);
        final Uri _tmpUri;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfUri);
        _tmpUri = __converters.stringToUri(_tmp);
        final String _tmpMimeType;
        _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
        final Integer _tmpDuration;
        // isNull is checked first because getInt returns 0 for NULL, which would hide a missing
        // duration.
        if (_cursor.isNull(_cursorIndexOfDuration)) {
          _tmpDuration = null;
        } else {
          _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        }
        final WorkspaceAssetState _tmpState;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfState);
        _tmpState = __converters.stringToAssetState(_tmp_1);
        final String _tmpSubmittedAssetId;
        _tmpSubmittedAssetId = _cursor.getString(_cursorIndexOfSubmittedAssetId);
        // Rows are added in cursor order. The query has no ORDER BY, so order is not guaranteed,
        // and no match gives an empty list.
        _result.add(new WorkspaceAsset(_tmpUpmId,_tmpTaskId,_tmpUri,_tmpMimeType,_tmpDuration,_tmpState,_tmpSubmittedAssetId));
      }
      return _result;
    } finally {
      // The cursor is closed and the query returned to its pool even when reading a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
