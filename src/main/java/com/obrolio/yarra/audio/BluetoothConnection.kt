/*
 * Connects to a Bluetooth speaker through a DeviceSession and turns the outcome into a
 * ConnectResult. connect stores the session, starts a UI coroutine that watches the session's
 * state stream, then opens the session with retries. A disconnected state reports an error and
 * tears down. teardown cancels the watcher, disconnects and clears the session, and is the shared
 * cleanup for both failed connects and drops.
 */
package com.obrolio.yarra.audio

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothProfile
import com.bluetooth.serial.client.session.DeviceSession
import com.obrolio.yarra.core.DisconnectReason
import com.obrolio.yarra.core.MessageListener
import com.obrolio.yarra.core.SpeakerConnection
import kotlinx.coroutines.experimental.Job
import kotlinx.coroutines.experimental.TimeoutCancellationException
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch
import kotlinx.coroutines.experimental.withTimeout

@Suppress("ABSTRACT_CLASS_MEMBER_NOT_IMPLEMENTED", "NOTHING_TO_OVERRIDE", "ACCIDENTAL_OVERRIDE") // see core/Continuations.kt
class BluetoothConnection(private val device: BluetoothDevice) : SpeakerConnection() {
    private var session: DeviceSession? = null
    private var job: Job? = null

    private fun startMonitoring(session: DeviceSession) {
        // Cancels any earlier watcher so only one state subscription runs per connection.
        job?.cancel()
        job = launch(UI) {
            for (state in session.stateChannel.openSubscription()) {
                when (state.type) {
                    BluetoothProfile.STATE_DISCONNECTED -> {
                        notifyDisconnected(DisconnectReason.ERROR)
                        // teardown cancels this same coroutine, which ends the loop.
                        teardown()
                    }
                }
            }
        }
    }

    private fun checkSession(session: DeviceSession) {
        if (!ConnectionCheck.isConnected(session)) {
            // The state's error code and detail are carried into the exception that connect maps
            // to Cancelled.
            val state = session.stateChannel.value as DeviceSession.State
            throw ConnectionException(state.errorCode, state.errorDetail)
        }
    }

    // Up to three attempts, each limited to five seconds; the last failure is rethrown.
    private suspend fun openSession(session: DeviceSession, listener: MessageListener): DeviceController {
        var lastException: Throwable? = null
        for (attempt in 0 until 3) {
            // The flag keeps awaitReady and controller setup outside the try, so their exceptions
            // propagate instead of causing a retry.
            var failed = false
            try {
                withTimeout(5000L) {
                    session.connect()
                    checkSession(session)
                }
            } catch (e: Throwable) {
                lastException = e
                failed = true
            }

            if (!failed) {
                session.awaitReady()
                val channel = GattStringChannel(session)
                return DeviceController(channel, listener)
            }
        }

        // The loop only ends here after three failures, so an exception was always stored.
        throw lastException!!
    }

    override suspend fun connect(listener: MessageListener): ConnectResult {
        val session = DeviceSession(device)
        this.session = session

        startMonitoring(session)

        return try {
            ConnectResult.Connected(openSession(session, listener))
        }
        catch (e: TimeoutCancellationException) {
            teardown()
            ConnectResult.Failed.INSTANCE
        }
        catch (e: ConnectionException) {
            teardown()
            ConnectResult.Cancelled.INSTANCE
        }
    }

    /**
     * Returns false when there is no session, for example after teardown.
     */
    override fun isConnected() = session?.isConnected() ?: false

    override fun teardown() {
        job?.cancel()
        session?.also { it.disconnect() }
        session = null
    }
}
