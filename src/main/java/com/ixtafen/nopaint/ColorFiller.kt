/*
 * Paints regions of a picture by number using a RenderScript lookup kernel. An index bitmap gives
 * each pixel an index color. A 65536-entry flag table, keyed by that color's red and green bytes,
 * marks which regions a pass touches. renderFill copies the target bitmap into a temporary
 * allocation, runs the kernel against the index allocation and copies the result back. One
 * constructor sets up a step preview that draws into previewBitmap from operateOrder and
 * simpleColorMap. The other paints outBitmap from colorMap, tracks filled state per region and
 * overlays a texture on the unfilled regions of the current group.
 */
package com.ixtafen.nopaint

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Point
import android.support.v8.renderscript.Allocation
import android.support.v8.renderscript.RenderScript
import android.support.v8.renderscript.Short4
import paint.render.script.ColorLutScript

class ColorFiller {
    /**
     * Each mode carries the numeric code that is passed to the kernel's setMode.
     */
    enum class FillMode(val code: Int) {
        COLOR(ColorLutScript.MODE_COLOR), TEXTURE(ColorLutScript.MODE_TEXTURE), IMAGE(ColorLutScript.MODE_IMAGE)
    }

    /**
     * Receives the group number once a fill leaves no texture-covered regions pending.
     */
    interface FillCallback {
        fun onColorFilled(number: Int)
    }

    /**
     * Every render goes here when the step-preview constructor is used. Otherwise it is a scratch
     * surface for fillAt with reset and for fillOperateStep, and it is only 1x1 when small is set.
     */
    val previewBitmap: Bitmap
    private val indexBitmap: Bitmap
    /**
     * Only the second constructor assigns this, so code reached from the preview constructor draws
     * into previewBitmap instead.
     */
    lateinit var outBitmap: Bitmap
    var defaultColor: Int = -1
        private set
    var selectedColor: Int = 0
        private set

    /**
     * Keyed by index color without alpha. Each LookupInfo holds a group number, an output color
     * and a mutable isFilled flag that the fill methods set to true.
     */
    lateinit var colorMap: Map<Int, LookupInfo>
    lateinit var simpleColorMap: Map<Int, Int>

    private val renderScript: RenderScript
    private val lutScript: ColorLutScript
    private val indexAllocation: Allocation
    private val tempAllocation: Allocation
    private var textureAllocation: Allocation? = null
    private var imageAllocation: Allocation? = null

    private var mode = FillMode.COLOR
    /**
     * One slot per red/green pair, at index (red shl 8) or green, so 0x123456 maps to slot 0x1234
     * = 4660. Index colors that differ only in blue share a slot. A nonzero slot selects that
     * region for the next kernel pass.
     */
    private val colorFlags = IntArray(0x10000)
    private var stepIndex: Int = 0
    private var operateOrder: List<Int>? = null
    private var selectedSet: Set<Int> = emptySet()


    /**
     * Slot indexes of the regions covered by the texture overlay. applyTexture adds to it, fillAt
     * removes a slot once its region is painted, and redraw repaints whatever remains with
     * defaultColor.
     */
    private val pendingColors = mutableListOf<Int>()
    private var groupId: Int = 1
    private var changeColors: Map<Int, Int>? = null
    private var textureColor: Int = Color.WHITE
    private var callback: FillCallback? = null
    private val textureSize = Point()
    private var usePreview = false

    /**
     * Most painting calls check this first and return early. Because it is volatile, a write from
     * release on one thread is visible to calls on other threads.
     */
    @Volatile
    private var released = false

    /**
     * Repaints every region already marked filled, with one kernel pass per distinct output color.
     * For each color the flag table is rebuilt from just the regions with that color. A color that
     * appears as a value in changeColors is drawn in COLOR mode, and the rest use the current
     * mode.
     */
    private fun recoverColors(changeColors: Map<Int, Int>) {
        val start = System.currentTimeMillis()
        colorMap.filterValues { it.isFilled }.map { it.toPair() }.groupBy { it.second.color }.forEach { entry ->
            colorFlags.fill(0)
            entry.value.map { it.first }.forEach {
                colorFlags[((Color.red(it) shl 8) or Color.green(it))] = 1
            }
            lutScript.setMode((if (changeColors.containsValue(entry.key)) FillMode.COLOR else mode).code)
            renderFill(entry.key)
            pendingColors.clear()
        }
        logDebug("recover cause ${System.currentTimeMillis() - start}, changeSize: ${changeColors.size}")
    }

