/*
 * Exercises each control on the connected main screen against the simulated speaker. A tap or drag
 * on a view must add the matching text command to the speaker's received log, change the speaker's
 * state and leave the view showing the new value. Tests that care about loaded state set fields on
 * the speaker before connecting and check that the views show them. The listener-position view is
 * driven by raw touch events at points computed from its geometry, and its animated fields are
 * read by reflection. The last test checks how manual changes affect the preset name and the
 * sound-system mode.
 */
package com.obrolio.yarra;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obrolio.yarra.device.YarraSpeaker;
import com.obrolio.yarra.views.CheckableImageView;
import com.obrolio.yarra.views.EqualizerSeekBar;
import com.obrolio.yarra.views.ListenerPositionDraggingView;
import com.obrolio.yarra.views.SpeakerButton;
import com.obrolio.yarra.views.seekbar.BaseVolumeSeekBar;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ControlsTest {

    private static String last(YarraSpeaker speaker) {
        // The most recent command sent to the speaker. Tests read it right after each gesture.
        return speaker.received.get(speaker.received.size() - 1);
    }

    @Test
    public void volumeSliderSetsTheSpeakersVolumeAndMuteDisablesIt() {
        MainActivity activity = Phone.connected();
        YarraSpeaker speaker = YarraSpeaker.get();
        BaseVolumeSeekBar volume = activity.findViewById(R.id.volumeSeekBar);
        assertEquals(69, volume.getVolumeGainSeekBar().getProgress());

        // Progress 80 maps to -19 dB. The asserted pairs fit a linear bar with 0 at -96 dB and 100
        // at 0 dB, so 80 gives -96 + 76.8, which rounds to -19.
        Phone.drag(volume.getVolumeGainSeekBar(), 80);
        assertEquals("Vol -19", last(speaker));
        // The volume-down icon steps 10 dB, from -19 to -29, and the speaker keeps the new level.
        Phone.tap(volume.getVolumeDownIcon());
        assertEquals("Vol -29", last(speaker));
        assertEquals(-29, speaker.volume);
        // The level is changed on the speaker's side, and syncing from the settings popup must
        // bring the slider back: -30 dB is 68.75 on the bar, which shows as 69.
        speaker.volume = -30;
        Phone.tap(activity.findViewById(R.id.settingsButton));
        Phone.tap(Phone.popup().findViewById(R.id.syncFromSpeakerTextView));
        Phone.runUntil(() -> volume.getVolumeGainSeekBar().getProgress() == 69);

        // Muting disables the volume slider.
        Phone.tap(activity.findViewById(R.id.muteCheckableImageView));
        assertFalse(volume.getVolumeGainSeekBar().isEnabled());
    }

    @Test
    public void muteToggleMutesAndUnmutesAndShowsTheLoadedState() {
        YarraSpeaker speaker = Phone.speakerInRange();
        // A muted speaker loads as a checked toggle. Tapping it sends Mute 0, and tapping again
        // sends Mute 1.
        speaker.muted = true;
        MainActivity activity = Phone.connectedTo(speaker);
        CheckableImageView mute = activity.findViewById(R.id.muteCheckableImageView);
        assertTrue(mute.isChecked());

        Phone.tap(mute);
        assertEquals("Mute 0", last(speaker));
        Phone.tap(mute);
        assertEquals("Mute 1", last(speaker));
        assertTrue(speaker.muted);
    }

    @Test
    public void inputSourcePopupPicksTheSource() {
        MainActivity activity = Phone.connected();
        YarraSpeaker speaker = YarraSpeaker.get();
        TextView input = activity.findViewById(R.id.inputSourceTextView);

        // Each choice in the input popup sends the source's letter and relabels the input text.
        Phone.tap(input);
        Phone.tap(Phone.popup().findViewById(R.id.opticalRadioButton));
        assertEquals("Source o", last(speaker));
        assertEquals(activity.getString(R.string.optical_button_text), input.getText().toString());

        Phone.tap(input);
        Phone.tap(Phone.popup().findViewById(R.id.bluetoothRadioButton));
        assertEquals("Source b", last(speaker));
        assertEquals(activity.getString(R.string.bluetooth_button_text), input.getText().toString());
    }

    @Test
    public void equalizerModeButtonsSetTheMode() {
        MainActivity activity = Phone.connected();
        YarraSpeaker speaker = YarraSpeaker.get();

        // Normal sends NONE and leaves the speaker at eqMode 3, which the group shows as Normal.
        Phone.tap(activity.findViewById(R.id.gameRadioButton));
        assertEquals("Eqmode GAME", last(speaker));
        Phone.tap(activity.findViewById(R.id.normalRadioButton));
        assertEquals("Eqmode NONE", last(speaker));
        assertEquals(3, speaker.eqMode);
        assertEquals("Normal", Phone.checkedText(activity, R.id.equalizerModeRadioGroup));
    }

    @Test
    public void equalizerSlidersSetTheirBandsAndShowTheLoadedGains() {
        YarraSpeaker speaker = Phone.speakerInRange();
        speaker.gains[0] = -7;
        speaker.gains[9] = 4;
        MainActivity activity = Phone.connectedTo(speaker);
        // The 32 Hz slider is band 0 and the 16 kHz slider is band 9. Loaded gains show with a
        // sign and a dB unit.
        EqualizerSeekBar low = activity.findViewById(R.id.eqSeekBar32Hz);
        EqualizerSeekBar high = activity.findViewById(R.id.eqSeekBar16kHz);
        assertEquals("-7 dB", ((TextView) low.findViewById(R.id.eqSliderGainValue)).getText().toString());
        assertEquals("+4 dB", ((TextView) high.findViewById(R.id.eqSliderGainValue)).getText().toString());
        assertEquals("32 Hz", ((TextView) low.findViewById(R.id.eqSliderBandLabel)).getText().toString());

        // Slider progress is the gain plus 12. The 250 Hz slider, band 3, at progress 18 sends +6,
        // and the 16 kHz slider at 0 sends -12.
        Phone.drag((SeekBar) activity.findViewById(R.id.eqSeekBar250Hz).findViewById(R.id.gainSeekBar), 18);
        assertEquals("Eq 3 6", last(speaker));
        Phone.drag((SeekBar) high.findViewById(R.id.gainSeekBar), 0);
        assertEquals("Eq 9 -12", last(speaker));
        assertEquals(-12, speaker.gains[9]);
    }

    @Test
    public void resetEqualizerFlattensEveryBand() {
        YarraSpeaker speaker = Phone.speakerInRange();
        speaker.gains[2] = 9;
        speaker.gains[7] = -3;
        MainActivity activity = Phone.connectedTo(speaker);

        // The test waits until band 9's zero arrives and then settles, so the reset has finished
        // before all ten gains are checked.
        Phone.tap(activity.findViewById(R.id.resetEqualizerButton));
        Phone.runUntil(() -> speaker.received.contains("Eq 9 0"));
        Phone.settle();

        assertArrayEquals(new int[10], speaker.gains);
        assertEquals(0, Phone.gain(activity, R.id.eqSeekBar125Hz));
        assertEquals(0, Phone.gain(activity, R.id.eqSeekBar4kHz));
        // The latest dialog is the loading overlay that carried the resetting message, and it must
        // be hidden by now.
        Dialog overlay = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.loading_overlay_resetting_equalizer),
                ((TextView) overlay.findViewById(R.id.messageTextView)).getText().toString());
        assertFalse(overlay.isShowing());
    }

    @Test
    public void listenerCountButtonsSetTheCountAndTheHeads() {
        MainActivity activity = Phone.connected();
        YarraSpeaker speaker = YarraSpeaker.get();
        ListenerPositionDraggingView heads = activity.findViewById(R.id.listenerPositionDraggingView);

        // Each count button sends its number and sets the view to draw that many heads.
        Phone.tap(activity.findViewById(R.id.threeListenersRadioButton));
        assertEquals("Listener 3", last(speaker));
        assertEquals(3, heads.getListeners());
        Phone.tap(activity.findViewById(R.id.twoListenersRadioButton));
        assertEquals("Listener 2", last(speaker));
        assertEquals(2, heads.getListeners());
    }

    /** What the view draws with, which its animators move towards the desired values. */
    private static float shown(ListenerPositionDraggingView view, String field) throws ReflectiveOperationException {
        // Reads a private float field by name, since the view exposes only the desired values.
        Field actual = ListenerPositionDraggingView.class.getDeclaredField(field);
        actual.setAccessible(true);
        return actual.getFloat(view);
    }

    @Test
    public void distanceButtonsSetTheDistanceAndTheArcs() throws ReflectiveOperationException {
        MainActivity activity = Phone.connected();
        YarraSpeaker speaker = YarraSpeaker.get();
        ListenerPositionDraggingView heads = activity.findViewById(R.id.listenerPositionDraggingView);

        // Near sets the desired arc spacing to the near dimension and the head scale to 1.3. A
        // second later the drawn values must have caught up. Far returns the scale to 1.
        Phone.tap(activity.findViewById(R.id.distanceNearRadioButton));
        assertEquals("Near", last(speaker));
        assertEquals(activity.getResources().getDimension(R.dimen.arc_distance_near), heads.getDesiredDistanceBetweenArcs(), 0f);
        assertEquals(1.3f, heads.getDesiredHeadScale(), 0f);
        Phone.wait(Duration.ofSeconds(1));
        assertEquals(heads.getDesiredDistanceBetweenArcs(), shown(heads, "actualDistanceBetweenArcs"), 0f);
        assertEquals(1.3f, shown(heads, "actualHeadScale"), 0f);
        Phone.tap(activity.findViewById(R.id.distanceFarRadioButton));
        assertEquals("Far", last(speaker));
        assertEquals(activity.getResources().getDimension(R.dimen.arc_distance_far), heads.getDesiredDistanceBetweenArcs(), 0f);
        assertEquals(1f, heads.getDesiredHeadScale(), 0f);
    }

    // Where the view draws a listener's head at an angle: on the arc below the centre of its top edge.
    private static float[] pointAt(ListenerPositionDraggingView view, int degrees) {
        // The head radius is a tenth of the inner height. The arc radius leaves room for a head at
        // scale 1.3, a head at scale 1, 1 px, and 30 dp rounded to pixels. With an inner height of
        // 200 px at density 1, that gives a head radius of 20 and an arc radius of 200 - 26 - 20 -
        // 1 - 30 = 123.
        float height = view.getHeight() - view.getPaddingTop() - view.getPaddingBottom();
        float headRadius = height / 10f;
        float radius = height - headRadius * 1.3f - headRadius - 1 - (int) (30 * view.getResources().getDisplayMetrics().density + 0.5f);
        float centerX = view.getPaddingStart() + (view.getWidth() - view.getPaddingStart() - view.getPaddingEnd()) / 2f;
        float centerY = view.getPaddingTop() + headRadius;
        // Angle 0 points straight down from the centre and positive angles swing right, because x
        // uses the sine and y the cosine.
        double radians = Math.toRadians(degrees);
        return new float[]{(float) (Math.sin(radians) * radius + centerX), (float) (Math.cos(radians) * radius + centerY)};
    }

    private static void touch(View view, int action, float[] point) {
        // Each event takes the current uptime as both its down time and event time, with no meta
        // state.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, point[0], point[1], 0));
    }

    @Test
    public void draggingAHeadSetsItsAngleAndLoadedAnglesPlaceTheHeads() {
        YarraSpeaker speaker = Phone.speakerInRange();
        speaker.angles[0] = -60;
        speaker.angles[1] = 10;
        MainActivity activity = Phone.connectedTo(speaker);
        ListenerPositionDraggingView heads = activity.findViewById(R.id.listenerPositionDraggingView);
        // Loaded angles place the heads, and the third listener, which was not set, reads 45.
        assertArrayEquals(new Integer[]{-60, 10, 45}, heads.getListenersPositions());

        // Pressing on the head at -60 grabs the first listener, which the command numbers from 1,
        // so dragging it to -30 sends Bangle 1 -30. The second drag starts from where that head
        // now is.
        touch(heads, MotionEvent.ACTION_DOWN, pointAt(heads, -60));
        touch(heads, MotionEvent.ACTION_MOVE, pointAt(heads, -30));
        touch(heads, MotionEvent.ACTION_UP, pointAt(heads, -30));
        Phone.settle();
        assertEquals("Bangle 1 -30", last(speaker));

        touch(heads, MotionEvent.ACTION_DOWN, pointAt(heads, -30));
        touch(heads, MotionEvent.ACTION_MOVE, pointAt(heads, -75));
        touch(heads, MotionEvent.ACTION_UP, pointAt(heads, -75));
        Phone.settle();
        assertEquals("Bangle 1 -75", last(speaker));
        assertEquals(-75, speaker.angles[0]);
    }

    @Test
    public void speakerPopupSetsSoundSystemAndHeadModelAndFollowsInputAndDistance() {
        MainActivity activity = Phone.connected();
        YarraSpeaker speaker = YarraSpeaker.get();
        SpeakerButton button = activity.findViewById(R.id.speakerButton);

        // The sound-system choices send St or Surr and relabel the button. Head model buttons use
        // their model number as id, so id 4 sends Hrtf 4.
        Phone.tap(button);
        View popup = Phone.popup();
        Phone.tap(popup.findViewById(R.id.stereoRadioButton));
        assertEquals("StMode St", last(speaker));
        assertEquals(activity.getString(R.string.sound_system_stereo), button.getSoundSystemText().toString());
        Phone.tap(popup.findViewById(R.id.surroundRadioButton));
        assertEquals("StMode Surr", last(speaker));
        assertEquals(activity.getString(R.string.sound_system_surround), button.getSoundSystemText().toString());

        Phone.tap(popup.findViewById(R.id.headModelsRadioGroup).findViewById(4));
        assertEquals("Hrtf 4", last(speaker));
        Phone.tap(popup.findViewById(R.id.headModelsRadioGroup).findViewById(0));
        assertEquals("Hrtf 0", last(speaker));

        assertEquals(View.VISIBLE, popup.findViewById(R.id.headModelsRadioGroup).getVisibility());
        // Choosing USB input hides the head models and shows the not-available note in the speaker
        // popup, which is still open.
        Phone.tap(activity.findViewById(R.id.inputSourceTextView));
        Phone.tap(Phone.popup().findViewById(R.id.usbRadioButton));
        assertEquals(View.GONE, popup.findViewById(R.id.headModelsRadioGroup).getVisibility());
        assertEquals(View.VISIBLE, popup.findViewById(R.id.headModelsNotAvailableTextView).getVisibility());

        // The speaker button scales to 1.3 with the near distance, as the heads do.
        Phone.tap(activity.findViewById(R.id.distanceNearRadioButton));
        Phone.wait(Duration.ofSeconds(1));
        assertEquals(1.3f, button.getScaleX(), 0.001f);
    }

    @Test
    public void manualChangesClearThePresetAndListenerChangesReturnToSurround() {
        YarraSpeaker speaker = Phone.speakerInRange();
        // These replies set up the speaker's preset data, and the preset popup then offers an
        // entry with id 0 that shows as Party.
        speaker.answer("SavePreset 0");
        speaker.answer("P0 Party");
        MainActivity activity = Phone.connectedTo(speaker);
        TextView preset = activity.findViewById(R.id.presetButton).findViewById(R.id.currentPresetTextView);
        SpeakerButton button = activity.findViewById(R.id.speakerButton);

        Phone.tap(activity.findViewById(R.id.presetButton));
        Phone.tap(Phone.popup().findViewById(0));
        assertEquals("Party", preset.getText().toString());
        Phone.tap(button);
        Phone.tap(Phone.popup().findViewById(R.id.stereoRadioButton));

        // Moving the 64 Hz slider to 14, which is +2 dB, turns the preset name to custom but keeps
        // stereo. Changing the listener count then puts the mode back to surround and sets the
        // speaker's stereoMode to 0.
        Phone.drag((SeekBar) activity.findViewById(R.id.eqSeekBar64Hz).findViewById(R.id.gainSeekBar), 14);
        assertEquals(activity.getString(R.string.custom_preset_name), preset.getText().toString());
        assertEquals(activity.getString(R.string.sound_system_stereo), button.getSoundSystemText().toString());

        Phone.tap(activity.findViewById(R.id.threeListenersRadioButton));
        assertEquals(activity.getString(R.string.sound_system_surround), button.getSoundSystemText().toString());
        assertEquals(0, speaker.stereoMode);
    }
}
