/*
 * Receives string messages; an instance is handed to SpeakerConnection.connect.
 */
package com.obrolio.yarra.core;

public interface MessageListener {
    void onMessage(String message);
}
