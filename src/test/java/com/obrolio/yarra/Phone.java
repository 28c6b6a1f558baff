package com.obrolio.yarra;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.obrolio.yarra.device.YarraSpeaker;
import com.obrolio.yarra.views.CheckableImageView;
import com.obrolio.yarra.views.EqualizerSeekBar;
import com.obrolio.yarra.views.seekbar.BaseVolumeSeekBar;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The phone's part, as a test or the start example needs it: Bluetooth, the speaker in range, permissions, the looper. */
final class Phone {
    /**
     * Only static helpers; no instances.
     */
    private Phone() {
    }

    /** A text toast has a view for apps that target SDK 27, as on a phone; Robolectric's toast has none. */
    @Implements(Toast.class)
    public static class TextToast extends ShadowToast {
        @Implementation
        protected static Toast makeText(Context context, int resId, int duration) {
            Toast toast = ShadowToast.makeText(context, resId, duration);
            toast.setView(new TextView(context));
            return toast;
        }
    }

    /** A speaker stand-in in its factory state, with the phone's Bluetooth on and the speaker in range. */
    static YarraSpeaker speakerInRange() {
        YarraSpeaker speaker = YarraSpeaker.get();
        speaker.factoryReset();
        speaker.oldFirmware = false;
        speaker.acceptsConnections = true;
        speaker.answersConnections = true;
        speaker.received.clear();
        BluetoothAdapter adapter = bluetoothOn();
        BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:55");
        // The scan result names the device "Yarra".
        shadowOf(device).setName("Yarra");
        // One scan result at RSSI -50 with no scan record.
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(device, null, -50, 0));
        return speaker;
    }

    static BluetoothAdapter bluetoothOn() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        return adapter;
    }

    static void grantLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Creates MainActivity through onCreate, onStart and onResume. */
    static MainActivity start() {
        // setup runs onCreate, onStart and onResume, and makes the activity visible.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Starts the app with everything in place and runs it until the speaker's settings are on screen. */
    static MainActivity connected() {
        return connectedTo(speakerInRange());
    }

    /** The same, with the speaker in range set up by the test. */
    static MainActivity connectedTo(YarraSpeaker speaker) {
        grantLocation();
        MainActivity activity = start();
        // A checked connection icon is not enough: the run also waits until the speaker has
        // received the plain "Lock" command.
        runUntil(() -> isConnected(activity) && speaker.received.contains("Lock"));
        // Lets the answers to that last command reach the screen.
        settle();
        return activity;
    }

    static boolean isConnected(MainActivity activity) {
        return ((CheckableImageView) activity.findViewById(R.id.connectionCheckableImageView)).isChecked();
    }

    /** Runs the main looper (the coroutines' UI context) until the condition holds; background coroutines get time too. */
    static void runUntil(Callable<Boolean> condition) {
        try {
            // 500 rounds of 10 ms sleeps give about 5 s of wall time before "timed out".
            for (int i = 0; i < 500; i++) {
                // The sleep between idles lets background coroutines move on.
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            // An exception from the condition or an interrupt fails the test as well.
            throw new AssertionError(e);
        }
        throw new AssertionError("timed out");
    }

    /** Lets every pending step run. */
    static void settle() {
        // 20 rounds of 5 ms give background work about 100 ms; longer steps need runUntil.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The latest alert dialog, which the test expects to be showing. */
    static AlertDialog alert() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog == null || !dialog.isShowing()) {
            throw new AssertionError("no alert dialog showing");
        }
        return dialog;
    }

    /** Whether an alert dialog shows the message. */
    static boolean alertShows(int messageRes) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Unlike alert(), this returns false instead of failing when nothing shows.
        return dialog != null && dialog.isShowing()
                && RuntimeEnvironment.getApplication().getString(messageRes).equals(message(dialog));
    }

    static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    /** Presses a button of the showing alert dialog and lets the app go on. */
    static void press(int button) {
        alert().getButton(button).performClick();
        settle();
    }

    /** Lets the main looper's clock run on, as time passes on a phone. */
    static void wait(Duration duration) {
        // idleFor moves the main looper's clock on and runs what falls due; settle then gives
        // background work time.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
        settle();
    }

    /** Whether a text view in the window shows the text. */
    static boolean shows(View view, CharSequence text) {
        // Only shown text views count, compared as plain strings; groups are searched depth first.
        if (view instanceof TextView && view.isShown() && text.toString().equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Moves a seek bar as the user's finger does. */
    static void drag(SeekBar seekBar, int progress) {
        seekBar.setProgress(progress);
        // setProgress reports the change as not from the user, so the listener is called again
        // with fromUser true, as a drag would.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, progress, true);
        settle();
    }

    /** Taps a view and lets the app go on. */
    static void tap(View view) {
        view.performClick();
        settle();
    }

    /** The content of the popup window that is showing. */
    static View popup() {
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (window == null || !window.isShowing()) {
            throw new AssertionError("no popup showing");
        }
        return window.getContentView();
    }

    static String checkedText(MainActivity activity, int radioGroupId) {
        RadioGroup group = activity.findViewById(radioGroupId);
        RadioButton checked = group.findViewById(group.getCheckedRadioButtonId());
        // With nothing checked the id is -1, no view is found, and "-" is shown.
        return checked == null ? "-" : checked.getText().toString();
    }

    static int gain(MainActivity activity, int seekBarId) {
        EqualizerSeekBar bar = activity.findViewById(seekBarId);
        // Progress is offset by 12, so progress 20 reads as 8 dB and 12 as 0 dB.
        return ((SeekBar) bar.findViewById(R.id.gainSeekBar)).getProgress() - 12;
    }

    /** What the main screen shows, one line a control. */
    static String screen(MainActivity activity) {
        // Ten bands, in order from 32 Hz to 16 kHz.
        int[] bands = {R.id.eqSeekBar32Hz, R.id.eqSeekBar64Hz, R.id.eqSeekBar125Hz, R.id.eqSeekBar250Hz, R.id.eqSeekBar500Hz,
                R.id.eqSeekBar1kHz, R.id.eqSeekBar2kHz, R.id.eqSeekBar4kHz, R.id.eqSeekBar8kHz, R.id.eqSeekBar16kHz};
        StringBuilder gains = new StringBuilder();
        for (int band : bands) {
            gains.append(' ').append(gain(activity, band));
        }
        return "connected: " + isConnected(activity)
                + "\nvolume: " + ((BaseVolumeSeekBar) activity.findViewById(R.id.volumeSeekBar)).getVolumeGainSeekBar().getProgress()
                + "\nmuted: " + ((CheckableImageView) activity.findViewById(R.id.muteCheckableImageView)).isChecked()
                + "\ninput source: " + ((TextView) activity.findViewById(R.id.inputSourceTextView)).getText()
                + "\nequalizer mode: " + checkedText(activity, R.id.equalizerModeRadioGroup)
                + "\nequalizer gains (dB):" + gains
                + "\nlisteners: " + checkedText(activity, R.id.listenerCountRadioGroup)
                + "\ndistance: " + checkedText(activity, R.id.distanceFromSpeakerRadioGroup)
                + "\npreset: " + ((TextView) activity.findViewById(R.id.presetButton).findViewById(R.id.currentPresetTextView)).getText();
    }
}
