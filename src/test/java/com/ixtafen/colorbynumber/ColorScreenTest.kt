package com.ixtafen.colorbynumber

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.SystemClock
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.alphab.R
import com.ixtafen.colorbynumber.data.AppDatabase
import com.ixtafen.nopaint.PaintView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import java.io.File
import java.time.Duration

/**
 * The colouring screen and the share screen, opened from the catalog the way the lists open them:
 * the sample page (regions 0x100 and 0x300 are number 1, 0x200 number 2).
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowSoLoader::class])
class ColorScreenTest {
    @get:Rule val process = FreshProcess()
    private val context get() = RuntimeEnvironment.getApplication()
    private val works get() = AppDatabase.getInstance(context).workDao()
    private val host = AppHost()

    @Before
    fun setUp() {
        host.start()
    }

    private val activity get() = host.activity as ColorActivity
    private val paint get() = activity.findViewById<PaintView>(R.id.colorView)

    /**
     * Opens the work from the main screen as its lists do, and closes the tutorial that the first
     * opening shows.
     */
    private fun open(name: String) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
        ColorActivity.launchWork(host.activity, works.findByName(name)!!)
        host.follow { host.reached.lastOrNull() == "TutorialActivity" }
        if (host.activity is TutorialActivity) host.activity.finish()
        host.follow { host.activity is ColorActivity && paint.inited && activity.findViewById<View>(R.id.progress).visibility == View.GONE }
    }

    private fun selectNumber(number: Int) {
        activity.findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(number - 1)!!.itemView.performClick()
        host.follow(1000)
    }

    /** A tap on the page point (x, y) of the sample page. */
    private fun tap(x: Float, y: Float) {
        val view = PaintView.getColorView(paint)
        val point = floatArrayOf(x, y).also { view.imageMatrix.mapPoints(it) }
        val down = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, point[0], point[1], 0))
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, point[0], point[1], 0))
        host.follow(1500)
    }

    @Test
    fun aPictureIsColouredSavedOnBackAndOpensAgainWithItsProgress() {
        open("sample")
        assertEquals(2, activity.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
        selectNumber(2)
        tap(150f, 150f)
        assertEquals("33%", activity.findViewById<TextView>(R.id.percent).text.toString())

        // Back saves the progress, then leaves.
        activity.onBackPressed()
        host.follow { activity.isFinishing }
        val saved = works.findByName("sample")!!
        assertEquals("2", saved.operateOrder)
        assertTrue(File(saved.snapshotPath!!).length() > 0 && File(saved.paintPath!!).length() > 0)
        assertTrue(saved.configUri!!.startsWith("zip:/"))

        open("sample")
        assertEquals(1, paint.fillCount)
    }

    @Test
    fun theToolsHintPaletteTextureAndMusic() {
        open("sample")
        val prefs = getDefaultPrefs(context)
        // A hint shows a region of the selected number and costs one of the three free hints.
        activity.findViewById<View>(R.id.hint).performClick()
        assertEquals(2, getAppPrefs(context).getInt("hints", 3))
        assertEquals("2", activity.findViewById<TextView>(R.id.hintCount).text.toString())

        // The palette recolours the selected number; the choice is saved with the work.
        selectNumber(1)
        tap(50f, 150f)
        activity.findViewById<View>(R.id.palette).performClick()
        host.follow(1000)
        activity.findViewById<RecyclerView>(R.id.paletteContainer).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals(1, activity.colorListener!!.changeColors.size)

        // Texture and tint, and the music, are chosen in dialogs and kept when they close.
        activity.findViewById<View>(R.id.hatching).performClick()
        host.follow(1000)
        var dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<RecyclerView>(R.id.textureContainer).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        dialog.findViewById<RecyclerView>(R.id.colorContainer).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        dialog.findViewById<View>(R.id.ok).performClick()
        host.follow(500)
        assertEquals(1, prefs.getInt(context.getString(R.string.key_texture_index), 0))
        assertEquals(1, prefs.getInt(context.getString(R.string.key_color_index), 0))
        activity.findViewById<View>(R.id.sound).performClick()
        host.follow(1000)
        dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        dialog.findViewById<View>(R.id.ok).performClick()
        host.follow(500)
        assertEquals(1, prefs.getInt(context.getString(R.string.key_sound_index), 0))
        assertTrue(activity.findViewById<View>(R.id.sound).isSelected)

        // A touch outside the open palette closes it; back then saves and leaves.
        activity.findViewById<View>(R.id.interceptLayout).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        host.follow(1000)
        assertFalse(activity.findViewById<View>(R.id.palette).isSelected)
        activity.onBackPressed()
        host.follow { activity.isFinishing }
        assertTrue(works.findByName("sample")!!.changeColors!!.isNotEmpty())
    }

    @Test
    fun aFinishedPictureIsSharedAsAPicture() {
        open("sample")
        selectNumber(1)
        tap(50f, 150f)
        tap(250f, 150f)
        selectNumber(2)
        tap(150f, 150f)
        val done = activity.findViewById<View>(R.id.done)
        assertEquals(View.VISIBLE, done.visibility)

        // The device has a share sheet.
        val chooser = ComponentName("android", "com.android.internal.app.ChooserActivity")
        shadowOf(context.packageManager).addActivityIfNotPresent(chooser)
        shadowOf(context.packageManager).addIntentFilterForActivity(chooser, IntentFilter(Intent.ACTION_CHOOSER))

        done.performClick()
        host.follow { host.activity is ShareActivity }
        assertEquals("3", works.findByName("sample")!!.operateOrder!!.split(",").size.toString())
        host.activity.findViewById<View>(R.id.share).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.picture).performClick()
        host.follow { host.otherIntents.isNotEmpty() }
        val sent = host.otherIntents.single().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("image/jpeg", sent.type)
        assertNotNull(sent.getParcelableExtra(Intent.EXTRA_STREAM))
    }
}
