/*
 * Turns touch input into an android.graphics.Matrix that scales and translates the image into the
 * view. setSize stores the view and image sizes, and fitToView derives the base, minimum and
 * maximum scale from them. onTouchEvent feeds each event to a ScaleDetector, whose
 * ZoomScaleListener scales the shared matrix, then pans by the movement of one pointer or of the
 * pinch focus, and finally passes the event to a TapGestureDetector. Each notified change first
 * clamps the translation, then calls every listener with the matrix and whether the gesture has
 * moved far.
 */
package com.ixtafen.nopaint

import android.content.Context
import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.RectF
import android.os.Handler
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ViewConfiguration
import java.util.concurrent.CopyOnWriteArraySet
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class TouchMatrixController(context: Context,
                            listener: MatrixListener,
                            gestureListener: GestureDetector.OnGestureListener? = null) {
    internal val matrix = Matrix()
    private var baseScale = 1f
    /**
     * X scale of matrix; 0 until setMatrix or fitToView runs.
     */
    internal var scale = 0f
    private var scaleDetector: ScaleDetector
    /**
     * A third of the system slop, so 24 px gives 8 px; the dragged threshold is 5× this.
     */
    private val touchSlop = (ViewConfiguration.get(context).scaledTouchSlop / 3).toFloat()
    private val lastTouch = PointF()
    private val previousTouch = PointF()
    private val listeners = CopyOnWriteArraySet<MatrixListener>()
    private var notifyEnabled = true
    internal var longPressEnabled = true
    private var touchIgnored = false
    private val handler = Handler()

    /**
     * Set on ACTION_POINTER_UP, when lastTouch jumps from the two-pointer focus to the remaining
     * finger; the next event only resets the touch points, so that jump is not panned.
     */
    private var ignoreNextMove = false
    internal var multiTouch = false
    internal var scalingAllowed = false
    internal var scaleInProgress = false
    internal var dragging = false
    /**
     * Sum, since ACTION_DOWN, of the larger axis delta of each applied pan step.
     */
    private var moveDistance = 0f

    private val matrixValues = FloatArray(9)

    private val bounds = RectF()

    private var initialized = false
    private var viewWidth = 0
    private var viewHeight = 0
    private var imageWidth = 0
    private var imageHeight = 0

    private val gestureDetector: TapGestureDetector

    internal var minScale = 0f
    var maxScale = 0f

    private var minScaleRatio = .6f

    init {
        listeners.add(listener)
        scaleDetector = ScaleDetector(context, ZoomScaleListener(this))
        gestureDetector = TapGestureDetector(context, ForwardingGestureListener(this, gestureListener))
    }

    /**
     * Returns a copy of the listeners and empties the set; the copy can be passed to addListeners.
     */
    fun drainListeners(): Set<MatrixListener> {
        val drain = HashSet<MatrixListener>()
        drain.addAll(listeners)
        listeners.clear()
        return drain
    }

    /**
     * scale is read from the X scale entry only, and the notify step clamps translation, so
     * this.matrix can differ from the argument.
     */
    fun setMatrix(matrix: Matrix) {
        matrix.getValues(matrixValues)
        scale = matrixValues[Matrix.MSCALE_X]
        this.matrix.set(matrix)
        notifyMatrixChanged()
    }

    fun onTouchEvent(event: MotionEvent) {
        // While ignored, every event is swallowed, including the ACTION_UP that ends it.
        if (touchIgnored) {
            if (event.action == MotionEvent.ACTION_UP) {
                touchIgnored = false
            }
            return
        }
        multiTouch = event.pointerCount > 1
        scaleDetector.onTouchEvent(event)

        previousTouch.set(lastTouch)
        if (multiTouch) {
            lastTouch.set(scaleDetector.focusX, scaleDetector.focusY)
        } else {
            lastTouch.set(event.x, event.y)
        }

        // The skipped event reaches neither the pan code nor the gesture detector.
        if (ignoreNextMove) {
            ignoreNextMove = false
            return
        }

        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                dragging = false
                onGestureEnd()
                moveDistance = 0f
            }
            MotionEvent.ACTION_POINTER_UP -> {
                ignoreNextMove = true
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = lastTouch.x - previousTouch.x
                val dy = lastTouch.y - previousTouch.y
                // Before dragging, a single event must move more than touchSlop on one axis: with
                // slop 8, a 5 px delta is dropped and a 10 px delta starts the drag. After that,
                // every delta is applied.
                if (dragging || abs(dx) > touchSlop || abs(dy) > touchSlop) {
                    moveDistance += max(abs(dx), abs(dy))
                    matrix.postTranslate(dx, dy)
                    notifyMatrixChanged()
                    dragging = true
                }
            }

            MotionEvent.ACTION_CANCEL -> {
                ignoreNextMove = false
            }
            MotionEvent.ACTION_UP -> {
                ignoreNextMove = false
            }
            else -> {}
        }
        gestureDetector.onTouchEvent(event)
    }

    fun addListener(listener: MatrixListener) {
        listeners.add(listener)
    }

    fun addListeners(listener: Collection<MatrixListener>) {
        listeners.addAll(listener)
    }

    interface MatrixListener {
        fun onMatrixChanged(matrix: Matrix, dragged: Boolean)
    }

    fun setTouchIgnored(value: Boolean) {
        touchIgnored = value
    }

    fun setSize(viewWidth: Int, viewHeight: Int, imageWidth: Int, imageHeight: Int) {
        initialized = true

        this.viewWidth = viewWidth
        this.viewHeight = viewHeight
        this.imageWidth = imageWidth
        this.imageHeight = imageHeight
        fitToView()
    }

    fun fitToView() {
        // Fits the limiting side. For a 1080×1920 view (0.5625) and a 1000×1000 image (1.0), the
        // width fits: scale 1.08, minScale 0.648, maxScale min(25.92, 14) = 14, dx 0 and dy (1920
        // − 1080)/2 = 420, which centres the image.
        scale = if (viewWidth.toFloat() / viewHeight <= imageWidth.toFloat() / imageHeight) {
            viewWidth.toFloat() / imageWidth.toFloat()
        } else {
            viewHeight.toFloat() / imageHeight.toFloat()
        }
        baseScale = scale
        minScale = minScaleRatio * scale
        maxScale = min(baseScale * 24, 14f)

        var dx = viewWidth.toFloat()
        dx -= imageWidth.toFloat() * scale
        dx /= 2f

        var dy = 0f
        dy += viewHeight.toFloat()
        dy -= imageHeight.toFloat() * scale
        dy /= 2f

        matrix.reset()
        matrix.postScale(scale, scale)
        matrix.postTranslate(dx, dy)

        notifyMatrixChanged()
    }

    /**
     * Stores the flag checked by ForwardingGestureListener and also passes it to the detector.
     */
    fun setLongPressEnabled(value: Boolean) {
        longPressEnabled = value
        gestureDetector.setLongPressEnabled(value)
    }

    fun onGestureEnd() {

    }

    // Keeps at least a third of the view covered by the image on each axis.
    private fun clampTranslation() {
        // The image's right edge (transX + w) may not sit left of 33% of the view, and its left
        // edge may not sit right of 67%. With a view 1000 wide, w 500 and transX −300, the right
        // edge is 200 < 330, so transX becomes −170.
        matrix.getValues(matrixValues)
        val scale = matrixValues[Matrix.MSCALE_X]
        val w = imageWidth * scale
        val h = imageHeight * scale

        var overW: Float
        overW = w
        var overH = h
        var transX = matrixValues[Matrix.MTRANS_X]
        var transY = matrixValues[Matrix.MTRANS_Y]

        if (overW + transX < viewWidth * .33f) transX = viewWidth * .33f - overW
        else if (transX > viewWidth * .67f) transX = viewWidth * .67f

        if (overH + transY < viewHeight * .33f) transY = viewHeight * .33f - overH
        else if (transY > viewHeight * .67f) transY = viewHeight * .67f

        matrixValues[Matrix.MTRANS_X] = transX
        matrixValues[Matrix.MTRANS_Y] = transY
        matrix.setValues(matrixValues)
    }

    private fun notifyMatrixChanged() {
        if (notifyEnabled) {
            clampTranslation()
            listeners.forEach {
                // dragged is true once moveDistance passes 5× touchSlop, which is 40 px with slop
                // 8.
                it.onMatrixChanged(matrix, moveDistance > touchSlop * 5)
            }
        }
    }
}
