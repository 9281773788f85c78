/*
 * Stores version under "preVersion" in the app prefs only when the shared changed flag is set,
 * then always invokes callback.
 */
package com.ixtafen.colorbynumber

import kotlin.jvm.internal.Ref

class SaveVersionAction(private val activity: SplashActivity, private val changed: Ref.BooleanRef,
                        private val version: Int, private val callback: () -> Unit) : () -> Unit {
    override fun invoke() {
        if (changed.element) {
            val editor = AppUtils.getAppPrefs(activity).edit()
            editor.putInt("preVersion", version)
            editor.apply()
        }
        callback.invoke()
    }
}
