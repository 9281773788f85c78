package com.ixtafen.colorbynumber

/**
 * Receives color choices and selection resets.
 */
interface ColorSelectListener {
    /**
     * Called when a color is selected.
     */
    fun onColorSelected(color: Int)

    /**
     * Called when the current color selection is cleared.
     */
    fun onSelectionCleared()
}
