package com.ixtafen.colorbynumber

import android.content.DialogInterface
import android.widget.ImageButton
import com.alphab.R
import kotlin.jvm.internal.Ref

/**
 * Runs on dismissal of the sound dialog. The chosen index is saved every time, even when soundFlag
 * is false.
 */
internal class SoundDismissListener(private val activity: ColorActivity,
                                    private val soundFlag: Ref.BooleanRef,
                                    private val soundIndex: Ref.IntRef) : DialogInterface.OnDismissListener {

    override fun onDismiss(di: DialogInterface) {
        if (soundFlag.element) {
            // Subscribers get setFillCount with the index picked in the dialog, and the player is
            // left alone.
            if (PurchaseStore.company[activity].isSubscribed) {
                ColorActivity.setFillCount(activity, soundIndex.element)
            } else if (ColorActivity.getSoundIndex(activity) == 0) {
                ColorActivity.getPlayer(activity)?.reset()
                val sound: ImageButton = activity.findViewById(R.id.sound)
                sound.isSelected = false
            } else {
                // The player must exist here. It is reset before the raw resource for the selected
                // index is loaded and prepared.
                ColorActivity.getPlayer(activity)!!.reset()
                val afd = activity.resources.openRawResourceFd(
                        ColorActivity.getSoundIds(activity)[ColorActivity.getSoundIndex(activity)])
                ColorActivity.getPlayer(activity)!!.setDataSource(afd.fileDescriptor,
                        afd.startOffset, afd.length)
                ColorActivity.getPlayer(activity)!!.prepare()
                // Playback restarts only when the enabled flag is set. Otherwise the sound stays
                // prepared but silent.
                if (ColorActivity.isEnabledFlag(activity)) {
                    activity.playSoundLoop()
                }
            }
        }
        activity.defaultPrefs.edit {
            putInt(activity.getString(R.string.key_sound_index), ColorActivity.getSoundIndex(activity))
        }
    }
}
