/*
 * Runs the connect step once a speaker connection has been found. It shows the connecting loader
 * and suspends on connect with the caller's listener. On Connected, it marks the view connected,
 * hands the connection to the disconnect observer and returns the speaker API. Any other result
 * hides the loader, shows a matching error and returns null.
 */
package com.obrolio.yarra.speaker.connect

import com.obrolio.yarra.core.MessageListener
import com.obrolio.yarra.core.SpeakerApi
import com.obrolio.yarra.core.SpeakerConnection
import com.obrolio.yarra.core.connect
import com.obrolio.yarra.connection.ConnectionNavigator
import com.obrolio.yarra.connection.SpeakerView
import com.obrolio.yarra.panelactions.PanelListener
import com.obrolio.yarra.speaker.connect.SpeakerPresenter as SpeakerDisconnectObserver

class SpeakerConnectingFlow(
    private val view: SpeakerView,
    private val errorView: ConnectionNavigator,
    private val loadingView: PanelListener,
    private val speakerDisconnectObserver: SpeakerDisconnectObserver
) {

    suspend fun awaitConnection(
        connection: SpeakerConnection,
        listener: MessageListener
    ): SpeakerApi? {
        loadingView.showConnectingLoading()
        val result = connection.connect(listener)
        return when (result) {
            is SpeakerConnection.ConnectResult.Connected -> {
                view.showConnected()
                // The observer is handed the connection only on success, so failed attempts
                // register nothing.
                speakerDisconnectObserver.observeDisconnect(connection)
                result.speaker
            }

            else -> {
                // The loader is hidden before the error is shown, and only on the failure path.
                loadingView.hideLoading()
                showConnectResult(result = result)
                null
            }
        }
    }

    /**
     * Failed and Cancelled are matched by equality with their INSTANCE objects; Failed shows the
     * timeout error and Cancelled shows the general connection error.
     */
    private fun showConnectResult(result: SpeakerConnection.ConnectResult) {
        when (result) {
            SpeakerConnection.ConnectResult.Failed.INSTANCE -> {
                errorView.showSpeakerConnectionTimeoutError()
            }

            SpeakerConnection.ConnectResult.Cancelled.INSTANCE -> {
                errorView.showSpeakerConnectionError()
            }

            is SpeakerConnection.ConnectResult.Connected -> {
                // Should not be called for Connected.
            }
        }
    }
}
