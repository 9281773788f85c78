/*
 * Builds the home screen: a tabbed pager of work grids plus a horizontally snapping banner strip
 * that loops and auto-scrolls when it has more than one banner. onViewCreated loads theme
 * categories, moves Featured out of the list into a flag, builds the pager and banners, and
 * registers a local receiver that onDestroyView unregisters. The banner timer is cancelled in
 * onPause and restarted in onResume once setupBanners has run. When AppUtils reports a pending
 * rebuild, onResume recreates the pager once from the categories loaded earlier.
 */
package com.ixtafen.colorbynumber

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.Observer
import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v4.content.LocalBroadcastManager
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.PagerSnapHelper
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.alphab.R
import com.ixtafen.colorbynumber.data.AppDatabase
import com.ixtafen.colorbynumber.data.Theme
import com.ixtafen.colorbynumber.data.Work
import com.ixtafen.colorbynumber.data.uri
import com.ixtafen.nativead.NativeAdWrapperAdapter
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import kotlin.jvm.internal.Ref
import kotlinx.android.synthetic.main.fragment_home2.*
import java.util.Timer

class ThemeHomeFragment : Fragment() {

    /**
     * Categories without Featured; a theme page reads its entry at pager position minus the fixed
     * page count.
     */
    private lateinit var themes: List<Theme>
    private lateinit var receiver: BroadcastReceiver

    /**
     * Null whenever no auto-scroll is running; cancelTimer always clears it, so startAutoScroll
     * never leaves two timers alive.
     */
    private var autoScrollTimer: Timer? = null
    /**
     * Wall-clock time of the latest banner scroll, written by the scroll listener in setupBanners.
     */
    internal var lastScrollTime: Long = 0
    /**
     * Keeps onResume from starting auto-scroll before setupBanners has given the banner list its
     * adapter.
     */
    private var initialized = false
    private var hasFeatured = false

    private fun cancelTimer() {
        autoScrollTimer?.cancel()
        autoScrollTimer = null
    }

