/*
 * Applies skin smoothing and whitening to an external OES source texture in four render passes
 * that share one framebuffer object and three offscreen textures. The first three passes run at a
 * reduced preview size: they write the squared source colours, average those squares vertically,
 * then average the source itself vertically while storing a YCbCr skin weight in alpha. The last
 * pass runs at output size. It finishes both averages horizontally, applies a guided-filter style
 * edge-preserving smooth, a log whitening curve and a green-channel blend, and mixes the result
 * over the source by the skin weight. onOutputSizeChanged must run before onDraw to size the
 * textures and create the framebuffer, and getLastTextureID exposes the result.
 */
package yy.co.cyberagent.android.gpuimage;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import yy.co.cyberagent.android.gpuimage.util.Drawable2d;
import yy.co.cyberagent.android.gpuimage.util.GLTexture;
import yy.co.cyberagent.android.gpuimage.util.Shader;

public class GPUImageBeautyFace3Filter extends GPUImageFilter {
    // 四边形Drawable
    private Drawable2d mRectDrawable = new Drawable2d();
    // 单位矩阵
    private float[] IDENTITY_MATRIX = new float[16];

    // 磨皮均值II Shader
    public static final String MEAN_V0_SHADER =
            "uniform mat4 uMVPMatrix;\n" +
                    "uniform mat4 uTexMatrix;\n" +
                    "\n" +
                    "attribute vec4 aPosition;\n" +
                    "attribute vec4 aTextureCoord;\n" +
                    "\n" +
                    "varying vec2 vTexCoord;\n" +
                    "varying vec2 vEffectTexCoord;\n" +
                    "\n" +
                    "void main() {\n" +
                    "    gl_Position = uMVPMatrix * aPosition;\n" +
                    "    vTexCoord = (uTexMatrix * aTextureCoord).xy;\n" +
                    "    vEffectTexCoord = (aTextureCoord).xy;\n" +
                    "}\n";
    public static final String MEAN_F0_SHADER =
            "#extension GL_OES_EGL_image_external : require\n" +
                    "precision mediump float;\n" +
                    "varying vec2 vTexCoord;\n" +
                    "uniform samplerExternalOES uSrcTexture;\n" +
                    "\n" +
                    "void main()\n" +
                    "{\n" +
                    "    lowp vec3 pixel = texture2D(uSrcTexture, vTexCoord).rgb;\n" +
                    "    gl_FragColor = vec4(pixel * pixel, 1.0);\n" +
                    "}\n";
    /**
     * Positions go through uMVPMatrix and texture coordinates through uTexMatrix, both supplied by
     * renderQuad.
     */
    public static final String MEAN_V1_SHADER =
            "uniform mat4 uMVPMatrix;\n" +
                    "uniform mat4 uTexMatrix;\n" +
                    "\n" +
                    "attribute vec4 aPosition;\n" +
                    "attribute vec4 aTextureCoord;\n" +
                    "\n" +
                    "varying vec2 vTexCoord;\n" +
                    "varying vec2 vEffectTexCoord;\n" +
                    "\n" +
                    "void main() {\n" +
                    "    gl_Position = uMVPMatrix * aPosition;\n" +
                    "    vTexCoord = (uTexMatrix * aTextureCoord).xy;\n" +
                    "    vEffectTexCoord = (aTextureCoord).xy;\n" +
                    "}\n";
    /**
     * Averages the squared colours along a vertical line of samples, with uBoxHeight and uYStep in
     * texture units. With mBlur 31 and a 4-pixel step, j starts at -15.5 px and takes 8 samples
     * (-15.5, -11.5, ..., 12.5) before reaching 16.5. num counts the samples actually taken, so
     * the divisor follows any box-to-step ratio.
     */
    public static final String MEAN_F1_SHADER =
            "precision mediump float;\n" +
                    "varying vec2 vTexCoord;\n" +
                    "uniform sampler2D uSrcTexture;\n" +
                    "uniform float uBoxHeight;\n" +
                    "uniform float uYStep;\n" +
                    "\n" +
                    "void main()\n" +
                    "{\n" +
                    "    lowp vec3 sum_II = vec3(0.0, 0.0, 0.0);\n" +
                    "    lowp float halfH = uBoxHeight / 2.0;\n" +
                    "    int num = 0;\n" +
                    "    for (lowp float j = -halfH; j < halfH; j += uYStep)\n" +
                    "    {\n" +
                    "        sum_II += texture2D(uSrcTexture, vTexCoord + vec2(0, j)).rgb;\n" +
                    "        num ++;\n" +
                    "    }\n" +
                    "\n" +
                    "    gl_FragColor = vec4(sum_II / float(num), 1.0);\n" +
                    "    // lowp vec3 pixel = texture2D(uSrcTexture, vTexCoord).rgb;\n" +
                    "    // gl_FragColor = vec4(pixel, 1.0);\n" +
                    "}\n";

