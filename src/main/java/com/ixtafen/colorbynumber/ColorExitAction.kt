package com.ixtafen.colorbynumber

/**
 * Leaves the screen once the work is saved; loading stays set so that Back does nothing meanwhile.
 */
internal class ColorExitAction(private val activity: ColorActivity) : () -> Unit {
    override fun invoke() {
        // loading is not reset here, so Back stays blocked until the screen is gone.
        activity.finish()
    }
}
