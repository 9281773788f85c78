/*
 * Small GL helpers shared by the renderer code: linear range mapping, shader compilation,
 * uploading a bitmap into a texture, bracketing work in a Framebuffer, error checks that throw,
 * and conversion of a color int into RGBA floats.
 */
package com.ixtafen.colorbynumber.gl

import android.graphics.Bitmap
import android.graphics.Color
import android.opengl.GLES20
import android.opengl.GLUtils
import android.util.Log

/**
 * Linear interpolation, so mapRange(720f, 0f, 1440f, 0f, 1f) gives 0.5; equal input bounds divide
 * by zero and give infinity or NaN.
 */
fun mapRange(
    value: Float,
    inputRangeMin: Float,
    inputRangeMax: Float,
    outputRangeMin: Float,
    outputRangeMax: Float
) = outputRangeMin + (value - inputRangeMin) / (inputRangeMax - inputRangeMin) * (outputRangeMax - outputRangeMin)

/**
 * Returns the new shader handle; type chooses a vertex or fragment shader.
 */
fun compileShader(type: Int, shaderCode: String): Int {
    // 创建或选择(type决定)一个着色器
    return GLES20.glCreateShader(type).also { shader ->

        // 添加着色器源码
        GLES20.glShaderSource(shader, shaderCode)
        // 编译
        GLES20.glCompileShader(shader)
    }
}

/**
 * Writes the new texture id into target[0] and leaves it bound to GL_TEXTURE_2D; with autoRecycle
 * the bitmap is freed after upload and must not be used again.
 */
fun Bitmap.toTexture(target: IntArray, linear: Boolean = false, autoRecycle: Boolean = false, repeat: Boolean = false) {
    // Generate texture
    GLES20.glGenTextures(1, target, 0)
    // Bind texture
    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, target[0])

    val filter = if (linear) {
        GLES20.GL_LINEAR
    } else {
        GLES20.GL_NEAREST
    }
    // Set texture parameters
    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, filter)
    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, filter)
    val mode = if (repeat) {
        GLES20.GL_REPEAT
    } else {
        GLES20.GL_CLAMP_TO_EDGE
    }
    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, mode)
    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, mode)

    // Load texture into OpenGL
    GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, this, 0)

    if (autoRecycle) recycle()
}
/**
 * unbind is skipped if block throws, which leaves the framebuffer bound.
 */
fun Framebuffer.use(block: () -> Unit) {
    bind()

    block()

    unbind()
}
/**
 * Each glGetError call returns and clears one flag, so this reports one pending error and throws
 * at the first one it finds.
 */
fun checkGlError(glOperation: String) {
    val error = GLES20.glGetError()
    if (error != GLES20.GL_NO_ERROR) {
        Log.e("MyGLRenderer", "$glOperation: glError $error")
        throw RuntimeException("$glOperation: glError $error")
    }
}


/**
 * The input alpha is dropped and 1 is used; Color.rgb(255, 128, 0) gives about (1, 0.502, 0, 1).
 */
fun colorToFloats(color: Int): FloatArray {
    val fillRed = Color.red(color) / 255f
    val fillGreen = Color.green(color) / 255f
    val fillBlue = Color.blue(color) / 255f
    return floatArrayOf(fillRed, fillGreen, fillBlue, 1f)
}