    // 磨皮效果Shader
    public static final String EFEACT_V0_SHADER =
            "uniform mat4 uMVPMatrix;\n" +
                    "uniform mat4 uTexMatrix;\n" +
                    "\n" +
                    "attribute vec4 aPosition;\n" +
                    "attribute vec4 aTextureCoord;\n" +
                    "\n" +
                    "varying vec2 vTexCoord;\n" +
                    "varying vec2 vEffectTexCoord;\n" +
                    "\n" +
                    "void main() {\n" +
                    "    gl_Position = uMVPMatrix * aPosition;\n" +
                    "    vTexCoord = (uTexMatrix * aTextureCoord).xy;\n" +
                    "    vEffectTexCoord = (aTextureCoord).xy;\n" +
                    "}\n";
    /**
     * Stores the vertical box mean of the source colour in rgb and a skin weight in alpha, from
     * the mean colour converted to 0..255 Cb and Cr. Inside Cb 77 to 127 and Cr 133 to 173 the
     * weight is 1. Outside, each term falls off linearly over 100 units from the range centres 102
     * and 153, then the average is squared. For example, Cb 62 with Cr 153 gives ((0.6 + 1.0) / 2)
     * squared = 0.64.
     */
    public static final String EFEACT_F0_SHADER =
            "#extension GL_OES_EGL_image_external : require\n" +
                    "precision mediump float;\n" +
                    "varying vec2 vTexCoord;         // (0.0, 0.0) to (1.0, 1.0)\n" +
                    "uniform samplerExternalOES uSrcTexture;\n" +
                    "\n" +
                    "// uniform float uBoxWidth;\n" +
                    "uniform float uBoxHeight;\n" +
                    "// uniform float uXStep;\n" +
                    "uniform float uYStep;\n" +
                    "\n" +
                    "void main()\n" +
                    "{\n" +
                    "//    lowp vec3 sum = vec3(0.0, 0.0, 0.0);\n" +
                    "//    sum += texture2D(uSrcTexture, vTexCoord + vBlurTextureCoord[0]).rgb * 0.05;\n" +
                    "//    sum += texture2D(uSrcTexture, vTexCoord + vBlurTextureCoord[1]).rgb * 0.09;\n" +
                    "//    sum += texture2D(uSrcTexture, vTexCoord + vBlurTextureCoord[2]).rgb * 0.12;\n" +
                    "//    sum += texture2D(uSrcTexture, vTexCoord + vBlurTextureCoord[3]).rgb * 0.15;\n" +
                    "//    sum += texture2D(uSrcTexture, vTexCoord + vBlurTextureCoord[4]).rgb * 0.18;\n" +
                    "//    sum += texture2D(uSrcTexture, vTexCoord + vBlurTextureCoord[5]).rgb * 0.15;\n" +
                    "//    sum += texture2D(uSrcTexture, vTexCoord + vBlurTextureCoord[6]).rgb * 0.12;\n" +
                    "//    sum += texture2D(uSrcTexture, vTexCoord + vBlurTextureCoord[7]).rgb * 0.09;\n" +
                    "//    sum += texture2D(uSrcTexture, vTexCoord + vBlurTextureCoord[8]).rgb * 0.05;\n" +
                    "//    gl_FragColor = vec4(sum, 1.0);\n" +
                    "\n" +
                    "    lowp vec3 sum_I = vec3(0.0, 0.0, 0.0);\n" +
                    "//    lowp float halfW = uBoxWidth / 2.0;\n" +
                    "    lowp float halfH = uBoxHeight / 2.0;\n" +
                    "    int num = 0;\n" +
                    "    for (lowp float j = -halfH; j < halfH; j += uYStep)\n" +
                    "    {\n" +
                    "        lowp vec3 pixel = texture2D(uSrcTexture, vTexCoord + vec2(0, j)).rgb;\n" +
                    "        sum_I += pixel;\n" +
                    "        // sum_II += pixel * pixel;\n" +
                    "        num ++;\n" +
                    "    }\n" +
                    "\n" +
                    "    gl_FragColor.rgb = sum_I / float(num);\n" +
                    "\n" +
                    "    lowp float Cb = -0.148 * gl_FragColor.r * 255.0 - 0.291 * gl_FragColor.g * 255.0 + 0.439 * gl_FragColor.b * 255.0 + 128.0;\n" +
                    "    lowp float Cr = 0.439 * gl_FragColor.r * 255.0 - 0.368 * gl_FragColor.g * 255.0 - 0.071 * gl_FragColor.b * 255.0 + 128.0;\n" +
                    "    if (Cb > 77.0 && Cb < 127.0 && Cr > 133.0 && Cr < 173.0)\n" +
                    "    {\n" +
                    "        gl_FragColor.a = 1.0;\n" +
                    "    }\n" +
                    "    else\n" +
                    "    {\n" +
                    "        lowp float maxSkinVal = 100.0;\n" +
                    "        lowp float skinValueCb = (maxSkinVal - abs(Cb - 102.0)) / maxSkinVal;\n" +
                    "        lowp float skinValueCr = (maxSkinVal - abs(Cr - 153.0)) / maxSkinVal;\n" +
                    "        gl_FragColor.a = (skinValueCb + skinValueCr) * 0.5;\n" +
                    "        gl_FragColor.a = pow(gl_FragColor.a, 2.0);\n" +
                    "    }\n" +
                    "}\n";
    /**
     * Passes only vTexCoord, transformed by the texture matrix that doEffect1 forwards from the
     * caller.
     */
    public static final String EFEACT_V1_SHADER =
            "uniform mat4 uMVPMatrix;\n" +
                    "uniform mat4 uTexMatrix;\n" +
                    "\n" +
                    "attribute vec4 aPosition;\n" +
                    "attribute vec4 aTextureCoord;\n" +
                    "\n" +
                    "varying vec2 vTexCoord;\n" +
                    "\n" +
                    "void main() {\n" +
                    "    gl_Position = uMVPMatrix * aPosition;\n" +
                    "    vTexCoord = (uTexMatrix * aTextureCoord).xy;\n" +
                    "}\n";
    /**
     * Completes both separable boxes horizontally to get mean_I and mean_II, then var = mean_II -
     * mean_I squared. The gain a = var / (var + uEps) and offset b = mean_I - a * mean_I give the
     * smoothed colour epf, and the skin weight is the horizontal mean of the stored alpha. With
     * uEps 0.009311, a variance of 0.009311 gives a = 0.5, and flatter areas pull further toward
     * the mean. The whitening curve log(x(w-1)+1)/log(w) keeps 0 and 1 fixed; with w = 2 it maps
     * 0.5 to about 0.585.
     */
    public static final String EFEACT_F1_SHADER =
            "#extension GL_OES_EGL_image_external : require\n" +
                    "precision mediump float;\n" +
                    "varying vec2 vTexCoord;         // (0.0, 0.0) to (1.0, 1.0)\n" +
                    "\n" +
                    "uniform samplerExternalOES uSrcTexture;\n" +
                    "uniform sampler2D uEffectTexture;\n" +
                    "uniform sampler2D uMeanIITexture;\n" +
                    "uniform float uEps;\n" +
                    "uniform float uBoxWidth;\n" +
                    "uniform float uXStep;\n" +
                    "uniform float uWhiteness;\n" +
                    "\n" +
                    "void main()\n" +
                    "{\n" +
                    "    lowp vec4 textureColor = texture2D(uEffectTexture, vTexCoord);\n" +
                    "    lowp vec4 II = textureColor * textureColor;\n" +
                    "    lowp vec4 sum_I = vec4(0.0, 0.0, 0.0, 0.0);\n" +
                    "    lowp vec4 sum_II = vec4(0.0, 0.0, 0.0, 0.0);\n" +
                    "    lowp float halfW = uBoxWidth / 2.0;\n" +
                    "    int num = 0;\n" +
                    "    for (lowp float i = -halfW; i < halfW; i += uXStep)\n" +
                    "    {\n" +
                    "        sum_I += texture2D(uEffectTexture, vTexCoord + vec2(i, 0));\n" +
                    "        sum_II += texture2D(uMeanIITexture, vTexCoord + vec2(i, 0));\n" +
                    "        num ++;\n" +
                    "    }\n" +
                    "\n" +
                    "    lowp vec3 mean_I = sum_I.rgb / float(num);\n" +
                    "    lowp vec3 mean_II = sum_II.rgb / float(num);\n" +
                    "    lowp vec3 var_I = mean_II - mean_I * mean_I;\n" +
                    "    lowp vec3 uA = var_I / (var_I + uEps);\n" +
                    "    lowp vec3 uB = mean_I - uA * mean_I;\n" +
                    "    lowp vec4 epf = vec4(uA.rgb * textureColor.rgb + uB.rgb, sum_I.a / float(num));\n" +
                    "\n" +
                    "    lowp vec4 oral = texture2D(uSrcTexture, vTexCoord);\n" +
                    "    lowp vec4 curve = log(oral * (uWhiteness - 1.0) + 1.0) / log(uWhiteness);\n" +
                    "\n" +
                    "    lowp float G = oral.g;\n" +
                    "    lowp float G1 = 1.0 - epf.g;\n" +
                    "    G1 = (min(1.0, max(0.0, ((G)+2.0*(G1)-1.0))));\n" +
                    "    lowp float G2 = mix(G, G1, 0.5);\n" +
                    "\n" +
                    "    G2 = ((G2) <= 0.5 ? (G2)*(G2) / 0.5 : 1.0 - (1.0 - (G2))*(1.0 - (G2)) / 0.5);\n" +
                    "    G2 = ((G2) <= 0.5 ? (G2)*(G2) / 0.5 : 1.0 - (1.0 - (G2))*(1.0 - (G2)) / 0.5);\n" +
                    "    G2 = ((G2) <= 0.5 ? (G2)*(G2) / 0.5 : 1.0 - (1.0 - (G2))*(1.0 - (G2)) / 0.5);\n" +
                    "\n" +
                    "    lowp vec4 res = mix(curve, oral, G2);\n" +
                    "\n" +
                    "    gl_FragColor = vec4(mix(oral.rgb, res.rgb, epf.a), 1.0);\n" +
                    "}\n";

