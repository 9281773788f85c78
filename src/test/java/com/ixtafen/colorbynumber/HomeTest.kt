/*
 * Runs the main screen's lists under Robolectric, with a new process from FreshProcess for each
 * test. Each test starts the launcher activity through AppHost and moves the clock on two seconds.
 * It then reaches views through whichever fragment sits in fragmentContainer and clicks them
 * directly. host.follow runs the looper until the expected activity is on top, and the work table
 * is read afterwards to see what the clicks changed.
 */
package com.ixtafen.colorbynumber

import android.support.design.widget.BottomNavigationView
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alphab.R
import com.ixtafen.colorbynumber.data.AppDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import java.io.File
import java.time.Duration

/**
 * The main screen's lists after a first start: a locked work, the theme banner and the gallery.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowSoLoader::class])
class HomeTest {
    @get:Rule val process = FreshProcess()
    private val host = AppHost()
    private val main get() = host.activity as AppCompatActivity
    private val works get() = AppDatabase.getInstance(main).workDao()

    @Before
    fun setUp() {
        host.start()
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
    }

    private fun homeFragment() = main.supportFragmentManager.findFragmentById(R.id.fragmentContainer)!!

    /** The grid of the home pager's page at position, scrolled to and laid out. */
    private fun page(position: Int): RecyclerView {
        val pager = homeFragment().view!!.findViewById<ViewPager>(R.id.viewPager)
        pager.setCurrentItem(position, false)
        host.follow(1000)
        // The pager keeps neighbouring pages as children, so the page on show is the one whose
        // left edge equals the scroll offset: at position 3 in a pager W wide, both are 3W.
        return (0 until pager.childCount).map { pager.getChildAt(it) as RecyclerView }.first { it.left == pager.scrollX }
    }

    @Test
    fun aLockedWorkOpensAfterItsRewardedVideo() {
        // Animal's page: animal_1 (released yesterday) is locked, animal_2 (today's) is free.
        val grid = page(3)
        // Takes the first item with a visible badge; every position up to it must already be laid
        // out, or its missing view holder fails the !!.
        val locked = (0 until grid.adapter!!.itemCount).first { i ->
            grid.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<View>(R.id.badge).visibility == View.VISIBLE
        }
        // Flag 2 marks a work that needs a video; after the video the same work is expected to
        // have flag 0.
        assertEquals(2, works.findByName("animal_1")!!.accessFlag)
        // Back from the theme screen, whose locked work asks for a video too, the first tap finds
        // one.
        ThemeActivity.start(main, AppDatabase.getInstance(main).themeDao().getLatestTheme()!!.id!!)
        host.follow { host.activity is ThemeActivity }
        // follow then destroys the finishing theme screen and restarts the main activity below it,
        // which was only stopped, so the grid found earlier is still the one on screen.
        host.activity.finish()
        host.follow { host.activity is MainActivity }
        grid.findViewHolderForAdapterPosition(locked)!!.itemView.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.watchAd).performClick()
        host.follow { host.activity is ColorActivity }
        assertTrue(host.activity is ColorActivity)
        assertEquals(0, works.findByName("animal_1")!!.accessFlag)
    }

    @Test
    fun theThemeBannerOpensTheThemesWorks() {
        // The strip shows one banner at a time, the featured work's first.
        val banners = homeFragment().view!!.findViewById<RecyclerView>(R.id.recyclerView)
        // Scrolling one banner past the first visible one brings the Ocean banner into the layout;
        // children without a name view are passed over by the safe call.
        banners.scrollToPosition((banners.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() + 1)
        host.follow(1000)
        (0 until banners.childCount).map { banners.getChildAt(it) }
                .first { it.findViewById<TextView>(R.id.name)?.text == "Ocean" }.performClick()
        host.follow { host.activity is ThemeActivity }
        val list = host.activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as RecyclerView
        assertEquals("Ocean", host.activity.title)
        // Ocean's three works are sample, sample_picture and ocean_3, as the synced catalog stores
        // them.
        assertEquals(3, list.adapter!!.itemCount)
    }

    @Test
    fun theGalleryListsSavedWorksAndOpensThem() {
        // A snapshot path and one filled number mark the sample as begun; the gallery's first page
        // is then expected to hold it alone.
        val saved = works.findByName("sample")!!.apply { snapshotPath = File(main.filesDir, "snapshot").path; operateOrder = "2" }
        works.update(saved)
        // The container now holds the gallery fragment, whose layout has its own viewPager; its
        // child 0 is the first page.
        main.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.gallery
        host.follow(1000)
        val pager = homeFragment().view!!.findViewById<ViewPager>(R.id.viewPager)
        val mine = pager.getChildAt(0) as RecyclerView
        assertEquals(1, mine.adapter!!.itemCount)
        mine.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.continue_).performClick()
        host.follow { host.activity is ColorActivity }
        assertTrue(host.activity is ColorActivity)
    }
}