    private fun startAutoScroll() {
        cancelTimer()
        val recyclerView: RecyclerView? = this.recyclerView
        // A missing view or adapter counts as zero items; with one banner or none, no timer runs,
        // otherwise AutoScrollTask fires every 8 seconds after an 8-second delay.
        if ((recyclerView?.adapter?.itemCount ?: 0) > 1) {
            autoScrollTimer = Timer().apply {
                scheduleAtFixedRate(AutoScrollTask(this@ThemeHomeFragment), 8000, 8000)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_home2, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = this.activity as AppCompatActivity

        // The DAO result must be a mutable list, because the loop below casts its iterator and
        // removes from it.
        themes = AppDatabase.getInstance(activity).themeDao().getCategory()
        hasFeatured = false
        // Featured is taken out of the theme list because it gets its own fixed tab; hasFeatured
        // records that it existed.
        with(themes.iterator() as MutableIterator<Theme>) {
            forEach {
                if (it.name == "Featured") {
                    hasFeatured = true
                    remove()
                }
            }
        }
        // The same three steps are repeated in onResume when a rebuild is pending.
        viewPager.adapter = HomePagerAdapter(activity, themes, hasFeatured)
        tabLayout.setupWithViewPager(viewPager)
        for (i in 0 until tabLayout.tabCount) {
            tabLayout.getTabAt(i)!!.setCustomView(R.layout.more_tab)
        }

        setupBanners(activity)

        // Kept in a field so onDestroyView can unregister the same instance for the
        // ACTION_AD_REWARD broadcast.
        val receiver = WorkCompletedReceiver(this)
        LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, IntentFilter("ACTION_AD_REWARD"))
        this.receiver = receiver


    }


    /**
     * Pages with Featured are: 0 all new works, 1 Featured, 2 theme grid, then themes[position -
     * 3]; without it: 0 all, 1 theme grid, then themes[position - 2]. For example, four themes
     * with Featured give 7 pages.
     */
    private class HomePagerAdapter(private val activity: AppCompatActivity,
                                   private val themes: List<Theme>,
                                   private val hasFeatured: Boolean) : PagerAdapter() {
        private val fixedPageCount = if (hasFeatured) 3 else 2
        /**
         * One pool for every work page, so view holders can be reused across tabs.
         */
        private val recycledViewPool = RecyclerView.RecycledViewPool()
        /**
         * Read once; a change in premium state only shows up after a new adapter is built, as in
         * the rebuild in onResume.
         */
        private val isNotAds: Boolean = PurchaseStore.getInstance(activity).isPremium

        override fun isViewFromObject(container: View, `object`: Any): Boolean {
            // The page's RecyclerView is itself the key object returned by instantiateItem.
            return `object` == container
        }

        override fun getCount(): Int {
            return themes.size + fixedPageCount
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val recyclerView: RecyclerView = LayoutInflater.from(container.context)
                    .inflate(R.layout.item_more_recyclerview, container, false) as RecyclerView

            recyclerView.layoutManager = GridLayoutManager(container.context, recyclerView.resources.getInteger(R.integer.span_count))
            // Position of the theme grid page: 2 with Featured, 1 without.
            if (if (hasFeatured) position == 2 else position == 1) {
                recyclerView.adapter = ThemeAdapter(activity)
            } else {
                val liveData: LiveData<List<Work>>
                // The empty key for position 0 is never queried, since that page uses getAllNew
                // instead.
                val key = when {
                    hasFeatured && position == 1 -> "Featured"
                    position == 0 -> ""
                    else -> themes[position - fixedPageCount].keyName
                }
                liveData = if (position == 0) AppDatabase.getInstance(recyclerView.context)
                        .workDao().getAllNew() else AppDatabase.getInstance(recyclerView.context)
                        .workDao().findByKey(key)
                val adapter: RecyclerView.Adapter<*> = WorkAdapter(activity, liveData, position == 0)
                // Work pages get a native ad wrapper unless the user is premium; the theme grid
                // page is never wrapped.
                recyclerView.adapter = if (isNotAds) adapter else NativeAdWrapperAdapter(activity, adapter)
                recyclerView.setRecycledViewPool(recycledViewPool)
            }

            container.addView(recyclerView)

            return recyclerView
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return when (position) {
                0 -> activity.getString(R.string.all)
                1 -> if (hasFeatured) activity.getString(R.string.featured) else activity.getString(R.string.theme)
                // Without Featured, position 2 is the first real theme: 2 - 2 = themes[0].
                2 -> if (hasFeatured) activity.getString(R.string.theme) else localize(themes[position - fixedPageCount].name)
                else -> localize(themes[position - fixedPageCount].name)
            }
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // The ad wrapper is peeled off first, so a wrapped WorkListAdapter still gets
            // unregister; theme grid pages need no cleanup.
            var adapter = (`object` as RecyclerView).adapter
            if (adapter is NativeAdWrapperAdapter) {
                adapter = adapter.wrappedAdapter
            }
            if (adapter is WorkListAdapter<*>) {
                adapter.unregister()
            }
            container.removeView(`object` as View?)
        }
    }


    internal class ThemeAdapter(context: Context) : RecyclerView.Adapter<ThemeAdapter.ThemeViewHolder>() {

        /**
         * Loaded once, when the adapter is built, with Int.MAX_VALUE as the limit passed to
         * getThemes.
         */
        val themes: List<Theme> = AppDatabase.getInstance(context).themeDao().getThemes(Int.MAX_VALUE)

        class ThemeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val image: ImageView = itemView.findViewById(R.id.im)
            val name: TextView = itemView.findViewById(R.id.name)
        }

        override fun getItemCount(): Int {
            return themes.size
        }

        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ThemeViewHolder {
            return ThemeViewHolder(LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.item_themes_picture, viewGroup, false))
        }

