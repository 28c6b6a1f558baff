/*
 * Drives the app's connection flow on Robolectric: asking for location permission, turning
 * Bluetooth on, scanning for a simulated speaker, connecting to it, and recovering from each
 * failure through its error dialog. Each test sets up the phone and speaker through the Phone and
 * YarraSpeaker helpers and starts the main activity. It then presses dialog buttons and checks the
 * screen text, the dialog messages and the commands the speaker received. Two shadow classes swap
 * in adapter behaviour for single tests through @Config. While the link is down the controls are
 * drawn at half alpha and do not take clicks, and several tests confirm a reconnection by a fresh
 * Lock command.
 */
package com.obrolio.yarra;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Fragment;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;

import com.obrolio.yarra.device.YarraSpeaker;
import com.obrolio.yarra.views.SpeakerButton;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ConnectionTest {

    /** A phone whose Bluetooth adapter refuses to turn on. */
    @Implements(BluetoothAdapter.class)
    public static class RefusingAdapter extends ShadowBluetoothAdapter {
        @Implementation
        @Override
        protected boolean enable() {
            return false;
        }
    }

    /** A phone whose Bluetooth adapter has no LE scanner. */
    @Implements(BluetoothAdapter.class)
    public static class NoLeScanner extends ShadowBluetoothAdapter {
        /**
         * Stands in for getBluetoothLeScanner() and returns no scanner, even while the adapter is
         * on.
         */
        @Implementation
        protected BluetoothLeScanner getBluetoothLeScanner() {
            return null;
        }
    }

    /**
     * Resolves a string resource from the test application, so expectations follow the app's own
     * text rather than copies of it.
     */
    private static String text(int res) {
        return RuntimeEnvironment.getApplication().getString(res);
    }

    /**
     * The current alert counts as an error only if it carries the shared error title together with
     * the message of the given resource.
     */
    private static void assertError(int messageRes) {
        assertEquals(text(R.string.error_dialog_title), shadowOf(Phone.alert()).getTitle().toString());
        assertEquals(text(messageRes), Phone.message(Phone.alert()));
    }

    /** One of the controls that the connection locks. */
    private static View controls(MainActivity activity) {
        return activity.findViewById(R.id.settingsButton);
    }

    /** The view's alpha as drawn: its own times its parents'. */
    private static float shownAlpha(View view) {
        // Multiplies up the chain because the dimming may sit on a parent rather than on the view
        // itself: a view at 1 inside a parent at 0.5 is drawn at 0.5. The loop stops at the first
        // parent that is not a View, such as the view root.
        float alpha = view.getAlpha();
        for (Object parent = view.getParent(); parent instanceof View; parent = ((View) parent).getParent()) {
            alpha *= ((View) parent).getAlpha();
        }
        return alpha;
    }

    @Test
    public void startConnectsAndShowsTheSpeakersSettings() {
        YarraSpeaker speaker = Phone.speakerInRange();
        speaker.volume = -48;
        speaker.muted = true;
        speaker.input = 'o';
        speaker.eqMode = 1;
        speaker.gains[9] = 5;
        speaker.field = 'n';
        speaker.listeners = 2;
        speaker.stereoMode = 1;
        // The expected screen traces these values: volume -48 shows as 50 on the 0 to 100 bar,
        // input 'o' as optical, eqMode 1 as Movie, gains[9] as the tenth figure, and field 'n' as
        // Near.
        MainActivity activity = Phone.connectedTo(speaker);

        assertEquals("connected: true\nvolume: 50\nmuted: true\ninput source: " + text(R.string.optical_button_text)
                + "\nequalizer mode: Movie\nequalizer gains (dB): 0 0 0 0 0 0 0 0 0 5\nlisteners: 2\ndistance: Near\npreset: "
                + text(R.string.custom_preset_name), Phone.screen(activity));
        // stereoMode 1 shows as the stereo sound system on the speaker button.
        assertEquals(text(R.string.sound_system_stereo),
                ((SpeakerButton) activity.findViewById(R.id.speakerButton)).getSoundSystemText().toString());
        // Once connected, no dialog may still be showing, and the controls are back at full alpha.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1f, shownAlpha(controls(activity)), 0f);
    }

    @Test
    public void silentSpeakerShowsAnEmptyVolumeBar() {
        YarraSpeaker speaker = Phone.speakerInRange();
        // -96 is the bottom of the scale and fills none of the bar. Together with -48 giving 50,
        // these points fit a linear 96 dB span.
        speaker.volume = -96;
        MainActivity activity = Phone.connectedTo(speaker);

        assertTrue(Phone.screen(activity).contains("\nvolume: 0\n"));
    }

    @Test
    public void bluetoothOffAsksToEnableAndGoesOnOnceTheAdapterIsOn() {
        Phone.speakerInRange();
        // Location is granted beforehand, so the first dialog is the request to turn Bluetooth on.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        Phone.grantLocation();
        MainActivity activity = Phone.start();
        Phone.settle();
        assertEquals(text(R.string.bluetooth_required_dialog_message), Phone.message(Phone.alert()));

        // Agreeing alone does not connect. The flow waits for the adapter's state broadcasts, and
        // only after STATE_ON does it go on.
        Phone.press(BUTTON_POSITIVE);
        assertFalse(Phone.isConnected(activity));
        activity.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_TURNING_ON));
        activity.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        Phone.runUntil(() -> Phone.isConnected(activity));
    }

    @Test
    public void bluetoothEnablingTimeoutShowsItsErrorAndRetryStartsAgain() {
        Phone.speakerInRange();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        Phone.grantLocation();
        MainActivity activity = Phone.start();
        Phone.settle();
        Phone.press(BUTTON_POSITIVE);

        // No state broadcast arrives, so after 11 seconds the enabling step has given up, and
        // nothing has been sent to the speaker.
        Phone.wait(Duration.ofSeconds(11));
        assertError(R.string.bluetooth_enabling_timeout_dialog_message);
        assertTrue(YarraSpeaker.get().received.isEmpty());

        // Positive on the error dialog retries, and the flow then reaches a connection with no
        // further input.
        Phone.press(BUTTON_POSITIVE);
        Phone.runUntil(() -> Phone.isConnected(activity));
    }

    @Test
    @Config(shadows = RefusingAdapter.class)
    public void bluetoothEnablingErrorsShowTheirMessages() {
        Phone.grantLocation();
        Phone.start();
        Phone.settle();
        // RefusingAdapter makes enable() fail, which gives the generic enabling error.
        Phone.press(BUTTON_POSITIVE);
        assertError(R.string.bluetooth_enabling_error_dialog_message);

        // With airplane mode set, the same refusal maps to its own message. The first press
        // retries from the error dialog and the second accepts the enabling request again.
        Settings.Global.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
        Phone.press(BUTTON_POSITIVE);
        Phone.press(BUTTON_POSITIVE);
        assertError(R.string.bluetooth_enabling_airplane_mode_dialog_message);
    }

    @Test
    public void noBluetoothHardwareShowsItsMessage() {
        // The adapter reports no Bluetooth support, so enabling ends in the not-available message.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        Phone.grantLocation();
        Phone.start();
        Phone.settle();
        Phone.press(BUTTON_POSITIVE);
        assertError(R.string.bluetooth_enabling_not_available_dialog_message);
    }

    private static Fragment permissionFragment(MainActivity activity) {
        // The permission request belongs to a fragment added under this tag, and the tests hand it
        // the result directly.
        return activity.getFragmentManager().findFragmentByTag("com.obrolio.yarra.qa.LocationPermissionFragment");
    }

    private static void answerPermission(MainActivity activity, int result) {
        // The request must be for coarse location alone. Its answer then goes straight to the
        // fragment under request code 9, and the flow is left to settle.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"));
        permissionFragment(activity).onRequestPermissionsResult(9,
                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, new int[]{result});
        Phone.settle();
    }

    @Test
    public void locationPermissionIsExplainedRequestedAndGrantedGoesOn() {
        Phone.speakerInRange();
        MainActivity activity = Phone.start();
        Phone.settle();
        assertEquals(text(R.string.location_permission_explanation_dialog_message), Phone.message(Phone.alert()));

        // Positive on the explanation dialog launches the system request. The grant is recorded
        // before the answer arrives, so later permission checks pass too.
        Phone.press(BUTTON_POSITIVE);
        Phone.grantLocation();
        answerPermission(activity, PackageManager.PERMISSION_GRANTED);
        Phone.runUntil(() -> Phone.isConnected(activity));
    }

    @Test
    public void locationPermissionDeniedOffersTheSettingsPageOrExit() {
        Phone.speakerInRange();
        MainActivity activity = Phone.start();
        Phone.settle();
        Phone.press(BUTTON_POSITIVE);
        // A plain denial leads to the denied dialog, which offers the settings page.
        answerPermission(activity, PackageManager.PERMISSION_DENIED);
        assertEquals(text(R.string.location_permission_denied_dialog_message), Phone.message(Phone.alert()));

        // Positive opens this app's details page in system settings, addressed by a package: URI.
        Phone.press(BUTTON_POSITIVE);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getData().toString());

        // A second activity starts the flow again from the explanation dialog.
        MainActivity second = Phone.start();
        Phone.settle();
        Phone.press(BUTTON_POSITIVE);
        // An interrupted request comes back with no results: a denial too.
        permissionFragment(second).onRequestPermissionsResult(9, new String[0], new int[0]);
        Phone.settle();
        assertEquals(text(R.string.location_permission_denied_dialog_message), Phone.message(Phone.alert()));
        // Negative on the denied dialog finishes the activity.
        Phone.press(BUTTON_NEGATIVE);
        assertTrue(second.isFinishing());
    }

    @Test
    @Config(shadows = NoLeScanner.class)
    public void aPhoneWithoutAnLeScannerShowsBluetoothNotEnabled() {
        // Bluetooth and location are ready, so the missing LE scanner is the only fault, and the
        // app reports it as Bluetooth not being enabled.
        Phone.bluetoothOn();
        Phone.grantLocation();
        Phone.start();
        Phone.settle();
        assertError(R.string.speaker_finding_bluetooth_not_enabled_dialog_message);
    }

    @Test
    public void scanTimeoutAndScanFailureShowTheirMessagesAndRetryFindsTheSpeaker() {
        Phone.bluetoothOn();
        Phone.grantLocation();
        MainActivity activity = Phone.start();
        Phone.settle();
        // No speaker is in range, so the scan finds nothing, and 16 seconds takes it past its
        // timeout.
        Phone.wait(Duration.ofSeconds(16));
        assertError(R.string.speaker_finding_timeout_dialog_message);

        Phone.press(BUTTON_POSITIVE);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Waits for the retried scan to register its callback, then reports a failure through it,
        // which must bring up the scan error dialog.
        Phone.runUntil(() -> !shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().isEmpty());
        shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().iterator().next().onScanFailed(2);
        Phone.runUntil(() -> Phone.alertShows(R.string.speaker_finding_error_dialog_message));

        // The speaker comes into range only now, so this retry is the one that can find it.
        Phone.speakerInRange();
        Phone.press(BUTTON_POSITIVE);
        Phone.runUntil(() -> Phone.isConnected(activity));
    }

    @Test
    public void connectionTimeoutAndRefusalShowTheirMessages() {
        YarraSpeaker speaker = Phone.speakerInRange();
        // A speaker that never answers makes connecting time out. The loop waits 6 seconds three
        // times before the timeout dialog is expected.
        speaker.answersConnections = false;
        Phone.grantLocation();
        Phone.start();
        Phone.settle();
        for (int attempt = 0; attempt < 3; attempt++) {
            Phone.wait(Duration.ofSeconds(6));
        }
        assertError(R.string.speaker_connection_timeout_dialog_message);

        // Now the speaker answers but refuses, which must give the separate connection error.
        speaker.answersConnections = true;
        speaker.acceptsConnections = false;
        Phone.press(BUTTON_POSITIVE);
        Phone.runUntil(() -> Phone.alertShows(R.string.speaker_connection_error_dialog_message));
    }

    @Test
    public void connectionToggleDisconnectsByUserAndReconnects() {
        MainActivity activity = Phone.connected();

        // The toggle disconnects without a dialog. The controls drop to half alpha and stop taking
        // clicks, while the toggle itself stays fully drawn and clickable and the window shows the
        // connect prompt.
        activity.findViewById(R.id.connectionCheckableImageView).performClick();
        Phone.settle();
        assertFalse(Phone.isConnected(activity));
        assertEquals(0.5f, shownAlpha(controls(activity)), 0f);
        assertFalse(controls(activity).isClickable());
        assertEquals(1f, shownAlpha(activity.findViewById(R.id.connectionCheckableImageView)), 0f);
        assertTrue(activity.findViewById(R.id.connectionCheckableImageView).isClickable());
        assertTrue(Phone.shows(activity.getWindow().getDecorView(), text(R.string.connection_button_prompt_title)));

        // Clearing the log first means the Lock check proves that this reconnection sent a Lock of
        // its own.
        YarraSpeaker.get().received.clear();
        activity.findViewById(R.id.connectionCheckableImageView).performClick();
        Phone.runUntil(() -> Phone.isConnected(activity) && YarraSpeaker.get().received.contains("Lock"));
    }

    @Test
    public void goingToTheBackgroundDisconnectsAndComingBackConnects() {
        Phone.speakerInRange();
        Phone.grantLocation();
        // setup() takes the activity through create, start and resume, as when the user opens the
        // app.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Phone.runUntil(() -> Phone.isConnected(controller.get()) && YarraSpeaker.get().received.contains("Lock"));

        // Pausing and stopping must drop the link and dim the controls, and start() alone must
        // bring the link back.
        controller.pause().stop();
        Phone.settle();
        assertFalse(Phone.isConnected(controller.get()));
        assertEquals(0.5f, shownAlpha(controls(controller.get())), 0f);

        YarraSpeaker.get().received.clear();
        controller.start();
        Phone.runUntil(() -> Phone.isConnected(controller.get()) && YarraSpeaker.get().received.contains("Lock"));
    }

    @Test
    public void theSpeakerDroppingTheLinkOffersToReconnect() {
        MainActivity activity = Phone.connected();

        // Unlike the user's toggle, a drop from the speaker's side asks with a dialog before
        // reconnecting.
        YarraSpeaker.get().dropLink();
        Phone.settle();
        assertFalse(Phone.isConnected(activity));
        assertEquals(text(R.string.disconnect_dialog_message), Phone.message(Phone.alert()));

        YarraSpeaker.get().received.clear();
        Phone.press(BUTTON_POSITIVE);
        Phone.runUntil(() -> Phone.isConnected(activity) && YarraSpeaker.get().received.contains("Lock"));
    }

    @Test
    public void olderFirmwareTurnsTheFeatureTogglesIntoAnUpdateMessage() {
        YarraSpeaker speaker = Phone.speakerInRange();
        // With old firmware, each of the three feature toggles answers with its own toast, and the
        // last command the speaker received must still be Lock.
        speaker.oldFirmware = true;
        MainActivity activity = Phone.connectedTo(speaker);

        activity.findViewById(R.id.settingsButton).performClick();
        Phone.popup().findViewById(R.id.autoPowerCheckBox).performClick();
        Phone.settle();
        assertEquals("Setting the auto-power switch requires a firmware update.", ShadowToast.getTextOfLatestToast());
        Phone.popup().findViewById(R.id.cecStandbyCheckBox).performClick();
        Phone.settle();
        assertEquals("Setting the CEC standby state required a firmware update.", ShadowToast.getTextOfLatestToast());
        Phone.popup().findViewById(R.id.lockButtonsCheckBox).performClick();
        Phone.settle();
        assertEquals("Locking the buttons requires a firmware update.", ShadowToast.getTextOfLatestToast());
        assertEquals("Lock", speaker.received.get(speaker.received.size() - 1));
    }
}
