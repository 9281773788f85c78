/*
 * Room entity for one theme or category row, with isCategory telling the two apart. A null id lets
 * Room generate the key when the row is inserted.
 */
package com.ixtafen.colorbynumber.data

import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

@Entity
data class Theme(@field:PrimaryKey(autoGenerate = true)
                 var id: Long?,
                 var name: String,
                 var keyName: String,
                 var isCategory: Boolean,
                 var themeUri: String,
                 var thumbUri: String,
                 var bgColor: String?,
                 var createdAt: Long,
                 var updatedAt: Long)
