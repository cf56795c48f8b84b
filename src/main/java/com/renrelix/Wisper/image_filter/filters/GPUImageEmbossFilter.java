/*
 * Emboss effect built as a 3x3 convolution, with a kernel that is rebuilt whenever intensity
 * changes.
 */
package com.renrelix.Wisper.image_filter.filters;

public class GPUImageEmbossFilter extends GPUImage3x3ConvolutionFilter {
    private float mIntensity;

    public GPUImageEmbossFilter() {
        this(1.0f);
    }

    public GPUImageEmbossFilter(final float intensity) {
        mIntensity = intensity;
    }

    @Override
    public void onInit() {
        super.onInit();

        // onInit applies the stored intensity only after the parent's initialisation has finished.
        setIntensity(mIntensity);
    }

    public void setIntensity(float intensity) {
        mIntensity = intensity;

        // The weights always sum to 1 (-2i - i - i + 1 + i + i + 2i), so flat regions keep their
        // value. Example: intensity 1 gives -2,-1,0 / -1,1,1 / 0,1,2.
        setConvolutionKernel(new float[] {
                -2.0f*intensity, -intensity, 0.0f,
                -intensity, 1.0f, intensity,
                0.0f, intensity, 2.0f*intensity
        });
    }

    public float getIntensity() {
        return mIntensity;
    }
}
