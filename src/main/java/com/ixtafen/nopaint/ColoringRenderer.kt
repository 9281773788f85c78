/*
 * Turns a picture's resources into pixels, either as one finished bitmap or as a run of video
 * frames. buildColorBitmap either decodes a stored preview or rebuilds the image from a config, an
 * index bitmap and the chosen colors through ColorFiller. It then rescales the result to the
 * target width and draws the SVG cover over it. renderVideoFrames writes frames to a FrameSurface
 * in three phases: regions filled step by step with a fade, a hold on the finished picture, then
 * the provider's own frames, reporting progress to the PaintLayer throughout.
 */
package com.ixtafen.nopaint

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.support.annotation.WorkerThread
import android.support.v4.math.MathUtils
import com.pixplicity.sharp.Sharp
import java.io.File

object ColoringRenderer {

    /**
     * A 1x1 opaque white bitmap, shared by every call that fills without a
     * blank source of its own.
     */
    private val whiteBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }

    @WorkerThread
    fun buildColorBitmap(context: Context, resourceProvider: PaintSource, loadPreviewBitmap: Boolean): Bitmap {
        val previewStream = resourceProvider.openPreviewStream()
        // The preview is decoded directly only when a preview stream exists and loadPreviewBitmap
        // is true; otherwise the image is rebuilt from the config.
        var bitmap = if (previewStream == null || !loadPreviewBitmap) {
            val regions = mutableMapOf<Int, LookupInfo>()
            val lineRegions = mutableSetOf<Int>()
            val indexId = 1
            resourceProvider.openConfigStream().use { configStream ->
                val colorIdMap = mutableMapOf<Int, Int>()
                var colorId = 1
                val matrix = Matrix()
                val original = FloatArray(2)
                var isFirst = true
                var minArea = 4f
                // The first line is a header; each later line is one region, and its fields are
                // read by position.
                for (line in configStream.bufferedReader().lineSequence()) {
                    val split = line.split(",")
                    if (isFirst) {
                        Size(split[4].toFloat(), split[5].toFloat())
                        val viewBox = Size(split[2].toFloat(), split[3].toFloat())
                        // The scale maps config coordinates into viewBox space, so a viewBox width
                        // of 1440 over a header width of 720 doubles every point.
                        val scale = viewBox.width / split[0].toFloat()
                        matrix.postScale(scale, scale)
                        if (split.size > 6 && !resourceProvider.isFixMinRadius()) {
                            minArea = split[6].toFloat()
                        }
                        isFirst = false
                    } else {
                        // Appending "00" before parsing as hex shifts the id left by 8 bits, so
                        // "ff" becomes 0xff00.
                        val id = split[0] + "00"
                        val area = split[4].toFloat()
                        // Regions larger than minArea become animated, fillable regions; smaller
                        // ones count as line regions and are filled all at once.
                        if (area > minArea) {
                            // The alpha is forced opaque, so "ff0000" becomes 0xffff0000.
                            val color = split[1].toInt(16).or(0xff000000.toInt())
                            original[0] = split[2].toFloat()
                            original[1] = split[3].toFloat()
                            matrix.mapPoints(original)
                            // Color ids are handed out from 1 in first-seen order, and a repeated
                            // color reuses its id.
                            if (!colorIdMap.containsKey(color)) {
                                colorIdMap[color] = colorId
                                colorId++
                            }
                            val x = split[5].toInt()
                            val y = split[6].toInt()
                            val width = split[7].toInt()
                            val height = split[8].toInt()
                            // The bounding rect comes from x, y, width and height, and a later
                            // line with the same id replaces the earlier entry.
                            regions[id.toInt(16)] = original.run { LookupInfo(this[0], this[1], area, color, colorIdMap[color]!!, Rect(x, y, x + width, y + height)) }
                        } else {
                            lineRegions += id.toInt(16)
                        }
                    }
                }
            }
            val colorMap = resourceProvider.getRegionColors() ?: emptyMap()
            regions.forEach { (_, info) ->
                if (colorMap.containsKey(info.color)) {
                    // The provider's mapping replaces a region's color only when that color is a
                    // key; all other colors keep their config value.
                    info.color = colorMap[info.color]!!
                }
            }
            // Every id returned here must be a region that passed the area test, because the
            // lookup is asserted non-null.
            resourceProvider.getRegions()!!.forEach {
                regions[it]!!.isFilled = true
            }
            val indexBitmap = resourceProvider.openIndexStream().use { indexStream ->
                decodeBitmap(context, indexStream)
            }
            val out = Bitmap.createBitmap(indexBitmap.width, indexBitmap.height, Bitmap.Config.ARGB_8888)
            val previewBitmap = previewStream?.use { stream ->
                decodeBitmap(context, stream)
            }
            val filler = ColorFiller(context, indexBitmap, out, regions, indexId, whiteBitmap, -1, true, true, -1, previewBitmap, colorMap)
            // Only the line regions are filled explicitly here, and only if there are any.
            if (lineRegions.isNotEmpty()) {
                filler.fillColors(lineRegions)
            }
            filler.release()
            indexBitmap.recycle()
            out
        } else {
            val options = BitmapFactory.Options().apply {
                // The decoded bitmap must be mutable, because the cover is later drawn onto it
                // through a Canvas.
                inMutable = true
            }
            previewStream.use { stream ->
                decodeBitmap(context, stream, options)
            }
        }
        resourceProvider.getTargetWidth()?.let {
            if (it != bitmap.width) {
                // The aspect ratio is kept, so a 2048x1536 bitmap scaled to a target of 1024
                // becomes 1024x768.
                bitmap = Bitmap.createScaledBitmap(bitmap, it, (it * (bitmap.height / bitmap.width.toFloat())).toInt(), true)
            }
        }
        // The SVG cover is parsed by Sharp and stretched over the whole bitmap, on top of the
        // colors.
        resourceProvider.openCoverStream()?.use { stream ->
            Sharp.loadInputStream(stream).drawable.let { drawable ->
                drawable.setBounds(0, 0, bitmap.width, bitmap.height)
                drawable.draw(Canvas(bitmap))
            }
        }
        return bitmap
    }

    @WorkerThread
    fun renderVideoFrames(context: Context, videoFile: File, dimension: Int, resourceProvider: FrameResourceProvider, callback: PaintLayer) {
        val coverDrawable = resourceProvider.openSvgStream().use {
            Sharp.loadInputStream(it).drawable
        }
        // Frames are square, dimension by dimension, and are written to the given video file.
        val surface = FrameSurface.FrameSurfaceBuilder(dimension, dimension, videoFile.absolutePath).build()
        coverDrawable.setBounds(0, 0, dimension, dimension)
        // The white background with the cover outline drawn on it is the base that every fill
        // frame starts from.
        val previewBitmap = Bitmap.createBitmap(dimension, dimension, Bitmap.Config.ARGB_8888).apply {
            eraseColor(Color.WHITE)
        }
        val previewCanvas = Canvas(previewBitmap)
        coverDrawable.draw(previewCanvas)
        previewCanvas.setBitmap(null)
        val indexBitmap = resourceProvider.openIndexStream().use { stream ->
            decodeBitmap(context, stream).let {
                if (it.width != dimension || it.height != dimension) {
                    // Scaling without filtering keeps the index colors exact, so no blended values
                    // appear that match no region.
                    Bitmap.createScaledBitmap(it, dimension, dimension, false)
                } else {
                    it
                }
            }
        }
        val overlayBitmap = resourceProvider.getOverlayBitmap()
        val canvasBitmap = Bitmap.createBitmap(dimension, dimension, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(canvasBitmap)
        // fillBitmap starts white and gathers the fills across steps, separate from the outline.
        val fillBitmap = canvasBitmap.copy(canvasBitmap.config!!, true).apply {
            eraseColor(Color.WHITE)
        }
        val regionIds = resourceProvider.getCellIds()
        val regionColorRemapTable = resourceProvider.getRemapTable()
        val colorMap = parseColorMap(resourceProvider.openCsvStream(), regionColorRemapTable, resourceProvider.isCompact())
        val regionColors = colorMap.first
        val lineRegions = colorMap.second
        val previewStream = resourceProvider.openColorStream()
        val colorPreview = previewStream?.use {
            BitmapFactory.decodeStream(it)!!.let {
                if (it.width == dimension && it.height == dimension) {
                    it
                } else {
                    Bitmap.createScaledBitmap(it, dimension, dimension, true)
                }
            }
        }
        val colorFiller = ColorFiller(context, indexBitmap, regionIds, regionColors, colorPreview, regionColorRemapTable)
        // With MULTIPLY, white in the fill leaves the outline untouched while colored areas tint
        // it, so lines stay dark.
        val paint = Paint().apply {
            xfermode = PorterDuffXfermode(PorterDuff.Mode.MULTIPLY)
        }
        // first frame: the outline alone
        canvas.drawBitmap(previewBitmap, 0f, 0f, null)
        overlayBitmap?.let {
            // The overlay is anchored to the bottom-right corner.
            canvas.drawBitmap(it, dimension - it.width.toFloat(), dimension - it.height.toFloat(), null)
        }
        // The first frame shows only the outline and the overlay, before any region is filled.
        val firstCanvas = surface.lockCanvas()
        callback.draw(firstCanvas)
        firstCanvas.drawBitmap(canvasBitmap, 0f, 0f, null)
        callback.drawOverlay(firstCanvas)
        surface.submitCanvas(firstCanvas)
        val fillCanvas = Canvas(fillBitmap)
        val animatePaint = Paint()
        // Above 500 regions only 80% of them get their own step, so 1000 regions give 800 steps.
        val regionCount = if (regionIds.size > 500) (regionIds.size.toDouble() * 0.8).toInt() else regionIds.size
        val regionStep = 8
        // Short pictures get more sub-frames per step, clamped to 1 through 8: 40 regions give
        // ceil(2.5) = 3, 10 regions give 10, clamped to 8, and 300 give 1.
        val framesPerStep = MathUtils.clamp(Math.ceil((100f / regionCount).toDouble()).toFloat().toInt(), 1, regionStep)
        val frameCount = resourceProvider.getFrameCount()
        val outlineStepCount = 24
        val maxProgress = 100f
        var totalStep = 0
        // Each frame advances progress equally across all phases: 40 steps of 3 frames, 56 video
        // frames and 24 hold frames make 200 frames, at 0.5 each.
        val stepProgress = maxProgress / (regionCount * framesPerStep + frameCount + outlineStepCount)
        var reportedProgress = 0
        // Progress is reported only when the whole percent changes, as a fraction capped at 1.
        val progress = {
            val current = totalStep * stepProgress
            if (current.toInt() != reportedProgress) {
                reportedProgress = current.toInt()
                callback.setProgress(minOf(current, maxProgress) / maxProgress)
            }
        }
        for (step in 0 until regionCount) {
            colorFiller.fillOperateStep(step)
            // The line regions are filled together with the last step.
            if (step == regionCount - 1 && lineRegions.isNotEmpty()) {
                colorFiller.fillColors(lineRegions)
            }
            for (i in 0 until framesPerStep) {
                // The canvas is reset to the outline on each sub-frame, so the multiply blend does
                // not build up across frames.
                canvas.drawBitmap(previewBitmap, 0f, 0f, null)
                // Each sub-frame blends the fill at 255/framesPerStep, and the last is fully opaque. For
                // example, framesPerStep 4 gives 63, 63, 63, 255.
                animatePaint.alpha = if (i + 1 >= framesPerStep) 255 else 255 / framesPerStep
                // Repeated partial-alpha draws of the filler's current result push fillBitmap
                // toward the new colors until the final opaque draw.
                fillCanvas.drawBitmap(colorFiller.previewBitmap, 0f, 0f, animatePaint)
                canvas.drawBitmap(fillBitmap, 0f, 0f, paint)
                overlayBitmap?.let {
                    canvas.drawBitmap(it, dimension - it.width.toFloat(), dimension - it.height.toFloat(), null)
                }
                val frame = surface.lockCanvas()
                // Each frame stacks the callback background, the composed picture and the callback
                // overlay, in that order.
                callback.draw(frame)
                frame.drawBitmap(canvasBitmap, 0f, 0f, null)
                callback.drawOverlay(frame)
                surface.submitCanvas(frame)
                totalStep++
                progress()
            }
        }
        // The finished picture is held for 24 frames.
        for (step in 0 until outlineStepCount) {
            val frame = surface.lockCanvas()
            callback.draw(frame)
            frame.drawBitmap(canvasBitmap, 0f, 0f, null)
            callback.drawOverlay(frame)
            surface.submitCanvas(frame)

            totalStep++
            progress()
        }
        val options = BitmapFactory.Options().apply {
            inBitmap = canvasBitmap
        }
        val offsetX: Float
        val offsetY: Float
        if (dimension > dimension) {
            offsetX = (dimension - dimension) / 2f
            offsetY = 0f
        } else {
            offsetY = (dimension - dimension) / 2f
            offsetX = 0f
        }
        for (step in 0 until frameCount) {
            // Provider frames are drawn on white, and each index below frameCount must return a
            // bitmap.
            val bitmap = resourceProvider.getFrame(step)!!
            val frame = surface.lockCanvas()
            frame.drawColor(Color.WHITE)
            frame.drawBitmap(bitmap, offsetX, offsetY, null)
            surface.submitCanvas(frame)

            totalStep++
            progress()
        }
        // The surface is finished before the filler is released.
        surface.finish()
        colorFiller.release()
    }

}
