package com.ixtafen.colorbynumber

import com.ixtafen.colorbynumber.data.AppDatabase

class LocalToRemoteMigration(private val activity: SplashActivity, private val flag: Int,
                             private val onDone: () -> Unit) : () -> Unit {
    override fun invoke() {
        activity.migrateDatabase(flag)
        val database = AppDatabase.getInstance(activity)
        val workDao = database.workDao()
        val themeDao = database.themeDao()

        val workList = workDao.getAllLocal()
        // Local works lose their index and art URIs, thumb and config are pointed at remote URLs,
        // and all are saved in one update.
        if (workList != null && !workList.isEmpty()) {
            for (w in workList) {
                w.indexUri = null
                w.artUri = null
                // Throws if a local work has no thumbUri.
                w.thumbUri = AdManager.getFileUrlFromUri(w.thumbUri!!)
                w.configUri = AdManager.getWorkZipUrl(w)
            }
            workDao.updateAll(workList)
        }

        val themeList = themeDao.getAllLocal()
        if (themeList != null && !themeList.isEmpty()) {
            for (t in themeList) {
                t.themeUri = AdManager.getFileUrlFromUri(t.themeUri)
                t.thumbUri = AdManager.getFileUrlFromUri(t.thumbUri)
            }
            themeDao.updateAll(themeList)
        }

        AppUtils2.logDebug("local2Remote " + workList.size + " " + themeList.size)
        onDone.invoke()
        // doneAction runs here only if loading has already finished.
        if (activity.loadedFlag.get()) {
            activity.doneAction.invoke()
        }
    }
}
