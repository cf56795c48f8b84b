/*
 * Holds string constants for the app's C2D_MESSAGE permission and the flashlight permission.
 */
package com.renrelix.Wisper;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.renrelix.Wisper.permission.C2D_MESSAGE";
        public static final String FLASHLIGHT = "android.permission.FLASHLIGHT";
    }
}
