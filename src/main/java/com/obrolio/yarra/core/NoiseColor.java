/*
 * Five color choices, used by setLedColor and as the default noise color.
 */
package com.obrolio.yarra.core;

public enum NoiseColor {
    NONE,
    WHITE,
    RED,
    GREEN,
    BLUE;

    private NoiseColor() {
    }
}
