/*
 * Runnable that registers the paint view as an observer of the owner's lifecycle when run.
 */
package com.ixtafen.nopaint

import android.arch.lifecycle.LifecycleOwner

internal class LifecycleRegisterTask(private val view: PaintView, private val owner: LifecycleOwner) : Runnable {
    override fun run() {
        owner.lifecycle.addObserver(view)
    }
}
