/*
 * Display that the volume presenter updates with level and mute state.
 */
package com.obrolio.yarra.volume;

public interface VolumeView {
    void setVolume(int volume);

    void showUnmuted();

    void showMuted();
}
