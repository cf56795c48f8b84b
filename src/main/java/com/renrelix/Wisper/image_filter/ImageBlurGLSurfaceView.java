/*
 * Shows one bitmap through the filter at index current, with the view acting as its own renderer.
 * setImageBitmap stores the bitmap under the view's lock, and the next onDrawFrame on the GL
 * thread uploads it into a texture. It is then drawn as a full-screen quad through that filter.
 * onSurfaceCreated rebuilds every filter program and forgets the texture, onSurfaceChanged records
 * the size used by the filters and by Capture, and Capture redraws and reads the pixels back on
 * the GL thread.
 */
package com.renrelix.Wisper.image_filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import com.renrelix.Wisper.image_filter.filters.GPUImage3x3ConvolutionFilter;
import com.renrelix.Wisper.image_filter.filters.GPUImageEmbossFilter;
import com.renrelix.Wisper.image_filter.filters.GPUImageFilter;
import com.renrelix.Wisper.image_filter.filters.Rotation;
import com.renrelix.Wisper.interfaces.FileSaveListener;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Shows a captured photo through one of a ring of GL filters, stepped with setNextffect and
 * setPrevffect.
 */
public class ImageBlurGLSurfaceView extends GLSurfaceView implements GLSurfaceView.Renderer {

    /**
     * Indexed by current, so the order must match filters: index 3 is the emboss filter and 4 and
     * 5 the two convolution kernels; a filter added without a name makes getCurrentEffectName
     * throw.
     */
    private static final String[] NAMES = {"Normal", "Sepia", "Grey Scale", "Emboss", "Sharpen", "Blur"};
    /**
     * String.format replaces %s with one statement that sets gl_FragColor from c, the sampled
     * texel; the varying and sampler names match VERTEX_SHADER and the uniform GPUImageFilter
     * looks up.
     */
    private static final String COLOR_SHADER = "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main() {\n"
            + "  vec4 c = texture2D(inputImageTexture, textureCoordinate);\n"
            + "  %s\n"
            + "}";
    /**
     * Clip-space x, y pairs for bottom-left, bottom-right, top-left and top-right, the corner
     * order textureCoordinates also uses, drawn as a four-vertex triangle strip.
     */
    private static final float[] CUBE = {-1, -1, 1, -1, -1, 1, 1, 1};

    /**
     * Only Java objects are made here; the GL programs are compiled in onSurfaceCreated, where the
     * GL context is current.
     */
    private final GPUImageFilter[] filters = {
            new GPUImageFilter(),
            new GPUImageFilter(GPUImageFilter.VERTEX_SHADER, String.format(COLOR_SHADER,
                    "gl_FragColor = vec4(clamp(c.rgb * mat3(0.393, 0.769, 0.189, 0.349, 0.686, 0.168, 0.272, 0.534, 0.131), 0.0, 1.0), c.a);")),
            new GPUImageFilter(GPUImageFilter.VERTEX_SHADER, String.format(COLOR_SHADER,
                    "gl_FragColor = vec4(vec3(dot(c.rgb, vec3(0.299, 0.587, 0.114))), c.a);")),
            new GPUImageEmbossFilter(),
            new GPUImage3x3ConvolutionFilter(new float[]{0, -1, 0, -1, 5, -1, 0, -1, 0}),
            new GPUImage3x3ConvolutionFilter(new float[]{1 / 16f, 2 / 16f, 1 / 16f, 2 / 16f, 4 / 16f, 2 / 16f, 1 / 16f, 2 / 16f, 1 / 16f})
    };
    private final FloatBuffer cubeBuffer = floatBuffer(CUBE);
    /**
     * setRotation swaps in a new buffer rather than writing into this one.
     */
    private FloatBuffer textureBuffer = floatBuffer(textureCoordinates(Rotation.NORMAL, false, false));
    /**
     * Written by the stepping methods on the calling thread and read in onDrawFrame on the GL
     * thread.
     */
    private volatile int current;
    private Bitmap bitmap;
    /**
     * Guarded by this together with bitmap; false means the bitmap has not yet reached the
     * texture.
     */
    private boolean uploaded;
    /**
     * Stays 0 until onSurfaceChanged runs; Capture reads it off the GL thread to tell whether
     * there is a surface.
     */
    private volatile int width;
    /**
     * -1 means no texture name exists in the current GL context.
     */
    private int texture = -1, height;

    public ImageBlurGLSurfaceView(Context context) {
        super(context);
        setup();
    }

