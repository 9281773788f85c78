/*
 * Interrupts the activity's loading thread and deletes its snapshot file, skipping whichever is
 * null.
 */
package com.ixtafen.colorbynumber

internal class ColorCleanupAction(val activity: ColorActivity): () -> Unit {

    override fun invoke() {
        activity.loadThread?.interrupt()
        activity.snapshotFile?.delete()
    }

}
