/*
 * Drawable that fills the first path from the paths.txt asset with a repeating texture tinted by
 * multiplication, then draws every path as a black stroke on top. The paths are parsed once at
 * construction, one Sharp path string per line. All drawing is mapped through transform. On each
 * bounds change, a TouchMatrixController is created with a MatrixSyncListener that receives this
 * drawable, and setSize gives it the new width and height plus 586 and 349.
 */
package com.ixtafen.colorbynumber

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.drawable.Drawable

import com.ixtafen.nopaint.TouchMatrixController
import com.pixplicity.sharp.Sharp

/**
 * 拼贴纹理颜色Drawable
 *
 * @param context 用于访问assets中的paths.txt
 * @param texture 拼贴图片
 * @param colorFill 填充的颜色
 */
class TexturedPathDrawable(private val context: Context, texture: Bitmap, colorFill: Int) : Drawable() {
    /**
     * Multiply keeps the texture's shading: a white texel takes the fill colour exactly, and
     * darker texels darken that colour.
     */
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        shader = BitmapShader(texture, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
        colorFilter = PorterDuffColorFilter(colorFill, PorterDuff.Mode.MULTIPLY)
    }

    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.BLACK
        // The width is in path coordinates, because strokes are drawn after concat and so scale
        // with transform.
        strokeWidth = 12f
        strokeCap = Paint.Cap.ROUND
    }

    override fun setTint(colorFill: Int) {
        fillPaint.colorFilter = PorterDuffColorFilter(colorFill, PorterDuff.Mode.MULTIPLY)
        invalidateSelf()
    }

    fun setTexture(texture: Bitmap) {
        fillPaint.shader = BitmapShader(texture, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
        invalidateSelf()
    }

    private val paths = ArrayList<Path>()

    override fun draw(canvas: Canvas) {
        // Restoring to this count undoes both the concat and the inner save in one call.
        val saveCount = canvas.save()
        canvas.concat(transform)
        canvas.apply {
            save()
            // Only paths[0] is filled, because clipping to it and then calling drawPaint floods
            // just that area. An empty paths list throws IndexOutOfBoundsException here.
            clipPath(paths[0])
            drawPaint(fillPaint)
            restore()
        }
        paths.forEach {
            canvas.drawPath(it, strokePaint)
        }
        canvas.restoreToCount(saveCount)
    }

    override fun setAlpha(alpha: Int) {

    }

    override fun setColorFilter(colorFilter: ColorFilter?) {

    }

    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        TouchMatrixController(context, MatrixSyncListener(this))
                .setSize(bounds.width(), bounds.height(), 586, 349)
    }

    /**
     * This block runs after paths is created, because property initialisers and init blocks run in
     * declaration order. If paths were moved below this block, it would still be null here.
     */
    init {
        context.assets.open("paths.txt").use {
            it.reader().buffered().lineSequence().map {
                Sharp.loadPath(it)
            }.toCollection(paths)
        }
    }

    /**
     * Initialised after the init block. It is applied to the canvas in draw, and it is internal so
     * that code outside this class in the module can change it.
     */
    internal val transform = Matrix()
}
