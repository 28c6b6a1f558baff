/*
 * Immutable snapshot of a speaker's state, as returned by fetchSettings: volume levels, mute,
 * sound system, input source, audio mode, the preset list and the current preset settings. The
 * constructor rejects null for every reference field, while the three primitive fields accept any
 * int or boolean with no range check. equals, hashCode and toString cover all eight fields. Two
 * snapshots are therefore equal only when every field matches, including the order of the presets,
 * since List equality is order-sensitive.
 */
package com.obrolio.yarra.core;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class SpeakerSettings {
    private final int volume;
    private final boolean muted;
    private final int subwooferVolume;
    private final SoundSystem soundSystem;
    private final InputSource inputSource;
    /**
     * Holds an AudioMode value, not a set of band gains.
     */
    private final AudioMode equalizerMode;
    /**
     * The list reference is stored as given, with no copy.
     */
    private final List<Preset> presets;
    private final PresetSettings presetSettings;

    public final int getVolume() {
        return this.volume;
    }

    public final boolean isMuted() {
        return this.muted;
    }

    public final int getSubwooferVolume() {
        return this.subwooferVolume;
    }

    public final SoundSystem getSoundSystem() {
        return this.soundSystem;
    }

    public final InputSource getInputSource() {
        return this.inputSource;
    }

    public final AudioMode getEqualizerMode() {
        return this.equalizerMode;
    }

    public final List<Preset> getPresets() {
        return this.presets;
    }

    public final PresetSettings getPresetSettings() {
        return this.presetSettings;
    }

    public SpeakerSettings(int volume, boolean muted, int subwooferVolume, SoundSystem soundSystem, InputSource inputSource, AudioMode equalizerMode, List<Preset> presets, PresetSettings presetSettings) {
        Intrinsics.checkParameterIsNotNull(soundSystem, "soundSystem");
        Intrinsics.checkParameterIsNotNull(inputSource, "inputSource");
        Intrinsics.checkParameterIsNotNull(equalizerMode, "equalizerMode");
        Intrinsics.checkParameterIsNotNull(presets, "presets");
        Intrinsics.checkParameterIsNotNull(presetSettings, "presetSettings");
        this.volume = volume;
        this.muted = muted;
        this.subwooferVolume = subwooferVolume;
        this.soundSystem = soundSystem;
        this.inputSource = inputSource;
        this.equalizerMode = equalizerMode;
        this.presets = presets;
        this.presetSettings = presetSettings;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof SpeakerSettings) {
                SpeakerSettings other = (SpeakerSettings) o;
                // Ints and the boolean compare with ==. Object fields go through
                // Intrinsics.areEqual, which compares with equals and treats two nulls as equal.
                if (this.volume == other.volume && this.muted == other.muted && this.subwooferVolume == other.subwooferVolume
                        && Intrinsics.areEqual(this.soundSystem, other.soundSystem)
                        && Intrinsics.areEqual(this.inputSource, other.inputSource)
                        && Intrinsics.areEqual(this.equalizerMode, other.equalizerMode)
                        && Intrinsics.areEqual(this.presets, other.presets)
                        && Intrinsics.areEqual(this.presetSettings, other.presetSettings)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The boolean enters the hash as 1 or 0.
        int muted = this.muted ? 1 : 0;
        // Each field folds in as result*31 + field. Example with volume 10, unmuted, subwoofer 5:
        // (10*31+0)*31+5 = 9615, then times 31 gives 298065 before the soundSystem hash is added.
        // Larger values can exceed int range, and Java wraps them silently, which still yields a
        // valid hash.
        int result = ((this.volume * 31 + muted) * 31 + this.subwooferVolume) * 31;
        SoundSystem soundSystem = this.soundSystem;
        // After the constructor's checks these fields are never null, so the hashCode branch is
        // the one taken.
        result = (result + (soundSystem != null ? soundSystem.hashCode() : 0)) * 31;
        InputSource inputSource = this.inputSource;
        result = (result + (inputSource != null ? inputSource.hashCode() : 0)) * 31;
        AudioMode equalizerMode = this.equalizerMode;
        result = (result + (equalizerMode != null ? equalizerMode.hashCode() : 0)) * 31;
        List<Preset> presets = this.presets;
        result = (result + (presets != null ? presets.hashCode() : 0)) * 31;
        PresetSettings presetSettings = this.presetSettings;
        return result + (presetSettings != null ? presetSettings.hashCode() : 0);
    }

    @Override
    public String toString() {
        // Presets and presetSettings print through their own toString methods.
        return "SpeakerSettings(volume=" + this.volume + ", muted=" + this.muted + ", subwooferVolume=" + this.subwooferVolume
                + ", soundSystem=" + this.soundSystem + ", inputSource=" + this.inputSource + ", equalizerMode="
                + this.equalizerMode + ", presets=" + this.presets + ", presetSettings=" + this.presetSettings + ")";
    }
}
