package com.obrolio.yarra;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;

import com.obrolio.yarra.device.YarraSpeaker;
import com.obrolio.yarra.views.seekbar.BaseVolumeSeekBar;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Phone.tap settles the looper after the click, and Phone.popup throws an AssertionError when
     * no popup is showing.
     */
    private static View open(MainActivity activity) {
        Phone.tap(activity.findViewById(R.id.settingsButton));
        return Phone.popup();
    }

    /**
     * received holds the commands in the order they were sent; on an empty list, get(-1) throws.
     */
    private static String last(YarraSpeaker speaker) {
        return speaker.received.get(speaker.received.size() - 1);
    }

    /**
     * Assumes some popup has been shown; with none, the latest popup window is null and this call
     * fails.
     */
    private static boolean popupShowing() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing();
    }

    @Test
    public void popupShowsTheSpeakersSettingsAndMuteDisablesTheSubwoofer() {
        YarraSpeaker speaker = Phone.speakerInRange();
        // These are set before connecting, so the app reads them from the speaker during
        // connection.
        speaker.subGain = -24;
        speaker.autoPower = false;
        speaker.cec = true;
        speaker.lock = true;
        speaker.muted = true;
        View popup = open(Phone.connectedTo(speaker));

        SeekBar subwoofer = popup.findViewById(R.id.subwooferVolumeSeekBar);
        // A subwoofer gain of -24 dB shows as progress 75.
        assertEquals(75, subwoofer.getProgress());
        // With the speaker muted, the subwoofer slider is disabled.
        assertFalse(subwoofer.isEnabled());
        assertFalse(((CheckBox) popup.findViewById(R.id.autoPowerCheckBox)).isChecked());
        assertTrue(((CheckBox) popup.findViewById(R.id.cecStandbyCheckBox)).isChecked());
        assertTrue(((CheckBox) popup.findViewById(R.id.lockButtonsCheckBox)).isChecked());
    }

    @Test
    public void subwooferSliderSetsTheSubwooferGain() {
        YarraSpeaker speaker = Phone.speakerInRange();
        View popup = open(Phone.connectedTo(speaker));

        // The asserted pairs (25 for -72 dB, 75 for -24 dB, 100 for 0 dB) all lie on one line of
        // 0.96 dB per step.
        Phone.drag((SeekBar) popup.findViewById(R.id.subwooferVolumeSeekBar), 25);
        assertEquals("Subgain -72", last(speaker));
        Phone.drag((SeekBar) popup.findViewById(R.id.subwooferVolumeSeekBar), 100);
        assertEquals("Subgain 0", last(speaker));
        assertEquals(0, speaker.subGain);
    }

    @Test
    public void checkBoxesSwitchAutoPowerCecStandbyAndLockButtons() {
        YarraSpeaker speaker = Phone.speakerInRange();
        View popup = open(Phone.connectedTo(speaker));

        // Each tap flips a box, so "APwr 0" and "Cec 0" show both started checked, while lock
        // started unchecked; the second lock tap sends it back to 0.
        Phone.tap(popup.findViewById(R.id.autoPowerCheckBox));
        assertEquals("APwr 0", last(speaker));
        Phone.tap(popup.findViewById(R.id.cecStandbyCheckBox));
        assertEquals("Cec 0", last(speaker));
        Phone.tap(popup.findViewById(R.id.lockButtonsCheckBox));
        assertEquals("Lock 1", last(speaker));
        Phone.tap(popup.findViewById(R.id.lockButtonsCheckBox));
        assertEquals("Lock 0", last(speaker));
        assertFalse(speaker.autoPower);
        assertFalse(speaker.cec);
    }

    @Test
    public void eachLedLayoutSendsItsColour() {
        YarraSpeaker speaker = Phone.speakerInRange();
        View popup = open(Phone.connectedTo(speaker));
        // Clearing drops the connection traffic, so the list below holds exactly the five LED
        // commands.
        speaker.received.clear();

        for (int id : new int[]{R.id.ledWhiteLayout, R.id.ledRedLayout, R.id.ledGreenLayout, R.id.ledBlueLayout, R.id.ledNoneLayout}) {
            Phone.tap(popup.findViewById(id));
        }
        // The commands come in tap order, and the none layout sends "off".
        assertEquals(Arrays.asList("Bling white", "Bling red", "Bling green", "Bling blue", "Bling off"), speaker.received);
    }

    @Test
    public void syncFromSpeakerReloadsEverySettingAndClosesThePopup() {
        YarraSpeaker speaker = Phone.speakerInRange();
        MainActivity activity = Phone.connectedTo(speaker);
        View popup = open(activity);
        // The speaker changes after the popup opened, so only the sync can bring these values to
        // the screen.
        speaker.volume = -12;
        speaker.listeners = 3;
        speaker.cec = false;

        Phone.tap(popup.findViewById(R.id.syncFromSpeakerTextView));
        // A speaker volume of -12 dB reads as 88 percent on the seek bar; the test waits for it.
        Phone.runUntil(() -> ((BaseVolumeSeekBar) activity.findViewById(R.id.volumeSeekBar)).getVolume() == 88);
        Phone.settle();
        // The sync also dismisses the popup.
        assertFalse(popupShowing());
        assertEquals("3", Phone.checkedText(activity, R.id.listenerCountRadioGroup));
        // The popup is reopened to read the CEC box after the reload.
        assertFalse(((CheckBox) open(activity).findViewById(R.id.cecStandbyCheckBox)).isChecked());
    }

    @Test
    public void resetSettingsAsksThenResetsTheSpeakerAndReloadsOrCancelKeepsAll() {
        YarraSpeaker speaker = Phone.speakerInRange();
        // The volume and equalizer band 4 are fed through answer before connecting, so a reset has
        // values to undo.
        speaker.answer("Vol -12");
        speaker.answer("Eq 4 6");
        MainActivity activity = Phone.connectedTo(speaker);

        Phone.tap(open(activity).findViewById(R.id.resetSettingsTextView));
        assertEquals(activity.getString(R.string.reset_settings_dialog_message), Phone.message(Phone.alert()));
        // Cancelling the confirmation sends no Reset command.
        Phone.press(BUTTON_NEGATIVE);
        assertFalse(speaker.received.contains("Reset"));

        Phone.tap(open(activity).findViewById(R.id.resetSettingsTextView));
        Phone.press(BUTTON_POSITIVE);
        // Band index 4 is the 500 Hz bar in the screen's band order, so its gain returning to 0
        // marks the reload.
        Phone.runUntil(() -> Phone.gain(activity, R.id.eqSeekBar500Hz) == 0);
        assertTrue(speaker.received.contains("Reset"));
        // The reset volume is -30 dB, which the seek bar shows as 69 percent, the same pair
        // ConvertersTest asserts.
        assertEquals(-30, speaker.volume);
        assertEquals(69, ((BaseVolumeSeekBar) activity.findViewById(R.id.volumeSeekBar)).getVolume());
    }
}
