/*
 * Implements ThemeDao on Room. Three statement adapters turn a Theme into bound parameters for
 * insert-or-replace, delete by id and update by id. Each read runs a query and rebuilds Theme
 * objects column by column. Every write runs in its own transaction, which commits only if the
 * adapter call returns normally, so a failure partway through a list leaves none of that list
 * written. Reads borrow a pooled RoomSQLiteQuery and close the cursor and release the statement in
 * finally, even when mapping throws.
 */
package com.ixtafen.colorbynumber.data;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class ThemeDao_Impl implements ThemeDao {
  /**
   * The database that every statement and query here runs on, and the source of each write's
   * transaction.
   */
  private final RoomDatabase __db;

  /**
   * Shared by insertAll and insert; binds all nine columns in the order of the INSERT column list.
   */
  private final EntityInsertionAdapter __insertionAdapterOfTheme;

  /**
   * Binds only the id, so a delete matches on the key alone and the other fields of the Theme do
   * not matter.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfTheme;

  /**
   * Binds the nine columns and then the id a second time for the WHERE clause.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfTheme;

  public ThemeDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTheme = new EntityInsertionAdapter<Theme>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means that when a row conflicts on a unique key, SQLite removes the old row
        // and writes this one instead of failing.
        return "INSERT OR REPLACE INTO `Theme`(`id`,`name`,`keyName`,`isCategory`,`themeUri`,`thumbUri`,`bgColor`,`createdAt`,`updatedAt`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Theme value) {
        // Placeholders are numbered from 1. A null id is bound as SQL NULL rather than skipped, so
        // later indexes keep their positions.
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
        if (value.getKeyName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getKeyName());
        }
        // The boolean is stored as 1 or 0; getCategory and getThemes filter on exactly these
        // values.
        final int _tmp;
        _tmp = value.isCategory() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        if (value.getThemeUri() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getThemeUri());
        }
        if (value.getThumbUri() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getThumbUri());
        }
        if (value.getBgColor() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getBgColor());
        }
        // Both timestamps are primitives and are always bound. getThemes and getLatestTheme sort
        // on createdAt.
        stmt.bindLong(8, value.getCreatedAt());
        stmt.bindLong(9, value.getUpdatedAt());
      }
    };
    this.__deletionAdapterOfTheme = new EntityDeletionOrUpdateAdapter<Theme>(__db) {
      @Override
      public String createQuery() {
        // Deletes at most one row per Theme. A null id binds NULL, and id = NULL is never true, so
        // such a Theme deletes nothing.
        return "DELETE FROM `Theme` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Theme value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfTheme = new EntityDeletionOrUpdateAdapter<Theme>(__db) {
      @Override
      public String createQuery() {
        // The id is both set and matched, so each row is rewritten in place, and a Theme whose id
        // is in no row changes nothing. OR ABORT makes a constraint violation throw, and
        // updateAll's transaction then rolls back.
        return "UPDATE OR ABORT `Theme` SET `id` = ?,`name` = ?,`keyName` = ?,`isCategory` = ?,`themeUri` = ?,`thumbUri` = ?,`bgColor` = ?,`createdAt` = ?,`updatedAt` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Theme value) {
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
        if (value.getKeyName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getKeyName());
        }
        final int _tmp;
        _tmp = value.isCategory() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        if (value.getThemeUri() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getThemeUri());
        }
        if (value.getThumbUri() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getThumbUri());
        }
        if (value.getBgColor() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getBgColor());
        }
        stmt.bindLong(8, value.getCreatedAt());
        stmt.bindLong(9, value.getUpdatedAt());
        // Parameter 10 is the WHERE id and must stay equal to parameter 1.
        if (value.getId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getId());
        }
      }
    };
  }

  @Override
  public void insertAll(final List<Theme> themes) {
    // If the insert throws, setTransactionSuccessful is never reached, and endTransaction rolls
    // back every row of the list written so far.
    __db.beginTransaction();
    try {
      __insertionAdapterOfTheme.insert(themes);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insert(final Theme theme) {
    __db.beginTransaction();
    try {
      // The new row id comes back from the insert. The return inside try still passes through
      // finally, so the commit happens after the success mark is set.
      long _result = __insertionAdapterOfTheme.insertAndReturnId(theme);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll(final List<Theme> themes) {
    __db.beginTransaction();
    try {
      // handleMultiple runs the bound delete once per element. An empty list runs no statement but
      // still opens and commits a transaction.
      __deletionAdapterOfTheme.handleMultiple(themes);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(final List<Theme> themes) {
    __db.beginTransaction();
    try {
      // As in deleteAll, all the updates commit together or none do.
      __updateAdapterOfTheme.handleMultiple(themes);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Theme> getCategory() {
    // Category rows only, sorted by name in SQLite's default binary order, where case matters:
    // "Zoo" comes before "apple" because uppercase letters sort first.
    final String _sql = "SELECT * from Theme where isCategory = 1 ORDER BY name ASC";
    // Borrows a pooled statement with zero arguments; the release in finally returns it to the
    // pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Columns are looked up by name once, before the loop. If a column is missing, this throws
      // instead of reading a wrong field.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfKeyName = _cursor.getColumnIndexOrThrow("keyName");
      final int _cursorIndexOfIsCategory = _cursor.getColumnIndexOrThrow("isCategory");
      final int _cursorIndexOfThemeUri = _cursor.getColumnIndexOrThrow("themeUri");
      final int _cursorIndexOfThumbUri = _cursor.getColumnIndexOrThrow("thumbUri");
      final int _cursorIndexOfBgColor = _cursor.getColumnIndexOrThrow("bgColor");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
      final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
      // Sized to the row count. No matching rows give an empty list, never null.
      final List<Theme> _result = new ArrayList<Theme>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Theme _item;
        final Long _tmpId;
        // The id is read through isNull so that a NULL becomes a null Long instead of passing
        // through getLong.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpKeyName;
        _tmpKeyName = _cursor.getString(_cursorIndexOfKeyName);
        final boolean _tmpIsCategory;
        final int _tmp;
        // Any non-zero stored value reads back as true.
        _tmp = _cursor.getInt(_cursorIndexOfIsCategory);
        _tmpIsCategory = _tmp != 0;
        final String _tmpThemeUri;
        _tmpThemeUri = _cursor.getString(_cursorIndexOfThemeUri);
        final String _tmpThumbUri;
        _tmpThumbUri = _cursor.getString(_cursorIndexOfThumbUri);
        final String _tmpBgColor;
        _tmpBgColor = _cursor.getString(_cursorIndexOfBgColor);
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        final long _tmpUpdatedAt;
        _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
        // The constructor takes the fields in table column order. If Theme's constructor order
        // changes, this line and the same line in the other readers must change with it.
        _item = new Theme(_tmpId,_tmpName,_tmpKeyName,_tmpIsCategory,_tmpThemeUri,_tmpThumbUri,_tmpBgColor,_tmpCreatedAt,_tmpUpdatedAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Theme> getThemes(final int limit) {
    // Newest non-category themes first, at most limit rows. A limit of 0 returns an empty list,
    // and in SQLite a negative limit means no limit.
    final String _sql = "SELECT * from Theme where isCategory = 0 ORDER BY createdAt DESC limit ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The limit is bound as parameter 1, not written into the SQL text.
    _statement.bindLong(_argIndex, limit);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfKeyName = _cursor.getColumnIndexOrThrow("keyName");
      final int _cursorIndexOfIsCategory = _cursor.getColumnIndexOrThrow("isCategory");
      final int _cursorIndexOfThemeUri = _cursor.getColumnIndexOrThrow("themeUri");
      final int _cursorIndexOfThumbUri = _cursor.getColumnIndexOrThrow("thumbUri");
      final int _cursorIndexOfBgColor = _cursor.getColumnIndexOrThrow("bgColor");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
      final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
      // Maps rows to Theme exactly as getCategory does; only the filter, order and limit differ.
      final List<Theme> _result = new ArrayList<Theme>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Theme _item;
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpKeyName;
        _tmpKeyName = _cursor.getString(_cursorIndexOfKeyName);
        final boolean _tmpIsCategory;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsCategory);
        _tmpIsCategory = _tmp != 0;
        final String _tmpThemeUri;
        _tmpThemeUri = _cursor.getString(_cursorIndexOfThemeUri);
        final String _tmpThumbUri;
        _tmpThumbUri = _cursor.getString(_cursorIndexOfThumbUri);
        final String _tmpBgColor;
        _tmpBgColor = _cursor.getString(_cursorIndexOfBgColor);
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        final long _tmpUpdatedAt;
        _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
        _item = new Theme(_tmpId,_tmpName,_tmpKeyName,_tmpIsCategory,_tmpThemeUri,_tmpThumbUri,_tmpBgColor,_tmpCreatedAt,_tmpUpdatedAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Theme> getAll() {
    // Every theme and category together. With no ORDER BY, the order of rows is not guaranteed.
    final String _sql = "SELECT * from Theme";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfKeyName = _cursor.getColumnIndexOrThrow("keyName");
      final int _cursorIndexOfIsCategory = _cursor.getColumnIndexOrThrow("isCategory");
      final int _cursorIndexOfThemeUri = _cursor.getColumnIndexOrThrow("themeUri");
      final int _cursorIndexOfThumbUri = _cursor.getColumnIndexOrThrow("thumbUri");
      final int _cursorIndexOfBgColor = _cursor.getColumnIndexOrThrow("bgColor");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
      final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
      // Same row-to-Theme mapping as the other list readers.
      final List<Theme> _result = new ArrayList<Theme>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Theme _item;
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpKeyName;
        _tmpKeyName = _cursor.getString(_cursorIndexOfKeyName);
        final boolean _tmpIsCategory;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsCategory);
        _tmpIsCategory = _tmp != 0;
        final String _tmpThemeUri;
        _tmpThemeUri = _cursor.getString(_cursorIndexOfThemeUri);
        final String _tmpThumbUri;
        _tmpThumbUri = _cursor.getString(_cursorIndexOfThumbUri);
        final String _tmpBgColor;
        _tmpBgColor = _cursor.getString(_cursorIndexOfBgColor);
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        final long _tmpUpdatedAt;
        _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
        _item = new Theme(_tmpId,_tmpName,_tmpKeyName,_tmpIsCategory,_tmpThemeUri,_tmpThumbUri,_tmpBgColor,_tmpCreatedAt,_tmpUpdatedAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Theme> getAllLocal() {
    // Rows whose thumbUri starts with asset. SQLite's LIKE ignores ASCII case, so a value
    // beginning Asset also matches, and a NULL thumbUri never matches.
    final String _sql = "SELECT * from Theme where thumbUri LIKE \"asset%\"";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfKeyName = _cursor.getColumnIndexOrThrow("keyName");
      final int _cursorIndexOfIsCategory = _cursor.getColumnIndexOrThrow("isCategory");
      final int _cursorIndexOfThemeUri = _cursor.getColumnIndexOrThrow("themeUri");
      final int _cursorIndexOfThumbUri = _cursor.getColumnIndexOrThrow("thumbUri");
      final int _cursorIndexOfBgColor = _cursor.getColumnIndexOrThrow("bgColor");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
      final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
      final List<Theme> _result = new ArrayList<Theme>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Theme _item;
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpKeyName;
        _tmpKeyName = _cursor.getString(_cursorIndexOfKeyName);
        final boolean _tmpIsCategory;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsCategory);
        _tmpIsCategory = _tmp != 0;
        final String _tmpThemeUri;
        _tmpThemeUri = _cursor.getString(_cursorIndexOfThemeUri);
        final String _tmpThumbUri;
        _tmpThumbUri = _cursor.getString(_cursorIndexOfThumbUri);
        final String _tmpBgColor;
        _tmpBgColor = _cursor.getString(_cursorIndexOfBgColor);
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        final long _tmpUpdatedAt;
        _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
        _item = new Theme(_tmpId,_tmpName,_tmpKeyName,_tmpIsCategory,_tmpThemeUri,_tmpThumbUri,_tmpBgColor,_tmpCreatedAt,_tmpUpdatedAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Theme getLatestTheme() {
    // Same filter and order as getThemes, with a fixed limit of 1.
    final String _sql = "SELECT * from Theme where isCategory = 0 ORDER BY createdAt DESC limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfKeyName = _cursor.getColumnIndexOrThrow("keyName");
      final int _cursorIndexOfIsCategory = _cursor.getColumnIndexOrThrow("isCategory");
      final int _cursorIndexOfThemeUri = _cursor.getColumnIndexOrThrow("themeUri");
      final int _cursorIndexOfThumbUri = _cursor.getColumnIndexOrThrow("thumbUri");
      final int _cursorIndexOfBgColor = _cursor.getColumnIndexOrThrow("bgColor");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
      final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
      final Theme _result;
      // moveToFirst is false on an empty result, so having no non-category theme gives null
      // instead of an exception.
      if(_cursor.moveToFirst()) {
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpKeyName;
        _tmpKeyName = _cursor.getString(_cursorIndexOfKeyName);
        final boolean _tmpIsCategory;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsCategory);
        _tmpIsCategory = _tmp != 0;
        final String _tmpThemeUri;
        _tmpThemeUri = _cursor.getString(_cursorIndexOfThemeUri);
        final String _tmpThumbUri;
        _tmpThumbUri = _cursor.getString(_cursorIndexOfThumbUri);
        final String _tmpBgColor;
        _tmpBgColor = _cursor.getString(_cursorIndexOfBgColor);
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        final long _tmpUpdatedAt;
        _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
        _result = new Theme(_tmpId,_tmpName,_tmpKeyName,_tmpIsCategory,_tmpThemeUri,_tmpThumbUri,_tmpBgColor,_tmpCreatedAt,_tmpUpdatedAt);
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
  public long getCountByKey(final String key) {
    // COUNT(name) counts only matching rows whose name is not NULL, so a row that has this keyName
    // but a NULL name adds nothing.
    final String _sql = "SELECT COUNT(name) from Theme where keyName = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null key binds NULL, and keyName = NULL is never true, so the count is 0.
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final long _result;
      // An aggregate COUNT without GROUP BY returns one row, so the branch that gives 0 is only a
      // fallback.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long getCountByName(final String name) {
    // Counts rows with exactly this name, comparing case-sensitively under the default collation:
    // "Ocean" does not match "ocean".
    final String _sql = "SELECT COUNT(name) from Theme where name = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // As in getCountByKey, a null name matches nothing and gives 0.
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final long _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Theme findById(final long id) {
    // The id is a primitive long. The -1 that ThemeActivity passes when EXTRA_ID is missing gives
    // null unless some row has id -1.
    final String _sql = "SELECT * from Theme where id = ? limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfKeyName = _cursor.getColumnIndexOrThrow("keyName");
      final int _cursorIndexOfIsCategory = _cursor.getColumnIndexOrThrow("isCategory");
      final int _cursorIndexOfThemeUri = _cursor.getColumnIndexOrThrow("themeUri");
      final int _cursorIndexOfThumbUri = _cursor.getColumnIndexOrThrow("thumbUri");
      final int _cursorIndexOfBgColor = _cursor.getColumnIndexOrThrow("bgColor");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
      final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
      final Theme _result;
      // No matching row gives null, so every caller must handle a missing theme.
      if(_cursor.moveToFirst()) {
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpKeyName;
        _tmpKeyName = _cursor.getString(_cursorIndexOfKeyName);
        final boolean _tmpIsCategory;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsCategory);
        _tmpIsCategory = _tmp != 0;
        final String _tmpThemeUri;
        _tmpThemeUri = _cursor.getString(_cursorIndexOfThemeUri);
        final String _tmpThumbUri;
        _tmpThumbUri = _cursor.getString(_cursorIndexOfThumbUri);
        final String _tmpBgColor;
        _tmpBgColor = _cursor.getString(_cursorIndexOfBgColor);
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        final long _tmpUpdatedAt;
        _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
        _result = new Theme(_tmpId,_tmpName,_tmpKeyName,_tmpIsCategory,_tmpThemeUri,_tmpThumbUri,_tmpBgColor,_tmpCreatedAt,_tmpUpdatedAt);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
