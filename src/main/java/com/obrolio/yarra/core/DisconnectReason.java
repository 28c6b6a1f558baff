/*
 * Names the three reasons handed to a SpeakerConnection's disconnect listener.
 */
package com.obrolio.yarra.core;

public enum DisconnectReason {
    BY_USER,
    ERROR,
    APP_IN_BACKGROUND;

    private DisconnectReason() {
    }
}
