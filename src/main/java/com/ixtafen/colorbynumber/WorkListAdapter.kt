/*
 * Abstract RecyclerView adapter that shows works observed from LiveData and keeps row images,
 * badges and selection in step with each update. init registers the observer for the activity's
 * lifecycle, and unregister removes it. onChanged feeds updateWorks, which reads sharedWorkName,
 * selectedPosition and the skip flags, all set by the click handlers. With that state it chooses
 * between redrawing single rows with image cache eviction and a full refresh. onBindViewHolder
 * uses subscription state, free status and cached video availability to set the lock badge and its
 * level, then installs the click and long-click listeners.
 */
package com.ixtafen.colorbynumber

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.Observer
import android.os.SystemClock
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import com.airbnb.lottie.LottieAnimationView
import com.alphab.R
import com.ew.sdk.SDKAgent
import com.ixtafen.colorbynumber.data.Work
import com.ixtafen.colorbynumber.data.uri
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import java.util.concurrent.CopyOnWriteArraySet

abstract class WorkListAdapter<VH : WorkListAdapter.WorkViewHolder>(private val context: AppCompatActivity,
                                                    private val liveData: LiveData<List<Work>>,
                                                    private val showNewBadge: Boolean = false,
                                                    private val padToEven: Boolean = false) : RecyclerView.Adapter<VH>(), Observer<List<Work>> {
    private companion object {
        /**
         * This set is shared by every adapter instance. It holds the names of the first nine works
         * from the last list of nine or more items seen by an adapter with showNewBadge set.
         */
        private val newWorkNames = CopyOnWriteArraySet<String>()
    }

    /**
     * When true, the next update without a selected row skips notifyDataSetChanged. That update
     * then resets the flag to false.
     */
    var skipNotify = false
    /**
     * When true, updates leave the selected row's cached image in place.
     */
    var skipEvict = false
    /**
     * Whether selectedPosition returns to -1 after the update that redraws it. WorkDialogCallback
     * sets this.
     */
    var resetSelection = true
    /**
     * Recomputed on each getItemCount call.
     */
    private var hasOddCount = false
    internal val videoKey = "freeart"
    var selectedWork: Work? = null
    private var lastVideoCheckTime = 0L
    private var hasVideoCached = false
    private var hasVideoAtStart = hasVideoCached
    // Video availability is re-queried at most every 3 seconds
    private val videoFlag: Boolean
        get() {
            // Example: after a query at 10,000 ms, a read at 12,500 ms returns the cached value,
            // while a read at 13,000 ms queries SDKAgent again.
            if (SystemClock.elapsedRealtime() - lastVideoCheckTime < 3000) {
                return hasVideoCached
            }
            hasVideoCached = SDKAgent.hasVideo(videoKey)
            lastVideoCheckTime = SystemClock.elapsedRealtime()
            return hasVideoCached
        }

    private var works: List<Work> = ArrayList()
    /**
     * -1 means no selected row. While it is non-negative, updates redraw only this row instead of
     * the whole list.
     */
    internal var selectedPosition = -1

    init {
        liveData.observe(context, this)
    }

    fun unregister() {
        liveData.removeObserver(this)
    }

    override fun onChanged(data: List<Work>?) {
        data?.let { updateWorks(it) }
    }

    override fun getItemCount(): Int {
        hasOddCount = works.size % 2 != 0
        // With padToEven, an odd-sized list gets one extra slot: 7 works report 8 items.
        return if (padToEven && hasOddCount) works.size + 1 else works.size
    }

    private fun updateWorks(list: List<Work>) {
        // Works whose name equals sharedWorkName have their cached image evicted and their row
        // redrawn.
        if (sharedWorkName.isNotEmpty()) {
            for (i in works.indices) {
                if (sharedWorkName == works[i].name) {
                    Fresco.getImagePipeline().evictFromCache(works[i].uri())
                    notifyItemChanged(i)
                }
            }
        }
        // With a selected row, only that row is notified and no full refresh takes place.
        if (selectedPosition >= 0) {
            if (!skipEvict) {
                // The URI evicted is the one from the old works list, so this must run before
                // works is replaced.
                if (selectedPosition < list.size && list[selectedPosition].operateOrder != null) {
                    Fresco.getImagePipeline().evictFromCache(works[selectedPosition].uri())
                }
            }
            works = list
            notifyItemChanged(selectedPosition)
            // When resetSelection is false the row stays selected, so the following update also
            // takes this single-row path.
            if (resetSelection) {
                selectedPosition = -1
            }
        } else {
            works = list
            if (!skipNotify) {
                notifyDataSetChanged()
            }
            skipNotify = false
        }
        if (showNewBadge) {
            // A list shorter than nine leaves the previous names in the set.
            if (list.size >= 9) {
                newWorkNames.clear()
                newWorkNames.addAll(list.take(9).map(Work::name))
            }
        }
    }

    open class WorkViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image: SimpleDraweeView = itemView.findViewById(R.id.im)
        val badge: ImageView = itemView.findViewById(R.id.badge)
        val animationView: LottieAnimationView = itemView.findViewById(R.id.animationView)
        val badgeNew: View = itemView.findViewById(R.id.badgeNew)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val work = works[position]
        val subscribed = PurchaseStore.getInstance(context).isSubscribed
        val isFree = OnlineWorkLoader.needsRefresh(work, position)
        // The lock badge shows only for a non-subscriber on a work with a nonzero accessFlag that
        // is not free.
        holder.badge.visibility = if (!subscribed && work.accessFlag != 0 && !isFree) View.VISIBLE else View.GONE
        // Level 2 needs a non-subscriber, accessFlag exactly 2 and an available video. For
        // example, accessFlag 3 gives level 1. videoFlag is evaluated last, so the SDK is
        // consulted only when every earlier test fails.
        val level = if (subscribed || work.accessFlag == 1 || work.accessFlag != 2 || !videoFlag) 1 else 2

        holder.badge.setImageLevel(level)
        // The listener captures this bind-time position, which WorkDialogCallback later copies
        // into selectedPosition.
        holder.itemView.setOnClickListener(WorkItemClickListener(this, subscribed, work, isFree, position))
        holder.image.setImageURI(work.uri())
        holder.animationView.visibility = if (work.liked) View.VISIBLE else View.GONE
        if (work.liked) {
            holder.animationView.setImageResource(R.drawable.collect)
        }
        holder.itemView.setOnLongClickListener(LikeToggleLongClickListener(this, holder, work))
        // The "new" badge needs the name in the shared set and a work never changed since
        // creation, meaning createdAt equals updatedAt.
        holder.badgeNew.visibility = if (newWorkNames.contains(work.name) && work.createdAt == work.updatedAt) View.VISIBLE else View.GONE
    }

    fun getContext() = context
}
