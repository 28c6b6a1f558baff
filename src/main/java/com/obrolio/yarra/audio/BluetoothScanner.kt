/*
 * Scans for a Bluetooth LE device named "Yarra" and reports what happened as a
 * SpeakerConnector.ConnectOutcome. findSpeaker gets the default adapter and its LE scanner.
 * scanWithTimeout starts a scan whose callback pushes ScanEvents into a channel, and
 * awaitFirstMatch reads that channel until a match or a failure arrives. The whole wait is limited
 * to 15 seconds, and the scan is stopped on every way out.
 */
package com.obrolio.yarra.audio

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanSettings
import com.obrolio.yarra.audio.ChannelScanCallback.ScanEvent
import com.obrolio.yarra.core.SpeakerConnector
import kotlinx.coroutines.experimental.channels.Channel
import kotlinx.coroutines.experimental.TimeoutCancellationException
import kotlinx.coroutines.experimental.withTimeout
import java.util.concurrent.TimeUnit

private val scanSettings = ScanSettings.Builder().build()

private val scanFilter = ScanFilter.Builder()
        .build()

@Suppress("ABSTRACT_MEMBER_NOT_IMPLEMENTED", "NOTHING_TO_OVERRIDE", "ACCIDENTAL_OVERRIDE") // see core/Continuations.kt
class BluetoothScanner : SpeakerConnector {

    override suspend fun findSpeaker(): SpeakerConnector.ConnectOutcome {
        val adapter = BluetoothAdapter.getDefaultAdapter()
                ?: throw IllegalStateException("Bluetooth is not supported on this hardware platform")

        val scanner = adapter.bluetoothLeScanner
        // A missing LE scanner returns Cancelled instead of throwing, unlike a missing adapter.
        scanner ?: return SpeakerConnector.ConnectOutcome.Cancelled.INSTANCE

        return scanWithTimeout(scanner)
    }

    private suspend fun scanWithTimeout(scanner: android.bluetooth.le.BluetoothLeScanner): SpeakerConnector.ConnectOutcome {
        // With no capacity this is a rendezvous channel, so each send from the callback waits
        // until awaitFirstMatch receives it.
        val channel = Channel<ScanEvent>()
        val scanCallback = ChannelScanCallback(channel)

        return try {
            // The timeout covers both starting the scan and waiting for a match. When it expires,
            // a TimeoutCancellationException is thrown, which the catch turns into TimedOut.
            withTimeout(15, TimeUnit.SECONDS) {
                scanner.startScan(listOf(scanFilter), scanSettings, scanCallback)

                val result = awaitFirstMatch(channel)
                when (result) {
                    is ScanEvent.DeviceFound -> SpeakerConnector.ConnectOutcome.Linked(BluetoothConnection(result.device))
                    // A scan failure maps to Disconnected, which is distinct from TimedOut.
                    ScanEvent.ScanFailed -> SpeakerConnector.ConnectOutcome.Disconnected.INSTANCE
                }
            }
        } catch (e: TimeoutCancellationException) {
            SpeakerConnector.ConnectOutcome.TimedOut.INSTANCE
        } finally {
            // This runs after a match, a failure, a timeout or an outside cancellation, so the
            // callback is unregistered in each case.
            scanner.stopScan(scanCallback)
        }
    }

    // Receives scan events until a Yarra device is found or the scan fails, then closes the channel.
    private suspend fun awaitFirstMatch(channel: Channel<ScanEvent>): ScanEvent {
        while (true) {
            val event = channel.receive()
            // Devices with any other name are skipped and the loop keeps waiting. ScanFailed ends
            // the loop no matter what came before it.
            if ((event is ScanEvent.DeviceFound && event.device.isYarraDevice) || event == ScanEvent.ScanFailed) {
                channel.cancel()
                return event
            }
        }
    }

    private val BluetoothDevice.isYarraDevice: Boolean
        get() = name == "Yarra"

}
