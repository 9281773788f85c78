/*
 * A long press on a work item flips its liked flag and plays the collect or uncollect Lottie
 * animation on that item. It then stamps the update time and writes the work to the database.
 */
package com.ixtafen.colorbynumber

import android.view.View
import com.ixtafen.colorbynumber.data.AppDatabase
import com.ixtafen.colorbynumber.data.Work

class LikeToggleLongClickListener(private val adapter: WorkListAdapter<*>, private val holder: WorkListAdapter.WorkViewHolder, private val work: Work) : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        holder.animationView.visibility = View.VISIBLE
        val animation = if (work.liked) {
            // Unliking clears whatever image the animation view holds before the uncollect
            // animation is set.
            holder.animationView.setImageDrawable(null)
            "lottie/uncollect/data.json"
        } else {
            "lottie/collect/data.json"
        }
        holder.animationView.setAnimation(animation)
        holder.animationView.playAnimation()
        work.liked = !work.liked
        work.updatedAt = System.currentTimeMillis()
        // Set before the database write, so the adapter sees the flag when the update comes back.
        adapter.skipNotify = true
        AppDatabase.getInstance(adapter.getContext())
                .workDao().update(work)
        // Returning true consumes the long press, so no ordinary click follows it.
        return true
    }

}
