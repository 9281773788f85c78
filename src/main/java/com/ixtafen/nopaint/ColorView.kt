/*
 * Displays a colour-by-number page. It shows the bitmap that ColorFiller paints into, pans and
 * zooms it through a TouchMatrixController, and fills regions of the current number on tap, slide
 * or automatic play. Touches go to the controller, which hands each new matrix to onMatrixChanged.
 * That method stores the matrix, its inverse for mapping touches to bitmap coordinates and the
 * visible area, then redraws. Two sibling views follow the same matrix: TextOverlay draws the
 * labels of unfilled regions and OutlineOverlay draws the outline. attachOverlays must run before
 * setup, and the ready flag blocks touches and labels until setup ends.
 */
package com.ixtafen.nopaint

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Vibrator
import android.support.v4.math.MathUtils
import android.support.v4.view.animation.FastOutSlowInInterpolator
import android.support.v7.widget.AppCompatImageView
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import kotlin.math.hypot
import kotlin.math.max
import kotlin.math.roundToInt

class ColorView : AppCompatImageView,TouchMatrixController.MatrixListener ,ColorFiller.FillCallback{
    /**
     * Draws the number labels in its own view on top of the page by calling back into the owning
     * ColorView. colorView must be set through attachOverlays before the first draw, or the
     * lateinit access throws.
     */
    class TextOverlay : View {
        lateinit var colorView: ColorView

        constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs){
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2)
                setLayerType(LAYER_TYPE_SOFTWARE, null);
        }

        override fun onDraw(canvas: Canvas) {
            super.onDraw(canvas)
            colorView.drawLabels(canvas)
        }
    }

    /**
     * Draws the page outline above the colours with the same imageMatrix as ColorView. In software
     * mode the ImageView draws outlineDrawable itself. In hardware mode the drawable is removed
     * and a bitmap copy of it is drawn instead.
     */
    class OutlineOverlay : AppCompatImageView {
        private var ready: Boolean = false
        internal var outlineDrawable: Drawable? = null
        private var hardwareAccel: Boolean = false
        /**
         * Computed once, at the first hardware-mode draw after setOutline, at indexSize rounded to
         * whole pixels: 1023.6 by 800.2 gives 1024 by 800.
         */
        private val cover: Bitmap by lazy {
            val width = indexSize.width.roundToInt()
            val height = indexSize.height.roundToInt()
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            outlineDrawable?.draw(canvas)
            bitmap
        }
        internal lateinit var indexSize: Size

        constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

        /**
         * The MATRIX scale type makes the imageMatrix copied from ColorView apply. ready stays
         * false until here, so onDraw cannot build cover before indexSize and the drawable exist.
         */
        fun setOutline(drawable: Drawable, indexSize: Size) {
            scaleType = ImageView.ScaleType.MATRIX
            outlineDrawable = drawable
            this.indexSize = indexSize
            this.setImageDrawable(drawable)
            this.ready = true
        }

        override fun onDraw(canvas: Canvas) {
            super.onDraw(canvas)
            if(ready && hardwareAccel)
                canvas.drawBitmap(cover, imageMatrix, null)
        }

        /**
         * Switches between the two drawing modes. With true, the ImageView drawable is cleared and
         * onDraw paints cover on a hardware layer. With false, the drawable returns on a software
         * layer.
         */
        fun setHardwareAccel(value: Boolean) {
            hardwareAccel = value
            this.setImageDrawable(if(value) null else outlineDrawable)
            setLayerType(if(value) LAYER_TYPE_HARDWARE else LAYER_TYPE_SOFTWARE, null)
        }
    }

    private lateinit var matrixController: TouchMatrixController
    internal lateinit var animatePaint: Paint
    private var callback: PaintView.PaintListener? = null
    lateinit var colorBitmap: Bitmap
    lateinit var colorFiller: ColorFiller
    internal lateinit var canvas: Canvas
    /**
     * Selects the number that fills and auto-fill act on. The setter forwards it to colorFiller,
     * so assigning it before setup throws, because colorFiller is still uninitialised.
     */
    var currentNumber = 1
        set(number) {
            field = number
            colorFiller.setGroupId(number)
        }
    /**
     * Key of the region fillOnce zoomed to last, or -1 before the first call. fillOnce returns
     * false when it picks the same key twice in a row.
     */
    private var lastNumber = -1
    /**
     * Number of lookup entries, set in setup. It is the denominator of every progress value.
     */
    private var totalCount = 0
    var fillCount = 0
    /**
     * Set at the end of setup. Until then touches are not consumed and drawLabels draws nothing.
     */
    private var ready: Boolean = false
    private var vibrator: Vibrator? = null
    var modified = false
    /**
     * True from a long press until ACTION_UP. While it is set, each move event fills the region
     * under the finger.
     */
    private var touching: Boolean = false
    private lateinit var indexSize: Size
    /**
     * Page bounds in bitmap coordinates, built on first use from indexSize, so it must not be read
     * before setup.
     */
    private val bound: RectF by lazy {
        RectF(0f, 0f, indexSize.width, indexSize.height)
    }
    private val matrix = Matrix()
    /**
     * The nine values of the current imageMatrix, refreshed in onMatrixChanged. drawLabels reads
     * the x scale from here.
     */
    private val matrixValues = FloatArray(9)
    /**
     * The view's rectangle mapped into bitmap coordinates, so drawLabels can skip labels whose
     * centre is off screen.
     */
    private val visibleRect = RectF()
    /**
     * While true, touches are ignored and the repeat animator fills one region after another.
     */
    private var autoFilling: Boolean = false
    private var autoFillSkip: Boolean = false
    /**
     * hardwareAccel mirrors whether the outline overlay is in hardware mode. useHardwareAccel
     * allows switching it on during gestures and animations. fullHardwareAccel keeps the whole
     * view on a hardware layer and turns the switching off.
     */
    private var hardwareAccel: Boolean = false
    private var useHardwareAccel: Boolean = true
    private var fullHardwareAccel: Boolean = false
    private var repeatAnimator: ValueAnimator? = null
    private var fillAnimator: ValueAnimator? = null
    /**
     * skipNextStep is set just before an auto-fill reveal. The next onColorFilled then sets
     * pendingFill instead of reporting, and the reveal's end listener counts the step.
     */
    private var pendingFill: Boolean = false
    private var vibration = true
    private var skipNextStep: Boolean = false
    /**
     * Low 24 bits of each filled colour, in fill order, seeded from the operations passed to
     * setup.
     */
    var operateOrder : MutableList<Int> = ArrayList()
    /**
     * slowDuration is the length of the zoom in fillOnce, in milliseconds.
     */
    private var slowDuration = 300L
    private var fastDuration = 500L
    var animateFill = true
    private lateinit var outlineDrawable: Drawable
    lateinit var lookupInfos: Map<Int, LookupInfo>
    /**
     * Paint for the label text. Centred alignment puts the middle of each number on the region's
     * centre x.
     */
    private val paint = Paint().apply {
        color = Color.BLACK
        style = Paint.Style.FILL
        textAlign = Paint.Align.CENTER
    }
    lateinit var textOverlay: TextOverlay
    private var labelScale = 1.0f
    lateinit var outlineOverlay: OutlineOverlay
    private val interpolator = FastOutSlowInInterpolator()



    // Distance from the touch point to the farthest corner of the region
    private fun distance(x: Float, y: Float, rect: Rect): Float {
        // The far corner is opposite the quadrant the touch lies in; right of and below the
        // centre, it is the top-left corner. For rect 0,0,100,100 and a touch at 80,90 this gives
        // hypot(80, 90), about 120.4, so a circle of that radius around the touch covers the whole
        // rect.
        return when{
            x > rect.centerX() && y >rect.centerY() ->
                hypot((x-rect.left).toDouble(),(y-rect.top).toDouble())
            x > rect.centerX() ->
                hypot((x-rect.left).toDouble(),(y-rect.bottom).toDouble())
            y >rect.centerY() ->
                hypot((x-rect.right).toDouble(),(y-rect.top).toDouble())
            else ->
                hypot((x-rect.right).toDouble(),(y-rect.bottom).toDouble())
        }.toFloat()
    }

    /**
     * Animates the reveal. Each frame draws a circle of the current radius around the touch, with
     * animatePaint, straight into the output bitmap, so the preview colours appear inside it. The
     * clip keeps the circle within the region's bound, and only highlightRect is invalidated.
     */
    private inner class CircleReveal(private val totalDur: Long, private val x: Float, private val y: Float, private val info: LookupInfo) : ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animation: ValueAnimator) {
            try {
                val radius = animation.animatedValue as Float
                // save and restoreToCount undo the clip, so later drawing on this shared canvas is
                // not clipped.
                val saveCount = canvas.save()
                canvas.clipRect(info.bound)
                canvas.drawCircle(x, y, radius, animatePaint)
                canvas.restoreToCount(saveCount)

                invalidateOverlays(partOnly = true)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Runs when the reveal finishes, or when stopAnimation or a new fillAt ends it early.
     */
    private inner class AutoFillEndListener(private val totalDur: Long, private val x: Float, private val y: Float, private val info: LookupInfo) : AnimatorListenerAdapter(){
        override fun onAnimationEnd(animation: Animator) {
            fillAnimator = null
            // pendingFill means onColorFilled arrived during an auto-fill step. That step is
            // counted only now that its reveal is done.
            if(pendingFill){
                pendingFill = false
                fillOneStep()
            } else {
                invalidateOverlays()
            }
        }
    }

    /**
     * Starts a reveal at x and y, in bitmap coordinates, for the selected colour. The region is
     * looked up by that colour, and lookupInfos must hold it or the !! throws. It records the
     * colour in operateOrder but leaves fillCount alone, so callers count the fill.
     */
    private fun fillAt(x: Float, y: Float){
        callback?.onPaintReset()

        val number = colorFiller.selectedColor and 0xFFFFFF
        operateOrder.add(number)

        val info = lookupInfos[number]!!
        val bound = info.bound

        // highlightRect becomes the region's bound in view coordinates: the area each reveal frame
        // invalidates.
        highlightRect.set(bound)
        imageMatrix.mapRect(highlightRect)

        // Ending a running reveal first jumps it to its final radius and runs its end listener
        // before fillAnimator is replaced.
        fillAnimator?.end()

        // 用指尖位置到填色区域最远角的距离作为涟漪终点半径
        val radius = max(distance(x, y, bound), colorFiller.previewBitmap.width * 0.1f)

        imageMatrix.getValues(matrixValues)
        // The start radius is the end radius divided by a factor clamped to 50..70. With x scale
        // 1, radius 200 and width 1000, hypot(1000, 1000) is about 1414 and 200/1414 is about
        // 0.141. Then 70/0.141 is about 495, which clamps to 70, so the circle grows from about
        // 2.9 to 200.
        val zoomScale = MathUtils.clamp(70/(matrixValues[Matrix.MSCALE_X] * radius / hypot(width.toFloat(), width.toFloat())), 50f, 70f)

        // The duration is lerp of the region's on-screen width against the view width, with 250
        // and 500, clamped to 200..500 ms.
        val duration = MathUtils.clamp(lerp(highlightRect.width(),0f, width.toFloat(),250f, 500f).toInt(),200,500).toLong()
        modified=true
        fillAnimator = ValueAnimator.ofFloat(radius / zoomScale, radius)
                .setDuration(duration)
                .apply{
                    interpolator = this@ColorView.interpolator
                    addUpdateListener(CircleReveal(duration, x, y, info))
                    addListener(AutoFillEndListener(duration, x, y, info))
                    start()
                }
    }

    /**
     * ColorFiller callback for a completed number. During auto-fill the report is swapped for a
     * deferred step. Clearing skipNextStep limits that swap to one callback.
     */
    override fun onColorFilled(value: Int) {
        if(skipNextStep){
            pendingFill = true
            skipNextStep = false
        } else {
            callback?.onNumberCompleted(value)
        }
    }
    constructor(context: Context) : super(context) {
        init()
    }
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }
    /**
     * Called by every constructor. The MATRIX scale type makes the imageMatrix take effect. The
     * controller gets this view as its MatrixListener and a ColorTapListener for taps and long
     * presses.
     */
    private fun init(){
        vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

        this.scaleType = ImageView.ScaleType.MATRIX
        matrixController = TouchMatrixController(context,this, ColorTapListener())

    }

    /**
     * Counts one fill and reports progress as fillCount over totalCount. The division is done in
     * floats, so a totalCount of zero gives NaN or infinity rather than an exception.
     */
    private fun fillOneStep() {
        callback?.onPaintReset()

        modified = true
        fillCount += 1

        callback?.onProgressChanged(fillCount / totalCount.toFloat())

        operateOrder.add(colorFiller.selectedColor and 0xFFFFFF)

        invalidateOverlays()
    }

    /**
     * Ends auto-fill and releases colorFiller, which must have been set by setup.
     */
    fun reset() {
        stopRepeat()
        colorFiller.release()
    }

    /**
     * Returning false before setup or during auto-fill leaves the event unconsumed. Any other
     * event goes first to the controller for pans, zooms, taps and long presses. An exception from
     * the controller is printed, so the fill handling below still runs.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean{
        if(!ready || autoFilling) return false
        try {
            matrixController.onTouchEvent(event)
        } catch (e :Exception) {
            e.printStackTrace()
        }

        when (event.action) {
            MotionEvent.ACTION_UP -> {
                // Lifting the finger drops the hardware layers raised by onMatrixChanged and ends
                // slide-to-colour.
                if (hardwareAccel && useHardwareAccel) {
                    setHardwareAccel(false)
                }
                touching = false
            }
            // Moves fill only after a long press has set touching.
            MotionEvent.ACTION_MOVE -> if (touching) fillStepAt(event)
        }
        return true
    }

    /** Fills the selected number's region under the touch, if there is one, one step at a time. */
    private fun fillStepAt(event: MotionEvent) {
        val point = toBitmapPoint(event) ?: return
        if (colorFiller.fillAt(point[0], point[1])) {
            fillOneStep()
        }
    }

    // matrix holds the inverse of imageMatrix, set in onMatrixChanged, so this turns view
    // coordinates into bitmap coordinates; null outside the page.
    private fun toBitmapPoint(e: MotionEvent) = floatArrayOf(e.x, e.y).takeIf {
        matrix.mapPoints(it)
        bound.contains(it[0], it[1])
    }

    /**
     * With partOnly, only highlightRect of this view is redrawn and the outline overlay is left
     * alone, as each reveal frame needs. Otherwise this view and the outline are redrawn in full.
     * mainOverlay decides whether the labels are redrawn too.
     */
    internal fun invalidateOverlays(mainOverlay: Boolean = true, partOnly: Boolean = false) {
        if(partOnly){
            postInvalidateOnAnimation(highlightRect.left.toInt(), highlightRect.top.toInt(), highlightRect.right.roundToInt(), highlightRect.bottom.roundToInt())
        }else{
            postInvalidateOnAnimation()
            outlineOverlay.postInvalidateOnAnimation()
        }
        if(mainOverlay){
            textOverlay.postInvalidateOnAnimation()
        }
    }

    fun setCallback(callback: PaintView.PaintListener) {
        this.callback = callback
    }

    fun addGestureListener(listener: TouchMatrixController.MatrixListener){
        matrixController.addListener(listener)
    }

    /**
     * Must run before setup, which configures outlineOverlay and invalidates textOverlay, and
     * before TextOverlay first draws.
     */
    fun attachOverlays(textOverlay: TextOverlay, outlineOverlay: OutlineOverlay) {
        this.textOverlay = textOverlay
        this.outlineOverlay = outlineOverlay
        textOverlay.colorView = this
    }

    /**
     * A 300 ms animator repeating forever works as a timer that zooms to the next unfilled region
     * of currentNumber. Auto-fill stops once fillCount reaches totalCount or fillOnce returns
     * false. That happens when nothing is left, or when it picks the same region as last time.
     */
    private fun startRepeat(){
        autoFilling = true

        fastDuration = 200
        slowDuration = 300

        repeatAnimator = ValueAnimator.ofFloat(1f).setDuration(300).apply{
            repeatCount = ValueAnimator.INFINITE
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationRepeat(animation: Animator) {
                    // Only every other repeat fills, leaving time for the zoom animation
                    autoFillSkip = !autoFillSkip
                    if (autoFillSkip) return
                    if(fillCount >= totalCount
                            || !fillOnce{
                                // When the zoom ends, the view centre is mapped through the
                                // inverse matrix into bitmap coordinates. That is where the zoom
                                // placed the region's centre, and the reveal starts there.
                                // skipNextStep diverts the next onColorFilled, so the step is
                                // counted when the reveal ends.
                                skipNextStep = true
                                val point = floatArrayOf(width / 2f, height / 2f)
                                matrix.mapPoints(point)
                                fillAt(point[0], point[1])
                            }){
                        toggleAnimation()
                    }
                }

                // Reached through stopRepeat. It resets the skip phase and ends any reveal still
                // running.
                override fun onAnimationCancel(animation: Animator) {
                    repeatAnimator = null
                    autoFillSkip = false
                    stopAnimation()
                }
            })
            start()
        }
    }

    /**
     * autoFilling is cleared at once, so touches work again, while the cancel itself is posted.
     * stopRepeat can also be reached from inside this animator's repeat callback, through
     * toggleAnimation.
     */
    private fun stopRepeat(){
        fastDuration = 500
        slowDuration = 300
        if(repeatAnimator!=null) post{
            repeatAnimator?.cancel()
            repeatAnimator = null
        }
        autoFilling = false
    }

    /**
     * Configures the view for one page and sets ready only at its end. attachOverlays must have
     * run first, and a callback set beforehand receives the starting progress.
     */
    fun setup(
            outlineDrawable: Drawable,
            colorFiller: ColorFiller,
            fillCount: Int,
            indexSize: Size,
            outlineSize: Size,
            operations: List<Int>?,
            slideColor: Boolean = true,
            vibration: Boolean = true,
            textScale: Float,
            fullHardwareAccel: Boolean = false
    ) {
        labelScale = textScale
        matrixController.setLongPressEnabled(slideColor)
        // Full mode keeps the view on a hardware layer and turns off the per-gesture switching.
        // Otherwise switching is used on API 23 and up.
        if(fullHardwareAccel){
            this.setLayerType(View.LAYER_TYPE_HARDWARE, null)
            hardwareAccel = false
            useHardwareAccel = false
            this.fullHardwareAccel = true
            logDebug("fullHardwareAccel on")
        } else {
            useHardwareAccel = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
            hardwareAccel = !useHardwareAccel
        }

        var log = "indexSize/outlineSize "
        log += indexSize.width
        log += " / "
        log += outlineSize.width
        logDebug(log)
        val matrix = Matrix()
        // The outline is drawn at index resolution: an outline 2048 wide over an index 1024 wide
        // gives a scale of 0.5.
        val scale = indexSize.width / outlineSize.width
        matrix.postScale(scale, scale)
        this.outlineDrawable = OutlineDrawable(outlineDrawable, matrix)
        lookupInfos = colorFiller.colorMap
        colorBitmap = colorFiller.outBitmap
        this.colorFiller = colorFiller
        this.indexSize = indexSize
        this.vibration = vibration
        colorFiller.setListener(this)
        // The canvas draws into colorFiller's output bitmap, the same bitmap this view shows, so
        // reveal circles appear without any copy.
        canvas = Canvas(colorFiller.outBitmap)

        // The shader lays the preview bitmap over bitmap coordinates one to one, so any shape
        // drawn with animatePaint shows the preview's pixels at that spot, clamped past its edges.
        Paint().apply {
            isAntiAlias=true
            isFilterBitmap=true
            shader = BitmapShader(colorFiller.previewBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
            setLayerType(View.LAYER_TYPE_HARDWARE, this)
        }.let{ it ->
            animatePaint=it
        }

        // The image matrix applies only once a bitmap is set, so the bitmap comes before the sizing.
        setImageBitmap(colorBitmap)
        // If the view is already laid out, the controller is sized now; otherwise it is sized on
        // the first global layout.
        if (width > 0) {
            matrixController.setSize(width, height, this.indexSize.width.toInt(), this.indexSize.height.toInt())
        } else {
            viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // The observer taken before the view was attached is dead by now; the view's
                    // current one holds this listener.
                    viewTreeObserver.removeOnGlobalLayoutListener(this);
                    matrixController.setSize(width, height, indexSize.width.toInt(), indexSize.height.toInt())
                }
            }
            )
        }
        // Larger label text lowers the zoom limit: a textScale of 2 halves maxScale.
        matrixController.maxScale /= textScale

        this.fillCount = fillCount
        this.totalCount = lookupInfos.size

        callback?.onProgressChanged(this.fillCount / totalCount.toFloat())

        // The saved operations are appended after anything already in operateOrder.
        if (operations != null && operations.isNotEmpty()) {
            operateOrder.addAll(operations)
        }

        outlineOverlay.setOutline(this.outlineDrawable, this.indexSize)
        if(!this.fullHardwareAccel){
            // With switching enabled, the overlay starts in hardware mode; otherwise it starts in
            // software mode, with the ImageView drawing the outline.
            setHardwareAccel(useHardwareAccel)
        }

        textOverlay.invalidate()

        ready = true
    }

    /**
     * fillMatchingColors returns the colours it filled. Each one counts as one fill and is logged
     * by its low 24 bits. An empty result changes nothing.
     */
    fun fillRegion(color: Int){
        val result = colorFiller.fillMatchingColors(color)

        if(result.isNotEmpty()){
            modified = true
            fillCount += result.size

            callback?.onProgressChanged(fillCount / totalCount.toFloat())

            result.forEach {
                operateOrder.add(it and 0xFFFFFF)
            }

            invalidateOverlays()
        }
    }

    /**
     * Zooms to the first unfilled lookup entry of currentNumber, in lookupInfos iteration order,
     * and runs callback when the zoom ends. The return value is set before the zoom plays. It is
     * false when nothing is left, or when the chosen key equals the previous one.
     */
    fun fillOnce(callback: (()->Unit)? = null) : Boolean {
        val numbersToFill = LinkedHashMap<Int, LookupInfo>()
        for ((key, value) in lookupInfos) {
            if (value.number == currentNumber && !value.isFilled) {
                numbersToFill[key] = value
            }
        }

        var result = false
        if (numbersToFill.isNotEmpty()) {
            val range = numbersToFill.entries.iterator().next()
            result = range.key != lastNumber
            lastNumber = range.key
            val values = floatArrayOf(range.value.centerX, range.value.centerY)

            val startMatrix = Matrix()
            val sourceValues = FloatArray(9)
            // startMatrix is still identity here, so sourceValues only serves as a scratch array,
            // overwritten each frame.
            startMatrix.getValues(sourceValues)
            // The region's centre is moved to the view centre and then scaled about that point, so
            // it stays there. Smaller regions zoom further: with maxScale 6, a radius of 50 gives
            // 3 and a radius of 5 gives 6.
            startMatrix.postTranslate(width/2f - values[0], height/2f - values[1])
            val newScale = when{
                range.value.radius > 100 -> matrixController.maxScale/3
                range.value.radius > 10 -> matrixController.maxScale/2
                else -> matrixController.maxScale
            }
            startMatrix.postScale(newScale, newScale ,width/2f, height/2f)

            val targetValues = FloatArray(9)
            val currentValues = FloatArray(9)
            startMatrix.getValues(targetValues)
            imageMatrix.getValues(currentValues)

            val animator = ValueAnimator.ofFloat(0F, 1F).setDuration(slowDuration)
            animator.interpolator = interpolator
            // Each frame blends all nine values linearly between the current and target matrices
            // and hands the result to the controller.
            animator.addUpdateListener {
                val x = it.animatedValue as Float
                (0 until sourceValues.size).forEach {
                    sourceValues[it] = currentValues[it] * (1 - x) + targetValues[it] * x
                }
                val tm = Matrix()
                tm.setValues(sourceValues)

                matrixController.setMatrix(tm)
            }

            // Hardware layers stay on for the whole zoom and are dropped when it ends.
            if(useHardwareAccel){
                setHardwareAccel(true)
                animator.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        setHardwareAccel(false)
                        callback?.invoke()
                    }
                })
            } else {
                animator.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        callback?.invoke()
                    }
                })
            }

            animator.start()
        }

        return result
    }

    /**
     * Animates back to the fitted view. The fitted matrix comes from calling fitToView while the
     * controller's drained listeners are replaced by one that copies the matrix into startValues.
     * The drained listeners are then added back, so the jump never shows.
     */
    fun resetZoom() {
        val startValues = Matrix()
        val targetValues = FloatArray(9)
        startValues.getValues(targetValues)
        matrixController.drainListeners().also {
            matrixController.addListener(object: TouchMatrixController.MatrixListener {
                override fun onMatrixChanged(matrix: Matrix, dragged: Boolean) {
                    startValues.set(matrix)
                }
            })
            matrixController.fitToView()
            matrixController.addListeners(it)
        }

        // At this point startValues holds the fitted target, and targetValues is the scratch array
        // for each frame.
        val sourceValues = FloatArray(9)
        val currentValues = FloatArray(9)
        startValues.getValues(sourceValues)
        imageMatrix.getValues(currentValues)

        val animator = ValueAnimator.ofFloat(0F, 1F).setDuration(400)
        animator.interpolator = interpolator
        animator.addUpdateListener {
            val x = it.animatedValue as Float
            (0 until targetValues.size).forEach {
                targetValues[it] = currentValues[it] * (1 - x) + sourceValues[it] * x
            }
            val tm = Matrix()
            tm.setValues(targetValues)

            // Frames go straight to onMatrixChanged with dragged set to true, which also ends any
            // running reveal.
            onMatrixChanged(tm, true)
        }

        if(useHardwareAccel){
            setHardwareAccel(true)
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    setHardwareAccel(false)
                }
            })
        }

        animator.start()
    }

    /**
     * Renders the page at the given width with the outline on top, after stopping auto-fill. The
     * height keeps the aspect ratio: a 1000 by 800 bitmap at width 500 gives 500 by 400, at a
     * scale of 0.5.
     */
    fun renderBitmap(width: Int): Bitmap {
        stopRepeat()

        val height = (colorBitmap.height.toFloat() / colorBitmap.width * width).toInt()
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(colorFiller.defaultColor)
        val canvas = Canvas(bitmap)
        val matrix = Matrix()
        val scale = width.toFloat() / colorBitmap.width
        matrix.postScale(scale, scale)
        canvas.concat(matrix)
        // colorFiller.redraw runs before colorBitmap is copied, and applyTexture runs afterwards.
        colorFiller.redraw()
        canvas.drawBitmap(colorBitmap, 0F, 0F, null)
        canvas.save()
        outlineDrawable.draw(canvas)
        canvas.restore()
        colorFiller.applyTexture()
        return bitmap
    }

    /**
     * Ends any reveal before the texture is applied to the colours.
     */
    fun refreshTexture() {
        stopAnimation()
        colorFiller.applyTexture()
        invalidate()
    }

    private fun setHardwareAccel(value: Boolean){
        hardwareAccel = value
        outlineOverlay.setHardwareAccel(value)
    }

    /**
     * Called by the controller for each new matrix and by the frames of resetZoom. The inverse
     * kept in matrix serves toBitmapPoint and auto-fill. visibleRect is the view mapped into
     * bitmap coordinates, for drawLabels.
     */
    override fun onMatrixChanged(matrix: Matrix, dragged: Boolean) {
        imageMatrix = matrix
        outlineOverlay.imageMatrix = matrix
        imageMatrix.getValues(matrixValues)
        imageMatrix.invert(this.matrix)
        visibleRect.set(0F, 0F, width.toFloat(), height.toFloat())
        this.matrix.mapRect(visibleRect)

        // From API 23 up, transforms render through hardware layers. Lifting the finger or ending
        // an animation drops them again.
        if(useHardwareAccel && !hardwareAccel && !fullHardwareAccel) {
            setHardwareAccel(true)
        }

        // A drag, or any matrix passed as dragged, ends the reveal at once.
        if(dragged) stopAnimation()

        invalidateOverlays()
    }

    /**
     * Runs inside TextOverlay's draw. Concatenating imageMatrix lets labels be placed in bitmap
     * coordinates.
     */
    private fun drawLabels(canvas: Canvas) {
        if(!ready) return

        canvas.concat(imageMatrix)

        val scale = matrixValues[Matrix.MSCALE_X]
        val draw = LinkedHashMap<Int,LookupInfo>()
        val maxZoom = scale.toDouble() >= matrixController.maxScale*0.96
        // Regions with a radius below this get no label unless the scale is at least 96% of the
        // maximum; there, every unfilled region is labelled. For an index 1100 wide at scale 2,
        // the threshold is 1100 / 2 / 110 × 2.5 = 12.5.
        val threshold = indexSize.width / scale / 110 * 2.5f
        for ((key, value) in lookupInfos) {
            if(!value.isFilled && (maxZoom || value.radius >= threshold && visibleRect.contains(value.centerX,value.centerY))) {
                draw[key] = value
            }
        }
        for (info in draw.values.toList()) {
            // The text size follows the region's radius. Since ascent is negative, subtracting
            // half of descent plus ascent centres the glyphs vertically on centerY.
            paint.textSize = info.radius * 0.6f * labelScale
            canvas.drawText(
                    info.number.toString(),
                    info.centerX,
                    info.centerY - (paint.descent() + paint.ascent()) / 2,
                    paint)
        }
    }

    fun applyTexture() {
        colorFiller.applyTexture()
    }

    /**
     * Hands the texture to colorFiller and redraws.
     */
    fun loadBitmap(bitmap: Bitmap?, textureColor: Int) {
        colorFiller.setTexture(bitmap, textureColor)
        invalidate()
    }

    fun stopAnimation(){
        fillAnimator?.end()
    }

    fun fillColor(color: Int, useImage: Boolean) {
        for ((_, value) in lookupInfos) {
            // Every lookup entry for currentNumber takes the new color. A recolour of filled
            // regions marks the page modified; one with none keeps earlier changes marked.
            if (value.number == currentNumber) {
                value.color = color
            }
        }
        modified = colorFiller.fillGroup(color, useImage) || modified
        if(modified) invalidate()
    }

    /**
     * Starts auto-fill, or stops it if it is already running.
     */
    fun toggleAnimation(){
        if(autoFilling) stopRepeat()
        else startRepeat()
    }

    /**
     * The region being revealed, in view coordinates, used for partial redraws.
     */
    private val highlightRect = RectF()

    /**
     * A tap fills the tapped region of the current number, with the reveal animation when
     * animateFill is set. A long press starts slide-to-colour: the moves that follow fill through
     * onTouchEvent, with a short vibration when vibration is set.
     */
    private inner class ColorTapListener : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            // Without animation, a tap acts like a slide step and is counted through fillOneStep.
            if (!animateFill) {
                fillStepAt(e)
                return true
            }
            val point = toBitmapPoint(e) ?: return true
            stopAnimation()
            // The tap passes reset = true, and the fill is counted right here, because fillAt only
            // starts the reveal.
            if (colorFiller.fillAt(point[0], point[1], reset = true)) {
                fillAt(point[0], point[1])
                fillCount += 1
                callback?.onProgressChanged(fillCount / totalCount.toFloat())
            }
            return true
        }

        override fun onLongPress(e: MotionEvent) {
            // The region under the press point is filled at once as well.
            touching = true
            if (vibration) vibrator?.vibrateCompat(30)
            fillStepAt(e)
        }
    }
}
