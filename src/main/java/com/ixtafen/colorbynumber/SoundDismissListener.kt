/*
 * Dismiss handler for the sound picker dialog. It applies the choice made there and always saves
 * the activity's sound index to default preferences. When the shared flag is set, a subscriber has
 * the picked index copied onto the activity. For a non-subscriber the activity keeps its current
 * index. Index 0 then silences the player, and any other index reloads the player with that raw
 * sound and restarts it when sound is on.
 */
package com.ixtafen.colorbynumber

import android.content.DialogInterface
import android.widget.ImageButton
import com.alphab.R
import kotlin.jvm.internal.Ref

internal class SoundDismissListener(private val activity: ColorActivity,
                                    private val soundFlag: Ref.BooleanRef,
                                    private val soundIndex: Ref.IntRef) : DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface) {
        if (soundFlag.element) {
            if (PurchaseStore.getInstance(activity).isSubscribed) {
                activity.soundIndex = soundIndex.element
            } else if (activity.soundIndex == 0) {
                activity.player?.reset()
                val sound: ImageButton = activity.findViewById(R.id.sound)
                sound.isSelected = false
            } else {
                activity.player!!.reset()
                // The raw resource for the current index is opened as a file descriptor. Its start
                // offset and length mark where the sound lies inside the package file.
                val afd = activity.resources.openRawResourceFd(
                        activity.soundIds[activity.soundIndex])
                activity.player!!.setDataSource(afd.fileDescriptor,
                        afd.startOffset, afd.length)
                // The descriptor is closed once setDataSource has returned, before the player is
                // prepared.
                afd.close()
                // prepare follows setDataSource, as MediaPlayer requires, and blocks until the
                // track is ready to start.
                activity.player!!.prepare()
                if (activity.soundOn) {
                    activity.startMusic()
                }
            }
        }
        // This save sits outside the flag check, so it runs on every dismissal with whatever index
        // the activity now holds.
        activity.defaultPrefs.edit {
            putInt(activity.getString(R.string.key_sound_index), activity.soundIndex)
        }
    }
}
