/*
 * Wraps a 20-item list in NativeAdWrapperAdapter on a 3-column grid and checks the ad rows that it
 * inserts. After an explicit measure and layout, the test checks the positions of the ad rows, the
 * mapping from wrapped positions to item positions, the full-width span, and which app each row
 * shows. Showing a row and tapping it are counted in the AdLoader preferences. A tap opens the
 * app's store page, and a rebind puts another app in that row.
 */
package com.ixtafen.nativead

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alphab.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NativeAdWrapperAdapterTest {
    /**
     * A plain list of 20 TextViews, each full width and 20 px tall, standing in for the wrapped
     * content.
     */
    private class Items(val count: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = count
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(TextView(parent.context).apply { layoutParams = ViewGroup.LayoutParams(-1, 20) }) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder.itemView as TextView).text = "item $position"
        }
    }

    /**
     * Reads the top-left pixel of the ad image; the casts fail the test if the view is not a
     * NativeAdImageView that holds a bitmap.
     */
    private fun pixel(view: View?) = ((view as NativeAdImageView).drawable as BitmapDrawable).bitmap.getPixel(0, 0)

    @Test
    fun adRowsAreInsertedBoundTappedAndRotated() {
        // Re-attachments count at most once a second, from the clock's start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val list = RecyclerView(activity).apply { layoutManager = GridLayoutManager(activity, 3) }
        activity.setContentView(list, ViewGroup.LayoutParams(300, 2000))
        val adapter = NativeAdWrapperAdapter(activity, Items(20))
        list.adapter = adapter
        // An exact measure and layout of 300 x 2000 makes the RecyclerView bind its rows without a
        // frame loop; 2000 px is tall enough for all 22 of them.
        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 300, 2000)

        // An ad row after every eight items, taking the grid's whole width.
        assertEquals(22, adapter.itemCount)
        // Items 0-7 fill positions 0-7 and the ad sits at 8; items 8-15 fill 9-16 and the ad sits
        // at 17.
        assertEquals(listOf(8, 17), (0 until 22).filter { adapter.isAd(it) })
        // The mapping subtracts the ads before a position: 7 stays 7, 9 becomes 8, 16 becomes 15
        // and 21 becomes 19.
        assertEquals(listOf(7, 8, 15, 19), listOf(7, 9, 16, 21).map { adapter.toWrapped(it) })
        // A span size of 3 at an ad position makes the ad fill the whole grid row.
        assertEquals(3, (list.layoutManager as GridLayoutManager).spanSizeLookup.getSpanSize(8))
        assertEquals("item 8", (list.findViewHolderForAdapterPosition(9)!!.itemView as TextView).text)

        // Ad rows show the apps in order of weight; showing counts.
        val first = list.findViewHolderForAdapterPosition(8)!!.itemView
        val image = first.findViewById<View>(R.id.native_ad_image)
        assertEquals(0xFFE53935.toInt(), pixel(image))
        assertEquals(0xFF43A047.toInt(), pixel(list.findViewHolderForAdapterPosition(17)!!.itemView.findViewById(R.id.native_ad_image)))
        // Counters keyed by "shown_" or "visible_" plus the package name.
        val prefs = activity.getSharedPreferences(AdLoader.PREFS, Context.MODE_PRIVATE)
        assertEquals(1, prefs.getInt("shown_com.example.promo.first", 0))

        // A tap counts as seen, opens the app's market page and rotates the row to the next app.
        first.performClick()
        // nextStartedActivity consumes the recorded start, so this reads the tap's intent.
        val market = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, market.action)
        assertTrue(market.dataString!!.startsWith("https://play.google.com/store/apps/details?id=com.example.promo.first&referrer="))
        // The referrer is URL-encoded, so the "=" of utm_content shows as %3D.
        assertTrue(market.dataString!!.endsWith("utm_content%3Dpromo_1.png"))
        assertEquals(1, prefs.getInt("visible_com.example.promo.first", 0))
        // A second measure and layout makes the list rebind row 8 after the tap.
        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 300, 2000)
        val rotated = list.findViewHolderForAdapterPosition(8)!!.itemView.findViewById<View>(R.id.native_ad_image)
        assertEquals(0xFFFB8C00.toInt(), pixel(rotated))
        // Binding the rotated row counts a showing of the third app.
        assertEquals(1, prefs.getInt("shown_com.example.promo.third", 0))
        // Rotating the app leaves the positions alone: 9 is still an item.
        assertFalse(adapter.isAd(9))
    }
}
