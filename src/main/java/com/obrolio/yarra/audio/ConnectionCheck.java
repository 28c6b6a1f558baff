package com.obrolio.yarra.audio;

import com.bluetooth.serial.client.session.DeviceSession;

public final class ConnectionCheck {
   public static final boolean isConnected(DeviceSession gatt) throws Throwable {
      return isConnectedState(gatt);
   }

   private static final boolean isConnectedState(DeviceSession gatt) throws Throwable {
      DeviceSession.State lastChange = (DeviceSession.State) gatt.getStateChannel().getValueOrNull();
      boolean connected = false;
      if (lastChange != null) {
         int status = lastChange.getErrorCode();
         int newState = lastChange.getErrorDetail();
         // status 0 is GATT success, state 2 is "connected"
         if (gatt.isConnected() && status == 0 && newState == 2) {
            connected = true;
         }
      }

      return connected;
   }
}
