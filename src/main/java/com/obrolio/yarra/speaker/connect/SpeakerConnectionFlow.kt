/*
 * Drives the whole connection sequence in a fixed order: Bluetooth, location permission, finding,
 * connecting, then starting the presenter with the speaker. A false or null result from any step
 * ends the sequence early, with no error of its own. The found connection is kept in a field,
 * which isConnected and disconnectSpeaker read later.
 */
package com.obrolio.yarra.speaker.connect

import com.obrolio.yarra.core.DisconnectReason
import com.obrolio.yarra.core.MessageListener
import com.obrolio.yarra.core.SpeakerConnection
import com.obrolio.yarra.core.SpeakerPresenter

class SpeakerConnectionFlow(
    private val bluetoothEnablingFlow: BluetoothEnablingFlow,
    private val locationPermissionFlow: LocationPermissionFlow,
    private val speakerFindingFlow: SpeakerFindingFlow,
    private val speakerConnectingFlow: SpeakerConnectingFlow,
    private val speakerModelBinder: SpeakerPresenter
) {

    private var connection: SpeakerConnection? = null

    suspend fun connectSpeaker(listener: MessageListener) {
        if (!bluetoothEnablingFlow.ensureBluetoothEnabled()) return
        locationPermissionFlow.awaitLocationPermission()

        val connection = speakerFindingFlow.findSpeaker() ?: return
        // The connection is stored before connecting, so disconnectSpeaker can still release it if
        // awaitConnection returns null.
        this.connection = connection

        val speaker = speakerConnectingFlow.awaitConnection(connection, listener) ?: return
        speakerModelBinder.start(speaker)
    }

    fun disconnectSpeaker(disconnectReason: DisconnectReason) {
        // The presenter is stopped before the connection is disconnected and dropped.
        clearSpeakerModel()
        releaseConnection(disconnectReason)
    }

    /**
     * False when no connection is held.
     */
    fun isConnected(): Boolean = connection?.isConnected() == true

    private fun releaseConnection(disconnectReason: DisconnectReason) {
        connection?.disconnect(disconnectReason)
        // Clearing the field makes a repeated disconnect a no-op.
        connection = null
    }

    private fun clearSpeakerModel() {
        speakerModelBinder.stop()
    }
}
