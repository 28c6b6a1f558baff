// Stand-in for the GATT session library class com.bluetooth.serial.client.session.DeviceSession
// (not served), written from its callers in com.obrolio.yarra.audio. Its peer is the Yarra speaker
// stand-in (com.obrolio.yarra.device.YarraSpeaker): connecting links to it, writing the write
// characteristic hands it the string value, and its reply comes back through notifyChannel as the
// notify characteristic carrying the reply.
package com.bluetooth.serial.client.session

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import com.obrolio.yarra.device.YarraSpeaker
import kotlinx.coroutines.experimental.channels.Channel
import kotlinx.coroutines.experimental.channels.ConflatedBroadcastChannel
import kotlinx.coroutines.experimental.channels.ReceiveChannel
import kotlinx.coroutines.experimental.suspendCancellableCoroutine
import java.util.UUID

class DeviceSession(val device: BluetoothDevice) {

    /** A connection state change: [type] and [errorDetail] the new state (2 connected, 0 disconnected), [errorCode] the GATT status (0 success). */
    data class State(val type: Int, val errorCode: Int, val errorDetail: Int)

    /** Every state change; holds no value before the first connection attempt. */
    val stateChannel = ConflatedBroadcastChannel<State>()

    private val notifications = Channel<BluetoothGattCharacteristic>(Channel.UNLIMITED)

    /** Characteristics notified by the peer, each carrying its value at the time of the notification. */
    val notifyChannel: ReceiveChannel<BluetoothGattCharacteristic> get() = notifications

    private val speaker = YarraSpeaker.get()
    private val onLinkDropped = Runnable { linkLost() }
    private val notifying = mutableSetOf<UUID>()

    @Volatile private var connected = false
    private var service: BluetoothGattService? = null

    /** Connects to the device; the outcome is the new value of [stateChannel]. */
    suspend fun connect() {
        if (connected) return
        if (!speaker.answersConnections) suspendCancellableCoroutine<Unit> { }
        if (speaker.link(onLinkDropped)) {
            service = discoverService()
            connected = true
            stateChannel.offer(State(STATE_CONNECTED, GattStatus.GATT_SUCCESS, STATE_CONNECTED))
        } else {
            stateChannel.offer(State(STATE_DISCONNECTED, GattStatus.GATT_ERROR, STATE_DISCONNECTED))
        }
    }

    /** Returns once the services are discovered (they are discovered as the link comes up). */
    suspend fun awaitReady() {
        check(connected && service != null) { "Not connected to ${device.address}" }
    }

    fun isConnected(): Boolean = connected

    fun getService(uuid: UUID): BluetoothGattService? = service?.takeIf { it.uuid == uuid }

    fun setCharacteristicNotificationsEnabled(characteristic: BluetoothGattCharacteristic, enabled: Boolean): Boolean {
        if (!connected || (characteristic.properties and BluetoothGattCharacteristic.PROPERTY_NOTIFY) == 0) return false
        if (enabled) notifying.add(characteristic.uuid) else notifying.remove(characteristic.uuid)
        return true
    }

    /** Writes the characteristic's value to the device; false when not connected or not writable. */
    suspend fun writeCharacteristic(characteristic: BluetoothGattCharacteristic): Boolean {
        if (!connected || characteristic.uuid != YarraSpeaker.WRITE_CHARACTERISTIC) return false
        val reply = speaker.answer(characteristic.getStringValue(0) ?: "")
        if (YarraSpeaker.NOTIFY_CHARACTERISTIC in notifying) {
            val notified = notifyCharacteristic()
            notified.setValue(reply)
            notifications.offer(notified)
        }
        return true
    }

    fun disconnect() {
        if (!connected) return
        connected = false
        speaker.unlink(onLinkDropped)
        stateChannel.offer(State(STATE_DISCONNECTED, GattStatus.GATT_SUCCESS, STATE_DISCONNECTED))
    }

    // The peer dropped the link.
    private fun linkLost() {
        if (!connected) return
        connected = false
        stateChannel.offer(State(STATE_DISCONNECTED, GattStatus.GATT_CONN_TERMINATE_PEER_USER, STATE_DISCONNECTED))
    }

    private fun discoverService(): BluetoothGattService {
        val found = BluetoothGattService(YarraSpeaker.SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY)
        found.addCharacteristic(BluetoothGattCharacteristic(YarraSpeaker.WRITE_CHARACTERISTIC,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE))
        found.addCharacteristic(notifyCharacteristic())
        return found
    }

    private fun notifyCharacteristic() = BluetoothGattCharacteristic(YarraSpeaker.NOTIFY_CHARACTERISTIC,
            BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ)

    companion object {
        const val STATE_DISCONNECTED = 0
        const val STATE_CONNECTED = 2
    }
}
