/*
 * Shows the gallery as two swipeable tabs, own works and liked works, each a grid whose adapter
 * observes a database LiveData list. Every list delivered to onChanged goes through updateWorks,
 * which evicts a marked thumbnail, switches between a single full-width placeholder and the works,
 * diffs against the old list and scrolls to the top. Binding overlays an in-progress local work
 * with a wave and a percentage computed from its operation order and a cached color count. The
 * fragment keeps every adapter it creates so their observers are removed when its view is
 * destroyed.
 */
package com.ixtafen.colorbynumber

import android.arch.lifecycle.Observer
import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.PagerAdapter
import android.support.v7.app.AppCompatActivity
import android.support.v7.util.DiffUtil
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import com.alphab.R
import com.ixtafen.colorbynumber.data.AppDatabase
import com.ixtafen.colorbynumber.data.Work
import com.ixtafen.colorbynumber.data.isConfigExist
import com.ixtafen.colorbynumber.data.showWorkDialog
import com.ixtafen.colorbynumber.data.simpleColorMap
import com.ixtafen.colorbynumber.data.uri
import com.facebook.drawee.backends.pipeline.Fresco
import kotlinx.android.synthetic.main.fragment_gallery.*

class GalleryFragment : Fragment() {

    // Every WorkAdapter created by the pager is kept here so onDestroyView can detach its LiveData
    // observer.
    private val adapters: MutableList<WorkAdapter> = mutableListOf()

