/*
 * Stores Work objects in the SQLite table Work and reads them back, for the Room database passed
 * to the constructor. Writes go through three statement adapters built once in the constructor,
 * one per statement shape, and each write method wraps its adapter call in a transaction on that
 * shared database. Reads acquire a pooled query, bind any argument, walk the cursor and rebuild
 * each Work column by column through its 23-argument constructor. The plain reads run on the
 * caller's thread and release the query at once. The LiveData reads defer the query until
 * observed, rerun it whenever the tracker reports a change to Work, and hold the query until the
 * holder is finalized.
 */
package com.ixtafen.colorbynumber.data;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.lifecycle.LiveData;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.InvalidationTracker.Observer;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Implements WorkDao against one RoomDatabase. Besides that database it keeps only the three write
 * adapters, so every method works solely through the database and the statements it hands out.
 */
public class WorkDao_Impl implements WorkDao {
  /**
   * Shared by all three adapters and every query below. The write methods open and close
   * transactions on it, and the LiveData reads register their observers with its invalidation
   * tracker.
   */
  private final RoomDatabase __db;

  /**
   * Binds a Work into the 23-placeholder INSERT OR REPLACE statement. Both insert and insertAll
   * use it; they differ only in whether the new row id is handed back.
   */
  private final EntityInsertionAdapter __insertionAdapterOfWork;

