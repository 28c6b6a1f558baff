/*
 * Holds app-wide starting values, assigned once when the class loads: FAR for proximity and NONE
 * for the noise color.
 */
package com.obrolio.yarra.core;

public final class Defaults {
    private static final Proximity defaultDistance;
    private static final NoiseColor defaultNoiseColor;

    public static final Proximity getDefaultDistance() {
        return defaultDistance;
    }

    public static final NoiseColor getDefaultNoiseColor() {
        return defaultNoiseColor;
    }

    static {
        defaultDistance = Proximity.FAR;
        defaultNoiseColor = NoiseColor.NONE;
    }
}
