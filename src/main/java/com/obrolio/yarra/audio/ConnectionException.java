/*
 * A checked exception that reports a failed Bluetooth connection by its GATT status name, raw
 * status and connection state.
 */
package com.obrolio.yarra.audio;

import com.bluetooth.serial.client.session.GattStatus;

final class ConnectionException extends Exception {
   public ConnectionException(int status, int state) {
      super("Bluetooth connection failed with " + GattStatus.nameOf(status) + " - status: " + status + ", state: " + state);
   }
}
