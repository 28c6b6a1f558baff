package com.obrolio.yarra;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obrolio.yarra.device.YarraSpeaker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PresetsTest {

    private MainActivity connectedWith(String... names) {
        YarraSpeaker speaker = Phone.speakerInRange();
        for (int i = 0; i < names.length; i++) {
            speaker.answer("SavePreset " + i);
            speaker.answer("P" + i + " " + names[i]);
        }
        speaker.received.clear();
        return Phone.connectedTo(speaker);
    }

    private static View openPopup(MainActivity activity) {
        Phone.tap(activity.findViewById(R.id.presetButton));
        return Phone.popup();
    }

    private static List<String> listed(View popup) {
        RadioGroup group = popup.findViewById(R.id.presetRadioGroup);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            names.add(((TextView) group.getChildAt(i)).getText().toString());
        }
        return names;
    }

    private static String current(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.presetButton).findViewById(R.id.currentPresetTextView)).getText().toString();
    }

    private static List<String> sent(String... prefixes) {
        List<String> commands = new ArrayList<>();
        for (String command : YarraSpeaker.get().received) {
            for (String prefix : prefixes) {
                if (command.startsWith(prefix)) {
                    commands.add(command);
                }
            }
        }
        return commands;
    }

    @Test
    public void presetButtonListsTheSpeakersPresetsByName() {
        MainActivity activity = connectedWith("Zeta", "alpha", "Movie");
        assertEquals(activity.getString(R.string.custom_preset_name), current(activity));

        assertEquals(Arrays.asList("alpha", "Movie", "Zeta"), listed(openPopup(activity)));
    }

    @Test
    public void pickingAPresetLoadsItAndAnEmptySlotIsDropped() {
        YarraSpeaker speaker = Phone.speakerInRange();
        speaker.answer("Listener 3");
        speaker.answer("Near");
        speaker.answer("Eq 1 8");
        speaker.answer("SavePreset 0");
        speaker.answer("P0 Party");
        speaker.answer("SavePreset 1");
        speaker.answer("P1 Gone");
        speaker.answer("Listener 1");
        speaker.answer("Far");
        speaker.answer("Eq 1 0");
        MainActivity activity = Phone.connectedTo(speaker);

        Phone.tap(openPopup(activity).findViewById(0));
        Phone.runUntil(() -> "3".equals(Phone.checkedText(activity, R.id.listenerCountRadioGroup)));
        assertTrue(speaker.received.contains("LoadPreset 0"));
        assertEquals("Near", Phone.checkedText(activity, R.id.distanceFromSpeakerRadioGroup));
        assertEquals(8, Phone.gain(activity, R.id.eqSeekBar64Hz));
        assertEquals("Party", current(activity));
        assertTrue(((RadioButton) openPopup(activity).findViewById(0)).isChecked());

        speaker.presets[1] = null;
        Phone.tap(openPopup(activity).findViewById(1));
        Phone.runUntil(() -> speaker.received.contains("LoadPreset 1"));
        Phone.settle();
        assertEquals(activity.getString(R.string.custom_preset_name), current(activity));
        assertEquals(Collections.singletonList("Party"), listed(openPopup(activity)));
    }

    @Test
    public void savingTakesTheLowestFreeSlotFromIconEnterOrDone() {
        MainActivity activity = connectedWith("First", "Second", "Third");
        YarraSpeaker speaker = YarraSpeaker.get();
        Phone.tap(openPopup(activity).findViewById(1));
        tapDeleteMark(openPopup(activity).findViewById(1));
        Phone.press(BUTTON_POSITIVE);
        speaker.received.clear();

        EditText name = openPopup(activity).findViewById(R.id.savePresetEditText);
        name.setText("Caf\u00e9\u0007 Jazz club 1234567");
        assertEquals("Caf Jazz club 1", name.getText().toString());
        Phone.tap(Phone.popup().findViewById(R.id.savePresetImageView));
        assertEquals(Arrays.asList("SavePreset 1", "P1 Caf Jazz club 1"), speaker.received);
        assertEquals("Caf Jazz club 1", current(activity));
        assertEquals("Caf Jazz club 1", speaker.presets[1].name);

        name = openPopup(activity).findViewById(R.id.savePresetEditText);
        name.setText("   ");
        Phone.tap(Phone.popup().findViewById(R.id.savePresetImageView));
        assertEquals(2, speaker.received.size());

        name.setText("Dinner");
        name.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        Phone.settle();
        assertEquals(Arrays.asList("SavePreset 3", "P3 Dinner"), sent("SavePreset 3", "P3"));

        name = openPopup(activity).findViewById(R.id.savePresetEditText);
        name.setText("Late");
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        Phone.settle();
        assertEquals(Arrays.asList("SavePreset 4", "P4 Late"), sent("SavePreset 4", "P4"));
    }

    @Test
    public void withSixPresetsTheSaveFieldHides() {
        MainActivity activity = connectedWith("a", "b", "c", "d", "e", "f");

        View popup = openPopup(activity);
        assertEquals(View.GONE, popup.findViewById(R.id.savePresetEditText).getVisibility());
        assertEquals(View.GONE, popup.findViewById(R.id.savePresetImageView).getVisibility());
    }

    private static void tapDeleteMark(View preset) {
        long now = SystemClock.uptimeMillis();
        float x = 10000f;
        preset.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 1f, 0));
        Phone.settle();
    }

    @Test
    public void deleteMarkAsksAndConfirmDeletesWhileCancelKeeps() {
        MainActivity activity = connectedWith("Party", "Quiet");
        Phone.tap(openPopup(activity).findViewById(0));
        assertEquals("Party", current(activity));

        tapDeleteMark(openPopup(activity).findViewById(0));
        assertEquals(activity.getString(R.string.delete_preset_dialog_message, "Party"), Phone.message(Phone.alert()));
        Phone.press(BUTTON_NEGATIVE);
        assertTrue(sent("DeletePreset").isEmpty());
        assertEquals("Party", current(activity));

        tapDeleteMark(openPopup(activity).findViewById(0));
        Phone.press(BUTTON_POSITIVE);
        assertEquals(Arrays.asList("DeletePreset 0"), sent("DeletePreset"));
        assertEquals(activity.getString(R.string.custom_preset_name), current(activity));
        assertFalse(listed(openPopup(activity)).contains("Party"));
    }
}
