package com.duowan.mobile.gpuimage.adapter;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import yy.co.cyberagent.android.gpuimage.util.TextureRotationUtil;

/**
 * Draws a textured full-viewport rectangle.
 */
public class RectSpirit2d {
    /**
     * A "full" square, extending from -1 to +1 in both dimensions. When the
     * model/view/projection matrix is identity, this will exactly cover the
     * viewport.
     */
    private static final float FULL_RECTANGLE_COORDS[] = { -1.0f, -1.0f, // 0 bottom
                                                                         // left
            1.0f, -1.0f, // 1 bottom right
            -1.0f, 1.0f, // 2 top left
            1.0f, 1.0f, // 3 top right
    };
    /**
     * These buffers are shared by every instance and never written after creation.
     */
    private static final FloatBuffer FULL_RECTANGLE_BUF = GlUtil.createFloatBuffer(RectSpirit2d.FULL_RECTANGLE_COORDS);

    private static final FloatBuffer FULL_RECTANGLE_TEX_BUF = GlUtil
            .createFloatBuffer(TextureRotationUtil.TEXTURE_NO_ROTATION);

    static {
        GlUtil.createFloatBuffer(TextureRotationUtil.TEXTURE_ROTATED_90);
        GlUtil.createFloatBuffer(TextureRotationUtil.TEXTURE_ROTATED_180);
        GlUtil.createFloatBuffer(TextureRotationUtil.TEXTURE_ROTATED_270);
    }

    /**
     * Texture coordinates go through uTexMatrix, so a SurfaceTexture transform or a flip matrix
     * can be applied without changing the vertex data.
     */
    private static final String VERTEX_SHADER = "" + "uniform mat4 uMVPMatrix;\n"
            + "uniform mat4 uTexMatrix;\n" + "attribute vec4 aPosition;\n" + "attribute vec4 aTextureCoord;\n"
            + "varying vec2 vTextureCoord;\n" + "void main() {\n" + "    gl_Position = uMVPMatrix * aPosition;\n"
            + "    vTextureCoord = (uTexMatrix * aTextureCoord).xy;\n" + "}\n";

    private static final String FRAGMENT_SHADER_2D = "precision mediump float;\n" + "varying vec2 vTextureCoord;\n"
            + "uniform sampler2D sTexture;\n" + "void main() {\n"
            + "    gl_FragColor = texture2D(sTexture, vTextureCoord);\n" + "}\n";

    private static final String FRAGMENT_SHADER_EXT = "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\n" + "varying vec2 vTextureCoord;\n" + "uniform samplerExternalOES sTexture;\n"
            + "void main() {\n" + "    gl_FragColor = texture2D(sTexture, vTextureCoord);\n" + "}\n";

    public static enum ProgramType {
        TEXTURE_2D, TEXTURE_EXT
    };

    private Program program;
    private FloatBuffer vertexData;
    private int coordsPerVertex;
    private int vertexStride;
    private int vertexCount;

    private FloatBuffer textureData;
    private int textureStride;

    /**
     * Creates a rectangle with the specified program type (determines how to
     * handle the texture).
     */
    public RectSpirit2d(ProgramType programType) {
        vertexData = RectSpirit2d.FULL_RECTANGLE_BUF;
        textureData = RectSpirit2d.FULL_RECTANGLE_TEX_BUF;

        coordsPerVertex = 2;
        vertexStride = coordsPerVertex * 4;
        // 8 floats at 2 per vertex give 4 vertices. The stride is 2 floats of 4 bytes, which is 8
        // bytes.
        vertexCount = RectSpirit2d.FULL_RECTANGLE_COORDS.length / coordsPerVertex;
        textureStride = 2 * 4;

        // The program is built here, so an EGL context must be current when a RectSpirit2d is
        // constructed.
        program = new Program(programType);
    }

    /**
     * The MVP is always identity, so the rectangle fills the whole current viewport.
     */
    public void draw(int textureId, float[] texMatrix) {
        program.draw(GlUtil.identityMatrix, vertexData, 0, vertexCount, coordsPerVertex, vertexStride, texMatrix,
                textureData, textureId, textureStride);

    }

