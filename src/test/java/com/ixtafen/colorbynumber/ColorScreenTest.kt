package com.ixtafen.colorbynumber

import android.Manifest
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.os.SystemClock
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alphab.R
import com.anythink.core.api.StandInAdActivity
import com.anythink.rewardvideo.api.ATRewardVideoAd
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
import org.robolectric.shadows.ShadowToast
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

    /** Opens the work from the main screen as its lists do. */
    private fun open(name: String) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
        ColorActivity.launchWork(host.activity, works.findByName(name)!!)
        backToPage()
    }

    /**
     * Follows the program until the page is on top and ready, closing the tutorial of the first
     * opening and the full-screen ads that come up on the way.
     */
    private fun backToPage() {
        while (true) {
            host.follow {
                val top = host.activity
                (top is TutorialActivity || top is StandInAdActivity) && !top.isFinishing || top is ColorActivity && paint.inited &&
                        top.findViewById<View>(R.id.progress).visibility == View.GONE && shadowOf(context).peekNextStartedActivity() == null
            }
            when (val top = host.activity) {
                is TutorialActivity -> top.finish()
                is StandInAdActivity -> top.findViewById<View>(android.R.id.closeButton).performClick()
                else -> return
            }
        }
    }

    private fun selectNumber(number: Int) {
        activity.findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(number - 1)!!.itemView.performClick()
        host.follow(1000)
    }

    /** A tap on the page point (x, y) of the sample page. */
    private fun tap(x: Float, y: Float) {
        val view = paint.colorView
        val point = floatArrayOf(x, y).also { view.imageMatrix.mapPoints(it) }
        val down = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, point[0], point[1], 0))
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, point[0], point[1], 0))
        host.follow(1500)
    }

    private fun watchHintVideo(toTheEnd: Boolean) {
        activity.findViewById<View>(R.id.hint).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.watchAd).performClick()
        host.follow { host.activity is StandInAdActivity }
        if (toTheEnd) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ATRewardVideoAd.PLAY_MILLIS))
        backToPage()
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
        getAppPrefs(context).edit().putInt("hints", 1).apply()
        open("sample")
        val prefs = getDefaultPrefs(context)
        // A hint shows a region of the selected number and costs one hint, here the last.
        activity.findViewById<View>(R.id.hint).performClick()
        assertEquals(0, getAppPrefs(context).getInt("hints", 3))
        assertEquals("0", activity.findViewById<TextView>(R.id.hintCount).text.toString())
        // Out of hints, the hint button offers a video: closed early it gives none, played to the
        // end three.
        watchHintVideo(toTheEnd = false)
        assertEquals("0", activity.findViewById<TextView>(R.id.hintCount).text.toString())
        // The next video is loaded 3 s after the close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        watchHintVideo(toTheEnd = true)
        assertEquals("3", activity.findViewById<TextView>(R.id.hintCount).text.toString())

        // The palette recolours the selected number; the choice is saved with the work.
        selectNumber(1)
        tap(50f, 150f)
        activity.findViewById<View>(R.id.palette).performClick()
        host.follow(1000)
        activity.findViewById<RecyclerView>(R.id.paletteContainer).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals(1, activity.colorAdapter!!.changeColors.size)

        // Texture and tint, and the music, are chosen in dialogs and kept when they close.
        activity.findViewById<View>(R.id.hatching).performClick()
        host.follow(1000)
        var dialog = ShadowDialog.getLatestDialog()
        // The sample in the preview hands the canvas back as it came.
        val canvas = Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888))
        dialog.findViewById<ImageView>(R.id.preview).drawable.draw(canvas)
        assertTrue(canvas.matrix.isIdentity)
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
    fun aFinishedPictureIsSharedAsAPictureAndAVideo() {
        open("sample")
        selectNumber(1)
        // Right after opening: a tap in the margin beside the page fills nothing, one near a
        // region's edge fills that region.
        tap(-20f, 150f)
        assertEquals(0, paint.fillCount)
        tap(96f, 150f)
        assertEquals(1, paint.fillCount)
        tap(250f, 150f)
        selectNumber(2)
        tap(150f, 150f)
        // The finished page's interstitial is closed.
        backToPage()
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
        // The outline is drawn at the picture's size (1024): the line at x = 100 of the 300-unit
        // page is dark on the colour edge, and region 0x100 is red where the unscaled line would
        // be. The file is the JVM's temporary one (a device's is in the cache the URI names).
        val name = sent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.lastPathSegment!!
        val picture = File(System.getProperty("java.io.tmpdir"), name).inputStream().use { BitmapFactory.decodeStream(it) }
        val edge = picture.getPixel(341, 512)
        assertTrue(Color.red(edge) < 64 && Color.green(edge) < 64)
        assertTrue(Color.red(picture.getPixel(200, 150)) > 192)

        // As a video: the share sheet gets an mp4, and the gallery a copy of it.
        host.activity.findViewById<View>(R.id.share).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.video).performClick()
        host.follow { host.otherIntents.size == 2 }
        val video = host.otherIntents.last().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("video/mp4", video.type)
        assertNotNull(video.getParcelableExtra(Intent.EXTRA_STREAM))
        shadowOf(context).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        host.activity.findViewById<View>(R.id.gallery).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.video).performClick()
        host.follow(1000)
        assertEquals(context.getString(R.string.save_successfully), ShadowToast.getTextOfLatestToast())
        val saved = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "ColorByNumber").listFiles()!!.single()
        assertTrue(saved.name.endsWith(".mp4") && saved.length() > 0)
    }
}
