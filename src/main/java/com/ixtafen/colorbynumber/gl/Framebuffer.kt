/*
 * Wraps an offscreen GL framebuffer whose color attachment is an RGB texture of the given size,
 * with an optional 16-bit depth renderbuffer. Everything is created in the constructor, so it must
 * be built on a thread with a current GL context, and any failure there throws a RuntimeException.
 * Callers bind to draw into the texture with a matching viewport and unbind to go back to the
 * default framebuffer; the Framebuffer.use extension in GlUtils brackets a block with these two
 * calls. unbind can also read the pixels back into a PNG when a save is pending.
 */
package com.ixtafen.colorbynumber.gl

import android.graphics.Bitmap
import android.opengl.GLES20
import java.io.BufferedOutputStream
import java.io.FileOutputStream
import java.nio.ByteBuffer

class Framebuffer(private val width: Int, private val height: Int, private val useDepth: Boolean = false) {

    private var textureId: Int = 0
    private var framebufferId: Int = 0
    private var renderbufferId: Int = 0
    private var pendingSave = false

    init {
        prepareFramebuffer(width, height)
    }

    private fun prepareFramebuffer(width: Int, height: Int) {
        val ids = IntArray(1)

        // Checking first makes any earlier GL error show up here rather than being blamed on the
        // calls below.
        checkGlError("prepareFramebuffer start")

        GLES20.glGenTextures(1, ids, 0)
        checkGlError("glGenTextures")
        textureId = ids[0]
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId)
        checkGlError("glBindTexture $textureId")
        // Null data only allocates storage; the contents stay undefined until the clear further
        // down.
        GLES20.glTexImage2D(
            GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGB, width, height,
            0, GLES20.GL_RGB, GLES20.GL_UNSIGNED_BYTE, null
        )
        // Non-mipmapped filtering keeps this single-level texture complete in GLES 2.0, and
        // clamping stops edge pixels from wrapping around.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE)
        checkGlError("glTexParameter")

        // The same ids array is reused, which is safe because each id is copied to its field
        // before the next glGen call.
        GLES20.glGenFramebuffers(1, ids, 0)
        checkGlError("glGenFramebuffers")
        framebufferId = ids[0]
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferId)
        checkGlError("glBindFramebuffer $framebufferId")

        // A depth attachment is only needed when the content drawn here uses depth testing.
        if (useDepth) {
            GLES20.glGenRenderbuffers(1, ids, 0)
            checkGlError("glGenRenderbuffers")
            renderbufferId = ids[0]
            GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, renderbufferId)
            checkGlError("glBindRenderbuffer $renderbufferId")
            GLES20.glRenderbufferStorage(
                GLES20.GL_RENDERBUFFER, GLES20.GL_DEPTH_COMPONENT16, width, height
            )
            checkGlError("glRenderbufferStorage")
            GLES20.glFramebufferRenderbuffer(
                GLES20.GL_FRAMEBUFFER, GLES20.GL_DEPTH_ATTACHMENT, GLES20.GL_RENDERBUFFER, renderbufferId
            )
            checkGlError("glFramebufferRenderbuffer")
        }

        GLES20.glFramebufferTexture2D(
            GLES20.GL_FRAMEBUFFER,
            GLES20.GL_COLOR_ATTACHMENT0,
            GLES20.GL_TEXTURE_2D,
            textureId,
            0
        )
        checkGlError("glFramebufferTexture2D")

        // An incomplete framebuffer cannot be drawn into, so construction fails instead of
        // returning an unusable object.
        val status = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER)
        if (status != GLES20.GL_FRAMEBUFFER_COMPLETE) {
            throw RuntimeException("Framebuffer not complete, status=$status")
        }

        //Set the background clear color to white.
        GLES20.glClearColor(1f, 1f, 1f, 1f)

        // Clear the color buffer to set the background to white
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)

        // The clear above ran while this framebuffer was bound, so the texture starts white; all
        // bindings are then reset so later GL calls do not touch this target by accident.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
        GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, 0)

        checkGlError("prepareFramebuffer done")
    }

    private fun saveScreenshot() {
        // Four bytes per RGBA pixel, so 1440×1440 needs 8,294,400 bytes; it reads from whichever
        // framebuffer is bound, so it has to run before unbind switches back to 0.
        val pixels = ByteBuffer.allocateDirect(width * height * 4)
        pixels.rewind()
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels)
        BufferedOutputStream(FileOutputStream("/sdcard/a.png")).use {
            val bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            // Rewound so that the copy starts at the first pixel.
            pixels.rewind()
            bmp.copyPixelsFromBuffer(pixels)
            bmp.compress(Bitmap.CompressFormat.PNG, 100, it)
            bmp.recycle()
        }
    }

    /**
     * The viewport is set to the texture size, and unbind does not restore it, so callers must
     * reset the screen viewport afterward.
     */
    fun bind() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferId)
        GLES20.glViewport(0, 0, width, height)
    }

    /**
     * The pending save runs before rebinding the default framebuffer so that it reads this
     * framebuffer's pixels.
     */
    fun unbind() {
        if (pendingSave) {
            saveScreenshot()
            pendingSave = false
        }

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0)
    }

    @Suppress("unused")
    fun getTextureId(): Int = textureId
}
