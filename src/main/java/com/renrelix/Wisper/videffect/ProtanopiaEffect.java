package com.renrelix.Wisper.videffect;

/**
 * Shows the video as seen without red cones (protanopia).
 */
public class ProtanopiaEffect extends NoEffect {

    @Override
    public String getShader() {
        return matrix("0.567, 0.433, 0.0, 0.558, 0.442, 0.0, 0.0, 0.242, 0.758");
    }
}
