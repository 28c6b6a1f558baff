/*
 * Turns each continuation-taking method of the speaker API, the availability check, the permission
 * request, the speaker search and connection, and two view prompts into a suspend extension of the
 * same name, so coroutine code calls them like plain functions. Each wrapper passes its caller's
 * continuation to the member through suspendCoroutineOrReturn and returns whatever the member
 * returns. A plain value ends the call at once, while the COROUTINE_SUSPENDED marker suspends the
 * caller until the implementation resumes that continuation, so an implementation must do one or
 * the other, never both. The wrappers keep no state of their own.
 */
package com.obrolio.yarra.core

import com.obrolio.yarra.connection.SpeakerView
import com.obrolio.yarra.presets.SettingsListView
import kotlin.coroutines.experimental.intrinsics.suspendCoroutineOrReturn

// The suspending interfaces are declared in Java, where a suspend function is a method taking a Continuation.
// Kotlin implements them with suspend functions of the same JVM signature (hence the suppressed override
// checks on the implementing classes) and calls them through these extensions.

suspend fun SpeakerApi.resetSettings(): Unit = suspendCoroutineOrReturn { resetSettings(it) }
/**
 * Inside the lambda the call carries the continuation as an extra argument, so it binds to the
 * Java member rather than recursing into this extension.
 */
suspend fun SpeakerApi.isButtonsLocked(): Boolean = suspendCoroutineOrReturn { isButtonsLocked(it) }
suspend fun SpeakerApi.isAutoPowerOn(): Boolean = suspendCoroutineOrReturn { isAutoPowerOn(it) }
suspend fun SpeakerApi.resetEqualizer(): Unit = suspendCoroutineOrReturn { resetEqualizer(it) }
/**
 * A null result is not the suspension marker, so it comes straight back to the caller as null.
 */
suspend fun SpeakerApi.loadPresetSettings(index: Int): PresetSettings? = suspendCoroutineOrReturn { loadPresetSettings(index, it) }
suspend fun SpeakerApi.fetchSettings(): SpeakerSettings = suspendCoroutineOrReturn { fetchSettings(it) }
suspend fun SpeakerApi.isCecStandbyOn(): Boolean = suspendCoroutineOrReturn { isCecStandbyOn(it) }
suspend fun SpeakerApi.setAudioMode(mode: AudioMode): Unit = suspendCoroutineOrReturn { setAudioMode(mode, it) }
suspend fun SpeakerApi.setHeadModel(headModel: Int): Unit = suspendCoroutineOrReturn { setHeadModel(headModel, it) }
/**
 * Arguments keep their order and the continuation goes last, matching the JVM signature of a
 * Kotlin suspend function, so a Java implementation must take it as its final parameter.
 */
suspend fun SpeakerApi.setListenerAngle(listener: Int, angle: Int): Unit = suspendCoroutineOrReturn { setListenerAngle(listener, angle, it) }
suspend fun SpeakerApi.setButtonsLocked(locked: Boolean): Unit = suspendCoroutineOrReturn { setButtonsLocked(locked, it) }
suspend fun SpeakerApi.setInputSource(source: InputSource): Unit = suspendCoroutineOrReturn { setInputSource(source, it) }
suspend fun SpeakerApi.deletePreset(index: Int): Unit = suspendCoroutineOrReturn { deletePreset(index, it) }
suspend fun SpeakerApi.setCecStandby(on: Boolean): Unit = suspendCoroutineOrReturn { setCecStandby(on, it) }
suspend fun SpeakerApi.setMuted(muted: Boolean): Unit = suspendCoroutineOrReturn { setMuted(muted, it) }
suspend fun SpeakerApi.setLedColor(color: NoiseColor): Unit = suspendCoroutineOrReturn { setLedColor(color, it) }
suspend fun SpeakerApi.setAutoPower(on: Boolean): Unit = suspendCoroutineOrReturn { setAutoPower(on, it) }
suspend fun SpeakerApi.setProximity(proximity: Proximity): Unit = suspendCoroutineOrReturn { setProximity(proximity, it) }
suspend fun SpeakerApi.setSoundSystem(system: SoundSystem): Unit = suspendCoroutineOrReturn { setSoundSystem(system, it) }
suspend fun SpeakerApi.setVolume(volume: Int): Unit = suspendCoroutineOrReturn { setVolume(volume, it) }
suspend fun SpeakerApi.setListenerCount(listenerCount: Int): Unit = suspendCoroutineOrReturn { setListenerCount(listenerCount, it) }
suspend fun SpeakerApi.setSubwooferVolume(subwooferVolume: Int): Unit = suspendCoroutineOrReturn { setSubwooferVolume(subwooferVolume, it) }
suspend fun SpeakerApi.setEqualizerGain(band: Int, db: Int): Unit = suspendCoroutineOrReturn { setEqualizerGain(band, db, it) }
suspend fun SpeakerApi.savePreset(index: Int, name: String): Unit = suspendCoroutineOrReturn { savePreset(index, name, it) }

suspend fun AvailabilityChecker.checkAvailability(): AvailabilityChecker.AvailabilityResult = suspendCoroutineOrReturn { checkAvailability(it) }
suspend fun PermissionRequester.requestPermission(): PermissionRequester.PermissionResult = suspendCoroutineOrReturn { requestPermission(it) }
suspend fun SpeakerConnector.findSpeaker(): SpeakerConnector.ConnectOutcome = suspendCoroutineOrReturn { findSpeaker(it) }
suspend fun SpeakerConnection.connect(listener: MessageListener): SpeakerConnection.ConnectResult = suspendCoroutineOrReturn { connect(listener, it) }
suspend fun SpeakerView.askToEnableBluetooth(): Unit = suspendCoroutineOrReturn { askToEnableBluetooth(it) }
/**
 * The name is only passed on; the Boolean the view returns or resumes with becomes the caller's
 * result.
 */
suspend fun SettingsListView.confirmPresetDeletion(name: String): Boolean = suspendCoroutineOrReturn { confirmPresetDeletion(name, it) }
