package com.obrolio.yarra.core

import com.obrolio.yarra.connection.SpeakerView
import com.obrolio.yarra.presets.SettingsListView
import kotlin.coroutines.experimental.intrinsics.suspendCoroutineOrReturn

// The suspending interfaces are declared in Java, where a suspend function is a method taking a Continuation.
// Kotlin implements them with suspend functions of the same JVM signature (hence the suppressed override
// checks on the implementing classes) and calls them through these extensions.

suspend fun SpeakerApi.disconnect(): Unit = suspendCoroutineOrReturn { disconnect(it) }
suspend fun SpeakerApi.isConnected(): Boolean = suspendCoroutineOrReturn { isConnected(it) }
suspend fun SpeakerApi.isOnline(): Boolean = suspendCoroutineOrReturn { isOnline(it) }
suspend fun SpeakerApi.reset(): Unit = suspendCoroutineOrReturn { reset(it) }
suspend fun SpeakerApi.loadPresetSettings(index: Int): PresetSettings? = suspendCoroutineOrReturn { loadPresetSettings(index, it) }
suspend fun SpeakerApi.fetchSettings(): SpeakerSettings = suspendCoroutineOrReturn { fetchSettings(it) }
suspend fun SpeakerApi.isMuted(): Boolean = suspendCoroutineOrReturn { isMuted(it) }
suspend fun SpeakerApi.setAudioMode(mode: AudioMode): Unit = suspendCoroutineOrReturn { setAudioMode(mode, it) }
suspend fun SpeakerApi.setBalance(value: Int): Unit = suspendCoroutineOrReturn { setBalance(value, it) }
suspend fun SpeakerApi.setBandLevel(first: Int, second: Int): Unit = suspendCoroutineOrReturn { setBandLevel(first, second, it) }
suspend fun SpeakerApi.setBypass(on: Boolean): Unit = suspendCoroutineOrReturn { setBypass(on, it) }
suspend fun SpeakerApi.setInputSource(source: InputSource): Unit = suspendCoroutineOrReturn { setInputSource(source, it) }
suspend fun SpeakerApi.setLedBrightness(value: Int): Unit = suspendCoroutineOrReturn { setLedBrightness(value, it) }
suspend fun SpeakerApi.setLoudness(on: Boolean): Unit = suspendCoroutineOrReturn { setLoudness(on, it) }
suspend fun SpeakerApi.setMuted(muted: Boolean): Unit = suspendCoroutineOrReturn { setMuted(muted, it) }
suspend fun SpeakerApi.setNoiseColor(color: NoiseColor): Unit = suspendCoroutineOrReturn { setNoiseColor(color, it) }
suspend fun SpeakerApi.setPowerOn(on: Boolean): Unit = suspendCoroutineOrReturn { setPowerOn(on, it) }
suspend fun SpeakerApi.setProximity(proximity: Proximity): Unit = suspendCoroutineOrReturn { setProximity(proximity, it) }
suspend fun SpeakerApi.setSoundSystem(system: SoundSystem): Unit = suspendCoroutineOrReturn { setSoundSystem(system, it) }
suspend fun SpeakerApi.selectPreset(value: Int): Unit = suspendCoroutineOrReturn { selectPreset(value, it) }
suspend fun SpeakerApi.setSubwooferVolume(value: Int): Unit = suspendCoroutineOrReturn { setSubwooferVolume(value, it) }
suspend fun SpeakerApi.setVolume(value: Int): Unit = suspendCoroutineOrReturn { setVolume(value, it) }
suspend fun SpeakerApi.savePreset(first: Int, second: Int): Unit = suspendCoroutineOrReturn { savePreset(first, second, it) }
suspend fun SpeakerApi.renamePreset(index: Int, name: String): Unit = suspendCoroutineOrReturn { renamePreset(index, name, it) }

suspend fun AvailabilityChecker.checkAvailability(): AvailabilityChecker.AvailabilityResult = suspendCoroutineOrReturn { checkAvailability(it) }
suspend fun PermissionRequester.requestPermission(): PermissionRequester.PermissionResult = suspendCoroutineOrReturn { requestPermission(it) }
suspend fun SpeakerConnector.connect(): SpeakerConnector.ConnectOutcome = suspendCoroutineOrReturn { connect(it) }
suspend fun SpeakerConnection.connect(listener: MessageListener): SpeakerConnection.ConnectResult = suspendCoroutineOrReturn { connect(listener, it) }
suspend fun SpeakerView.awaitConnection(): Unit = suspendCoroutineOrReturn { awaitConnection(it) }
suspend fun SettingsListView.isPresetNameTaken(name: String): Boolean = suspendCoroutineOrReturn { isPresetNameTaken(name, it) }
