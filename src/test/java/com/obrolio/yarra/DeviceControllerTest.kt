/*
 * Tests DeviceController directly, over a GATT string channel to the simulated speaker, with no
 * activity involved. Every controller call goes through call(), which launches the suspend call on
 * the UI context and runs until it ends. call() then rethrows any failure, so controller errors
 * reach the test as ordinary exceptions. Messages the controller reports for the user are
 * collected in messages for checking.
 */
package com.obrolio.yarra

import android.bluetooth.BluetoothAdapter
import com.bluetooth.serial.client.session.DeviceSession
import com.obrolio.yarra.audio.DeviceController
import com.obrolio.yarra.audio.GattStringChannel
import com.obrolio.yarra.core.MessageListener
import com.obrolio.yarra.device.YarraSpeaker
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeviceControllerTest {
    private lateinit var speaker: YarraSpeaker
    private val messages = mutableListOf<String>()

    /** Runs a call of the controller on the UI context, as the app does, and returns its result. */
    private fun <T> call(block: suspend () -> T): T {
        // Stays null until the coroutine ends. Wrapping the value and the error together lets a
        // null result or a thrown error still count as finished.
        var outcome: Result<T>? = null
        launch(UI) {
            outcome = try {
                Result(block(), null)
            } catch (e: Throwable) {
                Result(null, e)
            }
        }
        Phone.runUntil { outcome != null }
        // Rethrows the coroutine's failure in the test, so an expected exception reaches the
        // test's catch.
        outcome!!.error?.let { throw it }
        // The value comes back through an unchecked cast to the caller's type.
        return outcome!!.value as T
    }

    private class Result<T>(val value: T?, val error: Throwable?)

    private lateinit var controller: DeviceController

    @Before
    fun connect() {
        // The session must be connected before the controller is built on a channel over it.
        speaker = Phone.speakerInRange()
        val session = DeviceSession(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55"))
        call { session.connect() }
        controller = DeviceController(GattStringChannel(session), object : MessageListener {
            override fun onMessage(message: String) {
                messages += message
            }
        })
    }

    @Test
    fun settersRefuseValuesOutOfRangeWithoutSendingThem() {
        // Each call passes a value outside its setter's accepted range. The loop demands an
        // IllegalArgumentException for each one, and afterwards nothing may have reached the
        // speaker.
        val calls = listOf<suspend () -> Unit>(
            { controller.setListenerAngle(0, 0) }, { controller.setListenerAngle(3, 91) },
            { controller.setEqualizerGain(10, 0) }, { controller.setEqualizerGain(0, -13) },
            { controller.setVolume(101) }, { controller.setSubwooferVolume(-1) },
            { controller.setListenerCount(4) }, { controller.setHeadModel(9) })
        for (refused in calls) {
            try {
                call(refused)
                fail("accepted an out-of-range value")
            } catch (expected: IllegalArgumentException) {
            }
        }
        assertTrue(speaker.received.isEmpty())
    }

    @Test
    fun aNokQueryTurnsTheFeatureOffAndItsSetterShowsTheUpdateMessage() {
        speaker.oldFirmware = true
        // Before any query, the setter still sends its command. Once the queries have returned
        // false, each setter sends nothing and reports its firmware message instead, in call
        // order.
        call { controller.setAutoPower(true) }
        assertEquals("APwr 1", speaker.received.last())

        assertFalse(call { controller.isAutoPowerOn() })
        assertFalse(call { controller.isCecStandbyOn() })
        assertFalse(call { controller.isButtonsLocked() })
        speaker.received.clear()
        call { controller.setAutoPower(true) }
        call { controller.setCecStandby(true) }
        call { controller.setButtonsLocked(true) }

        assertTrue(speaker.received.isEmpty())
        assertEquals(listOf("Setting the auto-power switch requires a firmware update.",
            "Setting the CEC standby state required a firmware update.",
            "Locking the buttons requires a firmware update."), messages)
    }
}
