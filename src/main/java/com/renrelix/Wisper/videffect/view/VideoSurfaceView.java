/*
 * Renders a MediaPlayer's video with OpenGL ES 2. The decoder writes frames into a SurfaceTexture
 * bound to an external texture, and each draw runs the effect's fragment shader over a full-screen
 * quad. Drawing happens only on request, either after init or when the SurfaceTexture signals a
 * new frame. The program, texture and SurfaceTexture are built on the first draw that has an
 * effect, and are rebuilt after the GL surface is recreated, because onSurfaceCreated clears
 * program.
 */
package com.renrelix.Wisper.videffect.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.Surface;

import com.renrelix.Wisper.image_filter.filters.GPUImageFilter;
import com.renrelix.Wisper.videffect.NoEffect;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Plays a MediaPlayer's video through an effect's shader. init hands over the player and the
 * effect; once the GL surface exists the player is prepared onto it and started.
 */
public class VideoSurfaceView extends GLSurfaceView implements GLSurfaceView.Renderer,
        SurfaceTexture.OnFrameAvailableListener {

    /**
     * Passes clip-space positions through unchanged and maps texture coordinates through the
     * SurfaceTexture's transform, which handles the frame's orientation and cropping.
     */
    private static final String VERTEX_SHADER = "uniform mat4 uSTMatrix;\n"
            + "attribute vec4 aPosition;\n"
            + "attribute vec4 aTextureCoord;\n"
            + "varying vec2 vTextureCoord;\n"
            + "void main() {\n"
            + "  gl_Position = aPosition;\n"
            + "  vTextureCoord = (uSTMatrix * aTextureCoord).xy;\n"
            + "}\n";
    // x, y, u, v of the quad's corners, as a triangle strip
    private static final float[] QUAD = {-1, -1, 0, 0, 1, -1, 1, 0, -1, 1, 0, 1, 1, 1, 1, 1};

    /**
     * The buffer is direct and in native byte order, as glVertexAttribPointer needs; its 16 floats
     * take 64 bytes.
     */
    private final FloatBuffer quad = ByteBuffer.allocateDirect(QUAD.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    private final float[] stMatrix = new float[16];
    private MediaPlayer mediaPlayer;
    private NoEffect effect;
    private SurfaceTexture surfaceTexture;
    /**
     * frameAvailable is guarded by this object's lock, and prepared limits prepare and start to a
     * single run per view.
     */
    private boolean frameAvailable, prepared;
    /**
     * Width and height start at 1 so that uStep never divides by zero before onSurfaceChanged
     * runs.
     */
    private int program, texture, width = 1, height = 1;

    public VideoSurfaceView(Context context) {
        this(context, null);
    }

    public VideoSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        quad.put(QUAD).position(0);
        android.opengl.Matrix.setIdentityM(stMatrix, 0);
        setEGLContextClientVersion(2);
        setRenderer(this);
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    public void init(MediaPlayer mediaPlayer, NoEffect effect) {
        this.mediaPlayer = mediaPlayer;
        this.effect = effect;
        requestRender();
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // A new surface means a new GL context, so the old program and texture ids are invalid;
        // setting program to zero makes the next draw call start again.
        program = 0;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        this.width = width;
        this.height = height;
        GLES20.glViewport(0, 0, width, height);
    }

    // Builds the effect's program and the video texture, then starts the player on it.
    private void start() {
        // This reads effect, so start must only run after init has set it, which onDrawFrame
        // checks first.
        program = GPUImageFilter.loadProgram(VERTEX_SHADER, effect.getShader());
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        texture = ids[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texture);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        // The previous SurfaceTexture belonged to the old texture, so it is released before a new
        // one is bound.
        if (surfaceTexture != null)
            surfaceTexture.release();
        surfaceTexture = new SurfaceTexture(texture);
        surfaceTexture.setOnFrameAvailableListener(this);
        MediaPlayer player = mediaPlayer;
        // Without a player, only the GL objects are made and nothing is started.
        if (player == null)
            return;
        Surface surface = new Surface(surfaceTexture);
        try {
            player.setSurface(surface);
            // A recreated surface only needs the player pointed at it again.
            if (!prepared) {
                prepared = true;
                player.prepare();
                player.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        surface.release();
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClearColor(0, 0, 0, 1);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        if (effect == null)
            return;
        // program is 0 both before the first draw and after onSurfaceCreated, so this covers both
        // the initial setup and surface recreation.
        if (program == 0)
            start();
        synchronized (this) {
            if (frameAvailable) {
                // updateTexImage must run on the thread that owns the GL context, which is why it
                // is called here and not in onFrameAvailable.
                surfaceTexture.updateTexImage();
                surfaceTexture.getTransformMatrix(stMatrix);
                frameAvailable = false;
            }
        }
        GLES20.glUseProgram(program);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texture);
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        int coord = GLES20.glGetAttribLocation(program, "aTextureCoord");
        quad.position(0);
        // A stride of 16 bytes is one vertex of four floats. Positions read floats 0-1 and, after
        // position(2), texture coordinates read floats 2-3.
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(position);
        quad.position(2);
        GLES20.glVertexAttribPointer(coord, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(coord);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uSTMatrix"), 1, false, stMatrix, 0);
        // This is one pixel in texture units: for example, a 1080-pixel-wide view gives a uStep.x
        // of about 0.000926, which the sharpen effect uses to reach its neighbours.
        GLES20.glUniform2f(GLES20.glGetUniformLocation(program, "uStep"), 1f / width, 1f / height);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
    }

    @Override
    public synchronized void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // This is called off the GL thread. Setting the flag under the lock and requesting a
        // render makes the next onDrawFrame pick up the frame.
        frameAvailable = true;
        requestRender();
    }
}