    /**
     * Pass false when the EGL context is already gone. The reference is dropped without any GL
     * call.
     */
    public void release(boolean doEglCleanup) {
        if (program != null) {
            if (doEglCleanup) {
                program.deleteProgram();
            }
            program = null;
        }
    }

    public class Program {
        private int programId;
        private int texMatrixLoc;
        private int mvpLoc;
        private int position;
        private int txLocation;
        private int textureTarget;

        /**
         * Prepares the program in the current EGL context.
         */
        public Program(ProgramType type) {
            switch (type) {
            case TEXTURE_2D:
                textureTarget = GLES20.GL_TEXTURE_2D;
                programId = GlUtil.createProgram(RectSpirit2d.VERTEX_SHADER, RectSpirit2d.FRAGMENT_SHADER_2D);
                break;
            case TEXTURE_EXT:
                textureTarget = GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
                programId = GlUtil.createProgram(RectSpirit2d.VERTEX_SHADER, RectSpirit2d.FRAGMENT_SHADER_EXT);
                break;
            default:
                throw new RuntimeException("Unhandled type " + type);
            }
            // createProgram returns 0 when compiling or linking fails. Failing here stops later
            // draws from using program 0.
            if (programId == 0) {
                throw new RuntimeException("Unable to create program");
            }
            Log.d("Grafika", "Created program " + programId + " (" + type + ")");

            // get locations of attributes and uniforms

            position = GLES20.glGetAttribLocation(programId, "aPosition");
            GlUtil.checkLocation(position, "aPosition");
            txLocation = GLES20.glGetAttribLocation(programId, "aTextureCoord");
            GlUtil.checkLocation(txLocation, "aTextureCoord");
            mvpLoc = GLES20.glGetUniformLocation(programId, "uMVPMatrix");
            GlUtil.checkLocation(mvpLoc, "uMVPMatrix");
            texMatrixLoc = GLES20.glGetUniformLocation(programId, "uTexMatrix");
            GlUtil.checkLocation(texMatrixLoc, "uTexMatrix");
        }

        /**
         * Issues the draw call. Does the full setup on every call.
         * 
         * @param mvpMatrix
         *            The 4x4 projection matrix.
         * @param vertexBuffer
         *            Buffer with vertex position data.
         * @param firstVertex
         *            Index of first vertex to use in vertexBuffer.
         * @param vertexCount
         *            Number of vertices in vertexBuffer.
         * @param coordsPerVertex
         *            The number of coordinates per vertex (e.g. x,y is 2).
         * @param vertexStride
         *            Width, in bytes, of the position data for each vertex (often
         *            vertexCount * sizeof(float)).
         * @param texMatrix
         *            A 4x4 transformation matrix for texture coords. (Primarily
         *            intended for use with SurfaceTexture.)
         * @param texBuffer
         *            Buffer with vertex texture data.
         * @param texStride
         *            Width, in bytes, of the texture data for each vertex.
         */
        public void draw(float[] mvpMatrix, FloatBuffer vertexBuffer, int firstVertex, int vertexCount,
                int coordsPerVertex, int vertexStride, float[] texMatrix, FloatBuffer texBuffer, int textureId,
                int texStride) {
            GlUtil.checkGlError("draw start");

            // Select the program.
            GLES20.glUseProgram(programId);
            GlUtil.checkGlError("glUseProgram");

            // Set the texture.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(textureTarget, textureId);

            GLES20.glUniformMatrix4fv(mvpLoc, 1, false, mvpMatrix, 0);
            GlUtil.checkGlError("glUniformMatrix4fv");

            // Load the texture transform matrix.
            GLES20.glUniformMatrix4fv(texMatrixLoc, 1, false, texMatrix, 0);
            GlUtil.checkGlError("glUniformMatrix4fv");

            // Enable the "aPosition" vertex attribute.
            GLES20.glEnableVertexAttribArray(position);
            GlUtil.checkGlError("glEnableVertexAttribArray");

            // Connect vertexBuffer to "aPosition".

            GLES20.glVertexAttribPointer(position, coordsPerVertex, GLES20.GL_FLOAT, false, vertexStride, vertexBuffer);
            GlUtil.checkGlError("glVertexAttribPointer");

            // Enable the "aTextureCoord" vertex attribute.
            GLES20.glEnableVertexAttribArray(txLocation);
            GlUtil.checkGlError("glEnableVertexAttribArray");

            // Connect texBuffer to "aTextureCoord".
            GLES20.glVertexAttribPointer(txLocation, 2, GLES20.GL_FLOAT, false, texStride, texBuffer);
            GlUtil.checkGlError("glVertexAttribPointer");

            // Draw the rect.
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, firstVertex, vertexCount);
            GlUtil.checkGlError("glDrawArrays");

