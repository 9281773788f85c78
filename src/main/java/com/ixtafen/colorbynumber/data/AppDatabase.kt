/*
 * Gives the whole process one Room database holding the Work and Theme tables, and hands out their
 * DAOs. getInstance builds the database on first use. destroyInstance closes it and clears the
 * reference, so the next call builds a fresh one.
 */
package com.ixtafen.colorbynumber.data

import android.arch.persistence.room.Database
import android.arch.persistence.room.Room
import android.arch.persistence.room.RoomDatabase
import android.content.Context

@Database(entities = [Work::class, Theme::class], version = 5, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {

    abstract fun workDao(): WorkDao

    abstract fun themeDao(): ThemeDao

    companion object {
        private var INSTANCE: AppDatabase? = null

        fun getInstance(context: Context): AppDatabase {
            if (INSTANCE == null) {
                // The second null check inside the lock stops two threads that both passed the
                // first check from each building a database.
                synchronized(AppDatabase::class) {
                    if (INSTANCE == null)
                        // The application context keeps the singleton from holding an activity
                        // alive; queries may run on the main thread.
                        INSTANCE = Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, "db")
                                .allowMainThreadQueries()
                                .build()
                }
            }
            return INSTANCE!!
        }

        fun destroyInstance() {
            INSTANCE?.close()
            INSTANCE = null
        }
    }
}
