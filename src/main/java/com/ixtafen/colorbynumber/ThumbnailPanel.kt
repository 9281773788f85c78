/*
 * Loads each drawable named texture_1, texture_2 and onward, stopping at the first missing name.
 * Each one is decoded into a bitmap once, when the adapter is built, and shown as a tiled swatch
 * in the colour picker's cell layout. selectedHolder holds the holder bound to the selected
 * position and is cleared when that holder is recycled. Each click goes to ThumbClickListener
 * along with the lock state, the position and the bitmap.
 */
package com.ixtafen.colorbynumber

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alphab.R

/**
 * One round swatch per texture drawable (texture_1, texture_2, ...). The first two are free; the
 * others need a subscription or the texture unlock.
 */
class ThumbnailPanel(private val activity: ColorActivity, val textureDrawable: TexturedPathDrawable,
                     var selectedIndex: Int, private val unlocked: Boolean,
                     val colorListener: ColorSelectListener, hidePremium: Boolean) :
        RecyclerView.Adapter<ColorPickerAdapter.ColorViewHolder>() {
    var selectedHolder: ColorPickerAdapter.ColorViewHolder? = null
    /**
     * Read once at construction, so a subscription bought while the panel exists does not unlock
     * swatches until a new panel is built.
     */
    private val isFree = PurchaseStore.getInstance(activity).isSubscribed
    /**
     * getIdentifier gives 0 for a name that does not exist, which ends the sequence. For example,
     * with texture_1 to texture_5 present, texture_6 gives 0 and five bitmaps are kept.
     */
    private val textures = generateSequence(1) { it + 1 }
            .map { activity.resources.getIdentifier("texture_$it", "drawable", activity.packageName) }
            .takeWhile { it != 0 }
            .map { BitmapFactory.decodeResource(activity.resources, it) }
            .toList<Bitmap>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ColorPickerAdapter.ColorViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_setting_color, parent, false))

    override fun onViewRecycled(holder: ColorPickerAdapter.ColorViewHolder) {
        if (holder == selectedHolder) {
            selectedHolder = null
        }
        super.onViewRecycled(holder)
    }

    override fun onBindViewHolder(holder: ColorPickerAdapter.ColorViewHolder, position: Int) {
        holder.image.setImageDrawable(TiledBitmapDrawable(textures[position]))
        holder.indicator.visibility = if (position == selectedIndex) View.VISIBLE else View.GONE
        if (position == selectedIndex) {
            selectedHolder = holder
        }
        // Positions 0 and 1 are never locked. From position 2 on, a swatch is locked only when
        // there is no subscription and no unlock.
        val locked = !isFree && position >= 2 && !unlocked
        holder.lock.visibility = if (locked) View.VISIBLE else View.GONE
        holder.itemView.setOnClickListener(ThumbClickListener(this, locked, position, textures[position], holder))
    }

    override fun getItemCount() = textures.size
}