            // Done -- disable vertex array, texture, and program.
            GLES20.glDisableVertexAttribArray(position);
            GLES20.glDisableVertexAttribArray(txLocation);
            GLES20.glBindTexture(textureTarget, 0);
            GLES20.glUseProgram(0);
        }

        /**
         * Releases the program.
         * <p>
         * The appropriate EGL context must be current.
         */
        public void deleteProgram() {
            Log.d("Grafika", "deleting program " + programId);
            GLES20.glDeleteProgram(programId);
            // -1 marks the program as deleted.
            programId = -1;
        }
    }

    /**
     * Replaces the texture coordinates with a copy of the rotated table, then optionally flips
     * them. Horizontal flip changes the x entries (even indices) and vertical flip changes the y
     * entries (odd indices). Both flips apply after the rotation.
     */
    public void setRotation(int rotation, final boolean flipHorizontal, final boolean flipVertical) {

        int textureDataLength = TextureRotationUtil.TEXTURE_NO_ROTATION.length;
        ByteBuffer texturebb = ByteBuffer.allocateDirect(textureDataLength * 4);
        texturebb.order(ByteOrder.nativeOrder());
        textureData = texturebb.asFloatBuffer();

        // rotations other than 0/90/180/270 leave all coordinates at zero
        float[] rotatedTex = new float[TextureRotationUtil.TEXTURE_NO_ROTATION.length];
        switch (rotation) {
        case 90:
            // The table is cloned so the shared static tables are never modified.
            rotatedTex = TextureRotationUtil.TEXTURE_ROTATED_90.clone();
            break;
        case 180:
            rotatedTex = TextureRotationUtil.TEXTURE_ROTATED_180.clone();
            break;
        case 270:
            rotatedTex = TextureRotationUtil.TEXTURE_ROTATED_270.clone();
            break;
        case 0:
            rotatedTex = TextureRotationUtil.TEXTURE_NO_ROTATION.clone();
            break;
        }
        float[] flipped = rotatedTex;
        if (flipHorizontal) {
            flipped = (new float[] { flipCoord(flipped[0]), flipped[1], flipCoord(flipped[2]), flipped[3],
                    flipCoord(flipped[4]), flipped[5], flipCoord(flipped[6]), flipped[7], });
        }
        if (flipVertical) {
            flipped = (new float[] { flipped[0], flipCoord(flipped[1]), flipped[2], flipCoord(flipped[3]), flipped[4],
                    flipCoord(flipped[5]), flipped[6], flipCoord(flipped[7]), });
        }
        float[] textureBuffer = flipped;

        texturebb = ByteBuffer.allocateDirect(textureBuffer.length * 4);
        texturebb.order(ByteOrder.nativeOrder());
        textureData = texturebb.asFloatBuffer();
        textureData.put(textureBuffer);

        // put() moved the position to the end. It is reset so glVertexAttribPointer reads from the
        // first coordinate.
        textureData.position(0);
    }

    /**
     * Maps 0 to 1 and any other value to 0, so it is correct only for coordinates that are exactly
     * 0 or 1.
     */
    private static float flipCoord(final float coord) {
        return coord == 0.0f ? 1.0f : 0.0f;
    }

}
