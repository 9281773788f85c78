package com.ixtafen.nopaint

import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.os.Looper
import android.os.SystemClock
import android.support.v7.app.AppCompatActivity
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.ViewGroup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.ByteArrayOutputStream
import java.time.Duration
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PaintViewTest {
    private lateinit var view: PaintView
    private val colorView get() = view.colorView
    /**
     * Every callback value is kept in order, so a test can read the last one or the whole
     * sequence.
     */
    private val progress = mutableListOf<Float>()
    private val completed = mutableListOf<Int>()

    /**
     * Runs main looper work due within the given time; with 0 only what is already due runs.
     */
    private fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** Loads a page into a 300 x 300 PaintView, so view and bitmap pixels coincide. */
    private fun load(page: PageSource) {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        view = PaintView(activity, Robolectric.buildAttributeSet().build())
        // What the layout inflater does for a PaintView in a layout.
        PaintView::class.java.getDeclaredMethod("onFinishInflate").apply { isAccessible = true }.invoke(view)
        activity.setContentView(view, ViewGroup.LayoutParams(300, 300))
        view.setCallback(object : PaintView.PaintListener {
            override fun onProgressChanged(progress: Float) {
                this@PaintViewTest.progress += progress
            }

            override fun onNumberCompleted(number: Int) {
                completed += number
            }
        })
        // Loading finishes through the main looper, so the idle below must run the callback before
        // the page can be used.
        var done = false
        view.load(activity, page) { done = true }
        idle()
        assertTrue(done)
    }

    private var downTime = 0L

    private fun touch(action: Int, x: Float, y: Float) {
        // All events of one gesture carry the downTime of its ACTION_DOWN.
        if (action == MotionEvent.ACTION_DOWN) downTime = SystemClock.uptimeMillis()
        colorView.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0))
    }

    private fun tap(x: Float, y: Float) {
        touch(MotionEvent.ACTION_DOWN, x, y)
        touch(MotionEvent.ACTION_UP, x, y)
        // Runs the work the tap posts to the main looper before the next assertion reads the page.
        idle(600)
    }

    private fun pixel(x: Int, y: Int) = view.paintBitmap.getPixel(x, y)

    private fun matrixValues() = FloatArray(9).also { colorView.imageMatrix.getValues(it) }

    @Test
    fun tapFillsOnlyTheTappedRegionOfTheSelectedNumber() {
        load(SamplePage())
        // The outline and the numbers show over the page: the line at x = 100, the "2" at the
        // centre of the blank region.
        val screen = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
        // A dark pixel has a red channel under 64; -1 below is opaque white.
        assertTrue(Color.red(screen.getPixel(100, 150)) < 64)
        // Any dark pixel in a 21 x 21 box round the centre counts, since the glyph need not cover
        // the exact centre.
        assertTrue((140..160).any { x -> (140..160).any { y -> Color.red(screen.getPixel(x, y)) < 64 } })
        assertEquals(-1, screen.getPixel(130, 150))
        // Number 1's regions are hatched (tint over white texels, black over black ones), number 2's are blank.
        assertEquals(TINT, pixel(50, 150))
        // With the two-texel texture, even x takes the white texel and shows the tint, odd x takes
        // the black one: x = 50 is tint, x = 51 is black.
        assertEquals(0xFF000000.toInt(), pixel(51, 150))
        assertEquals(-1, pixel(150, 150))

        view.selectNumber(1)
        tap(50f, 150f)
        assertEquals(RED, pixel(10, 10))
        assertEquals(RED, pixel(99, 299))
        assertEquals(-1, pixel(150, 150))
        assertEquals(TINT, pixel(250, 150))
        // operateOrder lists filled region ids in fill order.
        assertEquals(listOf(0x100), view.operateOrder)
        assertEquals(1, view.fillCount)
        // One of three regions filled.
        assertEquals(1 / 3f, progress.last())
        assertTrue(view.modified)
        // Recolouring a number with nothing filled keeps that fill marked as unsaved.
        view.selectNumber(2)
        // The second argument false applies a user colour; true, used later, restores the number's
        // default look.
        view.fillNumber(GREEN, false)
        assertTrue(view.modified)
        view.selectNumber(1)

        // A region of another number, or one already filled, is not filled.
        tap(150f, 150f)
        tap(50f, 150f)
        assertEquals(-1, pixel(150, 150))
        assertEquals(listOf(0x100), view.operateOrder)

        // Filling the last region of the number reports the number as done.
        tap(250f, 150f)
        assertEquals(RED, pixel(250, 150))
        assertEquals(listOf(1), completed)
        // Two of three regions filled.
        assertEquals(2 / 3f, progress.last())
    }

    @Test
    fun fillAllSlideAndRecolour() {
        load(SamplePage())
        // Slide: a long press fills under the finger, and the moves that follow fill what they cross.
        view.selectNumber(1)
        touch(MotionEvent.ACTION_DOWN, 50f, 150f)
        // Waiting past the long-press timeout turns the press into a slide.
        idle(ViewConfiguration.getLongPressTimeout() + 100L)
        // This move crosses 0x200, which belongs to number 2 and stays white.
        touch(MotionEvent.ACTION_MOVE, 150f, 150f)
        touch(MotionEvent.ACTION_MOVE, 250f, 150f)
        touch(MotionEvent.ACTION_UP, 250f, 150f)
        assertEquals(RED, pixel(50, 150))
        assertEquals(-1, pixel(150, 150))
        assertEquals(RED, pixel(250, 150))
        assertEquals(listOf(0x100, 0x300), view.operateOrder)

        // Fill all: every unfilled region of the selected number, at once.
        view.selectNumber(2)
        view.applyTexture()
        view.fillAll(GREEN)
        assertEquals(GREEN, pixel(150, 150))
        // All three regions are filled, and completed lists the numbers in the order they
        // finished.
        assertEquals(3, view.fillCount)
        assertEquals(listOf(1, 2), completed)

        // Recolour the filled regions of the selected number, then restore them.
        view.fillNumber(0xFF0000FF.toInt(), false)
        assertEquals(0xFF0000FF.toInt(), pixel(150, 150))
        assertEquals(RED, pixel(50, 150))
        view.fillNumber(GREEN, true)
        assertEquals(GREEN, pixel(150, 150))
    }

    @Test
    fun slideNeedsItsPreference() {
        // With the slide preference off, neither the long press nor the move fills anything.
        load(SamplePage(slide = false))
        view.selectNumber(1)
        touch(MotionEvent.ACTION_DOWN, 50f, 150f)
        idle(ViewConfiguration.getLongPressTimeout() + 100L)
        touch(MotionEvent.ACTION_MOVE, 250f, 150f)
        touch(MotionEvent.ACTION_UP, 250f, 150f)
        assertEquals(TINT, pixel(50, 150))
        assertEquals(TINT, pixel(250, 150))
    }

    @Test
    fun textureAndPictureModes() {
        load(SamplePage("sample_picture"))
        // A new texture and tint re-hatch the unfilled regions of the selected number.
        view.selectNumber(1)
        // A single white texel makes every hatch texel the new tint, so x = 51, black before, now
        // shows it.
        view.applyBitmap(Bitmap.createBitmap(intArrayOf(-1), 1, 1, Bitmap.Config.ARGB_8888), 0xFF00FFFF.toInt())
        assertEquals(0xFF00FFFF.toInt(), pixel(51, 150))
        assertEquals(0xFF00FFFF.toInt(), pixel(250, 150))

        // With a picture, a filled region shows the picture, not the number's colour.
        tap(50f, 150f)
        // The picture colour comes from the page's "-color.webp" entry.
        assertEquals(PICTURE_LEFT, pixel(50, 150))
        // A user colour stays flat, and restoring brings the picture back.
        view.fillNumber(RED, false)
        assertEquals(RED, pixel(50, 150))
        view.fillNumber(RED, true)
        assertEquals(PICTURE_LEFT, pixel(50, 150))
    }

    @Test
    fun aSizeCapKeepsThePagesAspect() {
        // The sample's top half, 300 x 150, capped at 150 wide.
        val index = BitmapFactory.decodeStream(SamplePage().openIndexStream())
        // The top half of the index, re-encoded as PNG and read in place of the sample's.
        val half = ByteArrayOutputStream().also { Bitmap.createBitmap(index, 0, 0, 300, 150).compress(Bitmap.CompressFormat.PNG, 100, it) }
        load(object : PageSource by SamplePage() {
            override fun openIndexStream() = half.toByteArray().inputStream()
            // A config matched to the cropped index.
            override fun openConfigStream() = ("300,150,300,150,300,150,4\n0001,ff0000,50,75,40,0,0,100,150\n" +
                    "0002,00ff00,150,75,40,100,0,100,150\n0003,ff0000,250,75,40,200,0,100,150").byteInputStream()
            // A cap of 150 halves the 300 x 150 page to 150 x 75.
            override fun getDefaultSize() = 150
        })
        assertEquals(150, view.paintBitmap.width)
        assertEquals(75, view.paintBitmap.height)
    }

    @Test
    fun savedStateRebuildsThePage() {
        // Region 0x100 filled, and red changed to blue by the user.
        load(SamplePage(filled = listOf(0x100), changes = mapOf(RED to 0xFF0000FF.toInt())))
        assertEquals(0xFF0000FF.toInt(), pixel(50, 150))
        assertEquals(TINT, pixel(250, 150))
        assertEquals(1, view.fillCount)
        assertEquals(listOf(0x100), view.operateOrder)
        // defaultColors keep the page's own colours, not the user's change.
        assertEquals(listOf(RED, GREEN), view.defaultColors)
        // Loading saved state reports progress once, with one of three regions filled.
        assertEquals(listOf(1 / 3f), progress)
    }

    @Test
    fun exportDrawsColoursUnderTheOutlineAndKeepsTheHatch() {
        load(SamplePage())
        view.selectNumber(1)
        tap(50f, 150f)
        var exported: Bitmap? = null
        // The export runs on a worker thread while this thread keeps the main looper turning in 10
        // ms steps until the worker ends.
        val worker = thread { exported = view.captureBitmap(150) }
        while (worker.isAlive) idle(10)
        val bitmap = exported!!
        assertEquals(150, bitmap.width)
        // At width 150 every page point is halved: (50, 150) lands at (25, 75), (150, 150) at (75,
        // 75).
        assertEquals(RED, bitmap.getPixel(25, 75))
        assertEquals(-1, bitmap.getPixel(75, 75))
        // The outline line at x = 100 lands at x = 50.
        assertTrue(Color.red(bitmap.getPixel(50, 75)) < 128)
        // The hatch is not part of the export, but it is back on the page afterwards.
        assertEquals(-1, bitmap.getPixel(125, 75))
        assertEquals(TINT, pixel(250, 150))
    }

    @Test
    fun panZoomFitAndHint() {
        load(SamplePage())
        // A 300 px page in a 300 px view starts at scale 1.
        assertEquals(1f, matrixValues()[Matrix.MSCALE_X])

        // Pan.
        touch(MotionEvent.ACTION_DOWN, 100f, 100f)
        // Six moves of 10 px each pan by 60 px.
        for (x in 110..160 step 10) touch(MotionEvent.ACTION_MOVE, x.toFloat(), 100f)
        touch(MotionEvent.ACTION_UP, 160f, 100f)
        assertEquals(60f, matrixValues()[Matrix.MTRANS_X])

        // Pinch.
        pinch(2f)
        assertEquals(2f, matrixValues()[Matrix.MSCALE_X])

        // Fit to screen.
        view.resetZoom()
        idle(500)
        // The fit is animated, so the values are compared within a tolerance.
        assertEquals(1f, matrixValues()[Matrix.MSCALE_X], 0.001f)
        assertEquals(0f, matrixValues()[Matrix.MTRANS_X], 0.001f)

        // Hint: zoom onto the first unfilled region of the number, centred; only a new target counts.
        view.selectNumber(1)
        assertTrue(view.showHint())
        idle(500)
        // The region's centre at (50, 150) on the page, mapped through the image matrix, must land
        // on the view's centre.
        val centre = floatArrayOf(50f, 150f).also { colorView.imageMatrix.mapPoints(it) }
        assertEquals(150f, centre[0], 0.5f)
        assertEquals(150f, centre[1], 0.5f)
        assertTrue(matrixValues()[Matrix.MSCALE_X] > 1f)
        assertFalse(view.showHint())
        idle(500)

        // A drag after the hint moves on from the hinted position.
        val before = matrixValues()[Matrix.MTRANS_X]
        touch(MotionEvent.ACTION_DOWN, 100f, 100f)
        for (x in 110..130 step 10) touch(MotionEvent.ACTION_MOVE, x.toFloat(), 100f)
        touch(MotionEvent.ACTION_UP, 130f, 100f)
        assertEquals(before + 30f, matrixValues()[Matrix.MTRANS_X], 0.5f)
        // A non-zero start shows the drag moved on from the hinted matrix, not from the fitted
        // one.
        assertNotEquals(0f, before)
    }

    /**
     * Robolectric's ScaleGestureDetector only records events, so the test plays the detector's
     * part: two fingers down, then the pinch it would report, then a move.
     */
    private fun pinch(factor: Float) {
        fun field(owner: Any, name: String) = owner.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(owner)
        // Reaches the detector through private fields, so renaming either field breaks this
        // helper.
        val detector = field(field(colorView, "matrixController")!!, "scaleDetector") as ScaleDetector
        val start = SystemClock.uptimeMillis()
        fun event(action: Int) = MotionEvent.obtain(start, SystemClock.uptimeMillis(), action, 2,
                Array(2) { i -> MotionEvent.PointerProperties().apply { id = i } },
                Array(2) { i -> MotionEvent.PointerCoords().apply { x = 100f + 100 * i; y = 150f } }, 0, 0, 1f, 1f, 0, 0, 0, 0)
        colorView.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, 100f, 150f, 0))
        // The second finger's pointer index goes in the action's index bits.
        colorView.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT)))
        shadowOf(detector).setScaleFactor(factor)
        shadowOf(detector).setFocusXY(150f, 150f)
        // The scale the detector would have computed is handed straight to its listener.
        shadowOf(detector).listener.onScale(detector)
        colorView.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE))
        colorView.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_UP or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT)))
        colorView.dispatchTouchEvent(MotionEvent.obtain(start, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 100f, 150f, 0))
    }
}