    /**
     * Builds the step-preview filler, whose renders all go to previewBitmap. An image, if given,
     * switches the mode to IMAGE, and it must match the index bitmap's size or
     * IllegalArgumentException is thrown.
     */
    @Throws(IllegalArgumentException::class)
    constructor(context: Context,
                indexBitmap: Bitmap,
                operateOrder: List<Int>,
                simpleColorMap: Map<Int, Int>,
                image: Bitmap?,
                changeColors: Map<Int, Int>?) {
        this.indexBitmap = indexBitmap
        this.operateOrder = operateOrder
        this.simpleColorMap = simpleColorMap
        previewBitmap = Bitmap.createBitmap(indexBitmap.width, indexBitmap.height, indexBitmap.config!!)
        usePreview = true

        this.renderScript = RenderScript.create(context)
        this.lutScript = ColorLutScript(renderScript).apply {
            setSize(indexBitmap.width, indexBitmap.height)
        }

        indexAllocation = Allocation.createFromBitmap(renderScript, indexBitmap)
        // tempAllocation takes the index allocation's type, and every target bitmap is copied
        // through it.
        tempAllocation = Allocation.createTyped(renderScript, indexAllocation.type)

        if (image != null) {
            if (image.width != indexBitmap.width || image.height != indexBitmap.height) {
                throw IllegalArgumentException("size not the same")
            }
            imageAllocation = Allocation.createFromBitmap(renderScript, image)
            lutScript.setImage(imageAllocation)
            mode = FillMode.IMAGE
        }
        this.changeColors = changeColors
    }

    /**
     * Builds the filler that paints outBitmap from colorMap. An image of a different size is
     * scaled to the index size instead of rejected. Filled regions are recovered first, then the
     * texture is uploaded, and applyTexture overlays it on the unfilled regions of groupId.
     */
    constructor(context: Context,
                indexBitmap: Bitmap,
                outBitmap: Bitmap,
                colorMap: Map<Int, LookupInfo>,
                groupId: Int,
                texture: Bitmap,
                textureColor: Int,
                recoverColors: Boolean,
                small: Boolean,
                defaultColor: Int,
                image: Bitmap?,
                changeColors: Map<Int, Int>) {

        this.indexBitmap = indexBitmap
        this.outBitmap = outBitmap
        this.colorMap = colorMap
        this.groupId = groupId
        this.textureColor = textureColor
        this.defaultColor = defaultColor

        previewBitmap = Bitmap.createBitmap(if (small) 1 else outBitmap.width, if (small) 1 else outBitmap.height, outBitmap.config!!)

        this.renderScript = RenderScript.create(context)
        this.lutScript = ColorLutScript(renderScript).apply {
            setSize(indexBitmap.width, indexBitmap.height)
        }

        indexAllocation = Allocation.createFromBitmap(renderScript, indexBitmap)
        tempAllocation = Allocation.createTyped(renderScript, indexAllocation.type)

        image?.let {
            imageAllocation = Allocation.createFromBitmap(renderScript, if (it.width == indexBitmap.width && it.height == indexBitmap.height) image else
                Bitmap.createScaledBitmap(it, indexBitmap.width, indexBitmap.height, true))
            lutScript.setImage(imageAllocation)

            mode = FillMode.IMAGE
        }
        this.changeColors = changeColors

        if (recoverColors) {
            recoverColors(changeColors)
        }

        uploadTexture(texture)
        applyTexture()
    }

    /**
     * The recorded size lets setTexture tell whether a new bitmap fits the existing allocation.
     */
    private fun uploadTexture(bitmap: Bitmap) {
        textureSize.set(bitmap.width, bitmap.height)
        textureAllocation = Allocation.createFromBitmap(renderScript, bitmap)
        lutScript.setTexture(textureAllocation, bitmap.width, bitmap.height)
    }

    /**
     * A texture of the same size is copied into the existing allocation, while a different size
     * destroys it and uploads a new one. A null texture keeps the current one and only changes the
     * tint before the overlay is redrawn.
     */
    fun setTexture(texture: Bitmap?, textureColor: Int) {
        texture?.let {
            if (it.width != textureSize.x || it.height != textureSize.y) {
                textureAllocation?.destroy()
                uploadTexture(it)
            } else {
                textureAllocation?.copyFrom(it)
            }
        }
        this.textureColor = textureColor
        applyTexture()
    }

