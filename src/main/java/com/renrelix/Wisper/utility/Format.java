package com.renrelix.Wisper.utility;

import java.util.Locale;

/**
 * Text forms of values.
 */
public class Format {

    /** Milliseconds as "HH:mm:ss", e.g. 75000 gives "00:01:15". */
    public static String duration(long millis) {
        long s = millis / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, (s / 60) % 60, s % 60);
    }
}
