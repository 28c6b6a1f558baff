/*
 * Checks two ordering rules of the connection flow against the simulated speaker. A denied
 * location request with a rationale due goes back to the explanation dialog and asks again.
 * Turning Bluetooth on waits for the STATE_ON broadcast before anything is sent to the speaker or
 * a connection forms.
 */
package com.obrolio.yarra;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.obrolio.yarra.device.YarraSpeaker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FlowRulesTest {

    @Test
    public void aDenialWithARationaleDueAsksAgain() {
        Phone.speakerInRange();
        MainActivity activity = Phone.start();
        // The rationale flag is set before the flow settles, so the denial below is handled with a
        // rationale due.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION, true);
        Phone.settle();
        Phone.press(BUTTON_POSITIVE);
        activity.getFragmentManager().findFragmentByTag("com.obrolio.yarra.qa.LocationPermissionFragment")
                .onRequestPermissionsResult(9, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                        new int[]{PackageManager.PERMISSION_DENIED});
        Phone.settle();

        assertEquals(activity.getString(R.string.location_permission_explanation_dialog_message), Phone.message(Phone.alert()));
        Phone.press(BUTTON_POSITIVE);
        // The first call takes the original request off the queue, so the second one must be the
        // repeated request.
        shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void bluetoothEnablingWaitsForTheAdapterToReportOn() {
        YarraSpeaker speaker = Phone.speakerInRange();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        Phone.grantLocation();
        MainActivity activity = Phone.start();
        Phone.settle();
        Phone.press(BUTTON_POSITIVE);

        // TURNING_ON alone must neither connect nor send a command. Only the STATE_ON that follows
        // lets the flow go on.
        activity.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_TURNING_ON));
        Phone.settle();
        assertTrue(speaker.received.isEmpty());
        assertFalse(Phone.isConnected(activity));

        activity.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        Phone.runUntil(() -> Phone.isConnected(activity));
    }
}