    fun setListener(callback: FillCallback) {
        this.callback = callback
    }

    fun setChangeColors(changeColors: Map<Int, Int>) {
        this.changeColors = changeColors
    }

    /**
     * Paints every color in set black in the current mode, and an empty set does nothing. When an
     * image is loaded and changeColors is null or empty, the image is copied straight into the
     * target instead.
     */
    fun fillColors(set: Set<Int> = selectedSet) {
        if (released) return
        if (set.isEmpty()) return
        imageAllocation?.let {
            if (changeColors?.isEmpty() != false) {
                it.copyTo(if (usePreview) previewBitmap else outBitmap)
                return
            }
        }

        val oldMode = mode
        colorFlags.fill(0)
        for (color in set) {
            colorFlags[(Color.red(color) shl 8) or Color.green(color)] = 1
        }
        lutScript.setMode(mode.code)
        renderFill(Color.BLACK)
        lutScript.setMode(oldMode.code)
    }

    /**
     * Paints the single region under (x, y) with its LookupInfo color. Returns false when the
     * pixel's color is not in colorMap, belongs to another group or is already filled. With reset
     * the preview is cleared and gets only this region; otherwise outBitmap is painted in place.
     */
    fun fillAt(x: Float, y: Float, reset: Boolean = false): Boolean {
        if (released) return false
        val curIndexColor = indexBitmap.getPixel(x.toInt(), y.toInt())
        // The alpha byte is masked off before the lookup.
        val lookupInfo = colorMap[curIndexColor and 0xFFFFFF]
        if (lookupInfo == null
                || lookupInfo.number != groupId
                || lookupInfo.isFilled) {
            return false
        }
        selectedColor = curIndexColor
        val outColor = lookupInfo.color
        colorFlags.fill(0)
        ((Color.red(curIndexColor) shl 8) or Color.green(curIndexColor)).let {
            // With the slot out of pendingColors, a later redraw does not paint over this region
            // with defaultColor.
            pendingColors.remove(it)
            colorFlags[it] = 1
        }
        lutScript.setLookup(colorFlags)
        lutScript.setColor(Short4(Color.red(outColor).toShort(), Color.green(outColor).toShort(), Color.blue(outColor).toShort(), Color.alpha(outColor).toShort()))
        lutScript.setMode(mode.code)

        val pic = if (reset) {
            previewBitmap.eraseColor(Color.TRANSPARENT)
            previewBitmap
        } else outBitmap
        tempAllocation.copyFrom(pic)
        lutScript.prepare()
        lutScript.process(indexAllocation, tempAllocation)
        tempAllocation.copyTo(pic)

        lookupInfo.isFilled = true

        // if this group filled, call callback
        if (pendingColors.isEmpty()) {
            callback?.onColorFilled(lookupInfo.number)
        }

        return true
    }

    /**
     * Marks every unfilled region of groupId as filled, paints them all with color in one pass,
     * drops the overlay and notifies the callback. Returns the filled keys, which is empty when
     * none remained.
     */
    fun fillMatchingColors(color: Int): List<Int> {
        if (released) return emptyList()
        val restColors = colorMap.filter { it.value.number == groupId && !it.value.isFilled }
        val fillColors = restColors.map { it.key }
        restColors.forEach { it.value.isFilled = true }
        if (fillColors.isNotEmpty()) {
            colorFlags.fill(0)
            for (key in fillColors) {
                colorFlags[(Color.red(key) shl 8) or Color.green(key)] = 1
            }
            lutScript.setMode(mode.code)
            renderFill(color)
            pendingColors.clear()
            callback?.onColorFilled(groupId)
        }
        return fillColors
    }

    /**
     * Returns true when at least one filled region of groupId was repainted.
     */
    fun fillGroup(color: Int, useImage: Boolean): Boolean {
        if (released) return false
        // Only regions already filled are redrawn. With useImage false, plain color mode is used
        // even when an image is loaded.
        val allFilledColors = colorMap.filter { it.value.number == groupId && it.value.isFilled }.map { it.key }
        if (allFilledColors.isNotEmpty()) {
            colorFlags.fill(0)
            for (key in allFilledColors) {
                colorFlags[(Color.red(key) shl 8) or Color.green(key)] = 1
            }
            lutScript.setMode((if (useImage) mode else FillMode.COLOR).code)
            renderFill(color)
        }
        return allFilledColors.isNotEmpty()
    }

