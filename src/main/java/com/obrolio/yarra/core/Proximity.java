/*
 * Two listening distances; FAR is the app default.
 */
package com.obrolio.yarra.core;

public enum Proximity {
    NEAR,
    FAR;

    private Proximity() {
    }
}
