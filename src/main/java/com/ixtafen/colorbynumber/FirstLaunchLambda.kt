/*
 * Runs as a callback from SplashActivity: it turns premium on and stores the current time in
 * milliseconds as firstLaunchTime in the app preferences.
 */
package com.ixtafen.colorbynumber

class FirstLaunchLambda(private val activity: SplashActivity) : () -> Unit {

    override fun invoke() {
        setPremium( true)
        val editor = getAppPrefs(activity).edit()
        editor.putLong("firstLaunchTime", System.currentTimeMillis())
        // apply writes to disk asynchronously, so this returns before the value is persisted.
        editor.apply()
    }
}
