/*
 * Renders a coloring page as a square drawable with an animated fill. The first non-empty bounds
 * change loads the page on a worker thread and builds a ColorFiller, then calls startCallback and
 * start(), which posts a FillAnimator to the handler. The animator paints into the foreground
 * bitmap, and draw multiplies that bitmap over the outline bitmap, scaled by the matrix when the
 * bounds exceed the source size. stop clears the handler's queue and releases the filler.
 */
package com.ixtafen.nopaint

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.os.Handler
import android.support.v4.math.MathUtils
import com.pixplicity.sharp.Sharp
import kotlin.concurrent.thread
import kotlin.math.ceil

class ColoringDrawable(
    val context: Context, private val resourceProvider: ResourceStreams, val startCallback: () -> Unit
) : Drawable(), Animatable {
    /**
     * Delay between animation frames in milliseconds, about 30 frames per second.
     */
    internal val frameDelay = 33L
    /**
     * Created without a looper argument, so it binds to the constructing thread; the FillAnimator
     * that start() posts from the worker thread runs on that looper.
     */
    internal val handler = Handler()
    private var started = false
    internal var foreground: Bitmap? = null
    private var background: Bitmap? = null
    private var matrix: Matrix? = null
    internal lateinit var colorFiller: ColorFiller
    /**
     * Both bitmaps are drawn with MULTIPLY, so white in the foreground leaves the outline
     * unchanged and dark outline lines stay visible over filled colors.
     */
    private val paint = Paint().also { it.xfermode = PorterDuffXfermode(PorterDuff.Mode.MULTIPLY) }
    private var initialized = false
    internal var stepCount = 1
    internal var pendingIndices: Set<Int> = LinkedHashSet()

    /**
     * Builds the scale-then-translate matrix that draws size-by-size bitmaps larger. For the
     * square call in onBoundsChange with bounds 1024 and source 512, both aspects are 1, so scale
     * is 1024 / 512 = 2 and dx = dy = (1024 - 512 * 2) / 2 = 0.
     */
    private fun fitBitmapTo(srcWidth: Int, srcHeight: Int, dstWidth: Int, dstHeight: Int) {
        val srcAspect = srcWidth / srcHeight.toFloat()
        val destAspect = dstWidth / dstHeight.toFloat()
        val scale = if (srcAspect <= destAspect) {
            srcWidth / dstWidth.toFloat()
        } else {
            srcHeight / dstHeight.toFloat()
        }
        val dx = (srcWidth - dstWidth * scale) / 2
        val dy = (srcHeight - dstHeight * scale) / 2
        matrix?.apply {
            reset()
            postScale(scale, scale)
            postTranslate(dx, dy)
        }
    }

    override fun draw(canvas: Canvas) {
        // Until the worker thread has created the foreground, or after it is recycled, the
        // drawable shows plain white.
        if (foreground.let {
                it == null || it.isRecycled
            }) canvas.drawColor(Color.WHITE)
        else {
            val saveCount = canvas.save()
            matrix?.apply {
                canvas.concat(this)
            }
            canvas.drawBitmap(background!!, 0f, 0f, paint)
            canvas.drawBitmap(foreground!!, 0f, 0f, paint)
            canvas.restoreToCount(saveCount)
        }
    }

    override fun getOpacity(): Int = PixelFormat.OPAQUE

    override fun isRunning(): Boolean {
        return started
    }

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        // Empty bounds return before initialized is set, so loading waits for the first real size.
        if (bounds.isEmpty) return
        if (!initialized) {
            // Page resources are decoded on a worker thread; the animation starts once they are ready.
            thread {
                runSafely {
                    // Only the width is read; every bitmap built below is size by size.
                    var size = bounds.width()
                    val originSize = resourceProvider.getSize()
                    if (size > originSize) {
                        // Render at the source size and scale it up to the bounds when drawing.
                        matrix = Matrix()
                        fitBitmapTo(size, size, originSize, originSize)
                        size = originSize
                    }
                    val outlineDrawable = resourceProvider.openSvgStream().use {
                        Sharp.loadInputStream(it).drawable
                    }
                    outlineDrawable.setBounds(0, 0, size, size)
                    background = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).also {
                        it.eraseColor(Color.WHITE)
                        val bgCanvas = Canvas(it)
                        outlineDrawable.draw(bgCanvas)
                        bgCanvas.setBitmap(null)
                    }
                    val index = resourceProvider.openIndexStream().use {
                        decodeBitmap(context, it)
                    }!!.let { rawIndex ->
                        if (rawIndex.width != size || rawIndex.height != size) {
                            // Scaled without filtering, so index pixels are copied rather than
                            // blended into values between neighbouring cells.
                            Bitmap.createScaledBitmap(rawIndex, size, size, false)
                        } else rawIndex
                    }
                    val cells = ArrayList<Int>().also {
                        it.addAll(resourceProvider.getCellIds())
                    }
                    foreground = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).also {
                        it.eraseColor(Color.WHITE)
                    }
                    val remapTable = resourceProvider.getRemapTable()
                    val (lookup, pendingSet) =
                            parseColorMap(resourceProvider.openCsvStream(), remapTable, resourceProvider.isCompact())
                    val colorPrototype = resourceProvider.openColorStream()?.use {
                        BitmapFactory.decodeStream(it)!!
                    }?.let { rawImage ->
                        if (rawImage.width != size || rawImage.height != size) {
                            // Unlike the index, the color picture is scaled with filtering for a
                            // smooth result.
                            Bitmap.createScaledBitmap(rawImage, size, size, true)
                        } else rawImage
                    }

                    colorFiller = ColorFiller(
                        context,
                        index,
                        cells,
                        lookup,
                        colorPrototype,
                        remapTable
                    )
                    pendingIndices = pendingSet
                    // Fewer cells give more frames per step: 10 cells give ceil(10) = 10, clamped
                    // to 8; 40 cells give ceil(2.5) = 3; 200 cells give 1, raised to 2.
                    stepCount = MathUtils.clamp(ceil(100f / cells.size).toInt(), 2, 8)
                    startCallback()
                    // Called only after foreground, colorFiller, pendingIndices and stepCount are
                    // set, since the animator reads them.
                    start()
                }
            }
        }
        // Set once the thread is launched, not when it finishes, so later bounds changes never
        // start a second load.
        initialized = true
    }

    override fun setAlpha(alpha: Int) {
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
    }

    override fun start() {
        started = true
        handler.post(FillAnimator(this))
    }

    override fun stop() {
        if (started) {
            // Removes every pending callback, including the posted FillAnimator, before the filler
            // is released.
            handler.removeCallbacksAndMessages(null)
            colorFiller.release()
            started = false
        }
    }
}
