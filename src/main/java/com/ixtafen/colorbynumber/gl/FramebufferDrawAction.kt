package com.ixtafen.colorbynumber.gl

import android.opengl.GLES20

/**
 * A draw pass run through Framebuffer.use, while the framebuffer is bound. It is given the
 * framebuffer's size, which bind() has set as the viewport.
 */
abstract class FramebufferDrawAction : () -> Unit {
    abstract fun use(width: Int, height: Int)

    override fun invoke() {
        val viewport = IntArray(4)
        // Elements 2 and 3 of the viewport are its width and height: {0,0,512,256} gives use(512,
        // 256).
        GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, viewport, 0)
        use(viewport[2], viewport[3])
    }
}