    /**
     * mEffect0Shader produces the vertical source mean plus skin weight; mEffect1Shader runs the
     * final composite.
     */
    private final Shader mEffect0Shader = new Shader();
    private final Shader mEffect1Shader = new Shader();
    /**
     * mMeanII0Shader squares the source and mMeanII1Shader averages those squares vertically.
     */
    private final Shader mMeanII0Shader = new Shader();
    private final Shader mMeanII1Shader = new Shader();

    /**
     * Size of the three offscreen passes, set in onOutputSizeChanged; the blur box and step are
     * divided by these to convert pixels into texture units.
     */
    private int mPreviewWidth = 0;
    private int mPreviewHeight = 0;

    // 磨皮值
    private float mEps = 0.009311f;
    // 美白值
    private float mWhiteness = 2.0f;
    // box大小
    private float mBlur = 31.0f;

    /************************************Frame Buffer**********************************************/
    private IntBuffer mFramebuffer = null;
    // 缩放倍率
    private int mZoomRate = 10;
    /**
     * Holds the squared source after the first pass, then is overwritten with the vertical source
     * mean and skin alpha. doMeanII_pass1 must read it before doEffect0 rewrites it.
     */
    private final GLTexture mEffectTexture = new GLTexture();
    /**
     * Vertical mean of squared colours at preview size, read on texture unit 2 by the final pass.
     */
    private final GLTexture mMeanIITexture = new GLTexture();
    /**
     * Final composite, allocated as mOutputHeight by mOutputWidth to match the viewport set in
     * doEffect1.
     */
    private final GLTexture mEPFTexture = new GLTexture();

