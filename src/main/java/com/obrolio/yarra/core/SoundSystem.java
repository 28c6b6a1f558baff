/*
 * Two speaker layouts, set through setSoundSystem.
 */
package com.obrolio.yarra.core;

public enum SoundSystem {
    SURROUND,
    STEREO;

    private SoundSystem() {
    }
}
