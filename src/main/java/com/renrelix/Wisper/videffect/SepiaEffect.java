package com.renrelix.Wisper.videffect;

/**
 * Tints the video in the warm browns of an old photograph.
 */
public class SepiaEffect extends NoEffect {

    @Override
    public String getShader() {
        return matrix("0.393, 0.769, 0.189, 0.349, 0.686, 0.168, 0.272, 0.534, 0.131");
    }
}
