package com.renrelix.Wisper.videffect;

/**
 * Shows the video in shades of grey by its luminance.
 */
public class GreyScaleEffect extends NoEffect {

    @Override
    public String getShader() {
        return shader("gl_FragColor = vec4(vec3(dot(c.rgb, vec3(0.299, 0.587, 0.114))), c.a);");
    }
}
