/*
 * Implements the app's Room database over two tables, Work and Theme. createOpenHelper wraps a
 * schema delegate in a RoomOpenHelper and hands it to the configured SQLite helper factory. The
 * delegate creates, drops and checks the schema at version 5, and on open it stores the connection
 * and starts invalidation tracking. clearAllTables empties both tables in one transaction and then
 * compacts the file. The two DAO accessors each build their implementation once, on first use, and
 * share this database instance.
 */
package com.ixtafen.colorbynumber.data;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("unchecked")
public class AppDatabase_Impl extends AppDatabase {
  /**
   * Created on first call to workDao; volatile so the unsynchronized first read there sees an
   * instance fully published by another thread.
   */
  private volatile WorkDao _workDao;

  private volatile ThemeDao _themeDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate is built for schema version 5. RoomOpenHelper uses the two hash strings passed
    // after it to check that the schema recorded in the file matches this code.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(5) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The columns, types and NOT NULL flags here must match the expected TableInfo in
        // validateMigration exactly. Changing one without the other makes validation throw on the
        // next migration.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Work` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT NOT NULL, `theme` TEXT, `category` TEXT, `themeOrCategoryKey` TEXT, `thumbUri` TEXT, `artUri` TEXT, `indexUri` TEXT, `colorUri` TEXT, `configUri` TEXT, `snapshotPath` TEXT, `paintPath` TEXT, `operateOrder` TEXT, `changeColors` TEXT, `doneColors` TEXT, `showInMyWorkOnly` INTEGER NOT NULL, `fixMinRadius` INTEGER NOT NULL, `liked` INTEGER NOT NULL, `accessFlag` INTEGER NOT NULL, `unlockFlags` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, `onlineUpdatedAt` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Theme` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT NOT NULL, `keyName` TEXT NOT NULL, `isCategory` INTEGER NOT NULL, `themeUri` TEXT NOT NULL, `thumbUri` TEXT NOT NULL, `bgColor` TEXT, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL)");
        // The master table keeps an identity hash so a later open can recognize which schema the
        // file holds. INSERT OR REPLACE on a fixed id keeps it to a single row when tables are
        // recreated.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"0178c46ef1e5b80a10ba4d574fa27665\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the two entity tables are dropped; the master table row stays and is overwritten by
        // createAllTables.
        _db.execSQL("DROP TABLE IF EXISTS `Work`");
        _db.execSQL("DROP TABLE IF EXISTS `Theme`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks is null when no callbacks were registered; otherwise each one runs in list
        // order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the invalidation tracker is initialized on this connection, and
        // user callbacks run last so they see a fully set-up database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Each Column is (name, type, notNull, primary key position). Only id has position 1, and
        // it is not marked NOT NULL. Any mismatch with what TableInfo.read finds in the file
        // throws, with both expected and found schemas in the message.
        final HashMap<String, TableInfo.Column> _columnsWork = new HashMap<String, TableInfo.Column>(23);
        _columnsWork.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
        _columnsWork.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        _columnsWork.put("theme", new TableInfo.Column("theme", "TEXT", false, 0));
        _columnsWork.put("category", new TableInfo.Column("category", "TEXT", false, 0));
        _columnsWork.put("themeOrCategoryKey", new TableInfo.Column("themeOrCategoryKey", "TEXT", false, 0));
        _columnsWork.put("thumbUri", new TableInfo.Column("thumbUri", "TEXT", false, 0));
        _columnsWork.put("artUri", new TableInfo.Column("artUri", "TEXT", false, 0));
        _columnsWork.put("indexUri", new TableInfo.Column("indexUri", "TEXT", false, 0));
        _columnsWork.put("colorUri", new TableInfo.Column("colorUri", "TEXT", false, 0));
        _columnsWork.put("configUri", new TableInfo.Column("configUri", "TEXT", false, 0));
        _columnsWork.put("snapshotPath", new TableInfo.Column("snapshotPath", "TEXT", false, 0));
        _columnsWork.put("paintPath", new TableInfo.Column("paintPath", "TEXT", false, 0));
        _columnsWork.put("operateOrder", new TableInfo.Column("operateOrder", "TEXT", false, 0));
        _columnsWork.put("changeColors", new TableInfo.Column("changeColors", "TEXT", false, 0));
        _columnsWork.put("doneColors", new TableInfo.Column("doneColors", "TEXT", false, 0));
        _columnsWork.put("showInMyWorkOnly", new TableInfo.Column("showInMyWorkOnly", "INTEGER", true, 0));
        _columnsWork.put("fixMinRadius", new TableInfo.Column("fixMinRadius", "INTEGER", true, 0));
        _columnsWork.put("liked", new TableInfo.Column("liked", "INTEGER", true, 0));
        _columnsWork.put("accessFlag", new TableInfo.Column("accessFlag", "INTEGER", true, 0));
        _columnsWork.put("unlockFlags", new TableInfo.Column("unlockFlags", "INTEGER", true, 0));
        _columnsWork.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0));
        _columnsWork.put("updatedAt", new TableInfo.Column("updatedAt", "INTEGER", true, 0));
        _columnsWork.put("onlineUpdatedAt", new TableInfo.Column("onlineUpdatedAt", "INTEGER", true, 0));
        // Empty sets mean no foreign keys or indices are expected, so a migration that adds an
        // index to Work also fails this check.
        final HashSet<TableInfo.ForeignKey> _foreignKeysWork = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWork = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWork = new TableInfo("Work", _columnsWork, _foreignKeysWork, _indicesWork);
        final TableInfo _existingWork = TableInfo.read(_db, "Work");
        if (! _infoWork.equals(_existingWork)) {
          throw new IllegalStateException("Migration didn't properly handle Work(com.ixtafen.colorbynumber.data.Work).\n"
                  + " Expected:\n" + _infoWork + "\n"
                  + " Found:\n" + _existingWork);
        }
        // Theme is checked the same way after Work, so a Work mismatch is reported first.
        final HashMap<String, TableInfo.Column> _columnsTheme = new HashMap<String, TableInfo.Column>(9);
        _columnsTheme.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
        _columnsTheme.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        _columnsTheme.put("keyName", new TableInfo.Column("keyName", "TEXT", true, 0));
        _columnsTheme.put("isCategory", new TableInfo.Column("isCategory", "INTEGER", true, 0));
        _columnsTheme.put("themeUri", new TableInfo.Column("themeUri", "TEXT", true, 0));
        _columnsTheme.put("thumbUri", new TableInfo.Column("thumbUri", "TEXT", true, 0));
        _columnsTheme.put("bgColor", new TableInfo.Column("bgColor", "TEXT", false, 0));
        _columnsTheme.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0));
        _columnsTheme.put("updatedAt", new TableInfo.Column("updatedAt", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTheme = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTheme = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTheme = new TableInfo("Theme", _columnsTheme, _foreignKeysTheme, _indicesTheme);
        final TableInfo _existingTheme = TableInfo.read(_db, "Theme");
        if (! _infoTheme.equals(_existingTheme)) {
          throw new IllegalStateException("Migration didn't properly handle Theme(com.ixtafen.colorbynumber.data.Theme).\n"
                  + " Expected:\n" + _infoTheme + "\n"
                  + " Found:\n" + _existingTheme);
        }
      }
    }, "0178c46ef1e5b80a10ba4d574fa27665", "119ad8a628f535f6715a8989876796cb");
    // The file name comes from the DatabaseConfiguration, and its factory picks the concrete
    // SQLite helper.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only these two table names are tracked, so writes to Work or Theme are what notify
    // observers.
    return new InvalidationTracker(this, "Work","Theme");
  }

  @Override
  public void clearAllTables() {
    // Runs synchronously on the writable database, so it refuses to run on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Work`");
      _db.execSQL("DELETE FROM `Theme`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The full checkpoint copies the write-ahead log into the main file so VACUUM can reclaim
      // the freed pages. SQLite cannot VACUUM inside a transaction, so it is skipped when a
      // caller's outer transaction is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public WorkDao workDao() {
    // Double-checked locking: the fast path avoids the lock once the DAO exists, and the second
    // null check inside the lock stops two threads from each creating one.
    if (_workDao != null) {
      return _workDao;
    } else {
      synchronized(this) {
        if(_workDao == null) {
          _workDao = new WorkDao_Impl(this);
        }
        return _workDao;
      }
    }
  }

  @Override
  public ThemeDao themeDao() {
    // Same pattern as workDao. Both accessors lock on this database object, so first calls to
    // either DAO wait on each other.
    if (_themeDao != null) {
      return _themeDao;
    } else {
      synchronized(this) {
        if(_themeDao == null) {
          _themeDao = new ThemeDao_Impl(this);
        }
        return _themeDao;
      }
    }
  }
}