    class GalleryPagerAdapter(
        private val fragment: GalleryFragment,
        private val context: AppCompatActivity = fragment.activity as AppCompatActivity
    ) : PagerAdapter() {
        // instantiateItem returns the RecyclerView itself, so the key object and the page view are
        // the same.
        override fun isViewFromObject(view: View, obj: Any): Boolean = obj == view

        override fun getCount(): Int = 2

        override fun getPageTitle(position: Int): CharSequence {
            return if (position == 0) {
                context.getString(R.string.my_work)
            } else {
                context.getString(R.string.liked)
            }
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }

        // Page 0 lists the user's own works and page 1 liked works; each page gets its own adapter
        // and a grid sized by the span_count resource.
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val inflater = LayoutInflater.from(container.context)
            val view = inflater.inflate(
                R.layout.item_gallery_recyclerview,
                container,
                false
            ) as RecyclerView
            val maxSpan = container.resources.getInteger(R.integer.span_count)
            val layoutManager = GridLayoutManager(container.context, maxSpan)
            val workAdapter = WorkAdapter(context, position == 0)
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // The empty placeholder fills the whole row, works take one cell each.
                override fun getSpanSize(position: Int): Int {
                    return workAdapter.spanSizeOf(maxSpan)
                }
            }
            fragment.adapters.add(workAdapter)
            view.layoutManager = layoutManager
            view.adapter = workAdapter
            container.addView(view)
            return view
        }
    }

    class WorkAdapter(
        activity: AppCompatActivity,
        private val isMyWorks: Boolean
    ) : RecyclerView.Adapter<WorkAdapter.WorkViewHolder>(), Observer<List<Work>> {

        /**
         * Kept apart from the default type 0 that super.getItemViewType returns, so
         * onCreateViewHolder can pick the placeholder layout.
         */
        private val emptyViewType: Int = 1000
        /**
         * Observed against the activity's lifecycle, so it keeps delivering until the activity is
         * destroyed or stopObserving is called.
         */
        private val worksLiveData =
            if (isMyWorks) {
                AppDatabase.getInstance(activity).workDao().getMyWorks()
            } else {
                AppDatabase.getInstance(activity).workDao().getLikedWorks()
            }
        var works: List<Work> = ArrayList()
        /**
         * Index of a work in the current list whose thumbnail is evicted from Fresco's cache on
         * the next update; -1 means none.
         */
        var pendingEvictPosition = -1
        /**
         * Caches each work's color count by id, so simpleColorMap is computed once per work for
         * this adapter.
         */
        private val colorCounts = mutableMapOf<Long, Int>()
        /**
         * True when the last list was null or empty; the adapter then shows a single placeholder
         * item.
         */
        private var empty = false
        /**
         * One-shot flag: when true, the next non-empty update keeps the scroll position, then it
         * is reset to false.
         */
        var skipScroll: Boolean = false
        private var recyclerView: RecyclerView? = null

        init {
            worksLiveData.observe(activity, this)
        }

        fun spanSizeOf(maxSpan: Int): Int {
            return if (!empty) 1 else maxSpan
        }

        fun stopObserving() {
            worksLiveData.removeObserver(this)
        }

        fun showWorkAt(context: Context, position: Int) {
            // Positions outside the current list are ignored. My-works items open with a copy
            // option, liked items open as liked.
            if (position < 0 || position >= works.size) {
                return
            }
            val work = works[position]
            showWorkDialog(
                context, work, fromLike = !isMyWorks, hasCopy = isMyWorks,
                callback = DeleteItemLambda(this)
            )
        }

        override fun onBindViewHolder(holder: WorkViewHolder, position: Int) {
            // The placeholder has no data to bind.
            if (empty) {
                return
            }
            val context = holder.itemView.context
            val work = works[position]
            holder.thumbnail.setImageURI(work.uri())
            holder.badge.visibility = if (isMyWorks) View.GONE else View.VISIBLE
            holder.itemView.setOnClickListener(ItemClickListener(this, holder, context))
            // Hidden first because holders are recycled and may still show an earlier item's
            // progress.
            holder.waveContainer?.visibility = View.GONE
            // Progress is shown only for local configs with a non-empty operateOrder whose config
            // file exists.
            if (!work.configUri!!.startsWith("http")) {
                val opOrder = work.operateOrder
                if (!TextUtils.isEmpty(opOrder)) {
                    val exists = work.isConfigExist(context)
                    if (exists) {
                        val total =
                            if (colorCounts.containsKey(work.id)) {
                                colorCounts[work.id]!!
                            } else {
                                val count = work.simpleColorMap(context).size
                                colorCounts[work.id!!] = count
                                count
                            }
                        // Example: operateOrder "3,7,9" gives done 3; with 12 colors the progress
                        // is 0.25 and the text reads 25%. At 1 or more the overlay stays hidden.
                        val done = opOrder!!.split(",").size
                        val progress = done.toFloat() / total
                        if (progress < 1) {
                            holder.waveView?.setWaterLevelRatio(progress)
                            holder.percentText?.text = "${(progress * 100).toInt()}%"
                            holder.waveContainer?.visibility = View.VISIBLE
                        }
                    }
                }
            }
            if (!isMyWorks) {
                // Only liked works can be removed by a long press.
                holder.itemView.setOnLongClickListener(RemoveLikedClickListener(this, context, holder))
            }
        }

        override fun getItemViewType(position: Int): Int {
            return if (empty) emptyViewType else super.getItemViewType(position)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WorkViewHolder {
            val layoutId = if (viewType == emptyViewType) {
                if (isMyWorks) R.layout.item_empty_work else R.layout.item_empty_liked
            } else {
                R.layout.item_gallery
            }
            val layoutInflater = LayoutInflater.from(parent.context)
            return WorkViewHolder(layoutInflater.inflate(layoutId, parent, false))
        }

        override fun getItemCount(): Int {
            // One item stands in for the placeholder when the list is empty.
            return if (empty) 1 else works.size
        }

        fun updateWorks(newWorks: List<Work>?) {
            // Evicts the stale image before the list changes, so a reloaded thumbnail is not
            // served from the cache.
            if (pendingEvictPosition >= 0 && works.isNotEmpty()) {
                val oldWork = works[pendingEvictPosition]
                Fresco.getImagePipeline().evictFromCache(oldWork.uri())
                pendingEvictPosition = -1
            }
            val wasEmpty = empty
            // A null or empty list switches to the placeholder with a full refresh.
            empty = newWorks.isNullOrEmpty()
            if (empty) {
                notifyDataSetChanged()
            } else {
                // The diff is taken against the old works, so works is reassigned only after it is
                // computed. After the placeholder row the old works are not what is shown, so the
                // list is refreshed in full.
                val diff = DiffUtil.calculateDiff(WorkDiffCallback(this, newWorks!!), true)
                works = newWorks!!
                if (wasEmpty) notifyDataSetChanged() else diff.dispatchUpdatesTo(this)
                // New data scrolls the list back to the top unless skipScroll was set.
                if (!skipScroll) {
                    recyclerView?.scrollToPosition(0)
                }
                skipScroll = false
            }
        }

        class WorkViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val thumbnail: ImageView = view.findViewById(R.id.im)
            val badge: ImageView = view.findViewById(R.id.badge)
            /**
             * These views are nullable and only used through safe calls.
             */
            var waveView: WaveView? = view.findViewById(R.id.waveView)
            var waveContainer: View? = view.findViewById(R.id.waveViewContainer)
            var percentText: TextView? = view.findViewById(R.id.percent)
        }

        override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
            super.onAttachedToRecyclerView(recyclerView)
            // Kept only so updateWorks can scroll, and cleared on detach.
            this.recyclerView = recyclerView
        }

        override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
            super.onDetachedFromRecyclerView(recyclerView)
            this.recyclerView = null
        }

        override fun onChanged(newWorks: List<Work>?) {
            updateWorks(newWorks)
        }
    }



    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_gallery, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ImageButton>(R.id.setting).setOnClickListener(SettingClickListener(this))
        viewPager.adapter = GalleryPagerAdapter(this)
        // The tabs take their titles from getPageTitle.
        tabLayout.setupWithViewPager(viewPager)
    }

    override fun onDestroyView() {
        // The observers are bound to the activity, which outlives this view, so each one is
        // removed here.
        for (w in adapters) {
            w.stopObserving()
        }
        super.onDestroyView()
    }
}
