package com.ixtafen.colorbynumber

import com.ixtafen.colorbynumber.data.AppDatabase
import com.ixtafen.colorbynumber.data.Theme
import com.ixtafen.colorbynumber.data.Work
import kotlin.jvm.internal.Ref

/**
 * Writes the re-keyed themes and works, and drops the old fixed categories, in one transaction.
 */
internal class ThemeSyncTask(private val db: Ref.ObjectRef<AppDatabase>, private val droppedCategories: List<Theme>,
                             private val themes: List<Theme>, private val works: List<Work>) : Runnable {
    /**
     * The three writes are atomic only when run inside a database transaction; on their own each
     * commits separately.
     */
    override fun run() {
        // The database is taken from the ref when run, not when made, so it must be set by then.
        db.element.themeDao().deleteAll(droppedCategories)
        db.element.themeDao().updateAll(themes)
        db.element.workDao().updateAll(works)
    }
}
