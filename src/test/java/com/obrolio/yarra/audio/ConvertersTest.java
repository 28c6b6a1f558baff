/*
 * Plain JUnit tests without Robolectric. They check VolumeConverter's mapping between percent and
 * decibels, including its refusal of values outside the range. They also check the ModeMapping
 * functions that translate the app's core enums to the speaker's audio2 types and back. Round
 * trips over every enum value ensure no value is lost in either direction.
 */
package com.obrolio.yarra.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.obrolio.yarra.audio2.EqMode;
import com.obrolio.yarra.audio2.InputMode;
import com.obrolio.yarra.audio2.ProcessingMode;
import com.obrolio.yarra.audio2.SpeakerPreset;
import com.obrolio.yarra.audio2.StereoMode;
import com.obrolio.yarra.core.AudioMode;
import com.obrolio.yarra.core.InputSource;
import com.obrolio.yarra.core.NoiseColor;
import com.obrolio.yarra.core.Preset;
import com.obrolio.yarra.core.Proximity;
import com.obrolio.yarra.core.SoundSystem;

import java.util.Arrays;

import org.junit.Test;

public class ConvertersTest {
    /**
     * VolumeConverter is a Kotlin object, reached from Java through its INSTANCE field.
     */
    private final VolumeConverter volume = VolumeConverter.INSTANCE;

    @Test
    public void volumeConvertsPercentAndDecibelsBothWays() throws Throwable {
        // The ends map -96 dB to 0 percent and 0 dB to 100 percent; the middle points pin
        // rounding, with -30 dB giving 69 and 80 percent giving -19 dB.
        assertEquals(0, volume.decibelsToPercent(-96));
        assertEquals(69, volume.decibelsToPercent(-30));
        assertEquals(100, volume.decibelsToPercent(0));
        assertEquals(-96, volume.percentToDecibels(0));
        assertEquals(-19, volume.percentToDecibels(80));
        assertEquals(0, volume.percentToDecibels(100));
    }

    @Test
    public void volumeOutOfRangeIsRefused() throws Throwable {
        // One step past each end must throw IllegalArgumentException. The AssertionError from fail
        // is not caught here, so an accepted value fails the test.
        for (int decibels : new int[]{-97, 1}) {
            try {
                volume.decibelsToPercent(decibels);
                fail("accepted " + decibels + " dB");
            } catch (IllegalArgumentException expected) {
            }
        }
        for (int percent : new int[]{-1, 101}) {
            try {
                volume.percentToDecibels(percent);
                fail("accepted " + percent + "%");
            } catch (IllegalArgumentException expected) {
            }
        }
    }

    @Test
    public void modesMapToTheSpeakersCodesAndBack() {
        // The expected list follows the AudioMode order: NORMAL maps to NONE, and the rest map to
        // their same-named modes.
        assertEquals(Arrays.asList(EqMode.NONE, EqMode.MUSIC, EqMode.MOVIE, EqMode.GAME), Arrays.asList(
                ModeMappingKt.toEqMode(AudioMode.NORMAL), ModeMappingKt.toEqMode(AudioMode.MUSIC),
                ModeMappingKt.toEqMode(AudioMode.MOVIE), ModeMappingKt.toEqMode(AudioMode.GAME)));
        // Each AudioMode must survive toEqMode followed by fromEqMode.
        for (AudioMode mode : AudioMode.values()) {
            assertEquals(mode, ModeMappingKt.fromEqMode(ModeMappingKt.toEqMode(mode)));
        }
        StringBuilder codes = new StringBuilder();
        for (InputSource source : InputSource.values()) {
            codes.append(ModeMappingKt.toInputMode(source).getCode());
            assertEquals(source, ModeMappingKt.fromInputMode(ModeMappingKt.toInputMode(source)));
        }
        // The codes are joined in InputSource declaration order, so reordering the enum or
        // changing any code breaks this string.
        assertEquals("houlba", codes.toString());
        assertEquals(InputMode.LINE_IN, ModeMappingKt.toInputMode(InputSource.ANALOG));
        for (SoundSystem system : SoundSystem.values()) {
            assertEquals(system, ModeMappingKt.fromStereoMode(ModeMappingKt.toStereoMode(system)));
        }
        assertEquals("St", ModeMappingKt.toStereoMode(SoundSystem.STEREO).getCode());
        for (Proximity proximity : Proximity.values()) {
            assertEquals(proximity, ModeMappingKt.fromProcessingMode(ModeMappingKt.toProcessingMode(proximity)));
        }
        assertEquals(ProcessingMode.BINAURAL_NEAR_FIELD, ModeMappingKt.toProcessingMode(Proximity.NEAR));
        StringBuilder colours = new StringBuilder();
        for (NoiseColor color : NoiseColor.values()) {
            colours.append(ModeMappingKt.toLedColorName(color)).append(' ');
        }
        // The colour names follow NoiseColor declaration order, and the loop leaves a trailing
        // space; the first value maps to "off".
        assertEquals("off white red green blue ", colours.toString());
        // SpeakerPreset takes the slot first and the name second, while Preset takes the name
        // first; equality relies on Preset's equals.
        assertEquals(new Preset("Party", 3), ModeMappingKt.toPreset(new SpeakerPreset(3, "Party")));
    }
}
