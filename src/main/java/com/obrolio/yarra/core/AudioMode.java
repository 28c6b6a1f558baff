/*
 * Names the four audio modes passed to setAudioMode and reported in settings.
 */
package com.obrolio.yarra.core;

public enum AudioMode {
    NORMAL,
    MUSIC,
    MOVIE,
    GAME;

    private AudioMode() {
    }
}
