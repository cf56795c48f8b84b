package com.renrelix.Wisper.image_filter.filters;

/**
 * Clockwise turn applied to an image, in steps of 90 degrees.
 */
public enum Rotation {
    NORMAL, ROTATION_90, ROTATION_180, ROTATION_270;

    /**
     * Maps degrees to a rotation; 90, 180 and 270 (or -270, -180, -90) turn, anything else is
     * NORMAL.
     */
    public static Rotation fromInt(int degrees) {
        switch ((degrees % 360 + 360) % 360) {
            case 90:
                return ROTATION_90;
            case 180:
                return ROTATION_180;
            case 270:
                return ROTATION_270;
            default:
                return NORMAL;
        }
    }

    public int asInt() {
        return ordinal() * 90;
    }
}
