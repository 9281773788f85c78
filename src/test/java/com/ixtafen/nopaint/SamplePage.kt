package com.ixtafen.nopaint

import android.graphics.Bitmap
import android.graphics.Color
import java.io.InputStream
import java.util.zip.ZipFile

/**
 * The sample page as the content server serves it: three 100 px wide columns, regions 0x100 and
 * 0x300 are number 1 (red), 0x200 is number 2 (green).
 */
const val RED = 0xFFFF0000.toInt()
/**
 * Colours the tests expect: RED and GREEN as the page's defaults, TINT as the texture colour,
 * PICTURE_LEFT as the picture's left column.
 */
const val GREEN = 0xFF00FF00.toInt()
const val TINT = 0xFF808080.toInt()
const val PICTURE_LEFT = 0xFF3366CC.toInt()

/** One white and one black texel: the hatch alternates tint and black along x. */
fun texture(): Bitmap = Bitmap.createBitmap(intArrayOf(Color.WHITE, Color.BLACK), 2, 1, Bitmap.Config.ARGB_8888)

/**
 * filled of null means no saved regions; changes maps a default colour to the user's replacement.
 */
class SamplePage(private val name: String = "sample",
                 private val filled: List<Int>? = null,
                 private val changes: Map<Int, Int> = emptyMap(),
                 private val slide: Boolean = true) : PageSource {
    // The path is relative to the test's working directory.
    private val zip = ZipFile("stubs/content/$name.zip")

    // Entries are named after the page plus a suffix; a missing entry gives null.
    fun entry(suffix: String): InputStream? = zip.getEntry(name + suffix)?.let { zip.getInputStream(it) }

    // These entries are required: a missing one fails at once.
    override fun openIndexStream() = entry(".webp")!!
    override fun openConfigStream() = entry(".csv")!!
    override fun openCoverStream() = entry(".svg")!!
    override fun openFillStream(): InputStream? = null
    // The colour image is optional and null for pages without one.
    override fun openColorStream() = entry("-color.webp")
    override fun getRegions() = filled
    override fun getRegionColors() = changes
    override fun isFixMinRadius() = false
    override fun getTexture() = texture()
    override fun isSlideColor() = slide
    override fun isVibration() = false
    override fun getTextureColor() = TINT
}

/** The sample page as the share screen hands it to the still image, with region 0x100 filled. */
class SampleStill(private val page: SamplePage = SamplePage()) : PaintSource {
    override fun openIndexStream() = page.openIndexStream()
    override fun openCoverStream() = page.openCoverStream()
    override fun openConfigStream() = page.openConfigStream()
    override fun isFixMinRadius() = false
    override fun getRegionColors() = emptyMap<Int, Int>()
    override fun getRegions() = listOf(0x100)
}

/** The sample page as the share screen hands it to the replay and the video, 0x100 then 0x200 filled. */
class SampleReplay(private val page: SamplePage = SamplePage()) : FrameResourceProvider {
    override fun openIndexStream() = page.openIndexStream()
    override fun openSvgStream() = page.openCoverStream()
    override fun openCsvStream() = page.openConfigStream()
    override fun isCompact() = false
    override fun openColorStream() = page.openColorStream()
    override fun getCellIds() = listOf(0x100, 0x200)
    override fun getRemapTable() = emptyMap<Int, Int>()
    /**
     * Matches the page's 300 px width.
     */
    override fun getSize() = 300
    override fun getFrameCount() = 2
    override fun getFrame(index: Int): Bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)
    override fun getOverlayBitmap(): Bitmap? = null
}
