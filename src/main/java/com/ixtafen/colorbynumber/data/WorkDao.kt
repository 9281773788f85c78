/*
 * Room queries over the Work table. Both inserts replace a row with the same key, and the gallery
 * and My Works lists return LiveData, so observers refresh after writes such as the transaction in
 * showWorkDialog.
 */
package com.ixtafen.colorbynumber.data

import android.arch.lifecycle.LiveData
import android.arch.persistence.room.Dao
import android.arch.persistence.room.Delete
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query
import android.arch.persistence.room.Update

@Dao
interface WorkDao {
    /**
     * Returns the row with the largest onlineUpdatedAt, or null when the table is empty.
     */
    @Query("SELECT * from Work ORDER BY onlineUpdatedAt DESC limit 1")
    fun getNewest(): Work?

    @Query("SELECT * from Work")
    fun getAll(): List<Work>

    /**
     * REPLACE overwrites a row with the same id; with a null id a new row is created.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(works: List<Work>)

    /**
     * Returns the row id Room assigned or replaced.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(work: Work): Long

    @Delete
    fun delete(work: Work)

    @Update
    fun updateAll(works: List<Work>)

    @Update
    fun update(work: Work)

    @Query("SELECT COUNT(name) from Work where name = :name")
    fun countOf(name: String): Long

    @Query("SELECT * from Work where id = :id limit 1")
    fun findById(id: Long): Work?

    @Query("SELECT * from Work where themeOrCategoryKey = :key and showInMyWorkOnly = 0 ORDER BY createdAt DESC")
    fun findByKey(key: String): LiveData<List<Work>>

    @Query("SELECT * from Work where name = :name")
    fun findByNameNoLimit(name: String): List<Work>

    /**
     * Several rows can share a name, since clones keep it; this returns the most recently updated
     * one.
     */
    @Query("SELECT * from Work where name = :name ORDER BY updatedAt DESC limit 1")
    fun findByName(name: String): Work?

    @Query("SELECT * from Work where snapshotPath IS NOT NULL ORDER BY updatedAt DESC")
    fun getMyWorks(): LiveData<List<Work>>

    /**
     * Matches works whose thumbUri starts with "asset"; SQLite LIKE ignores ASCII case.
     */
    @Query("SELECT * from Work where thumbUri LIKE \"asset%\"")
    fun getAllLocal(): List<Work>

    /**
     * Leaves out clones and works without a category, and keeps only the eight newest.
     */
    @Query("SELECT * from Work where showInMyWorkOnly = 0 and category IS NOT NULL ORDER BY createdAt DESC limit 8")
    fun getNew(): LiveData<List<Work>>

    @Query("SELECT * from Work where showInMyWorkOnly = 0 and category IS NOT NULL ORDER BY createdAt DESC")
    fun getAllNew(): LiveData<List<Work>>

    @Query("SELECT * from Work where liked = 1 ORDER BY updatedAt DESC")
    fun getLikedWorks(): LiveData<List<Work>>

    /**
     * namePrefix must carry its own % wildcard because LIKE receives it unchanged; accessFlag = 1
     * equals WORK_PRIME.
     */
    @Query("SELECT * from Work where name like :namePrefix and accessFlag = 1 limit 1")
    fun getTodayFree(namePrefix: String): Work?

    @Query("SELECT * from Work where category = 'Featured' ORDER BY createdAt DESC limit 1")
    fun getLatestFeature(): LiveData<Work?>
}
