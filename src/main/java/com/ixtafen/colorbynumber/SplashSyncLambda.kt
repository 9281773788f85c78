/*
 * A callable that asks the shared OnlineWorkLoader instance to fetch all works.
 */
package com.ixtafen.colorbynumber

class SplashSyncLambda(private val activity: SplashActivity) : () -> Unit {
    override fun invoke() {
        OnlineWorkLoader.getInstance(activity).fetchAll()
    }

}
