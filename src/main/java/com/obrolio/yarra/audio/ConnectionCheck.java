/*
 * Decides whether a device session counts as connected. The session's own connected flag must be
 * set, and the last state change recorded in its state channel must show both GATT success and the
 * connected profile state. If no state change is recorded, the result is false.
 */
package com.obrolio.yarra.audio;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;
import com.bluetooth.serial.client.session.DeviceSession;

public final class ConnectionCheck {
   public static final boolean isConnected(DeviceSession gatt) throws Throwable {
      return isConnectedState(gatt);
   }

   private static final boolean isConnectedState(DeviceSession gatt) throws Throwable {
      DeviceSession.State lastChange = (DeviceSession.State) gatt.getStateChannel().getValueOrNull();
      boolean connected = false;
      if (lastChange != null) {
         // The state carries the GATT status in its error code and the profile connection state in
         // its error detail.
         int status = lastChange.getErrorCode();
         int newState = lastChange.getErrorDetail();
         if (gatt.isConnected() && status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
            connected = true;
         }
      }

      return connected;
   }
}
