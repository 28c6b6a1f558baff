/*
 * Drives the speaker connection from user actions and app lifecycle events. Connecting launches
 * connectSpeaker in a coroutine on the UI context as a child of parentJob. Disconnecting cancels
 * those children, then tells the flow to disconnect with a reason.
 */
package com.obrolio.yarra.connection

import com.obrolio.yarra.core.DisconnectReason
import com.obrolio.yarra.core.MessageListener
import com.obrolio.yarra.speaker.connect.SpeakerConnectionFlow
import kotlin.coroutines.experimental.CoroutineContext
import kotlinx.coroutines.experimental.Job
import kotlinx.coroutines.experimental.cancelChildren
import kotlinx.coroutines.experimental.launch

class ConnectionPresenter(
    private val connectionView: SpeakerView,
    private val connectionFlow: SpeakerConnectionFlow,
    private val uiDispatcher: CoroutineContext,
    private val parentJob: Job,
    private val messageListener: MessageListener
) {
    private fun disconnect(reason: DisconnectReason) {
        // Cancels any connect coroutine still running under parentJob before the speaker is
        // disconnected.
        parentJob.cancelChildren()
        connectionFlow.disconnectSpeaker(reason)
    }

    fun toggleConnection() {
        if (connectionFlow.isConnected()) {
            disconnect(DisconnectReason.BY_USER)
        } else {
            launchConnection()
        }
    }

    fun retryConnection() {
        launchConnection()
    }

    fun reconnect() {
        launchConnection()
    }

    fun onAppForeground() {
        launchConnection()
    }

    fun onAppBackground() {
        disconnect(DisconnectReason.APP_IN_BACKGROUND)
        connectionView.showIdle()
    }

    private fun launchConnection() {
        // Attaching the coroutine to parentJob is what lets disconnect cancel it through
        // cancelChildren.
        launch(uiDispatcher, parent = parentJob) {
            connectionFlow.connectSpeaker(messageListener)
        }
    }
}
