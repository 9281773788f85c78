/*
 * Brings an older Room database up to date by checking each table's columns and adding only those
 * it lacks. One list of column definitions serves every version step, so a database from any older
 * version ends with the same columns.
 */
package com.ixtafen.colorbynumber

import android.arch.persistence.db.SupportSQLiteDatabase
import android.arch.persistence.room.migration.Migration

/**
 * Brings an older database up to the next version by adding the columns of the current schema
 * (AppDatabase_Impl) that its tables still lack, with the defaults of new rows.
 */
open class AddMissingColumnsMigration(startVersion: Int, endVersion: Int) : Migration(startVersion, endVersion) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // SQLite adds a NOT NULL column only with a non-null default, which fills the rows already
        // there.
        addMissing(database, "Theme", "`keyName` TEXT NOT NULL DEFAULT ''", "`bgColor` TEXT")
        addMissing(database, "Work", "`themeOrCategoryKey` TEXT", "`paintPath` TEXT", "`operateOrder` TEXT",
                "`changeColors` TEXT", "`doneColors` TEXT", "`showInMyWorkOnly` INTEGER NOT NULL DEFAULT 0",
                "`fixMinRadius` INTEGER NOT NULL DEFAULT 0", "`liked` INTEGER NOT NULL DEFAULT 0",
                "`unlockFlags` INTEGER NOT NULL DEFAULT 0", "`onlineUpdatedAt` INTEGER NOT NULL DEFAULT 0")
    }

    private fun addMissing(database: SupportSQLiteDatabase, table: String, vararg columns: String) {
        val present = HashSet<String>()
        database.query("PRAGMA table_info(`$table`)").use {
            while (it.moveToNext()) present.add(it.getString(it.getColumnIndex("name")))
        }
        for (column in columns) {
            // The name comes from between the first two backticks: "`liked` INTEGER NOT NULL
            // DEFAULT 0" gives "liked". A column already present is skipped, so running this twice
            // does no harm.
            if (column.substringAfter('`').substringBefore('`') !in present) {
                database.execSQL("ALTER TABLE `$table` ADD COLUMN $column")
            }
        }
    }
}

/**
 * All three steps run the same checks; the start and end versions come from the caller.
 */
class Migration2To3(startVersion: Int, endVersion: Int) : AddMissingColumnsMigration(startVersion, endVersion)

class Migration3To4(startVersion: Int, endVersion: Int) : AddMissingColumnsMigration(startVersion, endVersion)

class Migration4To5(startVersion: Int, endVersion: Int) : AddMissingColumnsMigration(startVersion, endVersion)
