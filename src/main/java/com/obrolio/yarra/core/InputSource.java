/*
 * Lists the six input sources used by setInputSource and reported in settings.
 */
package com.obrolio.yarra.core;

public enum InputSource {
    HDMI,
    OPTICAL,
    USB,
    ANALOG,
    BLUETOOTH,
    ARC;

    private InputSource() {
    }
}
