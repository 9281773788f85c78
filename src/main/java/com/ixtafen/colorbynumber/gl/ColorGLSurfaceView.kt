/*
 * Hosts the GL surface for a color-by-number picture: it sets up an OpenGL ES 2.0 RGBA surface
 * with a 16-bit depth buffer, installs a ColorRenderer and routes touches through
 * TouchMatrixController. Pan and zoom changes arrive in onMatrixChanged, which keeps an inverse
 * matrix for mapping taps and turns the view matrix into the renderer's scale and offset.
 * setBitmaps has to run first, because it queues texture setup on the GL thread, and until that
 * sets ready the matrix changes only update the view matrices. A tap inside the picture calls
 * animateFill, which grows the renderer's fill radius with a ValueAnimator.
 */
package com.ixtafen.colorbynumber.gl

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.PixelFormat
import android.graphics.RectF
import android.opengl.GLSurfaceView
import android.support.v4.view.animation.FastOutLinearInInterpolator
import android.util.AttributeSet
import com.ixtafen.colorbynumber.logDebug
import com.ixtafen.nopaint.TouchMatrixController

class ColorGLSurfaceView(
    context: Context, attrs: AttributeSet
) : GLSurfaceView(context, attrs), TouchMatrixController.MatrixListener {

    private val viewMatrix = Matrix()
    /**
     * Maps screen touch points back into index-bitmap pixel coordinates for TapGestureListener, so
     * it must be kept in step with viewMatrix on every change.
     */
    internal val inverseMatrix = Matrix()
    internal val renderer: ColorRenderer
    internal val gestureRouter: TouchMatrixController

    init {
        setEGLContextClientVersion(2)
        // 8 bits for each of red, green, blue and alpha, a 16-bit depth buffer and no stencil; the
        // alpha channel matches the TRANSPARENT holder format set next.
        setEGLConfigChooser(8, 8, 8, 8, 16, 0)
        holder.setFormat(PixelFormat.TRANSPARENT)
        renderer = ColorRenderer(context)
        setRenderer(renderer)

        gestureRouter = TouchMatrixController(context, this, TapGestureListener(this))
        setOnTouchListener(SurfaceTouchListener(this))

        val vto = viewTreeObserver
        vto.addOnGlobalLayoutListener(GlobalLayoutListener(this, vto, this))
    }

    override fun onMatrixChanged(matrix: Matrix, userAction: Boolean) {
        viewMatrix.set(matrix)
        viewMatrix.invert(inverseMatrix)

        // Before TextureSetupRunnable runs, the renderer has no square, so only the matrices are
        // stored and nothing is drawn.
        if (!ready) return

        val values = FloatArray(9)
        matrix.getValues(values)

        // The first matrix seen after ready becomes the reference, with -1 as the unset marker;
        // later scales are relative to it, so a base of 0.5 and a current scale of 1.0 give a
        // renderer scale of 2.
        if (baseScale < 0) {
            baseScale = values[0]
            baseTranslateY = values[5] * 1.0000001f
        }

        // Height over width corrects the vertical offset for the renderer's aspect-based model
        // scaling; a 1080×1920 view gives about 1.78.
        val hw = height.toFloat() / width
        renderer.scale = values[0] / baseScale
        // Convert the view's scale and translation into the renderer's normalized offset
        renderer.setTouch(
            (values[2] / width * 2 + renderer.scale - 1) / renderer.scale,
            ((baseTranslateY - values[5]) / height * 2 * hw + 1) / renderer.scale - 1
        )
        requestRender()
    }


    /**
     * point is in bitmap pixels, already mapped through inverseMatrix by the tap listener.
     */
    fun animateFill(point: FloatArray, index: Int) {
        renderer.setTouchOffset(floatArrayOf(
            mapRange(point[0], 0f, bitmapWidth, 0f, 1f),
            mapRange(point[1], 0f, bitmapWidth, 0f, 1f)
        ))
        renderer.setFillColor(colorToFloats(index))
        logDebug("animateFill ${renderer.scale}")
        // The fill radius grows from 0.024 to 0.5 over 300 ms; the update listener pushes each
        // value to the renderer, and the end listener commits the color on the GL thread.
        ValueAnimator.ofFloat(0.024f, 0.5f).apply {
            duration = 300
            interpolator = FastOutLinearInInterpolator()
            val listener = FillAnimatorListener(this@ColorGLSurfaceView, index)
            addUpdateListener(FillAnimatorUpdateListener(this@ColorGLSurfaceView, index))
            addListener(listener)
            renderer.animating = true
            start()
        }
    }

    fun setBitmaps(indexBitmap: Bitmap, coverBitmap: Bitmap, colorBitmap: Bitmap) {
        this.indexBitmap = indexBitmap
        bitmapWidth = indexBitmap.width.toFloat()
        // Texture creation needs the GL context, so it is queued for the renderer thread instead
        // of running here.
        queueEvent(TextureSetupRunnable(this, indexBitmap, coverBitmap, colorBitmap))
    }

    internal lateinit var indexBitmap: Bitmap
    private var bitmapWidth = 1f
    /**
     * Lazy, so the first read uses indexBitmap and must come after setBitmaps; the last valid
     * pixel index is the right and bottom edge.
     */
    internal val bound by lazy {
        RectF(0f, 0f, indexBitmap.width - 1f, indexBitmap.height - 1f)
    }

    internal var ready = false
    private var baseTranslateY = 0f
    private var baseScale = -1f

}
