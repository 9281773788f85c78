/*
 * Reads and writes Theme rows through Room. Category rows (isCategory = 1) are listed by name, and
 * theme rows (isCategory = 0) are listed newest first. Inserts replace rows whose key clashes.
 */
package com.ixtafen.colorbynumber.data

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Delete
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query
import android.arch.persistence.room.Update

/**
 * Description: theme dao
 */
@Dao
interface ThemeDao {

    @Query("SELECT * from Theme where isCategory = 1 ORDER BY name ASC")
    fun getCategory(): List<Theme>

    /**
     * With the default limit of 10 this returns at most the ten newest non-category themes.
     */
    @Query("SELECT * from Theme where isCategory = 0 ORDER BY createdAt DESC limit :limit")
    fun getThemes(limit: Int = 10): List<Theme>

    @Query("SELECT * from Theme")
    fun getAll(): List<Theme>

    /**
     * Matches rows whose thumbUri begins with asset; SQLite LIKE ignores ASCII case by default.
     */
    @Query("SELECT * from Theme where thumbUri LIKE \"asset%\"")
    fun getAllLocal(): List<Theme>

    /**
     * Returns null when no non-category theme exists.
     */
    @Query("SELECT * from Theme where isCategory = 0 ORDER BY createdAt DESC limit 1")
    fun getLatestTheme(): Theme?

    @Query("SELECT COUNT(name) from Theme where keyName = :key")
    fun getCountByKey(key: String): Long

    @Query("SELECT COUNT(name) from Theme where name = :name")
    fun getCountByName(name: String): Long

    @Query("SELECT * from Theme where id = :id limit 1")
    fun findById(id: Long): Theme?

    @Update
    fun updateAll(themes: List<Theme>)

    /**
     * With REPLACE, a row sharing an id is deleted and the new row is written in its place.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(themes: List<Theme>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(theme: Theme): Long
    
    @Delete
    fun deleteAll(themes: List<Theme>)
}
