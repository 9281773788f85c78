/*
 * Draws a color-by-number page with OpenGL ES 2.0 as one textured quad. The constructor builds the
 * quad buffers and compiles and links two programs. It uploads the index, cover and color bitmaps
 * as textures and allocates a framebuffer the size of the index bitmap, so it needs a current GL
 * context on the calling thread. setIndexColor uses the outline program to draw the color texture
 * into that framebuffer wherever the index texture equals the given color. draw then shows the
 * framebuffer, lets the color texture through for matching pixels near the touch point, adds an
 * animated ripple and can multiply by the cover.
 */
package com.ixtafen.colorbynumber.gl

import android.content.Context
import android.graphics.Bitmap
import android.opengl.GLES20
import android.os.SystemClock
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import java.nio.ShortBuffer

class ColorFillRenderer(
 private val context: Context,
 indexBitmap: Bitmap,
 coverBitmap: Bitmap,
 colorBitmap: Bitmap,
 private val resolution: FloatArray) {

    private val coordsPerVertex = 3         // Position dimensions
    /**
     * Half the quad's side in clip units; with 1 and no transform the quad spans -1..1, the whole
     * viewport.
     */
    private val extent = 1f

    // GL draw order.
    internal val indices = shortArrayOf(0, 1, 2, 0, 2, 3)

    internal val vertexStride = coordsPerVertex * 4 // 3 floats * 4 bytes / float
    internal val vertexBuffer: FloatBuffer

    // GL draw order
    internal val indexBuffer: ShortBuffer

    // GL textures
    internal val indexTexture = IntArray(1)
    private val coverTexture = IntArray(1)
    internal val colorTexture = IntArray(1)
    /**
     * Main program (vertexShader with indexFragmentShader), used by draw.
     */
    private val program: Int
    /**
     * Outline program, used by SquareDrawAction; it applies no MVP transform, so the quad always
     * fills the render target.
     */
    internal val outlineProgram: Int

    // Shader sources
    private val outlineFragmentShader = "\n" +
            "            precision highp float;\n" +
            "            varying vec2 v_texCoord;\n" +
            "            uniform vec4 indexColor;\n" +
            "            uniform sampler2D index;\n" +
            "            uniform sampler2D colorTexture;\n" +
            "            void main() {\n" +
            "              if(texture2D(index, v_texCoord) == indexColor) {\n" +
            "                gl_FragColor = texture2D(colorTexture, v_texCoord);\n" +
            "              } else {\n" +
            "                discard;\n" +
            "              };\n" +
            "\n" +
            "            }\n" +
            "    "
    /**
     * Passes positions through untransformed, unlike vertexShader. It feeds outlineFragmentShader,
     * which keeps the color texture where the index equals indexColor and discards every other
     * fragment, leaving the target unchanged there.
     */
    private val outlineVertexShader = "\n" +
            "            attribute vec4 vPosition;\n" +
            "            attribute vec2 a_texCoord;\n" +
            "            varying vec2 v_texCoord;\n" +
            "            void main() {\n" +
            "               v_texCoord = a_texCoord;\n" +
            "               gl_Position = vPosition;\n" +
            "            }\n" +
            "    "

    private val vertexShader = "\n" +
            "            uniform mat4 uMVPMatrix;\n" +
            "            attribute vec4 vPosition;\n" +
            "            varying vec2 v_texCoord;\n" +
            "            attribute vec2 a_texCoord;\n" +
            "            void main() {\n" +
            "               gl_Position = uMVPMatrix * vPosition;\n" +
            "               v_texCoord = a_texCoord;\n" +
            "            }\n" +
            "    "

    /**
     * Ripple: each texel shifts along its direction from the center by dir*(sin(dist*50 -
     * time*15)+0.5)/30. At coords (1, 0.5) and time 0, dir is (0.5, 0), dist is 0.5 and sin(25) ≈
     * -0.132, so x moves by about 0.0061; the center never moves. Within radius of touchPos, both
     * in texture coordinates, texels whose index value exactly equals indexColor take the color
     * texture. All other texels take the background framebuffer, which is multiplied by cover when
     * showCover is set.
     */
    private val indexFragmentShader = "\n" +
            "            precision highp float;\n" +
            "            varying vec2 v_texCoord;\n" +
            "            uniform vec4 indexColor;\n" +
            "            uniform sampler2D index;\n" +
            "            uniform sampler2D background;\n" +
            "            uniform sampler2D cover;\n" +
            "            uniform sampler2D colorTexture;\n" +
            "            uniform bool showCover;\n" +
            "            uniform float time;\n" +
            "            uniform float radius;\n" +
            "            uniform vec2 touchPos;\n" +
            "            uniform vec2 resolution;\n" +
            "            void main() {\n" +
            "            \n" +
            "                vec2 coords = v_texCoord.st;\n" +
            "                vec2 dir = coords - vec2(.5);\n" +
            "                float dist = distance(coords, vec2(.5));\n" +
            "                vec2 offset = dir * (sin(dist * 50. - time*15.) + .5) / 30.;\n" +
            "                vec2 texCoord = coords + offset;\n" +
            "                \n" +
            "                //texCoord = v_texCoord.st;\n" +
            "            \n" +
            "              vec4 a = texture2D(index, texCoord);\n" +
            "              bool b = false;\n" +
            "              \n" +
            "              if(distance(texCoord, touchPos) <= radius) {\n" +
            "                 b = a == indexColor;\n" +
            "              }\n" +
            "              \n" +
            "//              b = true;\n" +
            "              \n" +
            "              vec4 c;\n" +
            "\n" +
            "              if(b) {\n" +
            "                c = texture2D(colorTexture, texCoord);\n" +
            "              } else {\n" +
            "                c = texture2D(background, texCoord);\n" +
            "              };\n" +
            "              \n" +
            "              if (showCover) {\n" +
            "                 gl_FragColor = c * texture2D(cover, texCoord);\n" +
            "              } else {\n" +
            "                 gl_FragColor = c;\n" +
            "              }\n" +
            "\n" +
            "            }\n" +
            "    "



    private val texCoordBuffer: FloatBuffer
    private val flippedTexCoordBuffer: FloatBuffer
    private var backgroundTexture: Framebuffer
    /**
     * Start of the ripple clock; draw passes the seconds since this as time.
     */
    private var startTimeMillis: Long


    init {
        // Create the vertex buffer.
        val vertices = floatArrayOf(
                -extent, extent, 0.0f,     // top left
                -extent, -extent, 0.0f,    // bottom left
                extent, -extent, 0.0f,     // bottom right
                extent, extent, 0.0f       // top right
        )
        // Direct buffers in native byte order, which GL reads from native memory; position(0)
        // rewinds after put so GL starts at the first vertex.
        vertexBuffer = ByteBuffer.allocateDirect(vertices.size * 4).order(ByteOrder.nativeOrder()).asFloatBuffer()
        vertexBuffer.put(vertices)
        vertexBuffer.position(0)


        // initialize byte buffer for the draw list
        indexBuffer = ByteBuffer.allocateDirect(indices.size * 2).order(ByteOrder.nativeOrder()).asShortBuffer()
        indexBuffer.put(indices)
        indexBuffer.position(0)

        val vs = compileShader(GLES20.GL_VERTEX_SHADER, vertexShader)
        val fs = compileShader(GLES20.GL_FRAGMENT_SHADER, indexFragmentShader)
        program = GLES20.glCreateProgram()             // create empty OpenGL Program
        GLES20.glAttachShader(program, vs)   // add vertex shader
        GLES20.glAttachShader(program, fs) // add fragment shader
        GLES20.glLinkProgram(program)

        val ovs = compileShader(GLES20.GL_VERTEX_SHADER, outlineVertexShader)
        val ofs = compileShader(GLES20.GL_FRAGMENT_SHADER, outlineFragmentShader)
        outlineProgram = GLES20.glCreateProgram()
        GLES20.glAttachShader(outlineProgram, ovs)
        GLES20.glAttachShader(outlineProgram, ofs)
        GLES20.glLinkProgram(outlineProgram)

        indexBitmap.toTexture(indexTexture)
        coverBitmap.toTexture(coverTexture, true, true)
        colorBitmap.toTexture(colorTexture, true, true)

        // Paired with the vertices in order top-left, bottom-left, bottom-right, top-right:
        // top-left samples (0,0) and bottom-left (0,1), so t grows downward on screen.
        val texCoords = floatArrayOf(0f, 0f, 0f, 1f, 1f, 1f, 1f, 0f)
        texCoordBuffer = ByteBuffer.allocateDirect(texCoords.size * 4).order(ByteOrder.nativeOrder()).asFloatBuffer()
        texCoordBuffer.put(texCoords)
        texCoordBuffer.position(0)

        // Same corners with t mirrored, so top-left samples (0,1). SquareDrawAction writes into
        // the framebuffer with these, while draw reads that framebuffer with the unflipped set.
        val flippedTexCoords = floatArrayOf(0f, 1f, 0f, 0f, 1f, 0f, 1f, 1f)
        flippedTexCoordBuffer = ByteBuffer.allocateDirect(flippedTexCoords.size * 4).order(ByteOrder.nativeOrder()).asFloatBuffer()
        flippedTexCoordBuffer.put(flippedTexCoords)
        flippedTexCoordBuffer.position(0)

        // Sized to the index bitmap so each framebuffer texel lines up with one index texel.
        backgroundTexture = Framebuffer(indexBitmap.width, indexBitmap.height)
        startTimeMillis = SystemClock.elapsedRealtime()
    }

    fun getCoordsPerVertex() = coordsPerVertex

    // Copies the color texture into the framebuffer wherever the index texture matches indexColor.
    inner class SquareDrawAction(private val indexColor: FloatArray): FramebufferDrawAction() {
        override fun use(width: Int, height: Int) {
            GLES20.glUseProgram(outlineProgram)
            val position = GLES20.glGetAttribLocation(outlineProgram, "vPosition")
            GLES20.glEnableVertexAttribArray(position)
            GLES20.glVertexAttribPointer(
                    position, getCoordsPerVertex(),
                    GLES20.GL_FLOAT, false,
                    vertexStride, vertexBuffer)
            val texCoord = GLES20.glGetAttribLocation(outlineProgram, "a_texCoord")
            GLES20.glEnableVertexAttribArray(texCoord)
            GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 0, getFlippedTexCoordBuffer())
            val color = GLES20.glGetUniformLocation(outlineProgram, "indexColor")
            GLES20.glUniform4fv(color, 1, indexColor, 0)
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, indexTexture[0])
            GLES20.glUniform1i(GLES20.glGetUniformLocation(outlineProgram, "index"), 0)
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1)
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, colorTexture[0])
            GLES20.glUniform1i(GLES20.glGetUniformLocation(outlineProgram, "colorTexture"), 1)
            // Six indices draw the quad as two triangles sharing the 0–2 diagonal.
            GLES20.glDrawElements(
                    GLES20.GL_TRIANGLES, indices.size,
                    GLES20.GL_UNSIGNED_SHORT, indexBuffer)
            GLES20.glDisableVertexAttribArray(position)
            GLES20.glDisableVertexAttribArray(texCoord)
        }
    }

    /**
     * Hands a SquareDrawAction to backgroundTexture.use. Because the shader compares with exact
     * vec4 equality, indexColor must hold the RGBA values the index texture samples to.
     */
    fun setIndexColor(indexColor: FloatArray) {
        backgroundTexture.use(SquareDrawAction(indexColor))
    }

    /**
     * Texture units: 0 index, 1 background framebuffer, 2 cover, 3 color. The viewport comes from
     * resolution, so [1080, 1920] gives a 1080×1920 viewport. touch and radius are in texture
     * coordinates, because the shader compares them with texCoord.
     */
    fun draw(mvpMatrix: FloatArray, touch: FloatArray, indexColor: FloatArray, radius: Float, showCover: Boolean) {
        GLES20.glViewport(0, 0, resolution[0].toInt(), resolution[1].toInt())
        GLES20.glUseProgram(program)
        val position = GLES20.glGetAttribLocation(program, "vPosition")
        GLES20.glEnableVertexAttribArray(position)
        GLES20.glVertexAttribPointer(
                position, coordsPerVertex,
                GLES20.GL_FLOAT, false,
                vertexStride, vertexBuffer)
        val loc = GLES20.glGetUniformLocation(program, "indexColor")
        GLES20.glUniform4fv(loc, 1, indexColor, 0)
        val mvp  = GLES20.glGetUniformLocation(program, "uMVPMatrix")
        checkGlError("glGetUniformLocation")
        GLES20.glUniformMatrix4fv(mvp, 1, false, mvpMatrix, 0)
        checkGlError("glUniformMatrix4fv")
        val texCoord = GLES20.glGetAttribLocation(program, "a_texCoord")
        GLES20.glEnableVertexAttribArray(texCoord)
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer)
        val showCoverLocation = GLES20.glGetUniformLocation(program, "showCover")
        GLES20.glUniform1i(showCoverLocation, if(showCover) 1 else 0)
        // Seconds since construction as a float, so 2500 ms gives 2.5; this drives the ripple
        // phase.
        val time = (SystemClock.elapsedRealtime() - startTimeMillis) / 1000f
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "time"), time)
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, indexTexture[0])
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "index"), 0)
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, backgroundTexture.getTextureId())
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "background"), 1)
        GLES20.glActiveTexture(GLES20.GL_TEXTURE2)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, coverTexture[0])
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "cover"), 2)
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, colorTexture[0])
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "colorTexture"), 3)
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "radius"), radius)
        GLES20.glUniform2f(GLES20.glGetUniformLocation(program, "touchPos"), touch[0], touch[1])
        GLES20.glUniform2f(GLES20.glGetUniformLocation(program, "resolution"), resolution[0], resolution[1])
        GLES20.glDrawElements(
                GLES20.GL_TRIANGLES, indices.size,
                GLES20.GL_UNSIGNED_SHORT, indexBuffer)
        GLES20.glDisableVertexAttribArray(position)
        GLES20.glDisableVertexAttribArray(texCoord)
    }

    fun getFlippedTexCoordBuffer() = flippedTexCoordBuffer
}
