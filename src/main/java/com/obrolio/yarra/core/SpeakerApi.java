/*
 * Declares the commands for a connected speaker, each as a Kotlin suspend function. The caller
 * passes a continuation, and the returned Object is either the result itself or the coroutine
 * suspension marker. Queries resolve to Boolean, PresetSettings or SpeakerSettings, and setters
 * resolve to Unit once done. An implementation comes from ConnectResult.Connected.getSpeaker after
 * a successful connect.
 */
package com.obrolio.yarra.core;

import kotlin.Unit;
import kotlin.coroutines.experimental.Continuation;

public interface SpeakerApi {
    Object resetSettings(Continuation<? super Unit> continuation);

    Object isButtonsLocked(Continuation<? super Boolean> continuation);

    Object isAutoPowerOn(Continuation<? super Boolean> continuation);

    Object resetEqualizer(Continuation<? super Unit> continuation);

    Object loadPresetSettings(int index, Continuation<? super PresetSettings> continuation);

    /**
     * Resolves to a full snapshot, including the preset list and the current PresetSettings.
     */
    Object fetchSettings(Continuation<? super SpeakerSettings> continuation);

    Object isCecStandbyOn(Continuation<? super Boolean> continuation);

    Object setAudioMode(AudioMode mode, Continuation<? super Unit> continuation);

    Object setHeadModel(int headModel, Continuation<? super Unit> continuation);

    Object setListenerAngle(int listener, int angle, Continuation<? super Unit> continuation);

    Object setButtonsLocked(boolean locked, Continuation<? super Unit> continuation);

    Object setInputSource(InputSource source, Continuation<? super Unit> continuation);

    Object deletePreset(int index, Continuation<? super Unit> continuation);

    Object setCecStandby(boolean on, Continuation<? super Unit> continuation);

    Object setMuted(boolean muted, Continuation<? super Unit> continuation);

    /**
     * Takes a NoiseColor, the same enum whose default in Defaults is NONE.
     */
    Object setLedColor(NoiseColor color, Continuation<? super Unit> continuation);

    Object setAutoPower(boolean on, Continuation<? super Unit> continuation);

    Object setProximity(Proximity proximity, Continuation<? super Unit> continuation);

    Object setSoundSystem(SoundSystem system, Continuation<? super Unit> continuation);

    Object setVolume(int volume, Continuation<? super Unit> continuation);

    Object setListenerCount(int listenerCount, Continuation<? super Unit> continuation);

    Object setSubwooferVolume(int subwooferVolume, Continuation<? super Unit> continuation);

    /**
     * Band and gain are plain ints here, while EqualizerBand names the bands as an enum.
     */
    Object setEqualizerGain(int band, int db, Continuation<? super Unit> continuation);

    Object savePreset(int index, String name, Continuation<? super Unit> continuation);
}
