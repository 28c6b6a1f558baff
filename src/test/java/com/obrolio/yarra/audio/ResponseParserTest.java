/*
 * Checks that ResponseParser turns the speaker's space-separated reply strings into status,
 * settings, equalizer bands and listener angles. Out-of-range numbers are clamped, and missing
 * fields fall back to defaults. Each test feeds a well-formed reply, an out-of-range one and an
 * empty or short one.
 */
package com.obrolio.yarra.audio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.obrolio.yarra.audio2.DeviceSettings;
import com.obrolio.yarra.audio2.DeviceStatus;
import com.obrolio.yarra.audio2.EqMode;
import com.obrolio.yarra.audio2.InputMode;
import com.obrolio.yarra.audio2.ProcessingMode;
import com.obrolio.yarra.audio2.StereoMode;

import org.junit.Test;

public class ResponseParserTest {
    private final ResponseParser parser = ResponseParser.INSTANCE;

    @Test
    public void statusIsParsedClampedAndDefaulted() {
        assertEquals(new DeviceStatus(-30, true, false, InputMode.OPTICAL, ProcessingMode.BINAURAL_NEAR_FIELD, 2),
                parser.parseStatus("-30 1 0 o n 2"));
        // -120 is clamped up to the -96 floor and 7 listeners down to 3; 'l' maps to LINE_IN and
        // 'f' to far field.
        assertEquals(new DeviceStatus(-96, false, true, InputMode.LINE_IN, ProcessingMode.BINAURAL_FAR_FIELD, 3),
                parser.parseStatus("-120 0 1 l f 7"));
        // With every field missing the defaults are not the clamp bounds: volume becomes 0, not
        // -96.
        assertEquals(new DeviceStatus(0, false, false, InputMode.ARC, ProcessingMode.BINAURAL_FAR_FIELD, 1),
                parser.parseStatus(""));
    }

    @Test
    public void settingsAreParsedClampedAndDefaulted() {
        assertEquals(new DeviceSettings(EqMode.MOVIE, -10, 5, StereoMode.STEREO), parser.parseSettings("1 -10 5 1"));
        // Eq mode 3 maps to NONE, a gain of 20 is clamped to 0 and 12 to 8, and stereo flag 0 is
        // SURROUND.
        assertEquals(new DeviceSettings(EqMode.NONE, 0, 8, StereoMode.SURROUND), parser.parseSettings("3 20 12 0"));
        assertEquals(new DeviceSettings(EqMode.GAME, 0, 8, StereoMode.SURROUND), parser.parseSettings(""));
    }

    @Test
    public void bandsAreJoinedClampedAndPaddedWithZeroDecibels() {
        assertArrayEquals(new int[]{1, 2, 3, 4, 5, -6, -7, 8, 9, 10}, parser.parseBands("1 2 3 4 5", "-6 -7 8 9 10"));
        // Gains are clamped to ±12, and the empty second half is padded so the result still has
        // ten bands.
        assertArrayEquals(new int[]{12, -12, 0, 0, 0, 0, 0, 0, 0, 0}, parser.parseBands("20 -20", ""));
    }

    @Test
    public void anglesAreClampedAndMissingOnesTakeTheirPositionsDefault() {
        assertArrayEquals(new int[]{-60, 10, 70}, parser.parseAngles("-60 10 70"));
        assertArrayEquals(new int[]{-90, 90, 0}, parser.parseAngles("-100 100 0"));
        // A short reply keeps its first angle, and the second and third take their positional
        // defaults 0 and 45 rather than one shared value.
        assertArrayEquals(new int[]{30, 0, 45}, parser.parseAngles("30"));
        assertArrayEquals(new int[]{-45, 0, 45}, parser.parseAngles(""));
    }
}
