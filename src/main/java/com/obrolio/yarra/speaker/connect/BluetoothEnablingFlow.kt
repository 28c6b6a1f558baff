/*
 * Makes sure Bluetooth is on before a speaker connection is attempted. It returns true at once if
 * the checker already reports availability. Otherwise it asks the view to prompt the user and
 * suspends on checkAvailability. Each non-enabled result is mapped to its own error screen on the
 * navigator.
 */
package com.obrolio.yarra.speaker.connect

import com.obrolio.yarra.core.AvailabilityChecker
import com.obrolio.yarra.connection.ConnectionNavigator
import com.obrolio.yarra.connection.SpeakerView
import com.obrolio.yarra.core.askToEnableBluetooth
import com.obrolio.yarra.core.checkAvailability

class BluetoothEnablingFlow(
    private val view: SpeakerView,
    private val errorView: ConnectionNavigator,
    private val bluetoothEnabler: AvailabilityChecker
) {

    suspend fun ensureBluetoothEnabled(): Boolean {
        if (bluetoothEnabler.isAvailable()) return true
        view.askToEnableBluetooth()
        val result = bluetoothEnabler.checkAvailability()
        // Only non-enabled results reach handleBluetoothState, so its ENABLED branch never runs
        // from here.
        if (result != AvailabilityChecker.AvailabilityResult.ENABLED) {
            handleBluetoothState(result)
        }
        // Returns true only for ENABLED; for example, a TIMEOUT result shows the timeout error and
        // returns false.
        return result == AvailabilityChecker.AvailabilityResult.ENABLED
    }

    private fun handleBluetoothState(result: AvailabilityChecker.AvailabilityResult) {
        when (result) {
            AvailabilityChecker.AvailabilityResult.ENABLED -> Unit
            AvailabilityChecker.AvailabilityResult.TIMEOUT -> errorView.showBluetoothEnablingTimeoutError()
            AvailabilityChecker.AvailabilityResult.ERROR -> errorView.showBluetoothEnablingError()
            AvailabilityChecker.AvailabilityResult.AIRPLANE_MODE_ON -> errorView.showBluetoothEnablingAirplaneModeError()
            AvailabilityChecker.AvailabilityResult.NO_HARDWARE_SUPPORT -> errorView.showBluetoothEnablingNotAvailableError()
        }
    }
}
