/*
 * Turns Android LE scan callbacks into ScanEvents on a coroutine channel. Each send runs in its
 * own launched coroutine, so the callback returns without waiting for a receiver.
 */
package com.obrolio.yarra.audio

import android.bluetooth.BluetoothDevice
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import kotlinx.coroutines.experimental.channels.Channel
import kotlinx.coroutines.experimental.launch

internal class ChannelScanCallback(private val channel: Channel<ScanEvent>) : ScanCallback() {
    override fun onScanFailed(errorCode: Int) {
        launch { channel.send(ScanEvent.ScanFailed) }
    }

    override fun onScanResult(callbackType: Int, result: ScanResult?) {
        // A result with no device is dropped without sending anything.
        val device = result?.device ?: return
        launch { channel.send(ScanEvent.DeviceFound(device)) }
    }

    sealed class ScanEvent {
        class DeviceFound(val device: BluetoothDevice) : ScanEvent()

        object ScanFailed : ScanEvent()
    }
}
