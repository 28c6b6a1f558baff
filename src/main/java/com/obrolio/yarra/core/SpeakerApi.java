package com.obrolio.yarra.core;

import kotlin.Unit;
import kotlin.coroutines.experimental.Continuation;

public interface SpeakerApi {
    Object disconnect(Continuation<? super Unit> paramContinuation);

    Object isConnected(Continuation<? super Boolean> paramContinuation);

    Object isOnline(Continuation<? super Boolean> paramContinuation);

    Object reset(Continuation<? super Unit> paramContinuation);

    Object loadPresetSettings(int paramInt, Continuation<? super PresetSettings> paramContinuation);

    Object fetchSettings(Continuation<? super SpeakerSettings> paramContinuation);

    Object isMuted(Continuation<? super Boolean> paramContinuation);

    Object setAudioMode(AudioMode paramAudioMode, Continuation<? super Unit> paramContinuation);

    Object setBalance(int paramInt, Continuation<? super Unit> paramContinuation);

    Object setBandLevel(int paramInt1, int paramInt2, Continuation<? super Unit> paramContinuation);

    Object setBypass(boolean paramBoolean, Continuation<? super Unit> paramContinuation);

    Object setInputSource(InputSource paramInputSource, Continuation<? super Unit> paramContinuation);

    Object setLedBrightness(int paramInt, Continuation<? super Unit> paramContinuation);

    Object setLoudness(boolean paramBoolean, Continuation<? super Unit> paramContinuation);

    Object setMuted(boolean paramBoolean, Continuation<? super Unit> paramContinuation);

    Object setNoiseColor(NoiseColor paramNoiseColor, Continuation<? super Unit> paramContinuation);

    Object setPowerOn(boolean paramBoolean, Continuation<? super Unit> paramContinuation);

    Object setProximity(Proximity paramProximity, Continuation<? super Unit> paramContinuation);

    Object setSoundSystem(SoundSystem paramSoundSystem, Continuation<? super Unit> paramContinuation);

    Object selectPreset(int paramInt, Continuation<? super Unit> paramContinuation);

    Object setSubwooferVolume(int paramInt, Continuation<? super Unit> paramContinuation);

    Object setVolume(int paramInt, Continuation<? super Unit> paramContinuation);

    Object savePreset(int paramInt1, int paramInt2, Continuation<? super Unit> paramContinuation);

    Object renamePreset(int paramInt, String paramString, Continuation<? super Unit> paramContinuation);
}
