/*
 * Wraps one linked GL program that draws a texture over a quad. init has to run on the GL thread
 * before any onDraw, and onOutputSizeChanged supplies the output size that subclasses read. onDraw
 * selects the program, points the position and texture-coordinate attributes at the caller's
 * buffers and binds the texture to unit 0. It then gives the subclass hook onDrawArraysPre a
 * chance to set uniforms before drawing four vertices as a triangle strip.
 */
package com.renrelix.Wisper.image_filter.filters;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

/**
 * A GL program drawing a texture over a quad through a fragment shader. init compiles it on the GL
 * thread and then calls onInit; subclasses set their own uniforms in onDrawArraysPre.
 */
public class GPUImageFilter {
    /**
     * Positions pass through unchanged, so callers must supply clip-space coordinates.
     */
    public static final String VERTEX_SHADER = "attribute vec4 position;\n"
            + "attribute vec4 inputTextureCoordinate;\n"
            + "varying vec2 textureCoordinate;\n"
            + "void main() {\n"
            + "  gl_Position = position;\n"
            + "  textureCoordinate = inputTextureCoordinate.xy;\n"
            + "}";
    public static final String NO_FILTER_FRAGMENT_SHADER = "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main() {\n"
            + "  gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n"
            + "}";

    private final String vertexShader, fragmentShader;
    /**
     * Each location is -1 when the name is absent from the linked program.
     */
    protected int program, attribPosition, attribTextureCoordinate, uniformTexture;
    /**
     * Both are 0 until onOutputSizeChanged is called.
     */
    protected int outputWidth, outputHeight;
    private boolean initialized;

    public GPUImageFilter() {
        this(VERTEX_SHADER, NO_FILTER_FRAGMENT_SHADER);
    }

    public GPUImageFilter(String vertexShader, String fragmentShader) {
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
    }

    public final void init() {
        program = loadProgram(vertexShader, fragmentShader);
        attribPosition = GLES20.glGetAttribLocation(program, "position");
        attribTextureCoordinate = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
        uniformTexture = GLES20.glGetUniformLocation(program, "inputImageTexture");
        // Runs after the base locations are known, so subclasses look up their own uniforms in the
        // same program.
        onInit();
        initialized = true;
    }

    public void onInit() {
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void destroy() {
        initialized = false;
        GLES20.glDeleteProgram(program);
    }

    public void onOutputSizeChanged(int width, int height) {
        outputWidth = width;
        outputHeight = height;
    }

    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        GLES20.glUseProgram(program);
        // glVertexAttribPointer reads from the buffer's current position, so it is rewound before
        // each draw.
        cubeBuffer.position(0);
        // Two floats per vertex, tightly packed (stride 0).
        GLES20.glVertexAttribPointer(attribPosition, 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);
        GLES20.glEnableVertexAttribArray(attribPosition);
        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(attribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(attribTextureCoordinate);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        // Points the sampler at unit 0, the unit made active two lines above.
        GLES20.glUniform1i(uniformTexture, 0);
        // Called after glUseProgram, so any uniform set by a subclass applies to this program.
        onDrawArraysPre();
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Disabled again so a later draw with another program does not read these client arrays.
        GLES20.glDisableVertexAttribArray(attribPosition);
        GLES20.glDisableVertexAttribArray(attribTextureCoordinate);
    }

    protected void onDrawArraysPre() {
    }

    public static int loadProgram(String vertexSource, String fragmentSource) {
        int program = GLES20.glCreateProgram();
        int vertexShaderId = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fragmentShaderId = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        GLES20.glAttachShader(program, vertexShaderId);
        GLES20.glAttachShader(program, fragmentShaderId);
        GLES20.glLinkProgram(program);
        // The shaders are only flagged for deletion here; the linked program keeps working and
        // they are freed along with it.
        GLES20.glDeleteShader(vertexShaderId);
        GLES20.glDeleteShader(fragmentShaderId);
        return program;
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }
}
