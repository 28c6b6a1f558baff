package com.obrolio.yarra.audio;

final class ConnectionException extends Exception {
   public ConnectionException(int status, int state) {
      super("Bluetooth connection failed with " + com.a.a.a.a.d.a.a(status) + " - status: " + status + ", state: " + state);
   }
}
