package com.renrelix.Wisper.videffect;

/**
 * Sharpens the video: each pixel is pushed away from the average of its four neighbours.
 */
public class SharpenEffect extends NoEffect {

    @Override
    public String getShader() {
        return shader("vec3 n = texture2D(sTexture, vTextureCoord + vec2(uStep.x, 0.0)).rgb"
                + " + texture2D(sTexture, vTextureCoord - vec2(uStep.x, 0.0)).rgb"
                + " + texture2D(sTexture, vTextureCoord + vec2(0.0, uStep.y)).rgb"
                + " + texture2D(sTexture, vTextureCoord - vec2(0.0, uStep.y)).rgb;\n"
                + "  gl_FragColor = vec4(clamp(5.0 * c.rgb - n, 0.0, 1.0), c.a);");
    }
}
