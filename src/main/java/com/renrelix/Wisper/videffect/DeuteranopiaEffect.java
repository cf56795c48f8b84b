package com.renrelix.Wisper.videffect;

/**
 * Shows the video as seen without green cones (deuteranopia).
 */
public class DeuteranopiaEffect extends NoEffect {

    @Override
    public String getShader() {
        return matrix("0.625, 0.375, 0.0, 0.7, 0.3, 0.0, 0.0, 0.3, 0.7");
    }
}
