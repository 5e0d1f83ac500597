package yy.co.cyberagent.android.gpuimage;

import android.opengl.GLES20;

import com.duowan.mobile.gpuimage.adapter.GlUtil;

import java.nio.FloatBuffer;

/**
 * A GPU image filter: draws a 2D texture into the current frame buffer through its shaders. This
 * base filter leaves the picture as it is; subclasses give other fragment shaders.
 */
public class GPUImageFilter {
    public static final String NO_FILTER_VERTEX_SHADER =
            "attribute vec4 position;\n"
            + "attribute vec4 inputTextureCoordinate;\n"
            + "varying vec2 textureCoordinate;\n"
            + "void main() {\n"
            + "    gl_Position = position;\n"
            + "    textureCoordinate = inputTextureCoordinate.xy;\n"
            + "}";
    public static final String NO_FILTER_FRAGMENT_SHADER =
            "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main() {\n"
            + "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n"
            + "}";
    private static final float[] CUBE = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    private static final float[] TEXTURE = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};

    private final String vertexShader;
    private final String fragmentShader;
    private final FloatBuffer cubeBuffer = GlUtil.createFloatBuffer(CUBE);
    private final FloatBuffer textureBuffer = GlUtil.createFloatBuffer(TEXTURE);
    protected int program;
    protected int outputWidth;
    protected int outputHeight;
    private boolean initialized;

    public GPUImageFilter() {
        this(NO_FILTER_VERTEX_SHADER, NO_FILTER_FRAGMENT_SHADER);
    }

    public GPUImageFilter(String vertexShader, String fragmentShader) {
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
    }

    public final void init() {
        if (!initialized) {
            program = GlUtil.createProgram(vertexShader, fragmentShader);
            initialized = program != 0;
        }
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void onOutputSizeChanged(int width, int height) {
        outputWidth = width;
        outputHeight = height;
    }

    public void onDraw(int textureId) {
        if (!initialized) {
            return;
        }
        GLES20.glUseProgram(program);
        GLES20.glViewport(0, 0, outputWidth, outputHeight);
        int position = GLES20.glGetAttribLocation(program, "position");
        int coordinate = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(coordinate, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(coordinate);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "inputImageTexture"), 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(coordinate);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    public void destroy() {
        if (initialized) {
            GLES20.glDeleteProgram(program);
        }
        initialized = false;
        program = 0;
    }
}
