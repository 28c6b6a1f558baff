/*
 * Tells observers whether a value change came from the UI or from the speaker.
 */
package com.obrolio.yarra.core;

public enum UpdateSource {
    UI,
    SPEAKER;

    private UpdateSource() {
    }

    public final boolean isUi() {
        return this == UI;
    }
}
