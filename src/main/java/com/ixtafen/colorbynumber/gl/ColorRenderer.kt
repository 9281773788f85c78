/*
 * Draws the picture square through ColorFillRenderer and holds the state that the fill animation
 * changes. onSurfaceChanged records the aspect ratio and surface size and builds an orthographic
 * projection and a camera at z=3 looking at the origin; setTouch combines these with a model scale
 * and translation into mvpMatrix. Nothing is drawn until initSquare, called on the GL thread,
 * creates the square and sets initialized. After that, each frame clears to white and draws with
 * the current offset, fill color and fill radius, and fillWithColor hands a finished fill's color
 * to the square.
 */
package com.ixtafen.colorbynumber.gl

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.opengl.Matrix
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

class ColorRenderer(private val context: Context) : GLSurfaceView.Renderer {

    /**
     * Passed to the square as showCover on each draw.
     */
    var animating = false

    // mvpMatrix is an abbreviation for "Model View Projection Matrix"
    private val mvpMatrix = FloatArray(16)
    private val projectionMatrix = FloatArray(16)
    private val cameraMatrix = FloatArray(16)
    private val modelMatrix = FloatArray(16)
    private val modelViewMatrix = FloatArray(16)

    lateinit var square: ColorFillRenderer
    /**
     * Zoom relative to the first matrix seen by ColorGLSurfaceView; it must be set before
     * setTouch, which reads it.
     */
    var scale = 1f
    private var aspectRatio = 1f

    private var touchX = 0f
    private var touchY = 0f
    /**
     * Tap position inside the bitmap, normalized toward 0..1 by animateFill.
     */
    private var touchOffset = floatArrayOf(0f, 0f)
    private var fillColor = colorToFloats(Color.rgb(0, 0, 0))
    /**
     * Current fill radius, driven between 0.024 and 0.5 by the fill animation.
     */
    private var fillProgress = 0f

    private val screenSize = floatArrayOf(0f, 0f)

    private var initialized = false

    override fun onSurfaceCreated(unused: GL10, config: EGLConfig) {

        //Set the background clear color to white.
        GLES20.glClearColor(1f, 1f, 1f, 1f)

    }

    override fun onSurfaceChanged(unused: GL10, width: Int, height: Int) {
        // Adjust the viewport based on geometry changes,
        // such as screen rotation
        GLES20.glViewport(0, 0, width, height)

        // The projection spans ±ratio horizontally and ±1 vertically, so for 1080×1920 x runs from
        // -0.5625 to 0.5625; near 3 and far 7 keep the z=0 plane, which is 3 from the camera,
        // inside the volume.
        val ratio = width.toFloat() / height.toFloat()
        aspectRatio = ratio
        screenSize[0] = width.toFloat()
        screenSize[1] = height.toFloat()

        // this projection matrix is applied to object coordinates
        // in the setTouch() method
        Matrix.orthoM(projectionMatrix, 0, -ratio, ratio, -1f, 1f, 3f, 7f)

        // Set the camera position (View matrix)
        Matrix.setLookAtM(cameraMatrix, 0, 0f, 0f, 3f, 0f, 0f, 0f, 0f, 1.0f, 0.0f)
    }

    override fun onDrawFrame(unused: GL10) {
        // Redraw background color
        GLES20.glClearColor(1f, 1f, 1f, 1f)
        // The depth bit is cleared too because the surface was created with a 16-bit depth buffer.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT or GLES20.GL_DEPTH_BUFFER_BIT)

        if (initialized) {
            animating = true

            square.draw(
                mvpMatrix = mvpMatrix,
                touch = touchOffset,
                indexColor = fillColor,
                radius = fillProgress,
                showCover = animating
            )
        }
    }

    /**
     * Builds mvpMatrix as projection × camera × model; the model scales both axes by aspectRatio ×
     * scale and then translates by (x, y), and because translateM post-multiplies, x and y are in
     * units before scaling.
     */
    fun setTouch(x: Float, y: Float) {
        animating = true
        touchX = x
        touchY = y

        Matrix.setIdentityM(modelMatrix, 0)
        Matrix.scaleM(modelMatrix, 0, aspectRatio * scale, aspectRatio * scale, 1f)
        Matrix.translateM(modelMatrix, 0, x, y, 0f)
        Matrix.multiplyMM(modelViewMatrix, 0, cameraMatrix, 0, modelMatrix, 0)
        Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, modelViewMatrix, 0)

    }

    fun setFillColor(color: FloatArray) {
        fillColor = color
    }

    fun setFillProgress(progress: Float) {
        fillProgress = progress
    }

    fun setTouchOffset(offset: FloatArray) {
        touchOffset = offset
    }

    /**
     * Called from FillEndRunnable on the GL thread once the fill animation ends.
     */
    fun fillWithColor(fillIndex: Int) {
        animating = false
        square.setIndexColor(colorToFloats(fillIndex))
    }

    fun initSquare(indexBitmap: Bitmap, coverBitmap: Bitmap, colorBitmap: Bitmap) {
        square = ColorFillRenderer(context = context, indexBitmap, coverBitmap, colorBitmap, screenSize)
        // Gives mvpMatrix a valid transform before the first frame is drawn.
        setTouch(0f, 0f)
        initialized = true
    }
}
