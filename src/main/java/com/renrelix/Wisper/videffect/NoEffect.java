package com.renrelix.Wisper.videffect;

/**
 * Video effect that shows the frames unchanged. Every effect is a fragment shader reading the
 * video frame from sTexture at vTextureCoord; uStep is the size of one pixel.
 */
public class NoEffect {

    public String getShader() {
        return shader("gl_FragColor = texture2D(sTexture, vTextureCoord);");
    }

    protected static String shader(String body) {
        return "#extension GL_OES_EGL_image_external : require\n"
                + "precision mediump float;\n"
                + "varying vec2 vTextureCoord;\n"
                + "uniform samplerExternalOES sTexture;\n"
                + "uniform vec2 uStep;\n"
                + "void main() {\n"
                + "  vec4 c = texture2D(sTexture, vTextureCoord);\n"
                + body + "\n"
                + "}\n";
    }

    // Shader body that multiplies each color by the given 3x3 matrix, written row by row.
    protected static String matrix(String rows) {
        return shader("gl_FragColor = vec4(clamp(c.rgb * mat3(" + rows + "), 0.0, 1.0), c.a);");
    }
}
