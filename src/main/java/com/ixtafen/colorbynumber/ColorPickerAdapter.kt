/*
 * Backs a RecyclerView palette whose colours come from a string array resource. It tracks the
 * selected position and the single view holder that is showing the selection indicator, so a click
 * can hide the old indicator without rebinding. Clicks go to ColorItemClickListener, which updates
 * this state and notifies callback.
 */
package com.ixtafen.colorbynumber

import android.content.Context
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.alphab.R

class ColorPickerAdapter(
    private val context: Context,
    val sampleDrawable: TexturedPathDrawable,
    var selectedIndex: Int,
    private val unlocked: Boolean,
    val callback: ColorSelectListener
) : RecyclerView.Adapter<ColorPickerAdapter.ColorViewHolder>() {
    val colors: IntArray
    private val isFree = PurchaseStore.getInstance(context).isSubscribed
    /**
     * This is the holder showing the indicator; it is null once that holder has been recycled.
     */
    var selectedHolder: ColorViewHolder? = null

    init {
        val cArr = context.resources.getStringArray(R.array.tintColors)
        colors = IntArray(cArr.size)
        for (i in colors.indices) {
            // Color.parseColor throws on an entry it cannot parse, so one bad resource entry makes
            // construction fail.
            colors[i] = Color.parseColor(cArr[i])
        }
    }

    override fun onViewRecycled(holder: ColorViewHolder) {
        // Dropping the reference stops a later click from hiding the indicator on a holder that
        // has been reused for another position.
        if (holder == selectedHolder) {
            selectedHolder = null
        }
        super.onViewRecycled(holder)
    }

    override fun onBindViewHolder(holder: ColorViewHolder, position: Int) {
        holder.image.setColorFilter(colors[position])
        holder.indicator.visibility = if (position == selectedIndex) View.VISIBLE else View.GONE
        if (position == selectedIndex) {
            selectedHolder = holder
        }
        // Positions 0 and 1 are never locked. From position 2 on, a swatch is locked unless isFree
        // or unlocked is true, e.g. position 3 with both false is locked.
        val locked = !isFree && position >= 2 && !unlocked
        holder.lock.visibility = if (locked) View.VISIBLE else View.GONE

        holder.itemView.setOnClickListener(ColorItemClickListener(this, locked, position, holder))
    }

    override fun getItemCount(): Int {
        return colors.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ColorViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_setting_color, parent, false)
        return ColorViewHolder(view)
    }

    class ColorViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image: ImageView = itemView.findViewById(R.id.im)
        val indicator: View = itemView.findViewById(R.id.indicator)
        val lock: View = itemView.findViewById(R.id.lock)
    }
}
