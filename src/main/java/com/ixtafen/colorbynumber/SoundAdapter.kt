package com.ixtafen.colorbynumber

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alphab.R

/**
 * One cell per sound slot: 0 turns the music off, the others are tracks. Unless premium is hidden,
 * tracks from the second on are locked: tapping one plays it as a preview and offers the
 * subscription.
 */
class SoundAdapter(private val activity: ColorActivity, private var selectedIndex: Int,
                   private val callback: ColorSelectListener, private val hidePremium: Boolean) :
        RecyclerView.Adapter<SoundAdapter.SoundViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            SoundViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_sound, parent, false))

    override fun onBindViewHolder(holder: SoundViewHolder, position: Int) {
        // Slot 0 is the off entry; the others show their index, e.g. slot 3 as "3".
        holder.text.text = if (position == 0) activity.getString(R.string.sound_off) else "$position"
        holder.indicator.visibility = if (position == selectedIndex) View.VISIBLE else View.GONE
        // Slots 0 and 1 are always free; with hidePremium every slot is.
        val locked = !hidePremium && position >= 2
        holder.lock.visibility = if (locked) View.VISIBLE else View.GONE
        holder.itemView.setOnClickListener {
            // A locked slot clears the selection first, yet still becomes selected and is passed
            // on.
            if (locked) callback.onSelectionCleared()
            val previous = selectedIndex
            selectedIndex = position
            // Both the old and the new cell rebind, so only one indicator shows.
            notifyItemChanged(previous)
            notifyItemChanged(position)
            callback.onColorSelected(position)
        }
    }

    override fun getItemCount() = activity.soundIds.size

    class SoundViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val text: TextView = view.findViewById(R.id.text)
        val indicator: View = view.findViewById(R.id.indicator)
        val lock: View = view.findViewById(R.id.lock)
    }
}
