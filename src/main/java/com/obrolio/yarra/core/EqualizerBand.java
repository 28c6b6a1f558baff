/*
 * Lists ten equalizer bands from 32 Hz to 16 kHz, each roughly double the previous.
 */
package com.obrolio.yarra.core;

public enum EqualizerBand {
    _32Hz,
    _64Hz,
    _125Hz,
    _250Hz,
    _500Hz,
    _1kHz,
    _2kHz,
    _4kHz,
    _8kHz,
    _16kHz;

    private EqualizerBand() {
    }
}
