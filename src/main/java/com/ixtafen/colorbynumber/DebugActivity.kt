package com.ixtafen.colorbynumber

import android.opengl.GLSurfaceView
import android.os.Bundle
import com.ixtafen.colorbynumber.gl.Framebuffer
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

/**
 * A developer screen for GL memory: the GL thread first uploads one large texture, then each tap
 * keeps one more large framebuffer and logs the memory left.
 */
class DebugActivity : BaseActivity() {
    val items = ArrayList<Framebuffer>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = GLSurfaceView(this)
        view.setEGLContextClientVersion(2)
        view.setRenderer(object : GLSurfaceView.Renderer {
            // Runs on the GL thread each time the surface is created, so the warm-up repeats after
            // the context is lost.
            override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) = GlWarmupTask.run()

            override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {}

            override fun onDrawFrame(gl: GL10?) {}
        })
        // queueEvent runs the task on the GL thread, where the GL context is current.
        view.setOnClickListener { view.queueEvent(MemoryLogRunnable(this)) }
        setContentView(view)
    }
}
