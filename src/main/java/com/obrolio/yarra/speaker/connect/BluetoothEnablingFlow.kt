package com.obrolio.yarra.speaker.connect

import com.obrolio.yarra.core.AvailabilityChecker
import com.obrolio.yarra.connection.ConnectionNavigator
import com.obrolio.yarra.connection.SpeakerView

class BluetoothEnablingFlow(
    private val view: SpeakerView,
    private val errorView: ConnectionNavigator,
    private val bluetoothEnabler: AvailabilityChecker,
) {

    suspend fun ensureBluetoothEnabled() {
        if (bluetoothEnabler.isAvailable()) return
        view.awaitConnection()
        val result = bluetoothEnabler.checkAvailability()
        if (result != AvailabilityChecker.AvailabilityResult.ENABLED) {
            handleBluetoothState(result)
        }
    }

    private fun handleBluetoothState(result: AvailabilityChecker.AvailabilityResult) {
        when (result) {
            AvailabilityChecker.AvailabilityResult.ENABLED -> Unit
            AvailabilityChecker.AvailabilityResult.TIMEOUT -> errorView.showBluetoothTimeoutError()
            AvailabilityChecker.AvailabilityResult.ERROR -> errorView.showBluetoothError()
            AvailabilityChecker.AvailabilityResult.AIRPLANE_MODE_ON -> errorView.showAirplaneModeError()
            AvailabilityChecker.AvailabilityResult.NO_HARDWARE_SUPPORT -> errorView.showNoBluetoothHardwareError()
        }
    }
}
