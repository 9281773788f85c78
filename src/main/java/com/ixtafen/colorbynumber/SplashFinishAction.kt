package com.ixtafen.colorbynumber

/**
 * Runs once the first online data has loaded: the assets count as set up from now on, at the
 * current version, and the splash moves on if its minimum time has already passed (otherwise
 * SplashCheckRunnable does).
 */
internal class SplashFinishAction(private val owner: SplashInitAction) : () -> Unit {
    override fun invoke() {
        val activity = owner.activity
        getAppPrefs(activity).edit {
            putBoolean(activity.initAssetsKey, true)
            putInt("preVersion", 33)
        }
        activity.initAssetsFlag.set(true)
        // Only when loadedFlag is already set does the next load start here, with doneAction as
        // its callback.
        if (activity.loadedFlag.get()) {
            OnlineWorkLoader.getInstance(activity).loadNext(activity.doneAction)
        }
    }
}
