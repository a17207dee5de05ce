/*
 * Supplies the Room database for a single table, workspace_assets. createOpenHelper wires a
 * RoomOpenHelper delegate that creates and drops tables, checks the schema on open and passes
 * lifecycle events to registered callbacks. createInvalidationTracker watches the table for
 * changes, clearAllTables empties it, and workspaceAssetDao creates one DAO on first use and
 * reuses it. Each SQL statement goes through SQLiteInstrumentation when the handle is a framework
 * SQLiteDatabase, and through plain execSQL otherwise.
 */
package com.jalsalix.dragon.global.db;

import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // The field is volatile so the unlocked read in workspaceAssetDao sees a fully built DAO once
  // another thread has published it.
  private volatile WorkspaceAssetDao _workspaceAssetDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // The delegate is built for schema version 1. The two strings passed after it become the
    // identity hashes that RoomOpenHelper compares against the value stored in room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase _db) {
        // Both branches run the same SQL; only the instrumented path differs, and it needs the
        // concrete SQLiteDatabase type.
        if (!((Object) _db instanceof SQLiteDatabase)) {
        // The primary key spans three columns (upm_id, task_id, uri), and duration and
        // submitted_asset_id are the only nullable columns.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `workspace_assets` (`upm_id` TEXT NOT NULL, `task_id` TEXT NOT NULL, `uri` TEXT NOT NULL, `mime_type` TEXT NOT NULL, `duration` INTEGER, `state` TEXT NOT NULL, `submitted_asset_id` TEXT, PRIMARY KEY(`upm_id`, `task_id`, `uri`))");
        } else { SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "CREATE TABLE IF NOT EXISTS `workspace_assets` (`upm_id` TEXT NOT NULL, `task_id` TEXT NOT NULL, `uri` TEXT NOT NULL, `mime_type` TEXT NOT NULL, `duration` INTEGER, `state` TEXT NOT NULL, `submitted_asset_id` TEXT, PRIMARY KEY(`upm_id`, `task_id`, `uri`))"); };
        if (!((Object) _db instanceof SQLiteDatabase)) {
        // This unique index covers exactly the primary-key columns, in the same order.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_workspace_assets_upm_id_task_id_uri` ON `workspace_assets` (`upm_id`, `task_id`, `uri`)");
        } else { SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "CREATE UNIQUE INDEX IF NOT EXISTS `index_workspace_assets_upm_id_task_id_uri` ON `workspace_assets` (`upm_id`, `task_id`, `uri`)"); };
        if (!((Object) _db instanceof SQLiteDatabase)) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        } else { SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)"); };
        if (!((Object) _db instanceof SQLiteDatabase)) {
        // The stored hash is the same string passed to RoomOpenHelper below, so later opens can
        // detect whether the schema has changed.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1ee7c7b0a27809f730cc3228e6d2d882')");
        } else { SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1ee7c7b0a27809f730cc3228e6d2d882')"); };
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase _db) {
        if (!((Object) _db instanceof SQLiteDatabase)) {
        _db.execSQL("DROP TABLE IF EXISTS `workspace_assets`");
        } else { SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "DROP TABLE IF EXISTS `workspace_assets`"); };
        // mCallbacks is null when no callbacks were registered, so the loop is guarded. The
        // indexed loop gives every callback the destructive-migration event in registration order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(@NonNull final SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase _db) {
        // mDatabase must be set before the invalidation tracker is initialised and before
        // callbacks run, since both may use the open database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase _db) {
        // Any FTS sync triggers are dropped before migrations run.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase _db) {
      }

      @Override
      @NonNull
      protected RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase _db) {
        // This map describes the schema the entity expects. A primary-key position of 1, 2 or 3
        // follows the key order, and 0 marks a column that is not part of the key.
        final HashMap<String, TableInfo.Column> _columnsWorkspaceAssets = new HashMap<String, TableInfo.Column>(7);
        _columnsWorkspaceAssets.put("upm_id", new TableInfo.Column("upm_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkspaceAssets.put("task_id", new TableInfo.Column("task_id", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkspaceAssets.put("uri", new TableInfo.Column("uri", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkspaceAssets.put("mime_type", new TableInfo.Column("mime_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkspaceAssets.put("duration", new TableInfo.Column("duration", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkspaceAssets.put("state", new TableInfo.Column("state", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkspaceAssets.put("submitted_asset_id", new TableInfo.Column("submitted_asset_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWorkspaceAssets = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWorkspaceAssets = new HashSet<TableInfo.Index>(1);
        // The true flag marks the index as unique, matching the CREATE UNIQUE INDEX above.
        _indicesWorkspaceAssets.add(new TableInfo.Index("index_workspace_assets_upm_id_task_id_uri", true, Arrays.asList("upm_id", "task_id", "uri")));
        final TableInfo _infoWorkspaceAssets = new TableInfo("workspace_assets", _columnsWorkspaceAssets, _foreignKeysWorkspaceAssets, _indicesWorkspaceAssets);
        final TableInfo _existingWorkspaceAssets = TableInfo.read(_db, "workspace_assets");
        // Any difference in columns, types, nullability, key order or indices fails validation.
        // The message shows both descriptions so the mismatch can be found.
        if (!_infoWorkspaceAssets.equals(_existingWorkspaceAssets)) {
          return new RoomOpenHelper.ValidationResult(false, "workspace_assets(com.jalsalix.dragon.global.submission.WorkspaceAsset).\n"
                  + " Expected:\n" + _infoWorkspaceAssets + "\n"
                  + " Found:\n" + _existingWorkspaceAssets);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "1ee7c7b0a27809f730cc3228e6d2d882", "dbade8132629041d9c58b3b126cd33a0");
    // Passing config.name through unchanged means a null name gives an in-memory database,
    // following SQLiteOpenHelper's rule.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // The maps are empty because there are no FTS shadow tables or views, so only workspace_assets
    // is tracked for changes.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "workspace_assets");
  }

  @Override
  public void clearAllTables() {
    // The method blocks on disk work, so it refuses to run on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      if (!((Object) _db instanceof SQLiteDatabase)) {
      _db.execSQL("DELETE FROM `workspace_assets`");
      } else { SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "DELETE FROM `workspace_assets`"); };
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint runs after the transaction ends so that rows deleted in the WAL file reach
      // the main file. VACUUM runs only when no outer transaction is open, because SQLite rejects
      // VACUUM inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        if (!((Object) _db instanceof SQLiteDatabase)) {
        _db.execSQL("VACUUM");
        } else { SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "VACUUM"); };
      }
    }
  }

  @Override
  public WorkspaceAssetDao workspaceAssetDao() {
    // Double-checked locking: the fast path reads without a lock, and the second null check under
    // the lock ensures only one DAO is ever created.
    if (_workspaceAssetDao != null) {
      return _workspaceAssetDao;
    } else {
      synchronized(this) {
        if(_workspaceAssetDao == null) {
          _workspaceAssetDao = new WorkspaceAssetDao_Impl(this);
        }
        return _workspaceAssetDao;
      }
    }
  }
}