    /**
     * The offscreen size is the image size times 10 / zoomRate, so 10 keeps it and 20 halves it. A
     * zoomRate of 0 makes onOutputSizeChanged throw ArithmeticException from the integer division.
     */
    public GPUImageBeautyFace3Filter(int zoomRate) {
        mZoomRate = zoomRate;
    }

    @Override
    public void onInit() {
        // IDENTITY_MATRIX is the MVP for every pass and the texture matrix for the three offscreen
        // passes, so it must be filled before the first draw.
        Matrix.setIdentityM(IDENTITY_MATRIX, 0);
        // All four programs are set up together; each pass later selects its own with useProgram
        // before setting uniforms.
        mEffect0Shader.setProgram(EFEACT_V0_SHADER, EFEACT_F0_SHADER);
        mEffect1Shader.setProgram(EFEACT_V1_SHADER, EFEACT_F1_SHADER);
        mMeanII0Shader.setProgram(MEAN_V0_SHADER, MEAN_F0_SHADER);
        mMeanII1Shader.setProgram(MEAN_V1_SHADER, MEAN_F1_SHADER);
    }

    @Override
    public void onDestroy() {
        // Releases the three textures and the framebuffer created by onOutputSizeChanged.
        destroyFramebuffers();
    }

    @Override
    public void onOutputSizeChanged(final int width, final int height) {
        // The base call runs first; mImageWidth, mImageHeight, mOutputWidth and mOutputHeight read
        // below are base-class fields.
        super.onOutputSizeChanged(width, height);

        // A resize rebuilds everything, and destroyFramebuffers nulls mFramebuffer so a later call
        // does not delete it twice.
        if (mFramebuffer != null) {
            destroyFramebuffers();
        }

        // Multiplying before dividing keeps integer precision. A 1280 x 720 image with zoomRate 20
        // gives 640 x 360, and zoomRate 15 gives 720 * 10 / 15 = 480 rather than a factor of 10 /
        // 15 = 0.
        mPreviewWidth = mImageWidth * 10 / mZoomRate;
        mPreviewHeight = mImageHeight * 10 / mZoomRate;

        // One framebuffer object serves all four passes; each pass reattaches its own target to
        // colour attachment 0.
        mFramebuffer = IntBuffer.allocate(1);
        GLES20.glGenFramebuffers(1, mFramebuffer);

        mEffectTexture.init(GLES20.GL_TEXTURE_2D);
        mMeanIITexture.init(GLES20.GL_TEXTURE_2D);
        mEPFTexture.init(GLES20.GL_TEXTURE_2D);

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mEffectTexture.getTextureId());
        // Passing null allocates 8-bit RGBA storage without data, so intermediate values such as
        // squared colours are held in 1/255 steps.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, mPreviewWidth, mPreviewHeight, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mMeanIITexture.getTextureId());
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, mPreviewWidth, mPreviewHeight, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mEPFTexture.getTextureId());
        // Width and height are passed as output height then output width, matching the glViewport
        // call in doEffect1.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, mOutputHeight, mOutputWidth, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);

        // Throws unless the framebuffer currently bound to GL_FRAMEBUFFER reports complete.
        int status = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER);
        if (status != GLES20.GL_FRAMEBUFFER_COMPLETE) {
            throw new RuntimeException("Framebuffer not complete, status=" + status);
        }
        // 解绑Frame Buffer
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer, int frameBufferId, float[] texMatrix) {
        OpenGlUtils.checkGlError("glFramebufferRenderbuffer");
        // Queued tasks run before the initialisation check, so they execute even when nothing is
        // drawn.
        runPendingOnDrawTasks();
        OpenGlUtils.checkGlError("glFramebufferRenderbuffer");
        if (!isInitialized()) {
            return;
        }
        // The first three passes share this preview-size viewport; doEffect1 switches to the
        // output size itself.
        GLES20.glViewport(0, 0, mPreviewWidth, mPreviewHeight);
        // Order matters. pass0 writes squares into mEffectTexture, pass1 averages them into
        // mMeanIITexture, doEffect0 then overwrites mEffectTexture with the source mean, and
        // doEffect1 reads both. Only the last pass uses the caller's texMatrix and texture
        // coordinates; the others use identity and the quad's own coordinates.
        doMeanII_pass0(textureId, IDENTITY_MATRIX, null);
        doMeanII_pass1(textureId, IDENTITY_MATRIX, null);
        doEffect0(textureId, IDENTITY_MATRIX, null);
        doEffect1(textureId, texMatrix, textureBuffer);
        OpenGlUtils.checkGlError("glFramebufferRenderbuffer");
    }

    @Override
    public int getLastTextureID() {
        // Downstream consumers read the composite from mEPFTexture rather than from the
        // frameBufferId given to onDraw.
        return mEPFTexture.getTextureId();
    }

    /**
     * Attaches mEffectTexture and draws the squared source into it, with identity texture mapping
     * and the quad's own coordinates.
     */
    private void doMeanII_pass0(int textureId, float[] texMatrix, FloatBuffer textureBuffer) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFramebuffer.get(0));
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mEffectTexture.getTextureId());
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, mEffectTexture.getTextureId(), 0);

        mMeanII0Shader.useProgram();
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // The source sits on unit 0 as an external OES texture, matching the samplerExternalOES
        // that renderQuad binds to unit 0.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        renderQuad(mMeanII0Shader, IDENTITY_MATRIX, textureBuffer);
    }

    /**
     * Reads mEffectTexture on unit 0 while writing mMeanIITexture, so the sampled texture is never
     * the render target.
     */
    private void doMeanII_pass1(int textureId, float[] texMatrix, FloatBuffer textureBuffer) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFramebuffer.get(0));
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mMeanIITexture.getTextureId());
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, mMeanIITexture.getTextureId(), 0);
        mMeanII1Shader.useProgram();
        int boxHeightHandle = mMeanII1Shader.getHandle("uBoxHeight");
        int yStepHandle = mMeanII1Shader.getHandle("uYStep");
        // Box height and step in texture units: mBlur pixels tall with a sample every 4 pixels. At
        // a 360-pixel preview height this gives 31/360 ≈ 0.086 and 4/360 ≈ 0.011, about 8 samples.
        GLES20.glUniform1f(boxHeightHandle, mBlur / (float) mPreviewHeight);
        GLES20.glUniform1f(yStepHandle, 4.0f / (float) mPreviewHeight);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mEffectTexture.getTextureId());
        renderQuad(mMeanII1Shader, IDENTITY_MATRIX, null);
    }

    /**
     * Rewrites mEffectTexture with the vertical source mean and skin alpha, after doMeanII_pass1
     * has already consumed its squared content.
     */
    private void doEffect0(int textureId, float[] texMatrix, FloatBuffer textureBuffer) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFramebuffer.get(0));
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mEffectTexture.getTextureId());
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, mEffectTexture.getTextureId(), 0);
        mEffect0Shader.useProgram();
        int boxHeightHandle = mEffect0Shader.getHandle("uBoxHeight");
        int yStepHandle = mEffect0Shader.getHandle("uYStep");
        GLES20.glUniform1f(boxHeightHandle, mBlur / (float) mPreviewHeight);
        GLES20.glUniform1f(yStepHandle, 4.0f / (float) mPreviewHeight);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        renderQuad(mEffect0Shader, IDENTITY_MATRIX, null);
    }

    /**
     * Composite pass at output size into mEPFTexture. It samples the source on unit 0, the
     * vertical mean on unit 3 and the vertical mean of squares on unit 2.
     */
    private void doEffect1(int textureId, float[] texMatrix, FloatBuffer textureBuffer) {
        GLES20.glViewport(0, 0, mOutputHeight, mOutputWidth);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFramebuffer.get(0));
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mEPFTexture.getTextureId());
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, mEPFTexture.getTextureId(), 0);
        mEffect1Shader.useProgram();
        int whitenessHandle = mEffect1Shader.getHandle("uWhiteness");
        int boxWidthHandle = mEffect1Shader.getHandle("uBoxWidth");
        int xStepHandle = mEffect1Shader.getHandle("uXStep");
        int epsHandle = mEffect1Shader.getHandle("uEps");
        int texMeanII = mEffect1Shader.getHandle("uMeanIITexture");
        int texEffect = mEffect1Shader.getHandle("uEffectTexture");
        // Horizontal counterpart of the vertical box: the same mBlur pixels and 4-pixel step,
        // divided by the preview width because both sampled textures have preview size.
        GLES20.glUniform1f(boxWidthHandle, mBlur / (float) mPreviewWidth);
        GLES20.glUniform1f(xStepHandle, 4.0f / (float) mPreviewWidth);
        // The shader receives mEps itself: 0.009311 is what enters
        // var / (var + uEps).
        GLES20.glUniform1f(epsHandle, mEps);
        // These sampler units must match the glActiveTexture calls below: 3 for the vertical mean
        // and 2 for the mean of squares. renderQuad ties uSrcTexture to unit 0.
        GLES20.glUniform1i(texEffect, 3);
        GLES20.glUniform1i(texMeanII, 2);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mEffectTexture.getTextureId());
        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mMeanIITexture.getTextureId());
        // mWhiteness is the base of the log curve and must stay above 1; at exactly 1 the curve is
        // log(1)/log(1), which is 0/0.
        GLES20.glUniform1f(whitenessHandle, mWhiteness);

        // In the shader, G2 mixes the source green with a stretched, inverted smooth green, then
        // passes three times through 2x squared below 0.5 and 1 - 2(1-x) squared above. For
        // example, G 0.6 with smooth green 0.5 goes 0.6 → 0.68 → 0.795 → 0.916. High G2 keeps the
        // source, low G2 takes the whitened curve, and the skin alpha decides how much replaces
        // the source.
        renderQuad(mEffect1Shader, texMatrix, textureBuffer);
    }

    /**
     * Draws the full quad from mRectDrawable with the caller's program already in use. uSrcTexture
     * is tied to unit 0, the MVP is identity, and a null textureBuffer falls back to the quad's
     * own texture coordinates.
     */
    private void renderQuad(Shader shader, float[] texMatrix, FloatBuffer textureBuffer) {
        int posHandle = shader.getHandle("aPosition");
        int mvpMatrixHandle = shader.getHandle("uMVPMatrix");
        int texMatrixHandle = shader.getHandle("uTexMatrix");
        int texCoordHandle = shader.getHandle("aTextureCoord");
        int srcTextureHandle = shader.getHandle("uSrcTexture");

        GLES20.glUniform1i(srcTextureHandle, 0);
        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, IDENTITY_MATRIX, 0);
        GLES20.glUniformMatrix4fv(texMatrixHandle, 1, false, texMatrix, 0);

        // 顶点坐标
        GLES20.glEnableVertexAttribArray(posHandle);
        GLES20.glVertexAttribPointer(posHandle, mRectDrawable.getCoordsPerVertex(), GLES20.GL_FLOAT, false, mRectDrawable.getVertexStride(), mRectDrawable.getVertexArray());
        // 纹理坐标
        GLES20.glEnableVertexAttribArray(texCoordHandle);
        if (textureBuffer != null) {
            GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, mRectDrawable.getTexCoordStride(), textureBuffer);
        } else {
            GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, mRectDrawable.getTexCoordStride(), mRectDrawable.getTexCoordArray());
        }
        // Four vertices as a triangle strip cover the quad with two triangles.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    /**
     * Releases the three textures and the framebuffer; a non-null mFramebuffer marks that they
     * were created.
     */
    private void destroyFramebuffers() {
        mEffectTexture.destroy();
        mMeanIITexture.destroy();
        mEPFTexture.destroy();

        if (mFramebuffer != null) {
            // IntBuffer.allocate gives an array-backed buffer, so array() holds the one id filled
            // by glGenFramebuffers.
            GLES20.glDeleteFramebuffers(mFramebuffer.array().length, mFramebuffer.array(), 0);
            mFramebuffer = null;
        }
    }
}
