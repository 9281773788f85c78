package paint.render.script

import android.support.v8.renderscript.Allocation
import android.support.v8.renderscript.RenderScript
import android.support.v8.renderscript.Short4

/**
 * The colour lookup kernel, in plain code. For every pixel of the index whose slot (red shl 8 or
 * green) is flagged in the lookup, it writes into the target: the flat colour (COLOR), the texture
 * tiled from the top left and multiplied by the colour per channel (TEXTURE), or the picture's pixel
 * at the same place (IMAGE). Every other target pixel keeps its value.
 */
class ColorLutScript(@Suppress("UNUSED_PARAMETER") rs: RenderScript) {
    private var width = 0
    private var height = 0
    private var mode = MODE_COLOR
    private var lookup = IntArray(0x10000)
    private var color = Short4(0, 0, 0, 255)
    private var image: Allocation? = null
    private var texture: Allocation? = null
    private var textureWidth = 1
    private var textureHeight = 1
    private var indexPixels = IntArray(0)
    private var targetPixels = IntArray(0)
    private var imagePixels: IntArray? = null
    private var texturePixels: IntArray? = null

    fun setSize(width: Int, height: Int) {
        this.width = width
        this.height = height
        indexPixels = IntArray(width * height)
        targetPixels = IntArray(width * height)
    }

    fun setImage(image: Allocation?) {
        this.image = image
    }

    /**
     * The texture is read at prepare time, because a same-size texture is later copied into the
     * same allocation.
     */
    fun setTexture(texture: Allocation?, width: Int, height: Int) {
        this.texture = texture
        textureWidth = width
        textureHeight = height
    }

    fun setLookup(lookup: IntArray) {
        this.lookup = lookup
    }

    fun setColor(color: Short4) {
        this.color = color
    }

    fun setMode(mode: Int) {
        this.mode = mode
    }

    fun prepare() {
        imagePixels = if (mode == MODE_IMAGE) image?.let { pixelsOf(it, width * height) } else null
        texturePixels = if (mode == MODE_TEXTURE) texture?.let { pixelsOf(it, textureWidth * textureHeight) } else null
    }

    fun process(index: Allocation, target: Allocation) {
        index.copyTo(indexPixels)
        target.copyTo(targetPixels)
        val a = color.w.toInt() and 0xFF
        val r = color.x.toInt() and 0xFF
        val g = color.y.toInt() and 0xFF
        val b = color.z.toInt() and 0xFF
        val flat = (a shl 24) or (r shl 16) or (g shl 8) or b
        val image = imagePixels
        val texture = texturePixels
        for (y in 0 until height) {
            for (x in 0 until width) {
                val i = y * width + x
                val pixel = indexPixels[i]
                if (lookup[(pixel ushr 8) and 0xFFFF] == 0) continue
                targetPixels[i] = when {
                    mode == MODE_IMAGE && image != null -> image[i]
                    mode == MODE_TEXTURE && texture != null -> {
                        val texel = texture[(y % textureHeight) * textureWidth + x % textureWidth]
                        (((texel ushr 24) * a / 255) shl 24) or
                                ((((texel shr 16) and 0xFF) * r / 255) shl 16) or
                                ((((texel shr 8) and 0xFF) * g / 255) shl 8) or
                                ((texel and 0xFF) * b / 255)
                    }
                    else -> flat
                }
            }
        }
        target.copyFrom(targetPixels)
    }

    fun destroy() {
        imagePixels = null
        texturePixels = null
    }

    private fun pixelsOf(allocation: Allocation, size: Int) = IntArray(size).also { allocation.copyTo(it) }

    companion object {
        const val MODE_COLOR = 1
        const val MODE_TEXTURE = 5
        const val MODE_IMAGE = 6
    }
}
