package com.obrolio.yarra.core;

import kotlin.Unit;
import kotlin.coroutines.experimental.Continuation;

public interface SpeakerApi {
    Object resetSettings(Continuation<? super Unit> paramContinuation);

    Object isButtonsLocked(Continuation<? super Boolean> paramContinuation);

    Object isAutoPowerOn(Continuation<? super Boolean> paramContinuation);

    Object resetEqualizer(Continuation<? super Unit> paramContinuation);

    Object loadPresetSettings(int paramInt, Continuation<? super PresetSettings> paramContinuation);

    Object fetchSettings(Continuation<? super SpeakerSettings> paramContinuation);

    Object isCecStandbyOn(Continuation<? super Boolean> paramContinuation);

    Object setAudioMode(AudioMode paramAudioMode, Continuation<? super Unit> paramContinuation);

    Object setHeadModel(int paramInt, Continuation<? super Unit> paramContinuation);

    Object setListenerAngle(int paramInt1, int paramInt2, Continuation<? super Unit> paramContinuation);

    Object setButtonsLocked(boolean paramBoolean, Continuation<? super Unit> paramContinuation);

    Object setInputSource(InputSource paramInputSource, Continuation<? super Unit> paramContinuation);

    Object deletePreset(int paramInt, Continuation<? super Unit> paramContinuation);

    Object setCecStandby(boolean paramBoolean, Continuation<? super Unit> paramContinuation);

    Object setMuted(boolean paramBoolean, Continuation<? super Unit> paramContinuation);

    Object setLedColor(NoiseColor paramNoiseColor, Continuation<? super Unit> paramContinuation);

    Object setAutoPower(boolean paramBoolean, Continuation<? super Unit> paramContinuation);

    Object setProximity(Proximity paramProximity, Continuation<? super Unit> paramContinuation);

    Object setSoundSystem(SoundSystem paramSoundSystem, Continuation<? super Unit> paramContinuation);

    Object setVolume(int paramInt, Continuation<? super Unit> paramContinuation);

    Object setListenerCount(int paramInt, Continuation<? super Unit> paramContinuation);

    Object setSubwooferVolume(int paramInt, Continuation<? super Unit> paramContinuation);

    Object setEqualizerGain(int paramInt1, int paramInt2, Continuation<? super Unit> paramContinuation);

    Object savePreset(int paramInt, String paramString, Continuation<? super Unit> paramContinuation);
}
