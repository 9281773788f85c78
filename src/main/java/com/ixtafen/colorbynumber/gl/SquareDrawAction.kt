package com.ixtafen.colorbynumber.gl

import android.opengl.GLES20

/**
 * Draws the square with the outline program. It samples the index texture on unit 0 and the color
 * texture on unit 1, with color as the indexColor uniform.
 */
internal class SquareDrawAction(
    private val square: ColorFillRenderer,
    private val color: FloatArray
) : () -> Unit {

    override fun invoke() {
        val program = square.outlineProgram

        // Add program to OpenGL ES environment
        GLES20.glUseProgram(program)

        // get handle to vertex shader's vPosition member
        val mPositionHandle = GLES20.glGetAttribLocation(program, "vPosition").also {

            // Enable a handle to the square vertices
            GLES20.glEnableVertexAttribArray(it)

            // Prepare the square coordinate data
            val vertexStride = square.vertexStride
            // The normalized flag has no effect for GL_FLOAT data.
            GLES20.glVertexAttribPointer(it, square.getCoordsPerVertex(), GLES20.GL_FLOAT, true, vertexStride, square.vertexBuffer)
        }

        // get handle to the indexColor uniform
        val mFillColorHandle = GLES20.glGetUniformLocation(program, "indexColor").also { handle ->

            // Set color for drawing the square
            GLES20.glUniform4fv(handle, 1, color, 0)
        }

        // get handle to the a_texCoord attribute
        val texCoordLocation = GLES20.glGetAttribLocation(program, "a_texCoord").also {

            GLES20.glEnableVertexAttribArray(it)
            // Texture coordinates are 2 tightly packed floats per vertex, so the stride is 0.
            GLES20.glVertexAttribPointer(it, 2, GLES20.GL_FLOAT, false, 0, square.getFlippedTexCoordBuffer())
        }

        // Set the active texture unit to texture unit 0
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, square.indexTexture[0])
        val textureLocation = GLES20.glGetUniformLocation(program, "index")
        // Sampler uniforms take the texture unit number, not the texture id. 0 and 1 must match
        // the glActiveTexture calls.
        GLES20.glUniform1i(textureLocation, 0)

        GLES20.glActiveTexture(GLES20.GL_TEXTURE1)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, square.colorTexture[0])
        val colorLocation = GLES20.glGetUniformLocation(program, "colorTexture")
        GLES20.glUniform1i(colorLocation, 1)

        // Draw the square
        GLES20.glDrawElements(
            GLES20.GL_TRIANGLES, square.indices.size,
            GLES20.GL_UNSIGNED_SHORT, square.indexBuffer
        )

        // Disable vertex array
        GLES20.glDisableVertexAttribArray(mPositionHandle)
        // Texture coordinates are disabled as well, so a later program using that attribute index
        // doesn't read this buffer.
        GLES20.glDisableVertexAttribArray(texCoordLocation)
    }
}
