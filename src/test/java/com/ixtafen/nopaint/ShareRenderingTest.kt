package com.ixtafen.nopaint

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaCodec
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ShareRenderingTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun stillImageRebuildsTheFilledRegionsUnderTheOutline() {
        val bitmap = ColoringRenderer.buildColorBitmap(context, SampleStill(), false)
        assertEquals(RED, bitmap.getPixel(50, 150))
        // Only 0x100 is filled, so 0x200 and 0x300 do not show their numbers' colours.
        assertTrue(bitmap.getPixel(150, 150) != GREEN && bitmap.getPixel(250, 150) != RED)
        // The outline line at x = 100 stays dark over the fill.
        assertTrue(Color.red(bitmap.getPixel(100, 150)) < 128)
    }

    @Test
    fun replayDrawableStepsThroughTheFillOrder() {
        // Twice the page's size: it is drawn scaled up.
        val drawable = ColoringDrawable(context, SampleReplay()) {}
        // At 600 px every page point doubles: (50, 150) lands at (100, 300), (150, 150) at (300,
        // 300), (250, 150) at (500, 300).
        drawable.setBounds(0, 0, 600, 600)
        // The page loads on a worker thread, which then posts the first frame.
        val deadline = System.currentTimeMillis() + 10_000
        // Waits, up to 10 s, until the worker has posted to the main looper.
        while (shadowOf(Looper.getMainLooper()).isIdle && System.currentTimeMillis() < deadline) Thread.sleep(10)
        assertTrue(drawable.isRunning)
        // The share screen draws it over white.
        val frame = Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        val canvas = Canvas(frame)
        // Steps of stepCount frames, 33 ms apart: the first step fills 0x100 only.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(33L * drawable.stepCount))
        drawable.draw(canvas)
        assertEquals(RED, frame.getPixel(100, 300))
        assertTrue(frame.getPixel(300, 300) != GREEN)
        // The share screen's canvas is handed back unscaled.
        assertTrue(canvas.matrix.isIdentity)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(33L * drawable.stepCount))
        drawable.draw(canvas)
        assertEquals(GREEN, frame.getPixel(300, 300))
        // 0x300 is not among the replay's cells, so it stays white.
        assertEquals(Color.WHITE, frame.getPixel(500, 300))
        drawable.stop()
    }

    @Test
    fun videoFramesAreEncodedWithProgressUpToOne() {
        val file = File(context.cacheDir, "replay.mp4")
        val progress = mutableListOf<Float>()
        var frames = 0
        // The device's encoder: it takes a whole 300 x 300 frame and hands the bytes on.
        ShadowMediaCodec.addEncoder("video/avc", ShadowMediaCodec.CodecConfig(300 * 300 * 3 / 2, 300 * 300 * 3 / 2) { input, output -> output.put(input) })
        ColoringRenderer.renderVideoFrames(context, file, 300, SampleReplay(), object : PaintLayer {
            override fun setProgress(value: Float) {
                progress += value
            }

            override fun draw(canvas: Canvas) {
                frames++
            }
        })
        assertTrue(file.length() > 0)
        assertEquals(1f, progress.last())
        // Progress never decreases.
        assertEquals(progress.sorted(), progress)
        // The outline alone, 2 regions at 50 frames each, 24 held frames; the provider frames
        // draw no layer.
        assertEquals(1 + 2 * 8 + 24, frames)
    }
}
