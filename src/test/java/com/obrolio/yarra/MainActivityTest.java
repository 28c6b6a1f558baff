/*
 * Robolectric tests of the main screen. They check that onCreate inflates every control, that the
 * equalizer and listener panels swap and how back presses unwind them, and that back on the
 * loading overlay shows a toast or finishes. They also check immersive mode on focus, and that
 * volume changes in the shared store reach the seek bar only while the activity is started. The
 * Phone helpers build the activity, set up Bluetooth and permissions, and run the main looper
 * between steps.
 */
package com.obrolio.yarra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import com.obrolio.yarra.core.UpdateSource;
import com.obrolio.yarra.di.ComponentKt;
import com.obrolio.yarra.views.CheckableImageView;
import com.obrolio.yarra.views.seekbar.BaseVolumeSeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void createInflatesTheMainScreenWithEveryDelegateView() {
        // Only create() runs, without start or resume, so every view must already exist after
        // onCreate.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();

        // The list samples the first and last equalizer bands rather than all ten.
        int[] ids = {R.id.mainConstraintLayout, R.id.connectionCheckableImageView, R.id.volumeSeekBar,
                R.id.muteCheckableImageView, R.id.inputSourceTextView, R.id.equalizerModeRadioGroup,
                R.id.eqSeekBar32Hz, R.id.eqSeekBar16kHz, R.id.listenerPositionDraggingView, R.id.presetButton,
                R.id.settingsButton, R.id.speakerButton};
        for (int id : ids) {
            assertNotNull(activity.findViewById(id));
        }
    }

    @Test
    public void equalizerPanelOpensClosesAndBackFinishesFromTheListenersPanel() {
        MainActivity activity = Phone.start();
        View equalizer = activity.findViewById(R.id.eqSeekBar1kHz);
        View listeners = activity.findViewById(R.id.listenerPositionDraggingView);

        // Clicking the toggle swaps the panels: the equalizer bands become visible and the
        // listener panel is removed.
        activity.findViewById(R.id.toggleEqualizerCheckableImageView).performClick();
        assertEquals(View.VISIBLE, equalizer.getVisibility());
        assertEquals(View.GONE, listeners.getVisibility());

        activity.findViewById(R.id.closeEqualizerImageView).performClick();
        assertEquals(View.GONE, equalizer.getVisibility());
        assertEquals(View.VISIBLE, listeners.getVisibility());
        // Closing through the close icon must also uncheck the toggle, or the next toggle click
        // would close instead of open.
        assertFalse(((CheckableImageView) activity.findViewById(R.id.toggleEqualizerCheckableImageView)).isChecked());

        activity.findViewById(R.id.toggleEqualizerCheckableImageView).performClick();
        // With the equalizer open, the first back press only closes it and the activity keeps
        // running; the second press finishes it.
        activity.onBackPressed();
        assertEquals(View.VISIBLE, listeners.getVisibility());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    @Config(shadows = Phone.TextToast.class)
    public void backOnTheLoadingOverlayShowsTheExitToastOrFinishes() {
        // Bluetooth on and coarse location granted let the app reach its loading overlay, which is
        // a dialog; runUntil idles the main looper up to 500 times, sleeping 10 ms between checks.
        Phone.bluetoothOn();
        Phone.grantLocation();
        MainActivity activity = Phone.start();
        Phone.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog overlay = ShadowDialog.getLatestDialog();

        // The key goes to the overlay dialog itself, since it sits above the activity and receives
        // the back key.
        overlay.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // The TextToast shadow gives the toast a view, so its text can be read back here.
        assertEquals(activity.getString(R.string.exit_confirm_toast_message), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Once notifications are disabled, the same back key finishes the activity instead of
        // showing the toast.
        shadowOf(notifications).setNotificationsEnabled(false);
        overlay.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void windowFocusEntersImmersiveMode() {
        MainActivity activity = Phone.start();

        activity.onWindowFocusChanged(true);

        int flags = activity.getWindow().getDecorView().getSystemUiVisibility();
        // Masking with the two flags ignores any other system UI bits the activity may also set.
        assertEquals(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN,
                flags & (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN));
    }

    @Test
    public void presentersFollowTheStoreOnlyWhileStarted() {
        // setup() carries the activity through onCreate, onStart and onResume.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        BaseVolumeSeekBar volume = controller.get().findViewById(R.id.volumeSeekBar);

        // The store comes from the process-wide component, so a value set with the SPEAKER source
        // reaches the seek bar while the activity is started.
        ComponentKt.getComponent().getStore().getVolume().setValue(30, UpdateSource.SPEAKER);
        assertEquals(30, volume.getVolume());

        // After pause and stop, the new value of 70 must not reach the seek bar, which keeps
        // showing 30.
        controller.pause().stop();
        ComponentKt.getComponent().getStore().getVolume().setValue(70, UpdateSource.SPEAKER);
        assertEquals(30, volume.getVolume());
    }
}