    /**
     * Clears the texture overlay by painting every pending slot with defaultColor in COLOR mode,
     * then restores the current mode. pendingColors already holds slot indexes, so they index
     * colorFlags directly.
     */
    fun redraw() {
        if (!released && pendingColors.isNotEmpty()) {
            colorFlags.fill(0)
            for (key in pendingColors) {
                colorFlags[key] = mode.code
            }
            lutScript.setMode(FillMode.COLOR.code)
            renderFill(defaultColor)
            pendingColors.clear()
            lutScript.setMode(mode.code)
        }
    }

    /**
     * Draws one step alone into the cleared preview, painting the operateOrder entry at step with
     * its simpleColorMap color. COLOR mode replaces the current mode when that output color is a
     * value of changeColors.
     */
    fun fillOperateStep(step: Int) {
        if (released) return
        colorFlags.fill(0)
        val color = operateOrder!![step]
        colorFlags[((Color.red(color) shl 8) or Color.green(color))] = 1
        val outColor = simpleColorMap[color]!!
        lutScript.setLookup(colorFlags)
        lutScript.setColor(Short4(Color.red(outColor).toShort(), Color.green(outColor).toShort(), Color.blue(outColor).toShort(), Color.alpha(outColor).toShort()))
        val isImage = changeColors?.containsValue(outColor) == true
        lutScript.setMode((if (isImage) FillMode.COLOR else mode).code)
        previewBitmap.eraseColor(Color.TRANSPARENT)
        tempAllocation.copyFrom(previewBitmap)
        lutScript.prepare()
        lutScript.process(indexAllocation, tempAllocation)
        tempAllocation.copyTo(previewBitmap)
    }

    /**
     * Draws the current step, advances stepIndex with wraparound to 0, and returns true when the
     * step just drawn was the last. With three steps and stepIndex 2, step 2 is drawn, stepIndex
     * becomes 0 and the result is true.
     */
    fun advanceStep() = stepIndex.let {
        fillOperateStep(stepIndex++)
        if (stepIndex >= operateOrder!!.size) stepIndex = 0
        it + 1 >= operateOrder!!.size
    }

    /**
     * The flag is set before anything is freed, so later painting calls return early.
     */
    fun release() {
        released = true
        previewBitmap.recycle()
        textureAllocation?.destroy()
        imageAllocation?.destroy()
        indexAllocation.destroy()
        tempAllocation.destroy()
        lutScript.destroy()
        renderScript.destroy()
    }

    fun setGroupId(id: Int) {
        groupId = id
    }

    fun setSelectedSet(set: Set<Int>) {
        selectedSet = set
    }

    /**
     * Removes the old overlay through redraw, then marks each unfilled region of groupId, records
     * its slot in pendingColors and paints it in TEXTURE mode tinted with textureColor. setGroupId
     * alone does not move the overlay, but this does.
     */
    fun applyTexture() {
        if (released || tempAllocation == null || outBitmap == null) {
            return
        }

        redraw()
        colorFlags.fill(0)

        val fillKeys = colorMap
                .filter { it.value.isFilled == false && it.value.number == groupId }
                .map { it.key }
        for (key in fillKeys) {
            val index = (Color.red(key) shl 8) or Color.green(key)
            colorFlags[index] = 1
            pendingColors.add(index)
        }
        if (pendingColors.isNotEmpty()) {
            lutScript.setMode(FillMode.TEXTURE.code)
            renderFill(textureColor)
        }
    }

    /**
     * A single kernel pass that uploads the flag table and color, copies the target into
     * tempAllocation, runs the kernel with the index allocation as input and copies the result
     * back. The target is previewBitmap for the preview constructor, otherwise outBitmap.
     */
    private fun renderFill(color: Int) {
        lutScript.setLookup(colorFlags)
        lutScript.setColor(Short4(Color.red(color).toShort(), Color.green(color).toShort(), Color.blue(color).toShort(), Color.alpha(color).toShort()))
        val pic = if (usePreview) previewBitmap else outBitmap
        tempAllocation.copyFrom(pic)
        lutScript.prepare()
        lutScript.process(indexAllocation, tempAllocation)
        tempAllocation.copyTo(pic)
    }
}