  /**
   * Deletes by key alone. Its statement binds just the id, so no other field of the Work passed to
   * delete affects which row goes.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfWork;

  /**
   * Rewrites every column of the row whose id matches the Work's id. Both update and updateAll use
   * it.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfWork;

  /**
   * Only stores the database and builds the three adapters; no SQL runs until a write method calls
   * one of them.
   */
  public WorkDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Each placeholder in the query below matches a bind call in bind by position. Adding or
    // reordering a column means changing the column list and the bind indexes together; a mismatch
    // shifts every later value into the wrong column without any error.
    this.__insertionAdapterOfWork = new EntityInsertionAdapter<Work>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a new row that clashes on a unique or primary-key constraint deletes
        // the existing row and takes its place instead of failing. Inserting a Work whose id
        // already exists therefore overwrites that whole row, including columns the caller left
        // null.
        return "INSERT OR REPLACE INTO `Work`(`id`,`name`,`theme`,`category`,`themeOrCategoryKey`,`thumbUri`,`artUri`,`indexUri`,`colorUri`,`configUri`,`snapshotPath`,`paintPath`,`operateOrder`,`changeColors`,`doneColors`,`showInMyWorkOnly`,`fixMinRadius`,`liked`,`accessFlag`,`unlockFlags`,`createdAt`,`updatedAt`,`onlineUpdatedAt`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Called once per Work on a statement already compiled from createQuery. Indexes are
      // 1-based, following SQLite's placeholder numbering, so position 1 is id and position 23 is
      // onlineUpdatedAt.
      @Override
      public void bind(SupportSQLiteStatement stmt, Work value) {
        // A null id binds SQL NULL instead of a number. The row id SQLite records for the new row
        // is what insert hands back to its caller.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        // Every text column follows the same rule: a null getter result becomes SQL NULL and
        // anything else binds as text. The readers below get null back for these same fields.
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getTheme() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTheme());
        }
        if (value.getCategory() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCategory());
        }
        if (value.getThemeOrCategoryKey() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getThemeOrCategoryKey());
        }
        if (value.getThumbUri() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getThumbUri());
        }
        if (value.getArtUri() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getArtUri());
        }
        if (value.getIndexUri() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getIndexUri());
        }
        if (value.getColorUri() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getColorUri());
        }
        if (value.getConfigUri() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getConfigUri());
        }
        if (value.getSnapshotPath() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getSnapshotPath());
        }
        if (value.getPaintPath() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getPaintPath());
        }
        if (value.getOperateOrder() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getOperateOrder());
        }
        if (value.getChangeColors() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getChangeColors());
        }
        if (value.getDoneColors() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getDoneColors());
        }
        // Booleans are stored as integers, with true bound as 1 and false as 0. That is why the
        // queries filter on showInMyWorkOnly = 0 and liked = 1, and why the readers turn any
        // nonzero integer back into true.
        final int _tmp;
        _tmp = value.getShowInMyWorkOnly() ? 1 : 0;
        stmt.bindLong(16, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getFixMinRadius() ? 1 : 0;
        stmt.bindLong(17, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.getLiked() ? 1 : 0;
        stmt.bindLong(18, _tmp_2);
        // Primitive int and long getters bind directly with no null branch. They cannot be absent,
        // so accessFlag, unlockFlags and the three timestamps get a number on every insert.
        stmt.bindLong(19, value.getAccessFlag());
        stmt.bindLong(20, value.getUnlockFlags());
        // createdAt and updatedAt are bound as the raw 64-bit values given. The DESC orderings in
        // the queries below compare these numbers directly, so the largest value comes first.
        stmt.bindLong(21, value.getCreatedAt());
        stmt.bindLong(22, value.getUpdatedAt());
        // onlineUpdatedAt is the only column getNewest sorts on. No other query in this class
        // reads it for filtering or ordering.
        stmt.bindLong(23, value.getOnlineUpdatedAt());
      }
    };
    // Takes the same Work type as the other adapters but reads only its id.
    this.__deletionAdapterOfWork = new EntityDeletionOrUpdateAdapter<Work>(__db) {
      @Override
      public String createQuery() {
        // Matches at most the rows sharing this id. A Work whose id matches no row deletes nothing
        // and raises no error.
        return "DELETE FROM `Work` WHERE `id` = ?";
      }

      // Binds only position 1, the single placeholder of the delete statement.
      @Override
      public void bind(SupportSQLiteStatement stmt, Work value) {
        // With a null id the condition becomes id = NULL, which SQL never evaluates as true.
        // Deleting a Work that never got an id therefore removes no rows.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    // Issues one full-row UPDATE per Work, keyed by the id read from that same Work.
    this.__updateAdapterOfWork = new EntityDeletionOrUpdateAdapter<Work>(__db) {
      @Override
      public String createQuery() {
        // With OR ABORT, a constraint clash aborts this statement, undoes its own change and
        // throws. The surrounding update methods then skip setTransactionSuccessful, so
        // endTransaction rolls back the whole call, including rows already updated earlier in
        // updateAll.
        return "UPDATE OR ABORT `Work` SET `id` = ?,`name` = ?,`theme` = ?,`category` = ?,`themeOrCategoryKey` = ?,`thumbUri` = ?,`artUri` = ?,`indexUri` = ?,`colorUri` = ?,`configUri` = ?,`snapshotPath` = ?,`paintPath` = ?,`operateOrder` = ?,`changeColors` = ?,`doneColors` = ?,`showInMyWorkOnly` = ?,`fixMinRadius` = ?,`liked` = ?,`accessFlag` = ?,`unlockFlags` = ?,`createdAt` = ?,`updatedAt` = ?,`onlineUpdatedAt` = ? WHERE `id` = ?";
      }

      // Fills 24 positions: the 23 SET values followed by the id used in the WHERE clause.
      @Override
      public void bind(SupportSQLiteStatement stmt, Work value) {
        // Parameters 1 to 23 bind in the same order as the SET list and as the insert adapter. id
        // is written back as its own value, so an update never changes a row's key.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getTheme() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTheme());
        }
        if (value.getCategory() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCategory());
        }
        if (value.getThemeOrCategoryKey() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getThemeOrCategoryKey());
        }
        if (value.getThumbUri() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getThumbUri());
        }
        if (value.getArtUri() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getArtUri());
        }
        if (value.getIndexUri() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getIndexUri());
        }
        if (value.getColorUri() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getColorUri());
        }
        if (value.getConfigUri() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getConfigUri());
        }
        if (value.getSnapshotPath() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getSnapshotPath());
        }
        if (value.getPaintPath() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getPaintPath());
        }
        if (value.getOperateOrder() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getOperateOrder());
        }
        if (value.getChangeColors() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getChangeColors());
        }
        if (value.getDoneColors() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getDoneColors());
        }
        final int _tmp;
        _tmp = value.getShowInMyWorkOnly() ? 1 : 0;
        stmt.bindLong(16, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getFixMinRadius() ? 1 : 0;
        stmt.bindLong(17, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.getLiked() ? 1 : 0;
        stmt.bindLong(18, _tmp_2);
        stmt.bindLong(19, value.getAccessFlag());
        stmt.bindLong(20, value.getUnlockFlags());
        stmt.bindLong(21, value.getCreatedAt());
        stmt.bindLong(22, value.getUpdatedAt());
        stmt.bindLong(23, value.getOnlineUpdatedAt());
        // Parameter 24 is the WHERE id, bound from the same getter as parameter 1. For a Work with
        // id 7 both slots get 7. For a null id the WHERE matches nothing, so the update changes no
        // row and reports no error.
        if (value.getId() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindLong(24, value.getId());
        }
      }
    };
  }

  /**
   * Inserts the whole list inside one transaction, binding and executing each Work in turn. If any
   * insert throws, no row from the list is kept. An empty list opens and commits a transaction
   * that changes nothing.
   */
  @Override
  public void insertAll(final List<Work> work) {
    // The transaction has to be open before the adapter runs so that every statement it issues
    // commits or rolls back together.
    __db.beginTransaction();
    try {
      // The per-row ids are not collected; callers that need them must use insert one Work at a
      // time.
      __insertionAdapterOfWork.insert(work);
      // Reached only when every insert returned without throwing. endTransaction commits only if
      // this flag was set.
      __db.setTransactionSuccessful();
    } finally {
      // Sits in finally so the transaction closes on both success and failure. When
      // setTransactionSuccessful was skipped, closing it rolls back.
      __db.endTransaction();
    }
  }

  /**
   * Inserts or replaces one Work and returns the row id SQLite assigned. The value is held in
   * _result while the finally block closes the transaction, so the caller receives it only after
   * the commit.
   */
  @Override
  public long insert(final Work work) {
    __db.beginTransaction();
    try {
      // With OR REPLACE, the id returned is that of the freshly inserted row that took the old
      // row's place, not of a separate new record.
      long _result = __insertionAdapterOfWork.insertAndReturnId(work);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes the row whose id equals work's id inside its own transaction. handle returns the
   * number of deleted rows, but that count is not passed on, so callers cannot tell from this
   * method whether anything was removed.
   */
  @Override
  public void delete(final Work work) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfWork.handle(work);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Rewrites the row keyed by work's id. As with delete, the affected-row count from handle is not
   * returned, so updating a Work with no matching row completes silently.
   */
  @Override
  public void update(final Work work) {
    __db.beginTransaction();
    try {
      __updateAdapterOfWork.handle(work);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Updates each Work in the list inside one transaction. handleMultiple binds and executes per
   * element, so a constraint failure on the third of five items also rolls back the first two.
   */
  @Override
  public void updateAll(final List<Work> works) {
    __db.beginTransaction();
    try {
      __updateAdapterOfWork.handleMultiple(works);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Loads every row of Work into a list on the calling thread. There is no ORDER BY, so the order
   * is whatever SQLite returns. An empty table yields an empty list rather than null.
   */
  @Override
  public List<Work> getAll() {
    // SELECT * depends on column names, not positions. The lookups below resolve each index by
    // name, so the order of columns in the table does not matter to the mapping.
    final String _sql = "SELECT * from Work";
    // acquire takes a statement holder sized for zero arguments from Room's shared pool. It must
    // be handed back with release, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Runs synchronously on the calling thread; the method returns only after the whole result has
    // been read into the list.
    final Cursor _cursor = __db.query(_statement);
    try {
      // getColumnIndexOrThrow throws IllegalArgumentException when a name is missing from the
      // result. A renamed column therefore fails here, before any row is read, instead of
      // producing Work objects with shifted fields.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfTheme = _cursor.getColumnIndexOrThrow("theme");
      final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
      final int _cursorIndexOfThemeOrCategoryKey = _cursor.getColumnIndexOrThrow("themeOrCategoryKey");
      final int _cursorIndexOfThumbUri = _cursor.getColumnIndexOrThrow("thumbUri");
      final int _cursorIndexOfArtUri = _cursor.getColumnIndexOrThrow("artUri");
      final int _cursorIndexOfIndexUri = _cursor.getColumnIndexOrThrow("indexUri");
      final int _cursorIndexOfColorUri = _cursor.getColumnIndexOrThrow("colorUri");
      final int _cursorIndexOfConfigUri = _cursor.getColumnIndexOrThrow("configUri");
      final int _cursorIndexOfSnapshotPath = _cursor.getColumnIndexOrThrow("snapshotPath");
      final int _cursorIndexOfPaintPath = _cursor.getColumnIndexOrThrow("paintPath");
      final int _cursorIndexOfOperateOrder = _cursor.getColumnIndexOrThrow("operateOrder");
      final int _cursorIndexOfChangeColors = _cursor.getColumnIndexOrThrow("changeColors");
      final int _cursorIndexOfDoneColors = _cursor.getColumnIndexOrThrow("doneColors");
      final int _cursorIndexOfShowInMyWorkOnly = _cursor.getColumnIndexOrThrow("showInMyWorkOnly");
      final int _cursorIndexOfFixMinRadius = _cursor.getColumnIndexOrThrow("fixMinRadius");
      final int _cursorIndexOfLiked = _cursor.getColumnIndexOrThrow("liked");
      final int _cursorIndexOfAccessFlag = _cursor.getColumnIndexOrThrow("accessFlag");
      final int _cursorIndexOfUnlockFlags = _cursor.getColumnIndexOrThrow("unlockFlags");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
      final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
      final int _cursorIndexOfOnlineUpdatedAt = _cursor.getColumnIndexOrThrow("onlineUpdatedAt");
      // Presized to the cursor's row count so the list does not grow while being filled.
      final List<Work> _result = new ArrayList<Work>(_cursor.getCount());
      // moveToNext starts from before the first row, so the first call lands on row one. On an
      // empty result it returns false immediately and the loop never runs.
      while(_cursor.moveToNext()) {
        final Work _item;
        final Long _tmpId;
        // id is the only column read through an isNull check, because its Work field is a boxed
        // Long. A NULL id comes back as null instead of 0.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final String _tmpName;
        // getString returns null for SQL NULL, so the text fields need no explicit check.
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpTheme;
        _tmpTheme = _cursor.getString(_cursorIndexOfTheme);
        final String _tmpCategory;
        _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        final String _tmpThemeOrCategoryKey;
        _tmpThemeOrCategoryKey = _cursor.getString(_cursorIndexOfThemeOrCategoryKey);
        final String _tmpThumbUri;
        _tmpThumbUri = _cursor.getString(_cursorIndexOfThumbUri);
        final String _tmpArtUri;
        _tmpArtUri = _cursor.getString(_cursorIndexOfArtUri);
        final String _tmpIndexUri;
        _tmpIndexUri = _cursor.getString(_cursorIndexOfIndexUri);
        final String _tmpColorUri;
        _tmpColorUri = _cursor.getString(_cursorIndexOfColorUri);
        final String _tmpConfigUri;
        _tmpConfigUri = _cursor.getString(_cursorIndexOfConfigUri);
        final String _tmpSnapshotPath;
        _tmpSnapshotPath = _cursor.getString(_cursorIndexOfSnapshotPath);
        final String _tmpPaintPath;
        _tmpPaintPath = _cursor.getString(_cursorIndexOfPaintPath);
        final String _tmpOperateOrder;
        _tmpOperateOrder = _cursor.getString(_cursorIndexOfOperateOrder);
        final String _tmpChangeColors;
        _tmpChangeColors = _cursor.getString(_cursorIndexOfChangeColors);
        final String _tmpDoneColors;
        _tmpDoneColors = _cursor.getString(_cursorIndexOfDoneColors);
        final boolean _tmpShowInMyWorkOnly;
        final int _tmp;
        // Any nonzero value reads as true: a stored 1 gives true, 0 gives false, and a stray 2
        // would also give true. A NULL here reads as 0, and so as false.
        _tmp = _cursor.getInt(_cursorIndexOfShowInMyWorkOnly);
        _tmpShowInMyWorkOnly = _tmp != 0;
        final boolean _tmpFixMinRadius;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfFixMinRadius);
        _tmpFixMinRadius = _tmp_1 != 0;
        final boolean _tmpLiked;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfLiked);
        _tmpLiked = _tmp_2 != 0;
        final int _tmpAccessFlag;
        // Primitive columns have no null path. A NULL stored in accessFlag, unlockFlags or one of
        // the timestamps would come out as 0.
        _tmpAccessFlag = _cursor.getInt(_cursorIndexOfAccessFlag);
        final int _tmpUnlockFlags;
        _tmpUnlockFlags = _cursor.getInt(_cursorIndexOfUnlockFlags);
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        final long _tmpUpdatedAt;
        _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
        final long _tmpOnlineUpdatedAt;
        _tmpOnlineUpdatedAt = _cursor.getLong(_cursorIndexOfOnlineUpdatedAt);
        // The argument order must match the Work constructor's parameter order exactly. Java
        // checks only the types, and long runs of arguments share a type, so swapping two strings
        // here would compile and silently mix up fields.
        _item = new Work(_tmpId,_tmpName,_tmpTheme,_tmpCategory,_tmpThemeOrCategoryKey,_tmpThumbUri,_tmpArtUri,_tmpIndexUri,_tmpColorUri,_tmpConfigUri,_tmpSnapshotPath,_tmpPaintPath,_tmpOperateOrder,_tmpChangeColors,_tmpDoneColors,_tmpShowInMyWorkOnly,_tmpFixMinRadius,_tmpLiked,_tmpAccessFlag,_tmpUnlockFlags,_tmpCreatedAt,_tmpUpdatedAt,_tmpOnlineUpdatedAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed first, then the statement is released, in finally so both are
      // returned even when mapping throws. A released statement can be reused by another query at
      // once, so nothing may touch it after this point.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Uses the same row mapping as getAll, limited to rows whose thumbUri starts with asset. Rows
   * with a NULL thumbUri never match. Runs on the calling thread and returns an empty list when
   * nothing matches.
   */
  @Override
  public List<Work> getAllLocal() {
    // SQLite's LIKE ignores ASCII case by default, so values starting with asset, Asset or ASSET
    // all match. The pattern is in double quotes, which SQLite tries first as an identifier; no
    // column is named that, so it falls back to a string literal.
    final String _sql = "SELECT * from Work where thumbUri LIKE \"asset%\"";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Index lookups run once per query, before the loop, so each row costs only positioned
      // reads.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfTheme = _cursor.getColumnIndexOrThrow("theme");
      final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
      final int _cursorIndexOfThemeOrCategoryKey = _cursor.getColumnIndexOrThrow("themeOrCategoryKey");
      final int _cursorIndexOfThumbUri = _cursor.getColumnIndexOrThrow("thumbUri");
      final int _cursorIndexOfArtUri = _cursor.getColumnIndexOrThrow("artUri");
      final int _cursorIndexOfIndexUri = _cursor.getColumnIndexOrThrow("indexUri");
      final int _cursorIndexOfColorUri = _cursor.getColumnIndexOrThrow("colorUri");
      final int _cursorIndexOfConfigUri = _cursor.getColumnIndexOrThrow("configUri");
      final int _cursorIndexOfSnapshotPath = _cursor.getColumnIndexOrThrow("snapshotPath");
      final int _cursorIndexOfPaintPath = _cursor.getColumnIndexOrThrow("paintPath");
      final int _cursorIndexOfOperateOrder = _cursor.getColumnIndexOrThrow("operateOrder");
      final int _cursorIndexOfChangeColors = _cursor.getColumnIndexOrThrow("changeColors");
      final int _cursorIndexOfDoneColors = _cursor.getColumnIndexOrThrow("doneColors");
      final int _cursorIndexOfShowInMyWorkOnly = _cursor.getColumnIndexOrThrow("showInMyWorkOnly");
      final int _cursorIndexOfFixMinRadius = _cursor.getColumnIndexOrThrow("fixMinRadius");
      final int _cursorIndexOfLiked = _cursor.getColumnIndexOrThrow("liked");
      final int _cursorIndexOfAccessFlag = _cursor.getColumnIndexOrThrow("accessFlag");
      final int _cursorIndexOfUnlockFlags = _cursor.getColumnIndexOrThrow("unlockFlags");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
      final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
      final int _cursorIndexOfOnlineUpdatedAt = _cursor.getColumnIndexOrThrow("onlineUpdatedAt");
      final List<Work> _result = new ArrayList<Work>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Work _item;
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpTheme;
        _tmpTheme = _cursor.getString(_cursorIndexOfTheme);
        final String _tmpCategory;
        _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        final String _tmpThemeOrCategoryKey;
        _tmpThemeOrCategoryKey = _cursor.getString(_cursorIndexOfThemeOrCategoryKey);
        final String _tmpThumbUri;
        _tmpThumbUri = _cursor.getString(_cursorIndexOfThumbUri);
        final String _tmpArtUri;
        _tmpArtUri = _cursor.getString(_cursorIndexOfArtUri);
        final String _tmpIndexUri;
        _tmpIndexUri = _cursor.getString(_cursorIndexOfIndexUri);
        final String _tmpColorUri;
        _tmpColorUri = _cursor.getString(_cursorIndexOfColorUri);
        final String _tmpConfigUri;
        _tmpConfigUri = _cursor.getString(_cursorIndexOfConfigUri);
        final String _tmpSnapshotPath;
        _tmpSnapshotPath = _cursor.getString(_cursorIndexOfSnapshotPath);
        final String _tmpPaintPath;
        _tmpPaintPath = _cursor.getString(_cursorIndexOfPaintPath);
        final String _tmpOperateOrder;
        _tmpOperateOrder = _cursor.getString(_cursorIndexOfOperateOrder);
        final String _tmpChangeColors;
        _tmpChangeColors = _cursor.getString(_cursorIndexOfChangeColors);
        final String _tmpDoneColors;
        _tmpDoneColors = _cursor.getString(_cursorIndexOfDoneColors);
        final boolean _tmpShowInMyWorkOnly;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfShowInMyWorkOnly);
        _tmpShowInMyWorkOnly = _tmp != 0;
        final boolean _tmpFixMinRadius;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfFixMinRadius);
        _tmpFixMinRadius = _tmp_1 != 0;
        final boolean _tmpLiked;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfLiked);
        _tmpLiked = _tmp_2 != 0;
        final int _tmpAccessFlag;
        _tmpAccessFlag = _cursor.getInt(_cursorIndexOfAccessFlag);
        final int _tmpUnlockFlags;
        _tmpUnlockFlags = _cursor.getInt(_cursorIndexOfUnlockFlags);
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        final long _tmpUpdatedAt;
        _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
        final long _tmpOnlineUpdatedAt;
        _tmpOnlineUpdatedAt = _cursor.getLong(_cursorIndexOfOnlineUpdatedAt);
        _item = new Work(_tmpId,_tmpName,_tmpTheme,_tmpCategory,_tmpThemeOrCategoryKey,_tmpThumbUri,_tmpArtUri,_tmpIndexUri,_tmpColorUri,_tmpConfigUri,_tmpSnapshotPath,_tmpPaintPath,_tmpOperateOrder,_tmpChangeColors,_tmpDoneColors,_tmpShowInMyWorkOnly,_tmpFixMinRadius,_tmpLiked,_tmpAccessFlag,_tmpUnlockFlags,_tmpCreatedAt,_tmpUpdatedAt,_tmpOnlineUpdatedAt);
        _result.add(_item);
      }
      // No ORDER BY here either; rows come back in whatever order SQLite scans them.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns a live list of at most eight rows whose showInMyWorkOnly is 0 and whose category is
   * set, newest createdAt first. Observers receive a freshly built list each time the Work table
   * changes.
   */
  @Override
  public LiveData<List<Work>> getNew() {
    // With 12 qualifying rows, the newest 8 by createdAt are returned, largest first; with fewer
    // than 8, all of them. Rows that share a createdAt have no tie-breaker, so SQLite decides
    // which of them fall on either side of the cut.
    final String _sql = "SELECT * from Work where showInMyWorkOnly = 0 and category IS NOT NULL ORDER BY createdAt DESC limit 8";
    // Acquired once per call and kept for the life of the returned LiveData, since every recompute
    // reruns this same statement. Unlike the one-shot reads, it is not released after the query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Nothing runs yet. compute executes on a background executor once the returned LiveData has
    // an active observer, and again after each invalidate.
    return new ComputableLiveData<List<Work>>() {
      // Created lazily inside compute and held in a field. The tracker keeps only a weak
      // reference, so this strong reference keeps the observer alive exactly as long as the
      // LiveData holder lives.
      private Observer _observer;

      @Override
      protected List<Work> compute() {
        // The null check limits registration to the first compute. Later recomputes reuse the same
        // observer instead of piling up duplicates.
        if (_observer == null) {
          // Watches the table named Work. Any write to that table through this database, including
          // the insert, update and delete methods above, notifies it.
          _observer = new Observer("Work") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              // invalidate marks the cached list stale. If the LiveData is active, it also
              // schedules another compute, which reruns the query and posts the new list.
              invalidate();
            }
          };
          // Registered before the first query runs, so a write that lands after registration still
          // triggers a later recompute instead of being missed.
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // The statement keeps its bound arguments between runs, so rerunning it here needs no
        // rebinding.
        final Cursor _cursor = __db.query(_statement);
        try {
          // These lookups run on every recompute, because each compute opens a fresh cursor.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfTheme = _cursor.getColumnIndexOrThrow("theme");
          final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
          final int _cursorIndexOfThemeOrCategoryKey = _cursor.getColumnIndexOrThrow("themeOrCategoryKey");
          final int _cursorIndexOfThumbUri = _cursor.getColumnIndexOrThrow("thumbUri");
          final int _cursorIndexOfArtUri = _cursor.getColumnIndexOrThrow("artUri");
          final int _cursorIndexOfIndexUri = _cursor.getColumnIndexOrThrow("indexUri");
          final int _cursorIndexOfColorUri = _cursor.getColumnIndexOrThrow("colorUri");
          final int _cursorIndexOfConfigUri = _cursor.getColumnIndexOrThrow("configUri");
          final int _cursorIndexOfSnapshotPath = _cursor.getColumnIndexOrThrow("snapshotPath");
          final int _cursorIndexOfPaintPath = _cursor.getColumnIndexOrThrow("paintPath");
          final int _cursorIndexOfOperateOrder = _cursor.getColumnIndexOrThrow("operateOrder");
          final int _cursorIndexOfChangeColors = _cursor.getColumnIndexOrThrow("changeColors");
          final int _cursorIndexOfDoneColors = _cursor.getColumnIndexOrThrow("doneColors");
          final int _cursorIndexOfShowInMyWorkOnly = _cursor.getColumnIndexOrThrow("showInMyWorkOnly");
          final int _cursorIndexOfFixMinRadius = _cursor.getColumnIndexOrThrow("fixMinRadius");
          final int _cursorIndexOfLiked = _cursor.getColumnIndexOrThrow("liked");
          final int _cursorIndexOfAccessFlag = _cursor.getColumnIndexOrThrow("accessFlag");
          final int _cursorIndexOfUnlockFlags = _cursor.getColumnIndexOrThrow("unlockFlags");
          final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
          final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
          final int _cursorIndexOfOnlineUpdatedAt = _cursor.getColumnIndexOrThrow("onlineUpdatedAt");
          final List<Work> _result = new ArrayList<Work>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Work _item;
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpTheme;
            _tmpTheme = _cursor.getString(_cursorIndexOfTheme);
            final String _tmpCategory;
            _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
            final String _tmpThemeOrCategoryKey;
            _tmpThemeOrCategoryKey = _cursor.getString(_cursorIndexOfThemeOrCategoryKey);
            final String _tmpThumbUri;
            _tmpThumbUri = _cursor.getString(_cursorIndexOfThumbUri);
            final String _tmpArtUri;
            _tmpArtUri = _cursor.getString(_cursorIndexOfArtUri);
            final String _tmpIndexUri;
            _tmpIndexUri = _cursor.getString(_cursorIndexOfIndexUri);
            final String _tmpColorUri;
            _tmpColorUri = _cursor.getString(_cursorIndexOfColorUri);
            final String _tmpConfigUri;
            _tmpConfigUri = _cursor.getString(_cursorIndexOfConfigUri);
            final String _tmpSnapshotPath;
            _tmpSnapshotPath = _cursor.getString(_cursorIndexOfSnapshotPath);
            final String _tmpPaintPath;
            _tmpPaintPath = _cursor.getString(_cursorIndexOfPaintPath);
            final String _tmpOperateOrder;
            _tmpOperateOrder = _cursor.getString(_cursorIndexOfOperateOrder);
            final String _tmpChangeColors;
            _tmpChangeColors = _cursor.getString(_cursorIndexOfChangeColors);
            final String _tmpDoneColors;
            _tmpDoneColors = _cursor.getString(_cursorIndexOfDoneColors);
            final boolean _tmpShowInMyWorkOnly;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfShowInMyWorkOnly);
            _tmpShowInMyWorkOnly = _tmp != 0;
            final boolean _tmpFixMinRadius;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfFixMinRadius);
            _tmpFixMinRadius = _tmp_1 != 0;
            final boolean _tmpLiked;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfLiked);
            _tmpLiked = _tmp_2 != 0;
            final int _tmpAccessFlag;
            _tmpAccessFlag = _cursor.getInt(_cursorIndexOfAccessFlag);
            final int _tmpUnlockFlags;
            _tmpUnlockFlags = _cursor.getInt(_cursorIndexOfUnlockFlags);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final long _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
            final long _tmpOnlineUpdatedAt;
            _tmpOnlineUpdatedAt = _cursor.getLong(_cursorIndexOfOnlineUpdatedAt);
            // Built with the same 23-argument order as every other reader. Thirteen methods in
            // this class map rows this way, and a change to Work's constructor must be made in
            // each of them.
            _item = new Work(_tmpId,_tmpName,_tmpTheme,_tmpCategory,_tmpThemeOrCategoryKey,_tmpThumbUri,_tmpArtUri,_tmpIndexUri,_tmpColorUri,_tmpConfigUri,_tmpSnapshotPath,_tmpPaintPath,_tmpOperateOrder,_tmpChangeColors,_tmpDoneColors,_tmpShowInMyWorkOnly,_tmpFixMinRadius,_tmpLiked,_tmpAccessFlag,_tmpUnlockFlags,_tmpCreatedAt,_tmpUpdatedAt,_tmpOnlineUpdatedAt);
            _result.add(_item);
          }
          // The returned list becomes the LiveData's next value. An empty result posts an empty
          // list, not null.
          return _result;
        } finally {
          // Only the cursor is closed here. The statement stays acquired for the next recompute
          // and is released in finalize.
          _cursor.close();
        }
      }

      // Returns the pooled statement once the garbage collector finalizes this holder; until then
      // the statement stays out of the pool.
      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  /**
   * Same query as getNew without the limit, so observers get every row with showInMyWorkOnly 0 and
   * a non-null category, newest createdAt first.
   */
  @Override
  public LiveData<List<Work>> getAllNew() {
    // Rows whose category is NULL are left out, and showInMyWorkOnly = 0 matches only rows stored
    // with false.
    final String _sql = "SELECT * from Work where showInMyWorkOnly = 0 and category IS NOT NULL ORDER BY createdAt DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<Work>>() {
      private Observer _observer;

      @Override
      protected List<Work> compute() {
        if (_observer == null) {
          _observer = new Observer("Work") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          // As in getNew, each LiveData returned by this method registers its own observer. Two
          // callers holding two LiveData objects therefore trigger two queries for every change to
          // Work.
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // Each recompute opens a new cursor over the full result. With no limit, the cost grows
        // with the number of qualifying rows.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfTheme = _cursor.getColumnIndexOrThrow("theme");
          final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
          final int _cursorIndexOfThemeOrCategoryKey = _cursor.getColumnIndexOrThrow("themeOrCategoryKey");
          final int _cursorIndexOfThumbUri = _cursor.getColumnIndexOrThrow("thumbUri");
          final int _cursorIndexOfArtUri = _cursor.getColumnIndexOrThrow("artUri");
          final int _cursorIndexOfIndexUri = _cursor.getColumnIndexOrThrow("indexUri");
          final int _cursorIndexOfColorUri = _cursor.getColumnIndexOrThrow("colorUri");
          final int _cursorIndexOfConfigUri = _cursor.getColumnIndexOrThrow("configUri");
          final int _cursorIndexOfSnapshotPath = _cursor.getColumnIndexOrThrow("snapshotPath");
          final int _cursorIndexOfPaintPath = _cursor.getColumnIndexOrThrow("paintPath");
          final int _cursorIndexOfOperateOrder = _cursor.getColumnIndexOrThrow("operateOrder");
          final int _cursorIndexOfChangeColors = _cursor.getColumnIndexOrThrow("changeColors");
          final int _cursorIndexOfDoneColors = _cursor.getColumnIndexOrThrow("doneColors");
          final int _cursorIndexOfShowInMyWorkOnly = _cursor.getColumnIndexOrThrow("showInMyWorkOnly");
          final int _cursorIndexOfFixMinRadius = _cursor.getColumnIndexOrThrow("fixMinRadius");
          final int _cursorIndexOfLiked = _cursor.getColumnIndexOrThrow("liked");
          final int _cursorIndexOfAccessFlag = _cursor.getColumnIndexOrThrow("accessFlag");
          final int _cursorIndexOfUnlockFlags = _cursor.getColumnIndexOrThrow("unlockFlags");
          final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
          final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
          final int _cursorIndexOfOnlineUpdatedAt = _cursor.getColumnIndexOrThrow("onlineUpdatedAt");
          final List<Work> _result = new ArrayList<Work>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Work _item;
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpTheme;
            _tmpTheme = _cursor.getString(_cursorIndexOfTheme);
            final String _tmpCategory;
            _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
            final String _tmpThemeOrCategoryKey;
            _tmpThemeOrCategoryKey = _cursor.getString(_cursorIndexOfThemeOrCategoryKey);
            final String _tmpThumbUri;
            _tmpThumbUri = _cursor.getString(_cursorIndexOfThumbUri);
            final String _tmpArtUri;
            _tmpArtUri = _cursor.getString(_cursorIndexOfArtUri);
            final String _tmpIndexUri;
            _tmpIndexUri = _cursor.getString(_cursorIndexOfIndexUri);
            final String _tmpColorUri;
            _tmpColorUri = _cursor.getString(_cursorIndexOfColorUri);
            final String _tmpConfigUri;
            _tmpConfigUri = _cursor.getString(_cursorIndexOfConfigUri);
            final String _tmpSnapshotPath;
            _tmpSnapshotPath = _cursor.getString(_cursorIndexOfSnapshotPath);
            final String _tmpPaintPath;
            _tmpPaintPath = _cursor.getString(_cursorIndexOfPaintPath);
            final String _tmpOperateOrder;
            _tmpOperateOrder = _cursor.getString(_cursorIndexOfOperateOrder);
            final String _tmpChangeColors;
            _tmpChangeColors = _cursor.getString(_cursorIndexOfChangeColors);
            final String _tmpDoneColors;
            _tmpDoneColors = _cursor.getString(_cursorIndexOfDoneColors);
            final boolean _tmpShowInMyWorkOnly;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfShowInMyWorkOnly);
            _tmpShowInMyWorkOnly = _tmp != 0;
            final boolean _tmpFixMinRadius;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfFixMinRadius);
            _tmpFixMinRadius = _tmp_1 != 0;
            final boolean _tmpLiked;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfLiked);
            _tmpLiked = _tmp_2 != 0;
            final int _tmpAccessFlag;
            _tmpAccessFlag = _cursor.getInt(_cursorIndexOfAccessFlag);
            final int _tmpUnlockFlags;
            _tmpUnlockFlags = _cursor.getInt(_cursorIndexOfUnlockFlags);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final long _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
            final long _tmpOnlineUpdatedAt;
            _tmpOnlineUpdatedAt = _cursor.getLong(_cursorIndexOfOnlineUpdatedAt);
            _item = new Work(_tmpId,_tmpName,_tmpTheme,_tmpCategory,_tmpThemeOrCategoryKey,_tmpThumbUri,_tmpArtUri,_tmpIndexUri,_tmpColorUri,_tmpConfigUri,_tmpSnapshotPath,_tmpPaintPath,_tmpOperateOrder,_tmpChangeColors,_tmpDoneColors,_tmpShowInMyWorkOnly,_tmpFixMinRadius,_tmpLiked,_tmpAccessFlag,_tmpUnlockFlags,_tmpCreatedAt,_tmpUpdatedAt,_tmpOnlineUpdatedAt);
            _result.add(_item);
          }
          // Rows arrive already sorted by the query, so the list keeps createdAt order without any
          // sorting in Java.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  /**
   * Returns a live list of rows whose themeOrCategoryKey equals key and whose showInMyWorkOnly is
   * 0, newest createdAt first. The key is bound once, when this method is called; watching another
   * key takes another call and a new LiveData.
   */
  @Override
  public LiveData<List<Work>> findByKey(final String key) {
    final String _sql = "SELECT * from Work where themeOrCategoryKey = ? and showInMyWorkOnly = 0 ORDER BY createdAt DESC";
    // Acquired for one argument. Its placeholder is filled now, before the LiveData exists, and
    // every recompute reuses that binding.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null key binds SQL NULL, and themeOrCategoryKey = NULL matches no row. The LiveData then
    // emits an empty list, not the rows whose key is NULL.
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    // Requeries on any change to the Work table, not only on changes to rows with this key.
    // Unrelated writes also push a fresh list, which may equal the previous one.
    return new ComputableLiveData<List<Work>>() {
      private Observer _observer;

      @Override
      protected List<Work> compute() {
        if (_observer == null) {
          _observer = new Observer("Work") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          // Registered with the tracker on the first compute only. This observer and the key bound
          // above belong to this one LiveData.
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfTheme = _cursor.getColumnIndexOrThrow("theme");
          final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
          final int _cursorIndexOfThemeOrCategoryKey = _cursor.getColumnIndexOrThrow("themeOrCategoryKey");
          final int _cursorIndexOfThumbUri = _cursor.getColumnIndexOrThrow("thumbUri");
          final int _cursorIndexOfArtUri = _cursor.getColumnIndexOrThrow("artUri");
          final int _cursorIndexOfIndexUri = _cursor.getColumnIndexOrThrow("indexUri");
          final int _cursorIndexOfColorUri = _cursor.getColumnIndexOrThrow("colorUri");
          final int _cursorIndexOfConfigUri = _cursor.getColumnIndexOrThrow("configUri");
          final int _cursorIndexOfSnapshotPath = _cursor.getColumnIndexOrThrow("snapshotPath");
          final int _cursorIndexOfPaintPath = _cursor.getColumnIndexOrThrow("paintPath");
          final int _cursorIndexOfOperateOrder = _cursor.getColumnIndexOrThrow("operateOrder");
          final int _cursorIndexOfChangeColors = _cursor.getColumnIndexOrThrow("changeColors");
          final int _cursorIndexOfDoneColors = _cursor.getColumnIndexOrThrow("doneColors");
          final int _cursorIndexOfShowInMyWorkOnly = _cursor.getColumnIndexOrThrow("showInMyWorkOnly");
          final int _cursorIndexOfFixMinRadius = _cursor.getColumnIndexOrThrow("fixMinRadius");
          final int _cursorIndexOfLiked = _cursor.getColumnIndexOrThrow("liked");
          final int _cursorIndexOfAccessFlag = _cursor.getColumnIndexOrThrow("accessFlag");
          final int _cursorIndexOfUnlockFlags = _cursor.getColumnIndexOrThrow("unlockFlags");
          final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
          final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
          final int _cursorIndexOfOnlineUpdatedAt = _cursor.getColumnIndexOrThrow("onlineUpdatedAt");
          final List<Work> _result = new ArrayList<Work>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Work _item;
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpTheme;
            _tmpTheme = _cursor.getString(_cursorIndexOfTheme);
            final String _tmpCategory;
            _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
            final String _tmpThemeOrCategoryKey;
            _tmpThemeOrCategoryKey = _cursor.getString(_cursorIndexOfThemeOrCategoryKey);
            final String _tmpThumbUri;
            _tmpThumbUri = _cursor.getString(_cursorIndexOfThumbUri);
            final String _tmpArtUri;
            _tmpArtUri = _cursor.getString(_cursorIndexOfArtUri);
            final String _tmpIndexUri;
            _tmpIndexUri = _cursor.getString(_cursorIndexOfIndexUri);
            final String _tmpColorUri;
            _tmpColorUri = _cursor.getString(_cursorIndexOfColorUri);
            final String _tmpConfigUri;
            _tmpConfigUri = _cursor.getString(_cursorIndexOfConfigUri);
            final String _tmpSnapshotPath;
            _tmpSnapshotPath = _cursor.getString(_cursorIndexOfSnapshotPath);
            final String _tmpPaintPath;
            _tmpPaintPath = _cursor.getString(_cursorIndexOfPaintPath);
            final String _tmpOperateOrder;
            _tmpOperateOrder = _cursor.getString(_cursorIndexOfOperateOrder);
            final String _tmpChangeColors;
            _tmpChangeColors = _cursor.getString(_cursorIndexOfChangeColors);
            final String _tmpDoneColors;
            _tmpDoneColors = _cursor.getString(_cursorIndexOfDoneColors);
            final boolean _tmpShowInMyWorkOnly;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfShowInMyWorkOnly);
            _tmpShowInMyWorkOnly = _tmp != 0;
            final boolean _tmpFixMinRadius;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfFixMinRadius);
            _tmpFixMinRadius = _tmp_1 != 0;
            final boolean _tmpLiked;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfLiked);
            _tmpLiked = _tmp_2 != 0;
            final int _tmpAccessFlag;
            _tmpAccessFlag = _cursor.getInt(_cursorIndexOfAccessFlag);
            final int _tmpUnlockFlags;
            _tmpUnlockFlags = _cursor.getInt(_cursorIndexOfUnlockFlags);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final long _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
            final long _tmpOnlineUpdatedAt;
            _tmpOnlineUpdatedAt = _cursor.getLong(_cursorIndexOfOnlineUpdatedAt);
            _item = new Work(_tmpId,_tmpName,_tmpTheme,_tmpCategory,_tmpThemeOrCategoryKey,_tmpThumbUri,_tmpArtUri,_tmpIndexUri,_tmpColorUri,_tmpConfigUri,_tmpSnapshotPath,_tmpPaintPath,_tmpOperateOrder,_tmpChangeColors,_tmpDoneColors,_tmpShowInMyWorkOnly,_tmpFixMinRadius,_tmpLiked,_tmpAccessFlag,_tmpUnlockFlags,_tmpCreatedAt,_tmpUpdatedAt,_tmpOnlineUpdatedAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  /**
   * Returns a live list of rows that have a snapshotPath, most recently updated first, with no
   * limit and no filter on showInMyWorkOnly.
   */
  @Override
  public LiveData<List<Work>> getMyWorks() {
    // Sorts on updatedAt, not createdAt, so a row moves to the top when it is written with a
    // larger updatedAt. This class never sets updatedAt itself; the value the Work carries on
    // insert or update decides its position.
    final String _sql = "SELECT * from Work where snapshotPath IS NOT NULL ORDER BY updatedAt DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<Work>>() {
      private Observer _observer;

      @Override
      protected List<Work> compute() {
        if (_observer == null) {
          _observer = new Observer("Work") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfTheme = _cursor.getColumnIndexOrThrow("theme");
          final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
          final int _cursorIndexOfThemeOrCategoryKey = _cursor.getColumnIndexOrThrow("themeOrCategoryKey");
          final int _cursorIndexOfThumbUri = _cursor.getColumnIndexOrThrow("thumbUri");
          final int _cursorIndexOfArtUri = _cursor.getColumnIndexOrThrow("artUri");
          final int _cursorIndexOfIndexUri = _cursor.getColumnIndexOrThrow("indexUri");
          final int _cursorIndexOfColorUri = _cursor.getColumnIndexOrThrow("colorUri");
          final int _cursorIndexOfConfigUri = _cursor.getColumnIndexOrThrow("configUri");
          final int _cursorIndexOfSnapshotPath = _cursor.getColumnIndexOrThrow("snapshotPath");
          final int _cursorIndexOfPaintPath = _cursor.getColumnIndexOrThrow("paintPath");
          final int _cursorIndexOfOperateOrder = _cursor.getColumnIndexOrThrow("operateOrder");
          final int _cursorIndexOfChangeColors = _cursor.getColumnIndexOrThrow("changeColors");
          final int _cursorIndexOfDoneColors = _cursor.getColumnIndexOrThrow("doneColors");
          final int _cursorIndexOfShowInMyWorkOnly = _cursor.getColumnIndexOrThrow("showInMyWorkOnly");
          final int _cursorIndexOfFixMinRadius = _cursor.getColumnIndexOrThrow("fixMinRadius");
          final int _cursorIndexOfLiked = _cursor.getColumnIndexOrThrow("liked");
          final int _cursorIndexOfAccessFlag = _cursor.getColumnIndexOrThrow("accessFlag");
          final int _cursorIndexOfUnlockFlags = _cursor.getColumnIndexOrThrow("unlockFlags");
          final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
          final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
          final int _cursorIndexOfOnlineUpdatedAt = _cursor.getColumnIndexOrThrow("onlineUpdatedAt");
          final List<Work> _result = new ArrayList<Work>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Work _item;
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpTheme;
            _tmpTheme = _cursor.getString(_cursorIndexOfTheme);
            final String _tmpCategory;
            _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
            final String _tmpThemeOrCategoryKey;
            _tmpThemeOrCategoryKey = _cursor.getString(_cursorIndexOfThemeOrCategoryKey);
            final String _tmpThumbUri;
            _tmpThumbUri = _cursor.getString(_cursorIndexOfThumbUri);
            final String _tmpArtUri;
            _tmpArtUri = _cursor.getString(_cursorIndexOfArtUri);
            final String _tmpIndexUri;
            _tmpIndexUri = _cursor.getString(_cursorIndexOfIndexUri);
            final String _tmpColorUri;
            _tmpColorUri = _cursor.getString(_cursorIndexOfColorUri);
            final String _tmpConfigUri;
            _tmpConfigUri = _cursor.getString(_cursorIndexOfConfigUri);
            final String _tmpSnapshotPath;
            _tmpSnapshotPath = _cursor.getString(_cursorIndexOfSnapshotPath);
            final String _tmpPaintPath;
            _tmpPaintPath = _cursor.getString(_cursorIndexOfPaintPath);
            final String _tmpOperateOrder;
            _tmpOperateOrder = _cursor.getString(_cursorIndexOfOperateOrder);
            final String _tmpChangeColors;
            _tmpChangeColors = _cursor.getString(_cursorIndexOfChangeColors);
            final String _tmpDoneColors;
            _tmpDoneColors = _cursor.getString(_cursorIndexOfDoneColors);
            final boolean _tmpShowInMyWorkOnly;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfShowInMyWorkOnly);
            _tmpShowInMyWorkOnly = _tmp != 0;
            final boolean _tmpFixMinRadius;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfFixMinRadius);
            _tmpFixMinRadius = _tmp_1 != 0;
            final boolean _tmpLiked;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfLiked);
            _tmpLiked = _tmp_2 != 0;
            final int _tmpAccessFlag;
            _tmpAccessFlag = _cursor.getInt(_cursorIndexOfAccessFlag);
            final int _tmpUnlockFlags;
            _tmpUnlockFlags = _cursor.getInt(_cursorIndexOfUnlockFlags);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final long _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
            final long _tmpOnlineUpdatedAt;
            _tmpOnlineUpdatedAt = _cursor.getLong(_cursorIndexOfOnlineUpdatedAt);
            _item = new Work(_tmpId,_tmpName,_tmpTheme,_tmpCategory,_tmpThemeOrCategoryKey,_tmpThumbUri,_tmpArtUri,_tmpIndexUri,_tmpColorUri,_tmpConfigUri,_tmpSnapshotPath,_tmpPaintPath,_tmpOperateOrder,_tmpChangeColors,_tmpDoneColors,_tmpShowInMyWorkOnly,_tmpFixMinRadius,_tmpLiked,_tmpAccessFlag,_tmpUnlockFlags,_tmpCreatedAt,_tmpUpdatedAt,_tmpOnlineUpdatedAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  /**
   * Returns a live list of rows whose liked column is 1, most recently updated first.
   */
  @Override
  public LiveData<List<Work>> getLikedWorks() {
    // Matches only the exact value 1, which is what the adapters write for true. A row holding any
    // other nonzero value would read as liked through getInt != 0, yet this filter leaves it out.
    final String _sql = "SELECT * from Work where liked = 1 ORDER BY updatedAt DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<Work>>() {
      private Observer _observer;

      @Override
      protected List<Work> compute() {
        if (_observer == null) {
          _observer = new Observer("Work") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfTheme = _cursor.getColumnIndexOrThrow("theme");
          final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
          final int _cursorIndexOfThemeOrCategoryKey = _cursor.getColumnIndexOrThrow("themeOrCategoryKey");
          final int _cursorIndexOfThumbUri = _cursor.getColumnIndexOrThrow("thumbUri");
          final int _cursorIndexOfArtUri = _cursor.getColumnIndexOrThrow("artUri");
          final int _cursorIndexOfIndexUri = _cursor.getColumnIndexOrThrow("indexUri");
          final int _cursorIndexOfColorUri = _cursor.getColumnIndexOrThrow("colorUri");
          final int _cursorIndexOfConfigUri = _cursor.getColumnIndexOrThrow("configUri");
          final int _cursorIndexOfSnapshotPath = _cursor.getColumnIndexOrThrow("snapshotPath");
          final int _cursorIndexOfPaintPath = _cursor.getColumnIndexOrThrow("paintPath");
          final int _cursorIndexOfOperateOrder = _cursor.getColumnIndexOrThrow("operateOrder");
          final int _cursorIndexOfChangeColors = _cursor.getColumnIndexOrThrow("changeColors");
          final int _cursorIndexOfDoneColors = _cursor.getColumnIndexOrThrow("doneColors");
          final int _cursorIndexOfShowInMyWorkOnly = _cursor.getColumnIndexOrThrow("showInMyWorkOnly");
          final int _cursorIndexOfFixMinRadius = _cursor.getColumnIndexOrThrow("fixMinRadius");
          final int _cursorIndexOfLiked = _cursor.getColumnIndexOrThrow("liked");
          final int _cursorIndexOfAccessFlag = _cursor.getColumnIndexOrThrow("accessFlag");
          final int _cursorIndexOfUnlockFlags = _cursor.getColumnIndexOrThrow("unlockFlags");
          final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
          final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
          final int _cursorIndexOfOnlineUpdatedAt = _cursor.getColumnIndexOrThrow("onlineUpdatedAt");
          final List<Work> _result = new ArrayList<Work>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Work _item;
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpTheme;
            _tmpTheme = _cursor.getString(_cursorIndexOfTheme);
            final String _tmpCategory;
            _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
            final String _tmpThemeOrCategoryKey;
            _tmpThemeOrCategoryKey = _cursor.getString(_cursorIndexOfThemeOrCategoryKey);
            final String _tmpThumbUri;
            _tmpThumbUri = _cursor.getString(_cursorIndexOfThumbUri);
            final String _tmpArtUri;
            _tmpArtUri = _cursor.getString(_cursorIndexOfArtUri);
            final String _tmpIndexUri;
            _tmpIndexUri = _cursor.getString(_cursorIndexOfIndexUri);
            final String _tmpColorUri;
            _tmpColorUri = _cursor.getString(_cursorIndexOfColorUri);
            final String _tmpConfigUri;
            _tmpConfigUri = _cursor.getString(_cursorIndexOfConfigUri);
            final String _tmpSnapshotPath;
            _tmpSnapshotPath = _cursor.getString(_cursorIndexOfSnapshotPath);
            final String _tmpPaintPath;
            _tmpPaintPath = _cursor.getString(_cursorIndexOfPaintPath);
            final String _tmpOperateOrder;
            _tmpOperateOrder = _cursor.getString(_cursorIndexOfOperateOrder);
            final String _tmpChangeColors;
            _tmpChangeColors = _cursor.getString(_cursorIndexOfChangeColors);
            final String _tmpDoneColors;
            _tmpDoneColors = _cursor.getString(_cursorIndexOfDoneColors);
            final boolean _tmpShowInMyWorkOnly;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfShowInMyWorkOnly);
            _tmpShowInMyWorkOnly = _tmp != 0;
            final boolean _tmpFixMinRadius;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfFixMinRadius);
            _tmpFixMinRadius = _tmp_1 != 0;
            final boolean _tmpLiked;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfLiked);
            _tmpLiked = _tmp_2 != 0;
            final int _tmpAccessFlag;
            _tmpAccessFlag = _cursor.getInt(_cursorIndexOfAccessFlag);
            final int _tmpUnlockFlags;
            _tmpUnlockFlags = _cursor.getInt(_cursorIndexOfUnlockFlags);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final long _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
            final long _tmpOnlineUpdatedAt;
            _tmpOnlineUpdatedAt = _cursor.getLong(_cursorIndexOfOnlineUpdatedAt);
            _item = new Work(_tmpId,_tmpName,_tmpTheme,_tmpCategory,_tmpThemeOrCategoryKey,_tmpThumbUri,_tmpArtUri,_tmpIndexUri,_tmpColorUri,_tmpConfigUri,_tmpSnapshotPath,_tmpPaintPath,_tmpOperateOrder,_tmpChangeColors,_tmpDoneColors,_tmpShowInMyWorkOnly,_tmpFixMinRadius,_tmpLiked,_tmpAccessFlag,_tmpUnlockFlags,_tmpCreatedAt,_tmpUpdatedAt,_tmpOnlineUpdatedAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  /**
   * Returns a live single row: the newest by createdAt among rows whose category is exactly
   * Featured. Emits null when no such row exists.
   */
  @Override
  public LiveData<Work> getLatestFeature() {
    // = on text uses SQLite's binary comparison unless the column declares another collation, so
    // featured in lower case would not match. limit 1 keeps only the top row.
    final String _sql = "SELECT * from Work where category = 'Featured' ORDER BY createdAt DESC limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Typed on a single Work rather than a list, so compute returns one object or null.
    return new ComputableLiveData<Work>() {
      private Observer _observer;

      @Override
      protected Work compute() {
        if (_observer == null) {
          _observer = new Observer("Work") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              // A change to any Work row, featured or not, reruns this query and re-emits,
              // possibly the same row as a new Work object.
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfTheme = _cursor.getColumnIndexOrThrow("theme");
          final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
          final int _cursorIndexOfThemeOrCategoryKey = _cursor.getColumnIndexOrThrow("themeOrCategoryKey");
          final int _cursorIndexOfThumbUri = _cursor.getColumnIndexOrThrow("thumbUri");
          final int _cursorIndexOfArtUri = _cursor.getColumnIndexOrThrow("artUri");
          final int _cursorIndexOfIndexUri = _cursor.getColumnIndexOrThrow("indexUri");
          final int _cursorIndexOfColorUri = _cursor.getColumnIndexOrThrow("colorUri");
          final int _cursorIndexOfConfigUri = _cursor.getColumnIndexOrThrow("configUri");
          final int _cursorIndexOfSnapshotPath = _cursor.getColumnIndexOrThrow("snapshotPath");
          final int _cursorIndexOfPaintPath = _cursor.getColumnIndexOrThrow("paintPath");
          final int _cursorIndexOfOperateOrder = _cursor.getColumnIndexOrThrow("operateOrder");
          final int _cursorIndexOfChangeColors = _cursor.getColumnIndexOrThrow("changeColors");
          final int _cursorIndexOfDoneColors = _cursor.getColumnIndexOrThrow("doneColors");
          final int _cursorIndexOfShowInMyWorkOnly = _cursor.getColumnIndexOrThrow("showInMyWorkOnly");
          final int _cursorIndexOfFixMinRadius = _cursor.getColumnIndexOrThrow("fixMinRadius");
          final int _cursorIndexOfLiked = _cursor.getColumnIndexOrThrow("liked");
          final int _cursorIndexOfAccessFlag = _cursor.getColumnIndexOrThrow("accessFlag");
          final int _cursorIndexOfUnlockFlags = _cursor.getColumnIndexOrThrow("unlockFlags");
          final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
          final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
          final int _cursorIndexOfOnlineUpdatedAt = _cursor.getColumnIndexOrThrow("onlineUpdatedAt");
          final Work _result;
          // moveToFirst is false on an empty result. That case falls through to null instead of
          // throwing.
          if(_cursor.moveToFirst()) {
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpTheme;
            _tmpTheme = _cursor.getString(_cursorIndexOfTheme);
            final String _tmpCategory;
            _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
            final String _tmpThemeOrCategoryKey;
            _tmpThemeOrCategoryKey = _cursor.getString(_cursorIndexOfThemeOrCategoryKey);
            final String _tmpThumbUri;
            _tmpThumbUri = _cursor.getString(_cursorIndexOfThumbUri);
            final String _tmpArtUri;
            _tmpArtUri = _cursor.getString(_cursorIndexOfArtUri);
            final String _tmpIndexUri;
            _tmpIndexUri = _cursor.getString(_cursorIndexOfIndexUri);
            final String _tmpColorUri;
            _tmpColorUri = _cursor.getString(_cursorIndexOfColorUri);
            final String _tmpConfigUri;
            _tmpConfigUri = _cursor.getString(_cursorIndexOfConfigUri);
            final String _tmpSnapshotPath;
            _tmpSnapshotPath = _cursor.getString(_cursorIndexOfSnapshotPath);
            final String _tmpPaintPath;
            _tmpPaintPath = _cursor.getString(_cursorIndexOfPaintPath);
            final String _tmpOperateOrder;
            _tmpOperateOrder = _cursor.getString(_cursorIndexOfOperateOrder);
            final String _tmpChangeColors;
            _tmpChangeColors = _cursor.getString(_cursorIndexOfChangeColors);
            final String _tmpDoneColors;
            _tmpDoneColors = _cursor.getString(_cursorIndexOfDoneColors);
            final boolean _tmpShowInMyWorkOnly;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfShowInMyWorkOnly);
            _tmpShowInMyWorkOnly = _tmp != 0;
            final boolean _tmpFixMinRadius;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfFixMinRadius);
            _tmpFixMinRadius = _tmp_1 != 0;
            final boolean _tmpLiked;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfLiked);
            _tmpLiked = _tmp_2 != 0;
            final int _tmpAccessFlag;
            _tmpAccessFlag = _cursor.getInt(_cursorIndexOfAccessFlag);
            final int _tmpUnlockFlags;
            _tmpUnlockFlags = _cursor.getInt(_cursorIndexOfUnlockFlags);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final long _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
            final long _tmpOnlineUpdatedAt;
            _tmpOnlineUpdatedAt = _cursor.getLong(_cursorIndexOfOnlineUpdatedAt);
            _result = new Work(_tmpId,_tmpName,_tmpTheme,_tmpCategory,_tmpThemeOrCategoryKey,_tmpThumbUri,_tmpArtUri,_tmpIndexUri,_tmpColorUri,_tmpConfigUri,_tmpSnapshotPath,_tmpPaintPath,_tmpOperateOrder,_tmpChangeColors,_tmpDoneColors,_tmpShowInMyWorkOnly,_tmpFixMinRadius,_tmpLiked,_tmpAccessFlag,_tmpUnlockFlags,_tmpCreatedAt,_tmpUpdatedAt,_tmpOnlineUpdatedAt);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  /**
   * Looks up one row by id on the calling thread and returns it, or null when no row has that id.
   * The parameter is a primitive long, so no null id can reach the query.
   */
  @Override
  public Work findById(final long jobId) {
    final String _sql = "SELECT * from Work where id = ? limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // bindLong needs no null branch, unlike the string lookups below.
    _statement.bindLong(_argIndex, jobId);
    // Query, index lookup and mapping all run synchronously before the method returns.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfTheme = _cursor.getColumnIndexOrThrow("theme");
      final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
      final int _cursorIndexOfThemeOrCategoryKey = _cursor.getColumnIndexOrThrow("themeOrCategoryKey");
      final int _cursorIndexOfThumbUri = _cursor.getColumnIndexOrThrow("thumbUri");
      final int _cursorIndexOfArtUri = _cursor.getColumnIndexOrThrow("artUri");
      final int _cursorIndexOfIndexUri = _cursor.getColumnIndexOrThrow("indexUri");
      final int _cursorIndexOfColorUri = _cursor.getColumnIndexOrThrow("colorUri");
      final int _cursorIndexOfConfigUri = _cursor.getColumnIndexOrThrow("configUri");
      final int _cursorIndexOfSnapshotPath = _cursor.getColumnIndexOrThrow("snapshotPath");
      final int _cursorIndexOfPaintPath = _cursor.getColumnIndexOrThrow("paintPath");
      final int _cursorIndexOfOperateOrder = _cursor.getColumnIndexOrThrow("operateOrder");
      final int _cursorIndexOfChangeColors = _cursor.getColumnIndexOrThrow("changeColors");
      final int _cursorIndexOfDoneColors = _cursor.getColumnIndexOrThrow("doneColors");
      final int _cursorIndexOfShowInMyWorkOnly = _cursor.getColumnIndexOrThrow("showInMyWorkOnly");
      final int _cursorIndexOfFixMinRadius = _cursor.getColumnIndexOrThrow("fixMinRadius");
      final int _cursorIndexOfLiked = _cursor.getColumnIndexOrThrow("liked");
      final int _cursorIndexOfAccessFlag = _cursor.getColumnIndexOrThrow("accessFlag");
      final int _cursorIndexOfUnlockFlags = _cursor.getColumnIndexOrThrow("unlockFlags");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
      final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
      final int _cursorIndexOfOnlineUpdatedAt = _cursor.getColumnIndexOrThrow("onlineUpdatedAt");
      final Work _result;
      // The single-row readers use moveToFirst in place of a loop, so only the first row of the
      // result is ever read.
      if(_cursor.moveToFirst()) {
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpTheme;
        _tmpTheme = _cursor.getString(_cursorIndexOfTheme);
        final String _tmpCategory;
        _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        final String _tmpThemeOrCategoryKey;
        _tmpThemeOrCategoryKey = _cursor.getString(_cursorIndexOfThemeOrCategoryKey);
        final String _tmpThumbUri;
        _tmpThumbUri = _cursor.getString(_cursorIndexOfThumbUri);
        final String _tmpArtUri;
        _tmpArtUri = _cursor.getString(_cursorIndexOfArtUri);
        final String _tmpIndexUri;
        _tmpIndexUri = _cursor.getString(_cursorIndexOfIndexUri);
        final String _tmpColorUri;
        _tmpColorUri = _cursor.getString(_cursorIndexOfColorUri);
        final String _tmpConfigUri;
        _tmpConfigUri = _cursor.getString(_cursorIndexOfConfigUri);
        final String _tmpSnapshotPath;
        _tmpSnapshotPath = _cursor.getString(_cursorIndexOfSnapshotPath);
        final String _tmpPaintPath;
        _tmpPaintPath = _cursor.getString(_cursorIndexOfPaintPath);
        final String _tmpOperateOrder;
        _tmpOperateOrder = _cursor.getString(_cursorIndexOfOperateOrder);
        final String _tmpChangeColors;
        _tmpChangeColors = _cursor.getString(_cursorIndexOfChangeColors);
        final String _tmpDoneColors;
        _tmpDoneColors = _cursor.getString(_cursorIndexOfDoneColors);
        final boolean _tmpShowInMyWorkOnly;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfShowInMyWorkOnly);
        _tmpShowInMyWorkOnly = _tmp != 0;
        final boolean _tmpFixMinRadius;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfFixMinRadius);
        _tmpFixMinRadius = _tmp_1 != 0;
        final boolean _tmpLiked;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfLiked);
        _tmpLiked = _tmp_2 != 0;
        final int _tmpAccessFlag;
        _tmpAccessFlag = _cursor.getInt(_cursorIndexOfAccessFlag);
        final int _tmpUnlockFlags;
        _tmpUnlockFlags = _cursor.getInt(_cursorIndexOfUnlockFlags);
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        final long _tmpUpdatedAt;
        _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
        final long _tmpOnlineUpdatedAt;
        _tmpOnlineUpdatedAt = _cursor.getLong(_cursorIndexOfOnlineUpdatedAt);
        _result = new Work(_tmpId,_tmpName,_tmpTheme,_tmpCategory,_tmpThemeOrCategoryKey,_tmpThumbUri,_tmpArtUri,_tmpIndexUri,_tmpColorUri,_tmpConfigUri,_tmpSnapshotPath,_tmpPaintPath,_tmpOperateOrder,_tmpChangeColors,_tmpDoneColors,_tmpShowInMyWorkOnly,_tmpFixMinRadius,_tmpLiked,_tmpAccessFlag,_tmpUnlockFlags,_tmpCreatedAt,_tmpUpdatedAt,_tmpOnlineUpdatedAt);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the most recently updated row with this exact name, or null. Several rows can share a
   * name; only the one with the largest updatedAt comes back, while findByNameNoLimit returns all
   * of them.
   */
  @Override
  public Work findByName(final String name) {
    final String _sql = "SELECT * from Work where name = ? ORDER BY updatedAt DESC limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null name binds NULL, and name = NULL never matches, so the method returns null.
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfTheme = _cursor.getColumnIndexOrThrow("theme");
      final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
      final int _cursorIndexOfThemeOrCategoryKey = _cursor.getColumnIndexOrThrow("themeOrCategoryKey");
      final int _cursorIndexOfThumbUri = _cursor.getColumnIndexOrThrow("thumbUri");
      final int _cursorIndexOfArtUri = _cursor.getColumnIndexOrThrow("artUri");
      final int _cursorIndexOfIndexUri = _cursor.getColumnIndexOrThrow("indexUri");
      final int _cursorIndexOfColorUri = _cursor.getColumnIndexOrThrow("colorUri");
      final int _cursorIndexOfConfigUri = _cursor.getColumnIndexOrThrow("configUri");
      final int _cursorIndexOfSnapshotPath = _cursor.getColumnIndexOrThrow("snapshotPath");
      final int _cursorIndexOfPaintPath = _cursor.getColumnIndexOrThrow("paintPath");
      final int _cursorIndexOfOperateOrder = _cursor.getColumnIndexOrThrow("operateOrder");
      final int _cursorIndexOfChangeColors = _cursor.getColumnIndexOrThrow("changeColors");
      final int _cursorIndexOfDoneColors = _cursor.getColumnIndexOrThrow("doneColors");
      final int _cursorIndexOfShowInMyWorkOnly = _cursor.getColumnIndexOrThrow("showInMyWorkOnly");
      final int _cursorIndexOfFixMinRadius = _cursor.getColumnIndexOrThrow("fixMinRadius");
      final int _cursorIndexOfLiked = _cursor.getColumnIndexOrThrow("liked");
      final int _cursorIndexOfAccessFlag = _cursor.getColumnIndexOrThrow("accessFlag");
      final int _cursorIndexOfUnlockFlags = _cursor.getColumnIndexOrThrow("unlockFlags");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
      final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
      final int _cursorIndexOfOnlineUpdatedAt = _cursor.getColumnIndexOrThrow("onlineUpdatedAt");
      final Work _result;
      if(_cursor.moveToFirst()) {
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpTheme;
        _tmpTheme = _cursor.getString(_cursorIndexOfTheme);
        final String _tmpCategory;
        _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        final String _tmpThemeOrCategoryKey;
        _tmpThemeOrCategoryKey = _cursor.getString(_cursorIndexOfThemeOrCategoryKey);
        final String _tmpThumbUri;
        _tmpThumbUri = _cursor.getString(_cursorIndexOfThumbUri);
        final String _tmpArtUri;
        _tmpArtUri = _cursor.getString(_cursorIndexOfArtUri);
        final String _tmpIndexUri;
        _tmpIndexUri = _cursor.getString(_cursorIndexOfIndexUri);
        final String _tmpColorUri;
        _tmpColorUri = _cursor.getString(_cursorIndexOfColorUri);
        final String _tmpConfigUri;
        _tmpConfigUri = _cursor.getString(_cursorIndexOfConfigUri);
        final String _tmpSnapshotPath;
        _tmpSnapshotPath = _cursor.getString(_cursorIndexOfSnapshotPath);
        final String _tmpPaintPath;
        _tmpPaintPath = _cursor.getString(_cursorIndexOfPaintPath);
        final String _tmpOperateOrder;
        _tmpOperateOrder = _cursor.getString(_cursorIndexOfOperateOrder);
        final String _tmpChangeColors;
        _tmpChangeColors = _cursor.getString(_cursorIndexOfChangeColors);
        final String _tmpDoneColors;
        _tmpDoneColors = _cursor.getString(_cursorIndexOfDoneColors);
        final boolean _tmpShowInMyWorkOnly;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfShowInMyWorkOnly);
        _tmpShowInMyWorkOnly = _tmp != 0;
        final boolean _tmpFixMinRadius;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfFixMinRadius);
        _tmpFixMinRadius = _tmp_1 != 0;
        final boolean _tmpLiked;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfLiked);
        _tmpLiked = _tmp_2 != 0;
        final int _tmpAccessFlag;
        _tmpAccessFlag = _cursor.getInt(_cursorIndexOfAccessFlag);
        final int _tmpUnlockFlags;
        _tmpUnlockFlags = _cursor.getInt(_cursorIndexOfUnlockFlags);
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        final long _tmpUpdatedAt;
        _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
        final long _tmpOnlineUpdatedAt;
        _tmpOnlineUpdatedAt = _cursor.getLong(_cursorIndexOfOnlineUpdatedAt);
        _result = new Work(_tmpId,_tmpName,_tmpTheme,_tmpCategory,_tmpThemeOrCategoryKey,_tmpThumbUri,_tmpArtUri,_tmpIndexUri,_tmpColorUri,_tmpConfigUri,_tmpSnapshotPath,_tmpPaintPath,_tmpOperateOrder,_tmpChangeColors,_tmpDoneColors,_tmpShowInMyWorkOnly,_tmpFixMinRadius,_tmpLiked,_tmpAccessFlag,_tmpUnlockFlags,_tmpCreatedAt,_tmpUpdatedAt,_tmpOnlineUpdatedAt);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every row whose name equals name, in no set order. With no match, or a null name, the
   * list is empty rather than null.
   */
  @Override
  public List<Work> findByNameNoLimit(final String name) {
    final String _sql = "SELECT * from Work where name = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfTheme = _cursor.getColumnIndexOrThrow("theme");
      final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
      final int _cursorIndexOfThemeOrCategoryKey = _cursor.getColumnIndexOrThrow("themeOrCategoryKey");
      final int _cursorIndexOfThumbUri = _cursor.getColumnIndexOrThrow("thumbUri");
      final int _cursorIndexOfArtUri = _cursor.getColumnIndexOrThrow("artUri");
      final int _cursorIndexOfIndexUri = _cursor.getColumnIndexOrThrow("indexUri");
      final int _cursorIndexOfColorUri = _cursor.getColumnIndexOrThrow("colorUri");
      final int _cursorIndexOfConfigUri = _cursor.getColumnIndexOrThrow("configUri");
      final int _cursorIndexOfSnapshotPath = _cursor.getColumnIndexOrThrow("snapshotPath");
      final int _cursorIndexOfPaintPath = _cursor.getColumnIndexOrThrow("paintPath");
      final int _cursorIndexOfOperateOrder = _cursor.getColumnIndexOrThrow("operateOrder");
      final int _cursorIndexOfChangeColors = _cursor.getColumnIndexOrThrow("changeColors");
      final int _cursorIndexOfDoneColors = _cursor.getColumnIndexOrThrow("doneColors");
      final int _cursorIndexOfShowInMyWorkOnly = _cursor.getColumnIndexOrThrow("showInMyWorkOnly");
      final int _cursorIndexOfFixMinRadius = _cursor.getColumnIndexOrThrow("fixMinRadius");
      final int _cursorIndexOfLiked = _cursor.getColumnIndexOrThrow("liked");
      final int _cursorIndexOfAccessFlag = _cursor.getColumnIndexOrThrow("accessFlag");
      final int _cursorIndexOfUnlockFlags = _cursor.getColumnIndexOrThrow("unlockFlags");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
      final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
      final int _cursorIndexOfOnlineUpdatedAt = _cursor.getColumnIndexOrThrow("onlineUpdatedAt");
      // Presized from getCount; a name shared by four rows gives a list of four Work objects.
      final List<Work> _result = new ArrayList<Work>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Work _item;
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpTheme;
        _tmpTheme = _cursor.getString(_cursorIndexOfTheme);
        final String _tmpCategory;
        _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        final String _tmpThemeOrCategoryKey;
        _tmpThemeOrCategoryKey = _cursor.getString(_cursorIndexOfThemeOrCategoryKey);
        final String _tmpThumbUri;
        _tmpThumbUri = _cursor.getString(_cursorIndexOfThumbUri);
        final String _tmpArtUri;
        _tmpArtUri = _cursor.getString(_cursorIndexOfArtUri);
        final String _tmpIndexUri;
        _tmpIndexUri = _cursor.getString(_cursorIndexOfIndexUri);
        final String _tmpColorUri;
        _tmpColorUri = _cursor.getString(_cursorIndexOfColorUri);
        final String _tmpConfigUri;
        _tmpConfigUri = _cursor.getString(_cursorIndexOfConfigUri);
        final String _tmpSnapshotPath;
        _tmpSnapshotPath = _cursor.getString(_cursorIndexOfSnapshotPath);
        final String _tmpPaintPath;
        _tmpPaintPath = _cursor.getString(_cursorIndexOfPaintPath);
        final String _tmpOperateOrder;
        _tmpOperateOrder = _cursor.getString(_cursorIndexOfOperateOrder);
        final String _tmpChangeColors;
        _tmpChangeColors = _cursor.getString(_cursorIndexOfChangeColors);
        final String _tmpDoneColors;
        _tmpDoneColors = _cursor.getString(_cursorIndexOfDoneColors);
        final boolean _tmpShowInMyWorkOnly;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfShowInMyWorkOnly);
        _tmpShowInMyWorkOnly = _tmp != 0;
        final boolean _tmpFixMinRadius;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfFixMinRadius);
        _tmpFixMinRadius = _tmp_1 != 0;
        final boolean _tmpLiked;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfLiked);
        _tmpLiked = _tmp_2 != 0;
        final int _tmpAccessFlag;
        _tmpAccessFlag = _cursor.getInt(_cursorIndexOfAccessFlag);
        final int _tmpUnlockFlags;
        _tmpUnlockFlags = _cursor.getInt(_cursorIndexOfUnlockFlags);
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        final long _tmpUpdatedAt;
        _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
        final long _tmpOnlineUpdatedAt;
        _tmpOnlineUpdatedAt = _cursor.getLong(_cursorIndexOfOnlineUpdatedAt);
        _item = new Work(_tmpId,_tmpName,_tmpTheme,_tmpCategory,_tmpThemeOrCategoryKey,_tmpThumbUri,_tmpArtUri,_tmpIndexUri,_tmpColorUri,_tmpConfigUri,_tmpSnapshotPath,_tmpPaintPath,_tmpOperateOrder,_tmpChangeColors,_tmpDoneColors,_tmpShowInMyWorkOnly,_tmpFixMinRadius,_tmpLiked,_tmpAccessFlag,_tmpUnlockFlags,_tmpCreatedAt,_tmpUpdatedAt,_tmpOnlineUpdatedAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the row with the largest onlineUpdatedAt, or null for an empty table. When several
   * rows tie, SQLite picks one of them.
   */
  @Override
  public Work getNewest() {
    // The only query here ordered by onlineUpdatedAt; with no WHERE clause it considers every row,
    // including those with showInMyWorkOnly set.
    final String _sql = "SELECT * from Work ORDER BY onlineUpdatedAt DESC limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfTheme = _cursor.getColumnIndexOrThrow("theme");
      final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
      final int _cursorIndexOfThemeOrCategoryKey = _cursor.getColumnIndexOrThrow("themeOrCategoryKey");
      final int _cursorIndexOfThumbUri = _cursor.getColumnIndexOrThrow("thumbUri");
      final int _cursorIndexOfArtUri = _cursor.getColumnIndexOrThrow("artUri");
      final int _cursorIndexOfIndexUri = _cursor.getColumnIndexOrThrow("indexUri");
      final int _cursorIndexOfColorUri = _cursor.getColumnIndexOrThrow("colorUri");
      final int _cursorIndexOfConfigUri = _cursor.getColumnIndexOrThrow("configUri");
      final int _cursorIndexOfSnapshotPath = _cursor.getColumnIndexOrThrow("snapshotPath");
      final int _cursorIndexOfPaintPath = _cursor.getColumnIndexOrThrow("paintPath");
      final int _cursorIndexOfOperateOrder = _cursor.getColumnIndexOrThrow("operateOrder");
      final int _cursorIndexOfChangeColors = _cursor.getColumnIndexOrThrow("changeColors");
      final int _cursorIndexOfDoneColors = _cursor.getColumnIndexOrThrow("doneColors");
      final int _cursorIndexOfShowInMyWorkOnly = _cursor.getColumnIndexOrThrow("showInMyWorkOnly");
      final int _cursorIndexOfFixMinRadius = _cursor.getColumnIndexOrThrow("fixMinRadius");
      final int _cursorIndexOfLiked = _cursor.getColumnIndexOrThrow("liked");
      final int _cursorIndexOfAccessFlag = _cursor.getColumnIndexOrThrow("accessFlag");
      final int _cursorIndexOfUnlockFlags = _cursor.getColumnIndexOrThrow("unlockFlags");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
      final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
      final int _cursorIndexOfOnlineUpdatedAt = _cursor.getColumnIndexOrThrow("onlineUpdatedAt");
      final Work _result;
      if(_cursor.moveToFirst()) {
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpTheme;
        _tmpTheme = _cursor.getString(_cursorIndexOfTheme);
        final String _tmpCategory;
        _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        final String _tmpThemeOrCategoryKey;
        _tmpThemeOrCategoryKey = _cursor.getString(_cursorIndexOfThemeOrCategoryKey);
        final String _tmpThumbUri;
        _tmpThumbUri = _cursor.getString(_cursorIndexOfThumbUri);
        final String _tmpArtUri;
        _tmpArtUri = _cursor.getString(_cursorIndexOfArtUri);
        final String _tmpIndexUri;
        _tmpIndexUri = _cursor.getString(_cursorIndexOfIndexUri);
        final String _tmpColorUri;
        _tmpColorUri = _cursor.getString(_cursorIndexOfColorUri);
        final String _tmpConfigUri;
        _tmpConfigUri = _cursor.getString(_cursorIndexOfConfigUri);
        final String _tmpSnapshotPath;
        _tmpSnapshotPath = _cursor.getString(_cursorIndexOfSnapshotPath);
        final String _tmpPaintPath;
        _tmpPaintPath = _cursor.getString(_cursorIndexOfPaintPath);
        final String _tmpOperateOrder;
        _tmpOperateOrder = _cursor.getString(_cursorIndexOfOperateOrder);
        final String _tmpChangeColors;
        _tmpChangeColors = _cursor.getString(_cursorIndexOfChangeColors);
        final String _tmpDoneColors;
        _tmpDoneColors = _cursor.getString(_cursorIndexOfDoneColors);
        final boolean _tmpShowInMyWorkOnly;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfShowInMyWorkOnly);
        _tmpShowInMyWorkOnly = _tmp != 0;
        final boolean _tmpFixMinRadius;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfFixMinRadius);
        _tmpFixMinRadius = _tmp_1 != 0;
        final boolean _tmpLiked;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfLiked);
        _tmpLiked = _tmp_2 != 0;
        final int _tmpAccessFlag;
        _tmpAccessFlag = _cursor.getInt(_cursorIndexOfAccessFlag);
        final int _tmpUnlockFlags;
        _tmpUnlockFlags = _cursor.getInt(_cursorIndexOfUnlockFlags);
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        final long _tmpUpdatedAt;
        _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
        final long _tmpOnlineUpdatedAt;
        _tmpOnlineUpdatedAt = _cursor.getLong(_cursorIndexOfOnlineUpdatedAt);
        _result = new Work(_tmpId,_tmpName,_tmpTheme,_tmpCategory,_tmpThemeOrCategoryKey,_tmpThumbUri,_tmpArtUri,_tmpIndexUri,_tmpColorUri,_tmpConfigUri,_tmpSnapshotPath,_tmpPaintPath,_tmpOperateOrder,_tmpChangeColors,_tmpDoneColors,_tmpShowInMyWorkOnly,_tmpFixMinRadius,_tmpLiked,_tmpAccessFlag,_tmpUnlockFlags,_tmpCreatedAt,_tmpUpdatedAt,_tmpOnlineUpdatedAt);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns one row whose name matches the pattern passed as category and whose accessFlag is 1,
   * or null. There is no ORDER BY, so when several rows match, SQLite decides which one is
   * returned.
   */
  @Override
  public Work getTodayFree(final String category) {
    // The argument is a LIKE pattern matched against the name column. Any % or _ in it acts as a
    // wildcard and ASCII case is ignored, so Flower% would match a row named flowers 2. Without
    // wildcards it acts as a case-insensitive equality test.
    final String _sql = "SELECT * from Work where name like ? and accessFlag = 1 limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument binds NULL. name LIKE NULL evaluates to NULL, which the WHERE clause treats
    // as false, so the method returns null.
    if (category == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, category);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfTheme = _cursor.getColumnIndexOrThrow("theme");
      final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
      final int _cursorIndexOfThemeOrCategoryKey = _cursor.getColumnIndexOrThrow("themeOrCategoryKey");
      final int _cursorIndexOfThumbUri = _cursor.getColumnIndexOrThrow("thumbUri");
      final int _cursorIndexOfArtUri = _cursor.getColumnIndexOrThrow("artUri");
      final int _cursorIndexOfIndexUri = _cursor.getColumnIndexOrThrow("indexUri");
      final int _cursorIndexOfColorUri = _cursor.getColumnIndexOrThrow("colorUri");
      final int _cursorIndexOfConfigUri = _cursor.getColumnIndexOrThrow("configUri");
      final int _cursorIndexOfSnapshotPath = _cursor.getColumnIndexOrThrow("snapshotPath");
      final int _cursorIndexOfPaintPath = _cursor.getColumnIndexOrThrow("paintPath");
      final int _cursorIndexOfOperateOrder = _cursor.getColumnIndexOrThrow("operateOrder");
      final int _cursorIndexOfChangeColors = _cursor.getColumnIndexOrThrow("changeColors");
      final int _cursorIndexOfDoneColors = _cursor.getColumnIndexOrThrow("doneColors");
      final int _cursorIndexOfShowInMyWorkOnly = _cursor.getColumnIndexOrThrow("showInMyWorkOnly");
      final int _cursorIndexOfFixMinRadius = _cursor.getColumnIndexOrThrow("fixMinRadius");
      final int _cursorIndexOfLiked = _cursor.getColumnIndexOrThrow("liked");
      final int _cursorIndexOfAccessFlag = _cursor.getColumnIndexOrThrow("accessFlag");
      final int _cursorIndexOfUnlockFlags = _cursor.getColumnIndexOrThrow("unlockFlags");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
      final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
      final int _cursorIndexOfOnlineUpdatedAt = _cursor.getColumnIndexOrThrow("onlineUpdatedAt");
      final Work _result;
      if(_cursor.moveToFirst()) {
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpTheme;
        _tmpTheme = _cursor.getString(_cursorIndexOfTheme);
        final String _tmpCategory;
        _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        final String _tmpThemeOrCategoryKey;
        _tmpThemeOrCategoryKey = _cursor.getString(_cursorIndexOfThemeOrCategoryKey);
        final String _tmpThumbUri;
        _tmpThumbUri = _cursor.getString(_cursorIndexOfThumbUri);
        final String _tmpArtUri;
        _tmpArtUri = _cursor.getString(_cursorIndexOfArtUri);
        final String _tmpIndexUri;
        _tmpIndexUri = _cursor.getString(_cursorIndexOfIndexUri);
        final String _tmpColorUri;
        _tmpColorUri = _cursor.getString(_cursorIndexOfColorUri);
        final String _tmpConfigUri;
        _tmpConfigUri = _cursor.getString(_cursorIndexOfConfigUri);
        final String _tmpSnapshotPath;
        _tmpSnapshotPath = _cursor.getString(_cursorIndexOfSnapshotPath);
        final String _tmpPaintPath;
        _tmpPaintPath = _cursor.getString(_cursorIndexOfPaintPath);
        final String _tmpOperateOrder;
        _tmpOperateOrder = _cursor.getString(_cursorIndexOfOperateOrder);
        final String _tmpChangeColors;
        _tmpChangeColors = _cursor.getString(_cursorIndexOfChangeColors);
        final String _tmpDoneColors;
        _tmpDoneColors = _cursor.getString(_cursorIndexOfDoneColors);
        final boolean _tmpShowInMyWorkOnly;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfShowInMyWorkOnly);
        _tmpShowInMyWorkOnly = _tmp != 0;
        final boolean _tmpFixMinRadius;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfFixMinRadius);
        _tmpFixMinRadius = _tmp_1 != 0;
        final boolean _tmpLiked;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfLiked);
        _tmpLiked = _tmp_2 != 0;
        final int _tmpAccessFlag;
        _tmpAccessFlag = _cursor.getInt(_cursorIndexOfAccessFlag);
        final int _tmpUnlockFlags;
        _tmpUnlockFlags = _cursor.getInt(_cursorIndexOfUnlockFlags);
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        final long _tmpUpdatedAt;
        _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
        final long _tmpOnlineUpdatedAt;
        _tmpOnlineUpdatedAt = _cursor.getLong(_cursorIndexOfOnlineUpdatedAt);
        _result = new Work(_tmpId,_tmpName,_tmpTheme,_tmpCategory,_tmpThemeOrCategoryKey,_tmpThumbUri,_tmpArtUri,_tmpIndexUri,_tmpColorUri,_tmpConfigUri,_tmpSnapshotPath,_tmpPaintPath,_tmpOperateOrder,_tmpChangeColors,_tmpDoneColors,_tmpShowInMyWorkOnly,_tmpFixMinRadius,_tmpLiked,_tmpAccessFlag,_tmpUnlockFlags,_tmpCreatedAt,_tmpUpdatedAt,_tmpOnlineUpdatedAt);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Counts the rows whose name equals name: three rows named x give 3, none gives 0. Runs on the
   * calling thread.
   */
  @Override
  public long countOf(final String name) {
    // COUNT(name) counts only non-null names. The WHERE already requires name = ?, so this equals
    // the number of matched rows, and a null argument matches nothing and gives 0.
    final String _sql = "SELECT COUNT(name) from Work where name = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final long _result;
      // An aggregate with no GROUP BY returns one row even when nothing matches, so moveToFirst
      // succeeds and reads 0. The else branch is a fallback that yields the same 0.
      if(_cursor.moveToFirst()) {
        // Read by position, because the result has a single unnamed aggregate column.
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // The cursor and the pooled statement are both returned in finally, even if reading the
      // count throws.
      _cursor.close();
      _statement.release();
    }
  }
}
