package com.obrolio.yarra.audio

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.IntentFilter
import android.provider.Settings
import com.obrolio.yarra.core.AvailabilityChecker
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.experimental.TimeoutCancellationException
import kotlinx.coroutines.experimental.channels.Channel
import kotlinx.coroutines.experimental.withTimeout

//Due to how the system handles enabling and disabling Bluetooth, the call to enable() will return before the adapter
//is actually enabled, thus the need for a broadcast receiver in order to actually know when the adapter is ready.
@Suppress("ABSTRACT_MEMBER_NOT_IMPLEMENTED", "NOTHING_TO_OVERRIDE", "ACCIDENTAL_OVERRIDE") // see core/Continuations.kt
internal class BluetoothEnabler(private val context: Context): AvailabilityChecker {

  /**
   * Unlimited capacity keeps every state event the receiver sends until awaitStateOn receives it,
   * even events that arrive before the wait starts.
   */
  private val stateEvents = Channel<Int>(Channel.UNLIMITED)

  private val bluetoothStateBroadcastReceiver: AdapterStateReceiver by lazy {
    AdapterStateReceiver(stateEvents)
  }

  private val bluetoothAdapter:BluetoothAdapter? by lazy {
    BluetoothAdapter.getDefaultAdapter()
  }

  //Checks if Bluetooth is available and waits till the condition transitions from not available to available, times out after 10 seconds
  override suspend fun checkAvailability(): AvailabilityChecker.AvailabilityResult {
    if (!hasBluetoothAdapter()) {
      return AvailabilityChecker.AvailabilityResult.NO_HARDWARE_SUPPORT
    }

    if (isAvailable()) {
      return AvailabilityChecker.AvailabilityResult.ENABLED
    }

    // Registered before enable() because enable() returns before the adapter is on; registering
    // afterwards could miss the STATE_ON broadcast and wait out the whole timeout.
    registerStateReceiver()

    // Not null here, since the case with no adapter has already returned.
    val success = bluetoothAdapter!!.enable()

    if (!success) {
      return handleEnableFailure()
    }

    return awaitEnabled()
  }

  override fun isAvailable(): Boolean {
    return bluetoothAdapter?.isEnabled ?: false
  }

  //Intentionally a no-op.
  private fun logMessage(message: String) {
  }

  private suspend fun awaitEnabled(): AvailabilityChecker.AvailabilityResult {
    val result = try {
                   withTimeout(10, TimeUnit.SECONDS) {
                       awaitStateOn()
                       logMessage("Bluetooth enabled successfully")
                       AvailabilityChecker.AvailabilityResult.ENABLED
                     }
                 } catch(exception: TimeoutCancellationException) {
                     logMessage("Bluetooth enabling timed out")
                     AvailabilityChecker.AvailabilityResult.TIMEOUT
                 } finally {
                     // Runs on success, timeout and any other cancellation, so the registration
                     // made in checkAvailability is undone once; handleEnableFailure covers the
                     // path that never gets here.
                     unregisterStateReceiver()
                 }

    return result
  }

  //Consumes adapter state changes until the adapter reports that it is on
  private suspend fun awaitStateOn() {
    while (true) {
      val state = stateEvents.receive()

      // Other states, STATE_OFF included, do not end the loop, so a start that fails after
      // enable() returned true ends only at the 10 second timeout.
      if (state == BluetoothAdapter.STATE_TURNING_ON) {
        logMessage("Enabling Bluetooth...")
      }
      if (state == BluetoothAdapter.STATE_ON) {
        return
      }
    }
  }

  private fun hasBluetoothAdapter(): Boolean = (bluetoothAdapter != null)

  private fun handleEnableFailure(): AvailabilityChecker.AvailabilityResult {
    unregisterStateReceiver()
    logMessage("Bluetooth enabling failed")

    if (isAirplaneModeOn()) {
      return AvailabilityChecker.AvailabilityResult.AIRPLANE_MODE_ON
    }

    return AvailabilityChecker.AvailabilityResult.ERROR
  }

  private fun isAirplaneModeOn(): Boolean {
    val resolver = context.contentResolver
    // A missing setting reads as 0, which counts as airplane mode off.
    val state = Settings.Global.getInt(resolver, Settings.Global.AIRPLANE_MODE_ON, 0)
    return state != 0
  }

  private fun registerStateReceiver() {
    val filter = IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
    context.registerReceiver(bluetoothStateBroadcastReceiver, filter)
  }

  private fun unregisterStateReceiver() {
    context.unregisterReceiver(bluetoothStateBroadcastReceiver)
  }
}
