/*
 * Translates the SpeakerApi operations into short text commands sent with
 * messageSender.writeWithRetry, and turns the speaker's text replies into settings via
 * ResponseParser, VolumeConverter and the mapping functions. Setters check their argument ranges
 * first, then send one command whose reply is ignored. Reads send query commands and parse the
 * replies. Auto power, button lock and CEC standby are guarded by support flags that start true
 * and are cleared only when the matching is*On query gets "NOK". Until those queries have run, the
 * matching setters still send their commands.
 */
package com.obrolio.yarra.audio

import android.util.Log
import com.obrolio.yarra.audio2.DeviceSettings
import com.obrolio.yarra.audio2.DeviceStatus
import com.obrolio.yarra.audio2.SpeakerPreset
import com.obrolio.yarra.core.AudioMode
import com.obrolio.yarra.core.InputSource
import com.obrolio.yarra.core.MessageListener
import com.obrolio.yarra.core.NoiseColor
import com.obrolio.yarra.core.Preset
import com.obrolio.yarra.core.PresetSettings
import com.obrolio.yarra.core.Proximity
import com.obrolio.yarra.core.SoundSystem
import com.obrolio.yarra.core.SpeakerApi
import com.obrolio.yarra.core.SpeakerSettings
import com.obrolio.yarra.audio.ModeMappingKt.*

/**
 * High-level interface for controlling a Yarra speaker.
 *
 * Sits on top of [GattStringChannel] (transport) and [ResponseParser] (parsing),
 * exposing domain-level operations like [setVolume], [fetchSettings], and [savePreset].
 * Also detects optional firmware capabilities (power, lock, CEC) and reports through
 * [messageIface] when a feature is unsupported.
 *
 * @param messageSender Underlying transport for serial commands.
 * @param messageIface Listener that receives feedback messages to display to the user.
 */
