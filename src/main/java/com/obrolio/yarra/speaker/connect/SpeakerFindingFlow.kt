/*
 * Locates a speaker and returns its connection. It shows the finding loader and suspends on the
 * connector's findSpeaker. For Linked it returns the connection. For any other outcome it hides
 * the loader, shows a matching error and returns null.
 */
package com.obrolio.yarra.speaker.connect

import com.obrolio.yarra.core.SpeakerConnection
import com.obrolio.yarra.core.SpeakerConnector
import com.obrolio.yarra.core.findSpeaker
import com.obrolio.yarra.connection.ConnectionNavigator
import com.obrolio.yarra.panelactions.PanelListener

class SpeakerFindingFlow(
    private val errorView: ConnectionNavigator,
    private val loadingView: PanelListener,
    private val speakerFinder: SpeakerConnector
) {

    suspend fun findSpeaker(): SpeakerConnection? {
        loadingView.showFindingLoading()
        // On success the finding loader is not hidden here; SpeakerConnectingFlow then shows its
        // connecting loader.
        val outcome = speakerFinder.findSpeaker()
        return when (outcome) {
            is SpeakerConnector.ConnectOutcome.Linked -> outcome.speakerConnection
            else -> {
                loadingView.hideLoading()
                showFindResult(outcome = outcome)
                null
            }
        }
    }

    /**
     * Outcomes map to errors as follows: Disconnected shows the finding error, Cancelled shows the
     * Bluetooth-not-enabled error, and TimedOut shows the timeout error.
     */
    private fun showFindResult(outcome: SpeakerConnector.ConnectOutcome) {
        when (outcome) {
            SpeakerConnector.ConnectOutcome.Disconnected.INSTANCE -> {
                errorView.showSpeakerFindingError()
            }

            SpeakerConnector.ConnectOutcome.Cancelled.INSTANCE -> {
                errorView.showSpeakerFindingBluetoothNotEnabledError()
            }

            SpeakerConnector.ConnectOutcome.TimedOut.INSTANCE -> {
                errorView.showSpeakerFindingTimeoutError()
            }

            is SpeakerConnector.ConnectOutcome.Linked -> {
                // Should not be called for Linked.
            }
        }
    }
}
