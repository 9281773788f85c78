/*
 * Drives background music from a sound picker. Selection 0 turns sound off, picking the current
 * sound again toggles pause and play, and a new index loads that raw resource into the activity's
 * player. Each selection then writes the index and the pending reset flag into the shared Ref
 * holders and flips the ViewSwitcher. onSelectionCleared only arms a flag, which the next
 * onColorSelected consumes and clears.
 */
package com.ixtafen.colorbynumber

import android.support.v7.widget.RecyclerView
import android.widget.ImageButton
import android.widget.ViewSwitcher
import kotlin.jvm.internal.Ref

class SoundSelectListener(
        private val recyclerView: RecyclerView,
        private val activity: ColorActivity,
        private val indexHolder: Ref.IntRef,
        private val resetFlagHolder: Ref.BooleanRef,
        private val switcher: ViewSwitcher,
        private val enabled: Boolean
) : ColorSelectListener {

    private var resetFlag = false

    override fun onSelectionCleared() {
        resetFlag = true
    }

    override fun onColorSelected(index: Int) {
        activity.soundOn = index > 0
        activity.findViewById<ImageButton>(R.id.sound).isSelected = (index > 0)
        if (index == 0) {
            activity.player?.reset()
        } else if (activity.player != null) {
            if (activity.soundIndex == index) {
                if (activity.player!!.isPlaying) {
                    activity.player!!.pause()
                } else {
                    activity.startMusic()
                }
            } else {
                // Switching sounds requires reset before setDataSource, and the synchronous
                // prepare must finish before the player can start.
                activity.player!!.reset()
                val afd = recyclerView.resources.openRawResourceFd(activity.soundIds[index])
                activity.player!!.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
                afd.close()
                activity.player!!.prepare()
                if (activity.soundOn) {
                    activity.startMusic()
                }
            }
        }
        // After a clear, soundIndex keeps its previous value, while the holders and the switcher
        // (child 1) still reflect this selection.
        if (!resetFlag) activity.soundIndex = index
        indexHolder.element = index
        resetFlagHolder.element = resetFlag
        switcher.displayedChild = if (resetFlag) 1 else 0
        resetFlag = false
    }
}