        override fun onBindViewHolder(themeViewHolder: ThemeViewHolder, position: Int) {
            val context = themeViewHolder.itemView.context
            // A new listener is set on every bind, so a recycled holder always carries its current
            // position.
            themeViewHolder.itemView.setOnClickListener(ThemeClickListener(this, context, position))
            val theme = themes[position]
            themeViewHolder.image.setImageURI(theme.thumbUri.toUri())
            themeViewHolder.name.text = localize(theme.name)
        }
    }


    /**
     * Supplies only the item_more_picture layout; the items and the isNew flag are handled by
     * WorkListAdapter.
     */
    internal class WorkAdapter(context: AppCompatActivity, liveData: LiveData<List<Work>>, isNew: Boolean) : WorkListAdapter<WorkListAdapter.WorkViewHolder>(context, liveData, isNew) {

        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): WorkListAdapter.WorkViewHolder {
            return WorkListAdapter.WorkViewHolder(LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.item_more_picture, viewGroup, false))
        }

    }

    /**
     * Banner list whose view types are layout ids, inflated directly by onCreateViewHolder. It
     * starts with just the new-theme banner; the first non-null latest-feature work puts a
     * featured banner in front, and later works only swap its image.
     */
    internal class BannerAdapter(val activity: AppCompatActivity) : RecyclerView.Adapter<BannerAdapter.BannerViewHolder>(), Observer<Work?> {

        private var featuredWork: Work? = null
        /**
         * The holder currently showing the featured banner, so onChanged can update it in place.
         */
        private var boundFeaturedHolder: BannerViewHolder? = null
        private val bannerTypes = mutableListOf(R.layout.item_banner_new_theme)
        /**
         * Read once when the adapter is built; if it is null, the new-theme banner is bound with
         * no content or click listener.
         */
        val latestTheme = AppDatabase.getInstance(activity).themeDao().getLatestTheme()

        init {
            AppDatabase.getInstance(activity).workDao().getLatestFeature().observe(activity, this)
        }

        override fun onViewRecycled(holder: BannerViewHolder) {
            // Dropping the reference keeps onChanged from writing into a holder that is being
            // recycled.
            if (holder == boundFeaturedHolder) {
                boundFeaturedHolder = null
            }
            super.onViewRecycled(holder)
        }


        override fun getItemViewType(position: Int): Int {
            return bannerTypes[position]
        }

        override fun onBindViewHolder(holder: BannerViewHolder, position: Int) {
            when (getItemViewType(position)) {
                R.layout.item_banner_featured -> {
                    boundFeaturedHolder = holder
                    // The featured type is only ever added by onChanged after it has set
                    // featuredWork, so this value is present.
                    val work = featuredWork!!
                    holder.image!!.setImageURI(work.uri())

                    val bgColor = ContextCompat.getColor(activity, R.color.yellow)
                    ViewCompat.setBackground(holder.background!!, ThemeBannerDrawable(activity, bgColor))
                    holder.itemView.setOnClickListener(WorkClickListener(this, work))
                }
                R.layout.item_banner_new_theme -> {
                    val theme = latestTheme
                    if (theme != null) {
                        holder.image!!.setImageURI(Uri.parse(theme.themeUri))

                        // A mutable holder so BgColorAction can overwrite the green default.
                        val bgColor = Ref.IntRef()
                        bgColor.element = Color.parseColor("#3ae16f")

                        // the theme's own background color replaces the default if it can be parsed
                        val bgString = theme.bgColor
                        if (!bgString.isNullOrEmpty()) {
                            runSafely(BgColorAction(this, bgColor))
                        }

                        ViewCompat.setBackground(holder.background!!, ThemeBannerDrawable(activity, bgColor.element))
                        // Each word of the name goes on its own line, e.g. "Ocean Life" becomes
                        // "Ocean\nLife".
                        holder.title?.text = localize(theme.name).replace(" ", "\n")

                        holder.itemView.setOnClickListener(ThemeItemClickListener(this))
                    }
                }
                R.layout.item_banner_unlock_all -> {
                    holder.itemView.setOnClickListener(BannerClickListener(this))
                }
                R.layout.item_banner_remove_ads -> {
                    holder.itemView.setOnClickListener(RemoveAdsBannerClickListener(this))
                }
            }
        }

        override fun getItemCount(): Int {
            return bannerTypes.size
        }

        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): BannerViewHolder {
            return BannerViewHolder(LayoutInflater.from(viewGroup.context)
                    .inflate(viewType, viewGroup, false))
        }

        /**
         * Fields are nullable because not every banner layout contains every id.
         */
        class BannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val image: SimpleDraweeView? = itemView.findViewById(R.id.im)
            val title: TextView? = itemView.findViewById(R.id.name)
            var background: View? = itemView.findViewById(R.id.bg)
        }

        override fun onChanged(work: Work?) {
            if (work == null) return
            // The previously shown featured image is evicted from Fresco's memory and disk caches
            // only when there was one and the new work has an operateOrder.
            if (featuredWork != null && work.operateOrder != null) {
                Fresco.getImagePipeline().evictFromCache(featuredWork!!.uri())
            }
            featuredWork = work
            // Inserted at most once; later changes skip notifyDataSetChanged.
            if (bannerTypes[0] != R.layout.item_banner_featured) {
                bannerTypes.add(0, R.layout.item_banner_featured)
                notifyDataSetChanged()
            }
            // Updates the visible banner directly, since no rebind happens after the first insert.
            if (boundFeaturedHolder != null) {
                boundFeaturedHolder!!.image!!.setImageURI(work.uri())
            }
        }

    }

    override fun onDestroyView() {
        LocalBroadcastManager.getInstance(activity!!).unregisterReceiver(receiver)
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // Stops the timer while the fragment is not in front.
        cancelTimer()
    }

    override fun onResume() {
        super.onResume()
        if (initialized) {
            startAutoScroll()
        }

        // The flag is cleared as it is read, so the pager is rebuilt once, with the Featured tab
        // only if onViewCreated found that theme.
        if (AppUtils.isHomeRebuildPending()) {
            AppUtils.setHomeRebuildPending(false)
            val activity = this.activity as AppCompatActivity
            // Uses the themes and hasFeatured found in onViewCreated; categories are not reloaded
            // from the database.
            viewPager.adapter = HomePagerAdapter(activity, themes, hasFeatured)
            tabLayout.setupWithViewPager(viewPager)
            for (i in 0 until tabLayout.tabCount) {
                val tab = tabLayout.getTabAt(i)
                tab!!.setCustomView(R.layout.more_tab)
            }
        }
    }

    /**
     * Puts the banner adapter on the horizontal list, with snapping, a far-off starting position
     * and auto-scroll when there are several banners. It can be called again because it cancels
     * the old timer and clears the fling listener first.
     */
    internal fun setupBanners(activity: AppCompatActivity) {
        cancelTimer()
        val bannerAdapter = BannerAdapter(activity)
        // Read once here, so a featured banner added later by onChanged does not change whether
        // looping and auto-scroll are used.
        val itemCount = bannerAdapter.itemCount
        val recyclerView: RecyclerView = this.recyclerView
        recyclerView.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        //超过一个Banner时开启循环
        recyclerView.adapter = if (itemCount > 1) LoopWrapperAdapter(bannerAdapter) else bannerAdapter
        // PagerSnapHelper throws IllegalStateException if the RecyclerView already has a fling
        // listener, so clearing it lets a second call attach a new helper.
        recyclerView.onFlingListener = null
        PagerSnapHelper().attachToRecyclerView(recyclerView)

        if (itemCount > 1) {
            // start far from both ends so the loop can be scrolled either way
            val currentPosition = object : Any() {
                var value = Int.MAX_VALUE / 2 + 2
            }
            // Rounds down to a multiple of itemCount and adds one; with 2 banners, 1073741825
            // becomes 1073741824 and then 1073741825. itemCount is above 1 here, so the modulo is
            // never by zero.
            currentPosition.value -= currentPosition.value % itemCount
            currentPosition.value += 1
            recyclerView.scrollToPosition(currentPosition.value)
            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        recyclerView?.apply {
                            val linearLayoutManager: LinearLayoutManager = this.layoutManager as LinearLayoutManager
                            // Becomes -1 if no item is fully visible when scrolling stops.
                            currentPosition.value = linearLayoutManager.findFirstCompletelyVisibleItemPosition()
                        }
                    }
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // Runs on every scroll, including scrolls started from code.
                    lastScrollTime = System.currentTimeMillis()
                }
            })
            startAutoScroll()
        }
        // Also set with a single banner; startAutoScroll then starts no timer.
        initialized = true
    }
}