@Suppress("ABSTRACT_MEMBER_NOT_IMPLEMENTED", "NOTHING_TO_OVERRIDE", "ACCIDENTAL_OVERRIDE") // see core/Continuations.kt
class DeviceController(
    private val messageSender: GattStringChannel,
    private val messageIface: MessageListener
): SpeakerApi {

    // Nothing in this class sets these flags back to true, so once a flag is cleared the matching
    // setter only posts a listener message for the rest of this instance's life.
    private var lockSupported = true
    private var autoPowerSupported = true
    private var cecSupported = true

    // Out-of-range values throw IllegalArgumentException before anything is written; for example,
    // listener 2 at -30 degrees becomes "Bangle 2 -30".
    override suspend fun setListenerAngle(listener: Int, angle: Int) {
        require(listener in 1..3) { "listener must be a value from 1 to 3. Was: $listener" }
        require(angle in -90..90) { "angle must be a value from -90 to 90. Was: $angle" }
        messageSender.writeWithRetry("Bangle $listener $angle")
    }

    // An empty reply means the slot holds no preset and yields null, while a null reply throws
    // NullPointerException through !!.
    internal suspend fun getPresetName(index: Int): SpeakerPreset? {
        val response = messageSender.writeWithRetry("PresetName $index")!!
        if (response.isEmpty()) return null
        return SpeakerPreset(index, response)
    }

    // Sends two writes in order, and neither reply is checked; for example, index 3 named Movie
    // sends "SavePreset 3" and then "P3 Movie".
    override suspend fun savePreset(index: Int, name: String) {
        messageSender.writeWithRetry("SavePreset $index")
        messageSender.writeWithRetry("P$index $name")
    }

    // Sends Stats and Stat2 once each, then getPresets adds six PresetName requests and
    // buildPresetSettings adds three more queries. Volume and subwoofer gain arrive as decibel
    // values and are converted to percent by VolumeConverter.
    override suspend fun fetchSettings(): SpeakerSettings {
        val status = fetchStats()
        val deviceSettings = fetchDeviceSettings()
        return SpeakerSettings(
            VolumeConverter.INSTANCE.decibelsToPercent(status.volume),
            status.isMuted,
            VolumeConverter.INSTANCE.decibelsToPercent(deviceSettings.subGain),
            fromStereoMode(deviceSettings.stereoMode),
            fromInputMode(status.inputMode),
            fromEqMode(deviceSettings.eqMode),
            getPresets(),
            buildPresetSettings(status, deviceSettings)
        )
    }

    // The processing mode's message is sent as it is, with no command word added here.
    override suspend fun setProximity(proximity: Proximity) {
        messageSender.writeWithRetry(toProcessingMode(proximity).message)
    }

    override suspend fun setAudioMode(mode: AudioMode) {
        messageSender.writeWithRetry("Eqmode ${toEqMode(mode).name}")
    }

    override suspend fun setInputSource(source: InputSource) {
        messageSender.writeWithRetry("Source ${toInputMode(source).code}")
    }

    override suspend fun setLedColor(color: NoiseColor) {
        messageSender.writeWithRetry("Bling ${toLedColorName(color)}")
    }

    override suspend fun setSoundSystem(system: SoundSystem) {
        messageSender.writeWithRetry("StMode ${toStereoMode(system).code}")
    }

    override suspend fun setMuted(muted: Boolean) {
        messageSender.writeWithRetry("Mute ${if (muted) 1 else 0}")
    }

    // Reuses the status and device settings passed in, but still sends GeqStats1, GeqStats2 and
    // BangStats itself, so every call costs three round trips.
    internal suspend fun buildPresetSettings(status: DeviceStatus, deviceSettings: DeviceSettings): PresetSettings =
        PresetSettings(
            listenerCount = status.listenerCount,
            distanceFromSpeaker = fromProcessingMode(status.processingMode),
            geq = getGeqStats(),
            beamingAngles = getBangStats(),
            headModel = deviceSettings.headModel
        )

    // Unlike buildPresetSettings, this fetches Stats and Stat2 fresh, so loadPresetSettings can
    // read the state after a preset has been applied.
    suspend fun getPresetSettings(): PresetSettings {
        val status = fetchStats()
        val deviceSettings = fetchDeviceSettings()
        return buildPresetSettings(status, deviceSettings)
    }

    // Until isAutoPowerOn has seen "NOK", the command is sent even to firmware without the
    // feature; after that, only the listener message appears.
    override suspend fun setAutoPower(on: Boolean) {
        if (autoPowerSupported) {
            messageSender.writeWithRetry("APwr ${if (on) 1 else 0}")
        } else {
            messageIface.onMessage("Setting the auto-power switch requires a firmware update.")
        }
    }

    // The speaker receives a decibel value, not the 0..100 percent passed in.
    override suspend fun setVolume(volume: Int) {
        require(volume in 0..100) { "volume must be a value from 0 to 100. Was: $volume" }
        messageSender.writeWithRetry("Vol " + VolumeConverter.INSTANCE.percentToDecibels(volume))
    }

    // Ten bands, 0 to 9, each with a gain in whole decibels from -12 to 12; for example, band 4 at
    // -3 dB sends "Eq 4 -3".
    override suspend fun setEqualizerGain(band: Int, db: Int) {
        require(band in 0..9) { "band must be a value from 0 to 9. Was: $band" }
        require(db in -12..12) { "db must be a value from -12 to 12. Was: $db" }
        messageSender.writeWithRetry("Eq $band $db")
    }

    override suspend fun setCecStandby(on: Boolean) {
        if (cecSupported) {
            messageSender.writeWithRetry("Cec ${if (on) 1 else 0}")
        } else {
            messageIface.onMessage("Setting the CEC standby state required a firmware update.")
        }
    }

    // The Stats reply goes to parseStatus, and a null reply throws through !!.
    internal suspend fun fetchStats(): DeviceStatus {
        val statsResponse = messageSender.writeWithRetry("Stats")!!
        return ResponseParser.INSTANCE.parseStatus(statsResponse)
    }

    override suspend fun setSubwooferVolume(subwooferVolume: Int) {
        require(subwooferVolume in 0..100) { "subwooferVolume must be a value from 0 to 100. Was: $subwooferVolume" }
        messageSender.writeWithRetry("Subgain " + VolumeConverter.INSTANCE.percentToDecibels(subwooferVolume))
    }

    override suspend fun setButtonsLocked(locked: Boolean) {
        if (lockSupported) {
            messageSender.writeWithRetry("Lock ${if (locked) 1 else 0}")
        } else {
            messageIface.onMessage("Locking the buttons requires a firmware update.")
        }
    }

    // Uses the same 1..3 range as the listener argument of setListenerAngle.
    override suspend fun setListenerCount(listenerCount: Int) {
        require(listenerCount in 1..3) { "listenerCount must be a value from 1 to 3. Was: $listenerCount" }
        messageSender.writeWithRetry("Listener $listenerCount")
    }

    internal suspend fun fetchDeviceSettings(): DeviceSettings {
        val stats2Response = messageSender.writeWithRetry("Stat2")!!
        return ResponseParser.INSTANCE.parseSettings(stats2Response)
    }

    // Band values come in two replies, and both must be non-null; parseBands receives them in
    // order, GeqStats1 first and then GeqStats2.
    internal suspend fun getGeqStats(): IntArray {
        val part0 = messageSender.writeWithRetry("GeqStats1")!!
        val part1 = messageSender.writeWithRetry("GeqStats2")!!
        return ResponseParser.INSTANCE.parseBands(part0, part1)
    }

    override suspend fun setHeadModel(headModel: Int) {
        require(headModel in 0..8) { "headModel must be a value from 0 to 8. Was: $headModel" }
        messageSender.writeWithRetry("Hrtf $headModel")
    }

    // A "NOK" reply clears autoPowerSupported and returns false, and any reply other than exactly
    // "1" also counts as off.
    override suspend fun isAutoPowerOn(): Boolean {
        val autoPower = messageSender.writeWithRetry("APwr")!!
        if (autoPower == "NOK") {
            Log.d("ObrolioPower", "Auto power reported that it is not supported.")
            autoPowerSupported = false
            return false
        }
        return autoPower == "1"
    }

    override suspend fun deletePreset(index: Int) {
        messageSender.writeWithRetry("DeletePreset $index")
    }

    // Works the same way as isAutoPowerOn, but clears cecSupported instead.
    override suspend fun isCecStandbyOn(): Boolean {
        val cecStandby = messageSender.writeWithRetry("Cec")!!
        if (cecStandby == "NOK") {
            Log.d("ObrolioCEC", "CEC standby toggle not supported.")
            cecSupported = false
            return false
        }
        return cecStandby == "1"
    }

    // Only an exact "NOK" returns null. Any other reply, including null, goes on to re-read Stats,
    // Stat2 and the preset values.
    override suspend fun loadPresetSettings(index: Int): PresetSettings? {
        val confirmation = messageSender.writeWithRetry("LoadPreset $index")
        if (confirmation == "NOK") return null
        return getPresetSettings()
    }

    // A "NOK" reply clears lockSupported, and only "1" counts as locked; each non-NOK result is
    // also logged.
    override suspend fun isButtonsLocked(): Boolean {
        val lockButtons = messageSender.writeWithRetry("Lock")!!
        if (lockButtons == "NOK") {
            lockSupported = false
            Log.d("ObrolioLock", "Lock buttons not supported")
            return false
        }
        return (lockButtons == "1").also {
            Log.d("ObrolioLock", "getLockButtons $lockButtons, $it")
        }
    }

    // The single BangStats reply is parsed into the beaming angles, and a null reply throws
    // through !!.
    internal suspend fun getBangStats(): IntArray {
        val stats = messageSender.writeWithRetry("BangStats")!!
        return ResponseParser.INSTANCE.parseAngles(stats)
    }

    // Probes slots 0 through 5 with six PresetName requests and skips empty slots, so the list
    // keeps slot order but can be shorter; for example, if only slots 0 and 3 are filled, two
    // presets are returned.
    internal suspend fun getPresets(): List<Preset> {
        val presets = mutableListOf<Preset>()
        for (i in 0..5) {
            val preset = getPresetName(i)
            if (preset != null) presets.add(toPreset(preset))
        }
        return presets
    }

    override suspend fun resetSettings() {
        messageSender.writeWithRetry("Reset")
    }

    override suspend fun resetEqualizer() {
        // Flatten every equalizer band to 0 dB
        for (i in 0..9) {
            // Each band is a separate Eq write through setEqualizerGain, so a reset takes ten
            // round trips one after another.
            setEqualizerGain(i, 0)
        }
    }
}
