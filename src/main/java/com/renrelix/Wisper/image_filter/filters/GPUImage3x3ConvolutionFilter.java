package com.renrelix.Wisper.image_filter.filters;

import android.opengl.GLES20;

/**
 * Replaces each pixel's color by the sum of its 3x3 neighbourhood weighted by a kernel, given row
 * by row from the top left. Alpha is kept.
 */
public class GPUImage3x3ConvolutionFilter extends GPUImageFilter {
    public static final String CONVOLUTION_FRAGMENT_SHADER = "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform mat3 convolutionMatrix;\n"
            + "uniform vec2 texelStep;\n"
            + "void main() {\n"
            + "  vec3 sum = vec3(0.0);\n"
            + "  for (int r = 0; r < 3; r++) {\n"
            + "    for (int c = 0; c < 3; c++) {\n"
            + "      vec2 offset = vec2(float(c - 1), float(r - 1)) * texelStep;\n"
            + "      sum += texture2D(inputImageTexture, textureCoordinate + offset).rgb * convolutionMatrix[r][c];\n"
            + "    }\n"
            + "  }\n"
            + "  gl_FragColor = vec4(sum, texture2D(inputImageTexture, textureCoordinate).a);\n"
            + "}";

    private float[] kernel;
    private int uniformKernel, uniformStep;

    public GPUImage3x3ConvolutionFilter() {
        this(new float[]{0, 0, 0, 0, 1, 0, 0, 0, 0});
    }

    public GPUImage3x3ConvolutionFilter(float[] kernel) {
        super(VERTEX_SHADER, CONVOLUTION_FRAGMENT_SHADER);
        this.kernel = kernel;
    }

    @Override
    public void onInit() {
        super.onInit();
        uniformKernel = GLES20.glGetUniformLocation(program, "convolutionMatrix");
        uniformStep = GLES20.glGetUniformLocation(program, "texelStep");
    }

    public void setConvolutionKernel(float[] kernel) {
        this.kernel = kernel;
    }

    @Override
    protected void onDrawArraysPre() {
        // Uploaded untransposed, each GLSL column holds one kernel row, so convolutionMatrix[r][c]
        // is kernel[r * 3 + c].
        GLES20.glUniformMatrix3fv(uniformKernel, 1, false, kernel, 0);
        GLES20.glUniform2f(uniformStep, 1f / Math.max(1, outputWidth), 1f / Math.max(1, outputHeight));
    }
}
