/*
 * Marks SplashActivity as loaded. It then starts the next online load with doneAction, but only
 * when assets are initialised and no migration is running.
 */
package com.ixtafen.colorbynumber

class SplashCheckRunnable(private val activity: SplashActivity) : Runnable {
    override fun run() {
        activity.loadedFlag.set(true)
        if (activity.initAssetsFlag.get() && !activity.migratingFlag.get()) {
            OnlineWorkLoader.getInstance(activity).loadNext(activity.doneAction)
        }
    }

}
