/*
 * Color selection callback for a dialog. A selected index is only written into
 * selectedIndexHolder, a reference shared with whoever created the callback. Clearing the
 * selection opens SubscribeActivity and dismisses the dialog.
 */
package com.ixtafen.colorbynumber

import android.support.v7.app.AlertDialog
import kotlin.jvm.internal.Ref

class SubscribeDialogCallback(private val activity: ColorActivity,
                              private val listener: TexturedPathDrawable,
                              private val soundIndexHolder: Ref.IntRef,
                              private val shouldPlay: Boolean,
                              private val dialog: AlertDialog,
                              private val selectedIndexHolder: Ref.IntRef,
                              private val flagged: Boolean
) : ColorSelectListener {

    override fun onColorSelected(index: Int) {
        selectedIndexHolder.element = index
    }

    override fun onSelectionCleared() {
        SubscribeActivity.start(activity)
        dialog.dismiss()
    }
}
