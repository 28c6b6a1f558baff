/*
 * Exchanges text with a connected GATT device: strings go out as writes to one characteristic of a
 * single service, and replies arrive as notifications from another characteristic of that service.
 * An ActorChannel on the UI context is given readValue and writeValue as its reader and writer,
 * and both request and reply paths go through it. The constructor finds both characteristics and
 * enables notifications, so the object is ready once built.
 */
package com.obrolio.yarra.audio

import android.bluetooth.BluetoothGattCharacteristic
import com.obrolio.yarra.channel.ActorChannel
import com.bluetooth.serial.client.session.DeviceSession
import com.obrolio.yarra.audio.GattLookup.findCharacteristic
import com.obrolio.yarra.audio.GattLookup.findService
import kotlinx.coroutines.experimental.android.UI

class GattStringChannel(
    private val gattConnection: DeviceSession) : RetryLoop<String, String>() {

  private val valueChannel: ActorChannel<String, String> = ActorChannel<String, String>(
      UI,
      { readValue() },
      { writeValue(it) })

  private val writeCharacteristic: BluetoothGattCharacteristic
  private val notifyCharacteristic: BluetoothGattCharacteristic

  init {
    val avService = findService(gattConnection, "0000ffe5-0000-1000-8000-00805f9b34fb")

    writeCharacteristic =
        findCharacteristic(avService, "0000ffe0-0000-1000-8000-00805f9b34fb")
    notifyCharacteristic =
        findCharacteristic(avService, "0000ffe9-0000-1000-8000-00805f9b34fb")

    //Enable notifications for connection
    gattConnection.setCharacteristicNotificationsEnabled(notifyCharacteristic, true)
  }

  /**
   * Suspends until the channel's reader delivers the next notified string.
   */
  override suspend fun awaitReply(): String = valueChannel.receive()

  override suspend fun sendRequest(value: String) = send(value)

  suspend fun writeWithRetry(value: String): String? {
    return retryWithTimeout(5, 2000L, value)
  }

  private suspend fun readValue(): String  {
    val characteristic: BluetoothGattCharacteristic = gattConnection.notifyChannel.receive()
    // Decodes the notified value as a string from offset 0 and trims surrounding whitespace.
    return characteristic.getStringValue(0).trim()
  }

  private suspend fun send(value: String) {
    //Hands the value to the channel, whose writer performs the suspending GATT write
    valueChannel.send(value)
  }

  private suspend fun writeValue(value: String) {
    // The value must be set on the characteristic before the write, since the write sends whatever
    // the characteristic currently holds.
    writeCharacteristic.setValue(value)
    gattConnection.writeCharacteristic(writeCharacteristic)
  }

}