    public ImageBlurGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    // The GL thread only waits until the view's surface exists, so this is safe before layout.
    private void setup() {
        setEGLContextClientVersion(2);
        setRenderer(this);
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    public void setImageBitmap(Bitmap bitmap) {
        // bitmap and the flag change together, so a draw never sees the new bitmap with the old
        // flag.
        synchronized (this) {
            this.bitmap = bitmap;
            uploaded = false;
        }
        // Needed because the view only renders when requested (RENDERMODE_WHEN_DIRTY).
        requestRender();
    }

    public void setNextffect() {
        // Wraps from the last filter to the first: 5 gives (5 + 1) % 6 = 0. Nothing is redrawn
        // until the next render request.
        current = (current + 1) % filters.length;
    }

    public void setPrevffect() {
        // Adding the length first keeps the value non-negative: 0 gives (0 + 6 - 1) % 6 = 5, where
        // (0 - 1) % 6 would be -1.
        current = (current + filters.length - 1) % filters.length;
    }

    public String getCurrentEffectName() {
        return NAMES[current];
    }

    /**
     * Turns the shown photo clockwise by rotation, optionally mirrored.
     */
    public void setRotation(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
        textureBuffer = floatBuffer(textureCoordinates(rotation, flipHorizontal, flipVertical));
        requestRender();
    }

    /**
     * Hands the photo as it is shown, filter included, to the listener on the main thread. While
     * there is no surface to draw on, the photo is handed over unfiltered.
     */
    public void Capture(final FileSaveListener listener) {
        if (width == 0) {
            listener.onComplete(bitmap);
            return;
        }
        queueEvent(new Runnable() {
            @Override
            public void run() {
                // Redraws first so the read-back holds the current filter and bitmap; onDrawFrame
                // does not use its gl argument.
                onDrawFrame(null);
                // Four bytes per RGBA pixel: a 1080 x 1920 surface needs 8,294,400 bytes.
                ByteBuffer pixels = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
                GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
                Bitmap read = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                read.copyPixelsFromBuffer(pixels);
                // GL rows start at the bottom, so the read image is flipped back upright.
                android.graphics.Matrix flip = new android.graphics.Matrix();
                flip.preScale(1, -1);
                final Bitmap result = Bitmap.createBitmap(read, 0, 0, width, height, flip, false);
                // The listener runs on the main thread, not on the GL thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onComplete(result);
                    }
                });
            }
        });
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // A new surface means a new GL context: programs and the texture are made again.
        for (GPUImageFilter filter : filters)
            filter.init();
        // The old texture name belonged to the lost context, so the next frame generates and
        // uploads a new one.
        texture = -1;
        uploaded = false;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        this.width = width;
        this.height = height;
        GLES20.glViewport(0, 0, width, height);
        // The convolution filters derive their one-pixel sampling step from this size.
        for (GPUImageFilter filter : filters)
            filter.onOutputSizeChanged(width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClearColor(0, 0, 0, 1);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        Bitmap shown;
        boolean upload;
        synchronized (this) {
            shown = bitmap;
            // The flag is taken and cleared under the lock, so a bitmap set during this draw
            // raises it again and is uploaded next frame.
            upload = !uploaded;
            uploaded = true;
        }
        // Only the black clear shows when there is nothing to upload.
        if (shown == null || shown.isRecycled())
            return;
        if (upload) {
            // One texture name is kept per context, and each upload replaces its contents.
            if (texture == -1) {
                int[] ids = new int[1];
                GLES20.glGenTextures(1, ids, 0);
                texture = ids[0];
            }
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            // Clamping keeps samples at the edges, including the convolution filters' neighbours,
            // from wrapping to the other side.
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            // Only level 0 is uploaded, which is why the minifying filter above uses no mipmaps.
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, shown, 0);
        }
        // textureBuffer is read here, so a rotation takes effect on this draw.
        filters[current].onDraw(texture, cubeBuffer, textureBuffer);
    }

    /**
     * Texture corners for the quad's corners bottom-left, bottom-right, top-left, top-right. A
     * texture's first row is the bitmap's top, so unrotated the quad's bottom takes t = 1.
     */
    private static float[] textureCoordinates(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
        // Worked example for ROTATION_90: one step gives {1,1, 1,0, 0,1, 0,0}, so the bitmap's
        // top-left (0,0) lands at the screen's top-right.
        float[] corners = {0, 1, 1, 1, 0, 0, 1, 0};
        // Each quarter turn clockwise moves every texture corner on by one screen corner:
        // bottom-left takes bottom-right's, bottom-right top-right's, top-right top-left's.
        for (int i = 0; i < rotation.ordinal(); i++)
            corners = new float[]{corners[2], corners[3], corners[6], corners[7], corners[0], corners[1], corners[4], corners[5]};
        // Mirroring happens after rotation, in texture space: unrotated with flipHorizontal,
        // bottom-left (0,1) becomes (1,1).
        for (int i = 0; i < 8; i += 2) {
            if (flipHorizontal)
                corners[i] = 1 - corners[i];
            if (flipVertical)
                corners[i + 1] = 1 - corners[i + 1];
        }
        return corners;
    }

    private static FloatBuffer floatBuffer(float[] values) {
        // Four bytes per float, in a direct native-order buffer as glVertexAttribPointer needs;
        // position(0) makes GL read from the start.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
