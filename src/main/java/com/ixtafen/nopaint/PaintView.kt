/*
 * A FrameLayout that holds a ColorView with text and outline overlays and lets a page from a
 * PageSource be colored in by regions. load runs on a worker thread: it parses the config stream
 * into region lookup data, decodes the index, fill and color bitmaps, builds a ColorFiller and
 * posts OutlineInitTask to finish setup on the UI thread. Most other methods delegate to
 * colorView, so they need inflation to have set it. The lifecycle ON_DESTROY handler and load
 * share the disposed flag, which load checks between decoding steps so it can recycle its bitmaps
 * and stop early.
 */
package com.ixtafen.nopaint

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.OnLifecycleEvent
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.Rect
import android.support.annotation.FloatRange
import android.support.annotation.WorkerThread
import android.util.AttributeSet
import android.widget.FrameLayout
import com.pixplicity.sharp.Sharp
import java.io.InputStream
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean

class PaintView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs), LifecycleObserver {

    /**
     * Volatile because dispose reads it on the lifecycle thread to choose between resetting
     * colorView and raising disposed.
     */
    @Volatile
    var inited = false
    /**
     * Set only by dispose while inited is false; load checks it twice and drops its work when it
     * is true.
     */
    internal val disposed = AtomicBoolean(false)
    internal lateinit var colorView: ColorView
    private var emptyBitmap: Bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8)
    private var colorList = emptyList<Int>()
    /**
     * Insertion-ordered map from shifted region id to lookup data; load clears and refills it,
     * then hands this same map to ColorFiller.
     */
    private val regions = LinkedHashMap<Int, LookupInfo>()
    /**
     * Assigned only in load, so reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var defaultColors: List<Int>

    init {
        inflate(context, R.layout.paint_view, this)
    }

    private fun decodeScaledBitmap(context: Context, inputStream: InputStream, isOutline: Boolean, indexWidth: Int, ratioWidth: Int): Bitmap {
        val bitmap = decodeBitmap(context, inputStream)
        // Images are only ever scaled down, to ratioWidth wide with their aspect kept, as the index
        // size is. Filtering is used only for the outline overlay.
        return if (ratioWidth < bitmap.width) {
            // Integer division keeps the aspect: a 2048x1536 image with ratioWidth 1024 becomes
            // 1024x768.
            Bitmap.createScaledBitmap(bitmap, ratioWidth, bitmap.height * ratioWidth / bitmap.width, isOutline)
        } else {
            bitmap
        }
    }

    /**
     * Header fields: 0 is the lookup width, 2 and 3 the index size, 4 and 5 the outline size, and
     * an optional 6 the minimum area.
     */
    @WorkerThread
    fun load(lifecycleOwner: LifecycleOwner, resourceProvider: PageSource, onComplete: () -> Unit) {
        // Posted first so that lifecycle registration happens on the UI thread while decoding
        // continues here.
        post(LifecycleRegisterTask(this, lifecycleOwner))

        // Stays 1 unless getDefaultSize is narrower than the index width.
        var ratio = 1f
        regions.clear()
        val noiseIds = LinkedHashSet<Int>()
        lateinit var outlineSize: Size
        lateinit var indexSize: Size
        lateinit var bytes: ByteArray
        resourceProvider.openConfigStream().use {
            bytes = it.readBytes()
        }
        bytes.inputStream().bufferedReader().use {

            val colorMap = LinkedHashMap<Int, Int>()
            var isFirstLine = true
            // A region whose area is not above this value counts as noise and gets no lookup
            // entry.
            var minArea = 4f
            val matrix = Matrix()
            val point = FloatArray(2)

            // the first line holds the sizes, every other line describes one region
            for (line in it.lineSequence()) {
                val array = line.split(",")
                if (isFirstLine) {
                    outlineSize = Size(array[4].toFloat(), array[5].toFloat())
                    indexSize = Size(array[2].toFloat(), array[3].toFloat())
                    val indexSizeOverride = resourceProvider.getDefaultSize()
                    if (indexSizeOverride != null) {
                        val ratioWidth = indexSizeOverride.toFloat()
                        if (ratioWidth < indexSize.width) {
                            ratio = ratioWidth / indexSize.width
                            // An index of 2048x1536 with an override of 1024 gives ratio 0.5 and
                            // indexSize 1024x768.
                            indexSize = Size(ratioWidth, indexSize.height / indexSize.width * ratioWidth)
                        }
                    }
                    // This scales lookup coordinates, whose width is the first header field, into
                    // index-image pixels. A width of 512 with an index width of 1024 gives scale = 2.
                    val scale: Float = indexSize.width / array[0].toFloat()
                    matrix.postScale(scale, scale)
                    // The header's minimum area applies only if it has a seventh field and
                    // isFixMinRadius is false.
                    if (array.size > 6 && !resourceProvider.isFixMinRadius()) {
                        minArea = array[6].toFloat()
                    }
                    isFirstLine = false
                } else {
                    val area = array[4].toFloat()
                    if (area > minArea) {
                        // The hex id gets "00" appended before parsing, which shifts it left by 8
                        // bits: "1A" becomes 0x1A00 = 6656. These shifted ids are the keys of
                        // regions and noiseIds, and the ids from getFilledIds() are looked up
                        // against them.
                        val index = Integer.parseInt(array[0]+"00", 16)
                        // Opaque alpha is forced onto the hex RGB: "FF0000" becomes 0xFFFF0000.
                        val color = array[1].toInt(16) or 0xFF000000.toInt()
                        val x0 = array[2].toFloat()
                        val y0 = array[3].toFloat()

                        // Color numbers start at 1 and follow the order in which each distinct
                        // color first appears.
                        val colorIndex = colorMap.getOrPut(color) {colorMap.size + 1}
                        point[0] = x0
                        point[1] = y0
                        // The label point is mapped in place into index-image pixels; the array is
                        // reused for every line.
                        matrix.mapPoints(point)
                        val left = array[5].toInt()
                        val top = array[6].toInt()
                        // Fields 5 to 8 are left, top, width and height, kept unscaled.
                        val rect = Rect(left, top, left + array[7].toInt(), top + array[8].toInt())
                        regions[index] = LookupInfo(point[0], point[1], area, color, colorIndex, rect)

                    } else {//noise
                        noiseIds.add(Integer.parseInt(array[0]+"00", 16))
                    }
                }
            }
        }

        // Distinct original colors in region order, captured before any change mapping is applied.
        defaultColors = regions.values.asSequence().map { it.color }.toSet().toList()

        val changeColors = resourceProvider.getRegionColors()
        regions.values.forEach { lookupInfo ->
            val color = lookupInfo.color
            if (changeColors.containsKey(color)) {
                // Colors are remapped by their original value, so all regions sharing a color
                // change together.
                lookupInfo.color = changeColors[color]!!
            }
        }

        var filledCount = 0
        val filledIds = resourceProvider.getRegions() ?: emptyList()
        filledIds.forEach {
            // An id that is not among the regions, including a noise id, makes this throw.
            val lookupInfo = regions[it]!!
            lookupInfo.isFilled = true
            filledCount++
        }

        // Undoes the downscale: 1024 / 0.5 gives back 2048.
        val originalIndexWidth = indexSize.width / ratio
        val indexImage = resourceProvider.openIndexStream().use {
            decodeScaledBitmap(context, it, false, originalIndexWidth.toInt(), indexSize.width.toInt())
        }

        val imageData: Bitmap?
        val fillInputStream = resourceProvider.openFillStream()
        // True only when there is no saved fill image but some regions are already marked filled;
        // it is passed on to ColorFiller.
        val recoverColors = when (fillInputStream) {
            null -> {
                imageData = null
                filledIds.isNotEmpty()
            }
            else -> {
                imageData = fillInputStream.use {
                    val options = BitmapFactory.Options()
                    // Mutable so the saved fill image can be drawn into; if decoding yields null a
                    // fresh image is made below.
                    options.inMutable = true
                    BitmapFactory.decodeStream(it, null, options)
                }
                false
            }
        }

        val defaultColor = resourceProvider.getDefaultColor()
        // A new image matching the index size, flooded with the page's default color.
        val colorImage = imageData ?: Bitmap.createBitmap(indexImage.width, indexImage.height, Bitmap.Config.ARGB_8888).apply {
            eraseColor(defaultColor)
        }

        // Neither bitmap has been handed on yet, so they are recycled here before any more
        // decoding.
        if (disposed.get()) {
            indexImage.recycle()
            colorImage.recycle()
            return
        }
        val inputStream = resourceProvider.openColorStream()
        var picture: Bitmap? = null
        if (inputStream != null) {
            picture = inputStream.use {
                decodeScaledBitmap(context, it, true, originalIndexWidth.toInt(), indexSize.width.toInt())
            }
        }

        val colorFiller = ColorFiller(context, indexImage, colorImage, regions, 1, resourceProvider.getTexture(), resourceProvider.getTextureColor(), recoverColors, false, defaultColor, picture, changeColors)
        val outline = resourceProvider.openCoverStream().use {
            // The cover is parsed as SVG by Sharp; a null drawable throws here.
            Sharp.loadInputStream(it).drawable!!
        }

        // Noise regions are selected only when starting from a blank fill image.
        if (noiseIds.isNotEmpty() && imageData == null) {
            colorFiller.setSelectedSet(noiseIds)
        }

        // The second check also releases the ColorFiller, which now refers to both bitmaps.
        if (disposed.get()) {
            colorFiller.release()
            indexImage.recycle()
            colorImage.recycle()
            return
        }

        colorView.animateFill = resourceProvider.isAnimateFill()
        // Outline setup and onComplete run on the UI thread through OutlineInitTask.
        post(OutlineInitTask(this, outline, colorFiller, filledCount, indexSize, outlineSize, resourceProvider, ratio, onComplete))
    }

    fun applyBitmap(bitmap: Bitmap?, textureColor: Int) {
        colorView.loadBitmap(bitmap, textureColor)
    }

    fun setListener(listener: TouchMatrixController.MatrixListener) {
        colorView.addGestureListener(listener)
    }

    fun captureBitmap(size: Int): Bitmap {
        // This blocks until StopAnimationTask runs on the UI thread. Calling it from the UI thread
        // would never return.
        val latch = CountDownLatch(1)
        post(StopAnimationTask(this, latch))
        latch.await()
        return colorView.renderBitmap(size)
    }

    fun toggleAutoFill() {
        colorView.toggleAnimation()
    }

    fun refreshTexture() {
        colorView.refreshTexture()
    }

    fun applyTexture() {
        colorView.applyTexture()
    }

    fun selectNumber(number: Int) {
        colorView.currentNumber = number
    }

    fun resetZoom() {
        colorView.resetZoom()
    }

    fun fillAll(color: Int) {
        colorView.fillRegion(color)
    }

    fun fillNumber(color: Int, useImage: Boolean) {
        colorView.fillColor(color, useImage)
    }

    val fillCount get() = colorView.fillCount

    /**
     * Once inited, colorView is reset; before that, the flag makes a running load abandon its
     * bitmaps.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    internal fun dispose() {
        if (inited) {
            colorView.reset()
        } else {
            disposed.set(true)
        }
    }

    fun showHint() = colorView.fillOnce()

    val operateOrder get() = colorView.operateOrder

    val paintBitmap get() = colorView.colorBitmap

    var modified get() = colorView.modified
        set(value) { colorView.modified = value}

    override fun onFinishInflate() {
        super.onFinishInflate()
        // colorView is only assigned here, so every delegating method throws if it runs before
        // this.
        colorView = findViewById(R.id._colorView)!!
        val outlineOverlay: ColorView.OutlineOverlay = findViewById(R.id._outlineOverlay)!!
        val textOverlay: ColorView.TextOverlay = findViewById(R.id._textOverlay)!!
        colorView.attachOverlays(textOverlay, outlineOverlay)
    }

    fun setCallback(callback: PaintListener) {
        colorView.setCallback(callback)
    }

    interface PaintListener {
        fun onProgressChanged(@FloatRange(from = 0.0, to = 1.0) progress: Float)

        /**
         * Has an empty default body, so implementers may leave it out.
         */
        fun onPaintReset() {}

        fun onNumberCompleted(number: Int)
    }

    fun setChangeColor(changeColors: Map<Int, Int>) {
        // Goes to the ColorFiller held by colorView, not to the regions map built in load.
        colorView.colorFiller.setChangeColors(changeColors)
    }
}
