/*
 * When the texture and color dialog closes, applies any changed texture or tint to the paint view
 * and saves both choices. The dialog writes its current selections into shared IntRef holders.
 * This listener compares them with the original values captured next to them, so the dismiss is
 * the only point where a change takes effect.
 */
package com.ixtafen.colorbynumber

import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import com.alphab.R
import com.ixtafen.nopaint.PaintView
import kotlin.jvm.internal.Ref

class TextureColorDismissListener(private val activity: ColorActivity, private val textureIndex: Ref.IntRef, private val originalTexture: Ref.IntRef, private val colorIndex: Ref.IntRef, private val originalColor: Ref.IntRef) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        // If neither selection changed, nothing is redrawn or saved.
        if (textureIndex.element != originalTexture.element || colorIndex.element != originalColor.element) {
            // Texture drawables are numbered from 1, so index 0 loads texture_1. When only the
            // color changed, a null bitmap is passed instead.
            val bmp = if (textureIndex.element != originalTexture.element) {
                BitmapFactory.decodeResource(activity.resources,
                        activity.resources.getIdentifier("texture_${textureIndex.element + 1}",
                                "drawable", activity.packageName))
            } else
                null
            // The tint is always re-parsed from the tintColors array, even when only the texture
            // changed.
            val color = Color.parseColor(activity.resources.getStringArray(R.array.tintColors)[colorIndex.element])
            activity.findViewById<PaintView>(R.id.colorView).applyBitmap(bmp, color)
            // Both indices are saved together, so the texture and color keys always hold the
            // latest pair.
            activity.defaultPrefs.edit()
                    .putInt(activity.getString(R.string.key_texture_index), textureIndex.element)
                    .putInt(activity.getString(R.string.key_color_index), colorIndex.element)
                    .apply()
        }
    }
}
