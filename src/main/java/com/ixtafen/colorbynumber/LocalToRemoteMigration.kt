/*
 * Migrates the database from fromVersion, then rewrites each local work and theme so that its uris
 * become remote file urls, saving each list with one updateAll. Works lose their index and art
 * uris and get a config url for the work zip. After onDone runs, the activity's doneAction also
 * runs if loadedFlag is already set.
 */
package com.ixtafen.colorbynumber

import com.ixtafen.colorbynumber.data.AppDatabase

class LocalToRemoteMigration(private val activity: SplashActivity, private val fromVersion: Int,
                             private val onDone: () -> Unit) : () -> Unit {
    override fun invoke() {
        // This runs before any DAO access, so the reads below see the migrated database.
        activity.migrateDatabase(fromVersion)
        val database = AppDatabase.getInstance(activity)
        val workDao = database.workDao()
        val themeDao = database.themeDao()

        val workList = workDao.getAllLocal()
        if (workList != null && !workList.isEmpty()) {
            for (work in workList) {
                work.indexUri = null
                work.artUri = null
                work.thumbUri = OnlineWorkLoader.getFileUrlFromUri(work.thumbUri!!)
                work.configUri = OnlineWorkLoader.getWorkZipUrl(work)
            }
            workDao.updateAll(workList)
        }

        val themeList = themeDao.getAllLocal()
        if (themeList != null && !themeList.isEmpty()) {
            for (theme in themeList) {
                theme.themeUri = OnlineWorkLoader.getFileUrlFromUri(theme.themeUri)
                theme.thumbUri = OnlineWorkLoader.getFileUrlFromUri(theme.thumbUri)
            }
            themeDao.updateAll(themeList)
        }

        AppUtils.logDebug("local2Remote " + workList.size + " " + themeList.size)
        onDone.invoke()
        if (activity.loadedFlag.get()) {
            activity.doneAction.invoke()
        }
    }
}
