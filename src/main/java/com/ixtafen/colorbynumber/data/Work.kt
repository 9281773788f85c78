package com.ixtafen.colorbynumber.data

import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

/**
 * Room entity. A null id on insert lets SQLite assign a new row id. The Boolean fields are stored
 * as 0/1 integers, which the DAO queries compare against.
 */
@Entity
data class Work(@PrimaryKey(autoGenerate = true)
                var id: Long?,
                var name: String,
                var theme: String?,
                var category: String?,
                var themeOrCategoryKey: String?,
                var thumbUri: String?,
                var artUri: String?,
                var indexUri: String?,
                var colorUri: String?,
                var configUri: String?,
                var snapshotPath: String?,
                var paintPath: String?,
                var operateOrder: String?,
                var changeColors: String?,
                var doneColors: String?,
                var showInMyWorkOnly: Boolean,
                var fixMinRadius: Boolean,
                var liked: Boolean,
                var accessFlag: Int,
                var unlockFlags: Int,
                var createdAt: Long,
                var updatedAt: Long,
                var onlineUpdatedAt: Long)
